/*
 * Holds one paragraph's formatting as plain fields behind the paragraph-format and frame
 * interfaces, and converts it to and from grpprl bytes. applySprms reads the line spacing, auto
 * spacing, line numbering, hyphenation, frame, border and shading sprms into the fields.
 * writeSprms rebuilds a grpprl by dropping every sprm in SPRMS or SPRM_BORDERS and appending only
 * the settings that differ from a base object. Keep-together, keep-with-next, page break, widow
 * control, spacing before and after, indents and justification are reached only through the
 * getters and setters.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.util.LittleEndian;

/**
 * Paragraph formatting held by value (the PAP fields it covers, in their Word units: twips,
 * 240ths of a line): a style's paragraph formatting, or a copy handed to a caller to change and
 * apply. getSafeProps returns an independent copy, so the original never changes through it.
 */
class SafeProperties implements ParagraphFormatProperties, PositionedFrame, Cloneable
{
    /** The minimum-height flag of dyaHeight: the height is a minimum, not exact. */
    private static final int MIN_HEIGHT = 0x8000;

    // The paragraph sprms of the settings writeSprms writes and applySprms reads.
    private static final short SPRM_NO_LINE_NUMBERS = 0x240C;
    private static final short SPRM_LINE_SPACING = 0x6412;
    private static final short SPRM_ABS_X = (short) 0x8418;
    private static final short SPRM_ABS_Y = (short) 0x8419;
    private static final short SPRM_ABS_WIDTH = (short) 0x841A;
    private static final short SPRM_POSITION_CODE = 0x261B;
    private static final short SPRM_NO_AUTO_HYPHENATION = 0x242A;
    private static final short SPRM_ABS_HEIGHT = 0x442B;
    private static final short SPRM_SHADING_80 = 0x442D;
    /**
     * The 0xC6.. codes have spra 6 (variable length), so their operand starts with a length byte,
     * which applySprms skips with operand + 1; SPRM_SHADING_80 and the first six border codes have
     * fixed-size operands.
     */
    private static final short SPRM_SHADING = (short) 0xC64D;
    private static final short SPRM_BEFORE_AUTO = 0x245B;
    private static final short SPRM_AFTER_AUTO = 0x245C;
    /** Top, left, bottom, right, between and bar: the Word 97 forms, then the newer ones. */
    private static final short[] SPRM_BORDERS = {0x6424, 0x6425, 0x6426, 0x6427, 0x6428, 0x6629,
        (short) 0xC64E, (short) 0xC64F, (short) 0xC650, (short) 0xC651, (short) 0xC652, (short) 0xC653};
    /**
     * Together with SPRM_BORDERS, this is the set writeSprms strips from the source grpprl; a code
     * written by writeSprms but missing here would be kept and then written a second time.
     */
    private static final short[] SPRMS = {SPRM_NO_LINE_NUMBERS, SPRM_LINE_SPACING, SPRM_ABS_X, SPRM_ABS_Y,
        SPRM_ABS_WIDTH, SPRM_POSITION_CODE, SPRM_NO_AUTO_HYPHENATION, SPRM_ABS_HEIGHT, SPRM_SHADING_80,
        SPRM_SHADING, SPRM_BEFORE_AUTO, SPRM_AFTER_AUTO};

    private boolean fKeep;
    private boolean fKeepFollow;
    private boolean fPageBreakBefore;
    private boolean fNoLnn;
    private boolean fNoAutoHyph;
    /**
     * Defaults to on; no sprm handled here changes it.
     */
    private boolean fWidowControl = true;
    private boolean fDyaBeforeAuto;
    private boolean fDyaAfterAuto;
    /** Line spacing: with fMultLinespace in 240ths of a line, else in twips, negative for exact. */
    private int dyaLine = 240;
    /**
     * With this default of true, dyaLine 240 means single spacing.
     */
    private boolean fMultLinespace = true;
    private int dyaBefore;
    private int dyaAfter;
    private int dxaLeft;
    private int dxaRight;
    private int dxaLeft1;
    private int jc;
    private int dxaAbs;
    private int dyaAbs;
    private int dxaWidth;
    /**
     * Bit 15 (MIN_HEIGHT) is the at-least flag; the lower bits are the height.
     */
    private int dyaHeight;
    private int pcHorz;
    private int pcVert;
    private BorderModel brcTop = new BorderRecord();
    private BorderModel brcLeft = new BorderRecord();
    private BorderModel brcBottom = new BorderRecord();
    private BorderModel brcRight = new BorderRecord();
    private BorderModel brcBetween = new BorderRecord();
    private BorderModel brcBar = new BorderRecord();
    /**
     * Each object gets its own border and shading records, which getBorder and getShading hand out
     * directly, so changes made through them change this object.
     */
    private ShadingModel shd = new ShadingRecord();

