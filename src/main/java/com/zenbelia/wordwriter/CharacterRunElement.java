package com.zenbelia.wordwriter;

import java.util.Date;

/**
 * A stretch of text with one set of character properties (one CHPX run, cut to its parent).
 */
class CharacterRunElement extends DocumentElement
{
    // Character sprms read and written here.
    private static final int SPRM_C_FRMARK_DEL = 0x0800;
    private static final int SPRM_C_FRMARK = 0x0801;
    private static final int SPRM_C_IBST_RMARK = 0x4804;
    private static final int SPRM_C_DTTM_RMARK = 0x6805;
    private static final int SPRM_C_PIC_LOCATION = 0x6A03;
    private static final int SPRM_C_FSPEC = 0x0855;
    private static final int SPRM_C_ISTD = 0x4A30;
    private static final int SPRM_C_PROP_RMARK = 0xCA57;
    private static final int SPRM_C_IBST_RMARK_DEL = 0x4863;
    private static final int SPRM_C_DTTM_RMARK_DEL = 0x6864;

    public CharacterRunElement(int start, int end, DocumentElement parent)
    {
        super(start, end, parent);
    }

    public Element getInterface()
    {
        return new CharacterRunAdapter(this);
    }

    public Element.Type getElementType()
    {
        return Element.Type.CharacterRun;
    }

    public DocumentElement[] getChildren()
    {
        return new DocumentElement[0];
    }

    /**
     * The grpprl of the run that holds this element's first character.
     */
    protected byte[] getGrpprl()
    {
        java.util.List runs = document.textRuns;
        for (int i = 0; i < runs.size(); i++)
        {
            CharacterPropertyEntry run = (CharacterPropertyEntry)runs.get(i);
            // A run covers start up to but not including end; the first match wins, and with none
            // the grpprl is empty.
            if (run.getStart() <= start && start < run.getEnd())
                return run.getGrpprl();
        }
        return new byte[0];
    }

    /**
     * Gives this element's characters their own runs and lets the editor rewrite their grpprl.
     */
    protected void setGrpprl(byte[] grpprl)
    {
        java.util.List runs = document.textRuns;
        for (int i = 0; i < runs.size(); i++)
        {
            CharacterPropertyEntry run = (CharacterPropertyEntry)runs.get(i);
            // Runs wholly outside this element are left as they are.
            if (run.getEnd() <= start || run.getStart() >= end)
                continue;
            // A run that begins before start is cut there; its tail goes in at i + 1 and is
            // handled on the next pass.
            if (run.getStart() < start)
            {
                runs.add(i + 1, new CharacterPropertyEntry(start, run.getEnd(), run.getGrpprl()));
                run.setEnd(start);
                continue;
            }
            // A run that reaches past end keeps its tail, with the old grpprl, as a new run after
            // it.
            if (run.getEnd() > end)
            {
                runs.add(i + 1, new CharacterPropertyEntry(end, run.getEnd(), run.getGrpprl()));
                run.setEnd(end);
            }
            // Only the part inside this element gets the new grpprl, as a replacement entry.
            runs.set(i, new CharacterPropertyEntry(run.getStart(), run.getEnd(), grpprl));
        }
    }

    /**
     * The grpprl with one sprm set to a new operand; an existing one is replaced.
     */
    private static byte[] withSprm(byte[] grpprl, int sprm, byte[] operand)
    {
        // Every earlier copy of the sprm is dropped first, so the appended one is the only one.
        java.io.ByteArrayOutputStream out = withoutSprms(grpprl, 0, new int[] {sprm});
        // write(int) keeps the low eight bits, so the code goes out low byte first: 0x4A30 becomes
        // 0x30, 0x4A.
        out.write(sprm);
        out.write(sprm >> 8);
        out.write(operand, 0, operand.length);
        return out.toByteArray();
    }

    public StyleModel getStyle()
    {
        // A negative result is taken as no sprmCIstd.
        int istd = getSprm(getGrpprl(), 0, SPRM_C_ISTD);
        // without a character style sprm the run has the default paragraph font
        return document.getStyles().getStyle(istd >= 0 ? istd : 10);
    }

    public void setStyle(StyleModel style)
    {
        int istd = document.getStyles().indexOf(style);
        // The istd is stored as two bytes, low byte first: 300 becomes 0x2C, 0x01.
        setGrpprl(withSprm(getGrpprl(), SPRM_C_ISTD, new byte[] {(byte)istd, (byte)(istd >> 8)}));
    }

    /**
     * The run's character properties: the paragraph style's and then the run's own.
     */
    public FontProperties getFont()
    {
        java.util.List runs = document.textRuns;
        for (int i = 0; i < runs.size(); i++)
        {
            CharacterPropertyEntry run = (CharacterPropertyEntry)runs.get(i);
            if (run.getStart() <= start && start < run.getEnd())
                return run.getCharacterProperties(document.getStyleSheet(), (short)paragraphIstd());
        }
        return document.createFont();
    }