    public boolean getKeepLinesTogether()
    {
        return fKeep;
    }

    public void setKeepLinesTogether(boolean value)
    {
        fKeep = value;
    }

    public boolean getKeepWithNext()
    {
        return fKeepFollow;
    }

    public void setKeepWithNext(boolean value)
    {
        fKeepFollow = value;
    }

    public boolean getPageBreakBefore()
    {
        return fPageBreakBefore;
    }

    public void setPageBreakBefore(boolean value)
    {
        fPageBreakBefore = value;
    }

    public boolean getLineNumberingAllowed()
    {
        return !fNoLnn;
    }

    public void setLineNumberingAllowed(boolean value)
    {
        fNoLnn = !value;
    }

    public int getLineSpacing()
    {
        // Exact spacing is stored negative, so the sign is dropped; e.g. setLineSpacing(300,
        // Exactly) stores -300 and this returns 300.
        return Math.abs(dyaLine);
    }

    public void setLineSpacing(int value, ParagraphFormatting.LineSpacingType type)
    {
        fMultLinespace = type == ParagraphFormatting.LineSpacingType.Multiple;
        // Only Exactly stores a negative value; Multiple sets fMultLinespace, and AtLeast leaves
        // it false with a positive value.
        dyaLine = type == ParagraphFormatting.LineSpacingType.Exactly ? -value : value;
    }

    public ParagraphFormatting.LineSpacingType getLineSpacingType()
    {
        if (fMultLinespace)
        {
            return ParagraphFormatting.LineSpacingType.Multiple;
        }
        // With fMultLinespace clear, the sign picks the type; for Multiple the sign is not looked
        // at.
        return dyaLine < 0 ? ParagraphFormatting.LineSpacingType.Exactly : ParagraphFormatting.LineSpacingType.AtLeast;
    }

    public int getSpaceBefore()
    {
        return dyaBefore;
    }

    public void setSpaceBefore(int value)
    {
        dyaBefore = value;
    }

    public int getSpaceAfter()
    {
        return dyaAfter;
    }

    public void setSpaceAfter(int value)
    {
        dyaAfter = value;
    }

    public AbsolutePositioning getAbsolutePositioning()
    {
        // Each call builds a new AbsolutePositionDelegate on this object.
        return new AbsolutePositionDelegate(this);
    }

    public boolean getAllowAutoHyphenation()
    {
        return !fNoAutoHyph;
    }

    public void setAllowAutoHyphenation(boolean value)
    {
        fNoAutoHyph = !value;
    }

    public boolean getWidowControl()
    {
        return fWidowControl;
    }

    public void setWidowControl(boolean value)
    {
        fWidowControl = value;
    }

    public int getIndent(ParagraphFormatting.IndentLocation location)
    {
        if (location == ParagraphFormatting.IndentLocation.Right)
        {
            return dxaRight;
        }
        if (location == ParagraphFormatting.IndentLocation.FirstLine)
        {
            return dxaLeft1;
        }
        // Left and any other value, null included, fall through to dxaLeft; setIndent does the
        // same.
        return dxaLeft;
    }

    public void setIndent(int value, ParagraphFormatting.IndentLocation location)
    {
        if (location == ParagraphFormatting.IndentLocation.Right)
        {
            dxaRight = value;
        }
        else if (location == ParagraphFormatting.IndentLocation.FirstLine)
        {
            dxaLeft1 = value;
        }
        else
        {
            dxaLeft = value;
        }
    }

    public boolean getBeforeAutoSpacing()
    {
        return fDyaBeforeAuto;
    }

    public void setBeforeAutoSpacing(boolean value)
    {
        fDyaBeforeAuto = value;
    }

    public boolean getAfterAutoSpacing()
    {
        return fDyaAfterAuto;
    }

    public void setAfterAutoSpacing(boolean value)
    {
        fDyaAfterAuto = value;
    }