    public void setFont(FontProperties font)
    {
        // the compressor writes the first properties' values where they differ from the second's
        setGrpprl(CharacterPropertyCompressor.compressCharacterProperty((CharacterProperties)font,
            document.getStyleSheet().getCharacterStyle(paragraphIstd())));
    }

    private int paragraphIstd()
    {
        Paragraph2 paragraph = paragraphAt(start);
        if (paragraph == null)
            return 0;
        byte[] grpprl = paragraph.getSuperGrpprl();
        // The first two bytes of the paragraph grpprl give its style index, low byte first;
        // without a paragraph, or with fewer than two bytes, it is 0.
        return grpprl.length < 2 ? 0 : (grpprl[0] & 0xFF) | ((grpprl[1] & 0xFF) << 8);
    }

    /**
     * Marks the run's character as a picture stored at the given Data stream offset.
     */
    public void setFcPic(int fcPic)
    {
        // The location goes in low byte first: 0x12345678 is written as 0x78, 0x56, 0x34, 0x12.
        byte[] grpprl = withSprm(getGrpprl(), SPRM_C_PIC_LOCATION,
            new byte[] {(byte)fcPic, (byte)(fcPic >> 8), (byte)(fcPic >> 16), (byte)(fcPic >> 24)});
        setGrpprl(withSprm(grpprl, SPRM_C_FSPEC, new byte[] {1}));
    }

    public boolean getDeleted()
    {
        // Only a positive value counts as set.
        return getSprm(getGrpprl(), 0, SPRM_C_FRMARK_DEL) > 0;
    }

    public boolean getNew()
    {
        return getSprm(getGrpprl(), 0, SPRM_C_FRMARK) > 0;
    }

    public String getDeletedBy()
    {
        return author(getSprm(getGrpprl(), 0, SPRM_C_IBST_RMARK_DEL));
    }

    public Date getDeletedTime()
    {
        return date(getSprm(getGrpprl(), 0, SPRM_C_DTTM_RMARK_DEL));
    }

    public String getModifiedBy()
    {
        return author(getSprm(getGrpprl(), 0, SPRM_C_IBST_RMARK));
    }

    public Date getModifiedTime()
    {
        return date(getSprm(getGrpprl(), 0, SPRM_C_DTTM_RMARK));
    }

    /**
     * sprmCPropRMark holds its size, fPropRMark, the author index and the time.
     */
    public String getPropertiesChangedBy()
    {
        byte[] operand = propRMark();
        // Bytes 2 and 3 of the operand are the author index, low byte first.
        return operand == null ? null : author((operand[2] & 0xFF) | ((operand[3] & 0xFF) << 8));
    }

    public Date getPropertiesChangedTime()
    {
        byte[] operand = propRMark();
        if (operand == null)
            return null;
        return date((operand[4] & 0xFF) | ((operand[5] & 0xFF) << 8) | ((operand[6] & 0xFF) << 16)
            | ((operand[7] & 0xFF) << 24));
    }

    private byte[] propRMark()
    {
        byte[] grpprl = getGrpprl();
        int i = 0;
        while (i + 2 <= grpprl.length)
        {
            int code = (grpprl[i] & 0xFF) | ((grpprl[i + 1] & 0xFF) << 8);
            int size = sprmOperandSize(code, grpprl, i + 2);
            // The operand must be at least eight bytes and lie wholly inside the grpprl, or it is
            // passed over.
            if (code == SPRM_C_PROP_RMARK && size >= 8 && i + 2 + 8 <= grpprl.length)
                return java.util.Arrays.copyOfRange(grpprl, i + 2, i + 2 + 8);
            // Each step skips the two code bytes and the operand; the loop stops once fewer than
            // two bytes remain.
            i += 2 + size;
        }
        return null;
    }

    private String author(int index)
    {
        StringTable authors = document.getAuthorsTable();
        // A negative or out-of-range index, or no table at all, gives null.
        if (index < 0 || authors == null || index >= authors.size())
            return null;
        return authors.getString(index);
    }

    /**
     * A DTTM: minutes, hours, day, month, year since 1900 and weekday packed into 32 bits.
     */
    private static Date date(int dttm)
    {
        // Both 0 and -1 (all bits set) are read as no date.
        if (dttm == 0 || dttm == -1)
            return null;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // clear() drops the current time, so seconds and milliseconds stay zero.
        calendar.clear();
        // Bits 0 to 5 are the minutes, 6 to 10 the hours, 11 to 15 the day, 16 to 19 the month (1
        // based, so 1 is taken off) and 20 to 28 the years since 1900; the weekday is not read.
        calendar.set(1900 + ((dttm >> 20) & 0x1FF), ((dttm >> 16) & 0xF) - 1, (dttm >> 11) & 0x1F,
            (dttm >> 6) & 0x1F, dttm & 0x3F);
        return calendar.getTime();
    }
}