    public ParagraphFormatting.Justification getTextJustification()
    {
        return ParagraphFormatting.Justification.findByValue(jc);
    }

    public void setTextJustification(ParagraphFormatting.Justification value)
    {
        // A null value throws NullPointerException.
        jc = value.getValue();
    }

    /**
     * Top, Left, Bottom and Right are the paragraph's sides; Horizontal is the border between
     * paragraphs (brcBetween) and Vertical the bar beside it (brcBar).
     */
    public BorderModel getBorder(Border.Location location)
    {
        if (location == Border.Location.Top)
        {
            return brcTop;
        }
        if (location == Border.Location.Left)
        {
            return brcLeft;
        }
        if (location == Border.Location.Bottom)
        {
            return brcBottom;
        }
        if (location == Border.Location.Right)
        {
            return brcRight;
        }
        if (location == Border.Location.Horizontal)
        {
            return brcBetween;
        }
        // Vertical and any other value, null included, give brcBar.
        return brcBar;
    }

    public ShadingModel getShading()
    {
        // The live record is returned, not a copy.
        return shd;
    }

    public SafeProperties getSafeProps()
    {
        try
        {
            return (SafeProperties) clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Any CloneNotSupportedException is rethrown unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }

    public ParagraphFormatting getFormattingInterface()
    {
        return new ParagraphFormattingWrapper(this);
    }

    //
    // PositionedFrame: the paragraph's frame (dxaAbs, dyaAbs, dxaWidth, dyaHeight, pcHorz, pcVert)
    //

    public int getX()
    {
        return dxaAbs;
    }

    public void setX(int value)
    {
        dxaAbs = value;
    }

    public int getY()
    {
        return dyaAbs;
    }

    public void setY(int value)
    {
        dyaAbs = value;
    }

    public int getWidth()
    {
        return dxaWidth;
    }

    public void setWidth(int value)
    {
        dxaWidth = value;
    }

    public int getHeight()
    {
        // Masks off the flag; e.g. dyaHeight 0x85A0 gives 1440, with getHeightExact false.
        return dyaHeight & ~MIN_HEIGHT;
    }

    public void setHeight(int value)
    {
        // Keeps the flag while replacing the height; e.g. setHeight(720) on 0x85A0 gives 0x82D0.
        dyaHeight = (dyaHeight & MIN_HEIGHT) | (value & ~MIN_HEIGHT);
    }

    public boolean getHeightExact()
    {
        // A clear flag means exact, so the default dyaHeight of 0 is exact.
        return (dyaHeight & MIN_HEIGHT) == 0;
    }

    public void setHeightExact(boolean value)
    {
        dyaHeight = value ? dyaHeight & ~MIN_HEIGHT : dyaHeight | MIN_HEIGHT;
    }

    public AbsolutePositioning.HorizontalOrigin getOriginX()
    {
        return AbsolutePositioning.HorizontalOrigin.findByValue(pcHorz);
    }

    public void setOriginX(AbsolutePositioning.HorizontalOrigin value)
    {
        pcHorz = value.getValue();
    }

    public AbsolutePositioning.VerticalOrigin getOriginY()
    {
        return AbsolutePositioning.VerticalOrigin.findByValue(pcVert);
    }

    public void setOriginY(AbsolutePositioning.VerticalOrigin value)
    {
        pcVert = value.getValue();
    }

    /**
     * Borders and shading are copied too, so the copy shares nothing that can change.
     */
    public Object clone() throws CloneNotSupportedException
    {
        SafeProperties copy = (SafeProperties) super.clone();
        copy.brcTop = (BorderModel) brcTop.clone();
        copy.brcLeft = (BorderModel) brcLeft.clone();
        copy.brcBottom = (BorderModel) brcBottom.clone();
        copy.brcRight = (BorderModel) brcRight.clone();
        copy.brcBetween = (BorderModel) brcBetween.clone();
        copy.brcBar = (BorderModel) brcBar.clone();
        copy.shd = (ShadingModel) shd.clone();
        return copy;
    }

    private BorderModel[] getBorders()
    {
        // This order matches the first six SPRM_BORDERS entries and the indices setBorder takes.
        return new BorderModel[] {brcTop, brcLeft, brcBottom, brcRight, brcBetween, brcBar};
    }

    private void setBorder(int side, BorderModel border)
    {
        // The modulo maps a Word 97 code at index i and its newer form at i + 6 to the same side;
        // e.g. index 7 sets brcLeft.
        switch (side % 6)
        {
            case 0: brcTop = border; break;
            case 1: brcLeft = border; break;
            case 2: brcBottom = border; break;
            case 3: brcRight = border; break;
            case 4: brcBetween = border; break;
            default: brcBar = border; break;
        }
    }

    private static boolean isOwnSprm(short sprm)
    {
        // A linear search over the 24 codes of both arrays.
        for (int i = 0; i < SPRMS.length; i++)
            if (SPRMS[i] == sprm)
                return true;
        for (int i = 0; i < SPRM_BORDERS.length; i++)
            if (SPRM_BORDERS[i] == sprm)
                return true;
        return false;
    }

    /**
     * Reads the line spacing, auto spacing, line numbering, hyphenation, frame, border and
     * shading sprms of a grpprl (from offset on) into these properties; the others are left.
     */
    void applySprms(byte[] grpprl, int offset)
    {
        SprmIterator sprms = new SprmIterator(grpprl, offset);
        while (sprms.hasNext())
        {
            SprmOperation sprm = sprms.next();
            // POI's getGrpprlOffset points at the operand, so the code is the two bytes before it.
            int operand = sprm.getGrpprlOffset();
            short code = LittleEndian.getShort(grpprl, operand - 2);
            // The check treats size() as counting the two code bytes too; a sprm whose operand
            // would run past the array ends the loop, and later bytes are not read.
            if (operand + sprm.size() - 2 > grpprl.length)
                break;
            for (int i = 0; i < SPRM_BORDERS.length; i++)
                if (SPRM_BORDERS[i] == code)
                    setBorder(i, i < 6 ? BorderRecord.from97Bytes(grpprl, operand) : new BorderRecord(grpprl, operand + 1));
            if (code == SPRM_LINE_SPACING)
            {
                // The operand is two shorts: dyaLine, signed so that exact spacing stays negative,
                // then the multiple-line flag.
                dyaLine = LittleEndian.getShort(grpprl, operand);
                fMultLinespace = LittleEndian.getShort(grpprl, operand + 2) != 0;
            }
            else if (code == SPRM_NO_LINE_NUMBERS)
                fNoLnn = grpprl[operand] != 0;
            else if (code == SPRM_NO_AUTO_HYPHENATION)
                fNoAutoHyph = grpprl[operand] != 0;
            else if (code == SPRM_BEFORE_AUTO)
                fDyaBeforeAuto = grpprl[operand] != 0;
            else if (code == SPRM_AFTER_AUTO)
                fDyaAfterAuto = grpprl[operand] != 0;
            else if (code == SPRM_ABS_X)
                dxaAbs = LittleEndian.getShort(grpprl, operand);
            else if (code == SPRM_ABS_Y)
                dyaAbs = LittleEndian.getShort(grpprl, operand);
            else if (code == SPRM_ABS_WIDTH)
                dxaWidth = LittleEndian.getUShort(grpprl, operand);
            else if (code == SPRM_ABS_HEIGHT)
                dyaHeight = LittleEndian.getUShort(grpprl, operand);
            else if (code == SPRM_POSITION_CODE)
            {
                // 3 in either field leaves that origin as it was
                if (((grpprl[operand] >> 4) & 3) != 3)
                    pcVert = (grpprl[operand] >> 4) & 3;
                // The vertical origin is in bits 4-5 and the horizontal in bits 6-7; e.g. 0x60
                // gives pcVert 2 and pcHorz 1, while 0xC0 leaves pcHorz as it was.
                if (((grpprl[operand] >> 6) & 3) != 3)
                    pcHorz = (grpprl[operand] >> 6) & 3;
            }
            else if (code == SPRM_SHADING)
                shd = new ShadingRecord(grpprl, operand + 1);
            else if (code == SPRM_SHADING_80)
                shd = ShadingRecord.from97Bytes(grpprl, operand);
        }
    }

    /**
     * The grpprl without any of the sprms applySprms reads (the first offset bytes, the style
     * index, are kept), then those of these settings that differ from the base (the style's).
     * Borders and shading are written in both the Word 97 and the newer form.
     */
    byte[] writeSprms(byte[] grpprl, int offset, SafeProperties base)
    {
        List list = new ArrayList();
        // The first offset bytes go out unchanged and count toward size.
        list.add(Arrays.copyOf(grpprl, offset));
        int size = offset;
        SprmIterator sprms = new SprmIterator(grpprl, offset);
        while (sprms.hasNext())
        {
            SprmOperation sprm = sprms.next();
            int start = sprm.getGrpprlOffset() - 2;
            // Sprms this class does not own are kept in their original order.
            if (!isOwnSprm(LittleEndian.getShort(grpprl, start)))
            {
                // Clipped at the array end in case the last sprm is cut short.
                byte[] kept = Arrays.copyOfRange(grpprl, start, Math.min(start + sprm.size(), grpprl.length));
                list.add(kept);
                size += kept.length;
            }
        }
        // Only settings that differ from base are written, so a setting equal to the style's
        // leaves no sprm. dyaLine fills the low 16 bits and the multiple flag the next 16,
        // matching the two shorts applySprms reads; e.g. exact 300 gives 0xFED4.
        if (dyaLine != base.dyaLine || fMultLinespace != base.fMultLinespace)
            size += SprmBuilder.addSprm(SPRM_LINE_SPACING, (dyaLine & 0xFFFF) | (fMultLinespace ? 0x10000 : 0), null, list);
        if (fNoLnn != base.fNoLnn)
            size += SprmBuilder.addSprm(SPRM_NO_LINE_NUMBERS, fNoLnn ? 1 : 0, null, list);
        if (fNoAutoHyph != base.fNoAutoHyph)
            size += SprmBuilder.addSprm(SPRM_NO_AUTO_HYPHENATION, fNoAutoHyph ? 1 : 0, null, list);
        if (fDyaBeforeAuto != base.fDyaBeforeAuto)
            size += SprmBuilder.addSprm(SPRM_BEFORE_AUTO, fDyaBeforeAuto ? 1 : 0, null, list);
        if (fDyaAfterAuto != base.fDyaAfterAuto)
            size += SprmBuilder.addSprm(SPRM_AFTER_AUTO, fDyaAfterAuto ? 1 : 0, null, list);
        if (dxaAbs != base.dxaAbs)
            size += SprmBuilder.addSprm(SPRM_ABS_X, dxaAbs, null, list);
        if (dyaAbs != base.dyaAbs)
            size += SprmBuilder.addSprm(SPRM_ABS_Y, dyaAbs, null, list);
        if (dxaWidth != base.dxaWidth)
            size += SprmBuilder.addSprm(SPRM_ABS_WIDTH, dxaWidth, null, list);
        if (dyaHeight != base.dyaHeight)
            size += SprmBuilder.addSprm(SPRM_ABS_HEIGHT, dyaHeight, null, list);
        // The reverse of the position code in applySprms; e.g. pcVert 2 and pcHorz 1 give 0x60.
        if (pcHorz != base.pcHorz || pcVert != base.pcVert)
            size += SprmBuilder.addSprm(SPRM_POSITION_CODE, (pcVert << 4) | (pcHorz << 6), null, list);
        BorderModel[] borders = getBorders();
        BorderModel[] baseBorders = base.getBorders();
        for (int i = 0; i < borders.length; i++)
        {
            if (!borders[i].equals(baseBorders[i]))
            {
                // Each changed border is written twice: the Word 97 form as its first four bytes
                // read as an int, and the newer form as a byte array operand under SPRM_BORDERS[i
                // + 6].
                size += SprmBuilder.addSprm(SPRM_BORDERS[i], LittleEndian.getInt(borders[i].toByteArray97()), null, list);
                size += SprmBuilder.addSprm(SPRM_BORDERS[i + 6], 0, borders[i].toByteArray2K3(), list);
            }
        }
        if (!shd.equals(base.shd))
        {
            // The Word 97 shading operand is its first two bytes, read as a short.
            size += SprmBuilder.addSprm(SPRM_SHADING_80, LittleEndian.getShort(shd.toByteArray97()), null, list);
            size += SprmBuilder.addSprm(SPRM_SHADING, 0, shd.toByteArray2K3(), list);
        }
        // size is the running byte total of every piece in list, and getGrpprl is given it
        // together with the list.
        return SprmBuilder.getGrpprl(list, size);
    }
}
