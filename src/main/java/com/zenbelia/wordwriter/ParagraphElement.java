package com.zenbelia.wordwriter;

/**
 * A paragraph of the document, backed by its PAPX run. The paragraph mark is its last character.
 */
class ParagraphElement extends DocumentElement
{
    // Paragraph sprms written by setFormatting and read back by getFormatting.
    private static final int SPRM_P_JC = 0x2403;
    private static final int SPRM_P_KEEP = 0x2405;
    private static final int SPRM_P_KEEP_FOLLOW = 0x2406;
    private static final int SPRM_P_PAGE_BREAK_BEFORE = 0x2407;
    private static final int SPRM_P_DXA_RIGHT = 0x840E;
    private static final int SPRM_P_DXA_LEFT = 0x840F;
    private static final int SPRM_P_DXA_LEFT1 = 0x8411;
    private static final int SPRM_P_DYA_BEFORE = 0xA413;
    private static final int SPRM_P_DYA_AFTER = 0xA414;
    private static final int SPRM_P_WIDOW_CONTROL = 0x2431;

    protected Paragraph2 paragraph;

    public ParagraphElement(Paragraph2 paragraph, DocumentElement parent)
    {
        super(paragraph.getStart(), paragraph.getEnd(), parent);
        this.paragraph = paragraph;
    }

    public Paragraph2 getParagraph()
    {
        return paragraph;
    }

    public Element getInterface()
    {
        return new ParagraphAdapter(this);
    }

    public Element.Type getElementType()
    {
        return Element.Type.Paragraph;
    }

    // Text added after a paragraph goes in front of its paragraph mark.
    protected int textInsertAfter()
    {
        // For an empty paragraph (end equal to start) this stays at start instead of going before
        // it.
        return Math.max(start, end - 1);
    }

    protected int getIstd()
    {
        byte[] grpprl = paragraph.getSuperGrpprl();
        // The istd is the little-endian first two bytes, or 0 when the grpprl is shorter.
        return grpprl.length < 2 ? 0 : (grpprl[0] & 0xFF) | ((grpprl[1] & 0xFF) << 8);
    }

    public StyleModel getStyle()
    {
        return document.getStyles().getStyle(getIstd());
    }

    public void setStyle(StyleModel style)
    {
        int istd = document.getStyles().indexOf(style);
        // This is a copy, so the array the paragraph held before is not changed in place. The
        // grpprl needs at least 2 bytes.
        byte[] grpprl = paragraph.getSuperGrpprl().clone();
        grpprl[0] = (byte)istd;
        // Only the low 16 bits of istd are stored.
        grpprl[1] = (byte)(istd >> 8);
        paragraph.setSuperGrpprl(grpprl);
    }

    /**
     * The style's paragraph formatting with this paragraph's own settings on top of it.
     */
    public ParagraphFormatProperties getFormatting()
    {
        ParagraphFormatProperties properties = document.createParagraphFormatting();
        try
        {
            // The style's formatting is cloned, so the setters below do not change the style
            // itself.
            properties = (ParagraphFormatProperties)document.getStyleSheet()
                .getParagraphStyle(getIstd()).clone();
        }
        catch (Exception e)
        {
            // the style has no paragraph formatting: the defaults stay
        }
        byte[] grpprl = paragraph.getSuperGrpprl();
        // Sprms are searched from offset 2, after the istd. A negative result means the sprm is
        // absent and the style value stays.
        int jc = getSprm(grpprl, 2, SPRM_P_JC);
        if (jc >= 0)
            properties.setTextJustification(ParagraphFormatting.Justification.findByValue(jc));
        int before = getSprm(grpprl, 2, SPRM_P_DYA_BEFORE);
        if (before >= 0)
            properties.setSpaceBefore(before);
        int after = getSprm(grpprl, 2, SPRM_P_DYA_AFTER);
        if (after >= 0)
            properties.setSpaceAfter(after);
        int keep = getSprm(grpprl, 2, SPRM_P_KEEP);
        if (keep >= 0)
            properties.setKeepLinesTogether(keep != 0);
        int keepFollow = getSprm(grpprl, 2, SPRM_P_KEEP_FOLLOW);
        if (keepFollow >= 0)
            properties.setKeepWithNext(keepFollow != 0);
        int pageBreak = getSprm(grpprl, 2, SPRM_P_PAGE_BREAK_BEFORE);
        if (pageBreak >= 0)
            properties.setPageBreakBefore(pageBreak != 0);
        int widow = getSprm(grpprl, 2, SPRM_P_WIDOW_CONTROL);
        if (widow >= 0)
            properties.setWidowControl(widow != 0);
        int left = getSprm(grpprl, 2, SPRM_P_DXA_LEFT);
        // The indent values are cast to short.
        if (left >= 0)
            properties.setIndent((short)left, ParagraphFormatting.IndentLocation.Left);
        int right = getSprm(grpprl, 2, SPRM_P_DXA_RIGHT);
        if (right >= 0)
            properties.setIndent((short)right, ParagraphFormatting.IndentLocation.Right);
        int first = getSprm(grpprl, 2, SPRM_P_DXA_LEFT1);
        if (first >= 0)
            properties.setIndent((short)first, ParagraphFormatting.IndentLocation.FirstLine);
        ((SafeProperties)properties).applySprms(grpprl, 2);
        return properties;
    }

    /**
     * Writes the formatting's justification, spacing, indents and keep rules as sprms after the
     * style index where they differ from the style, and SafeProperties the rest that differs from
     * the style (line spacing, borders, shading, frame, ...); list and table sprms already on the
     * paragraph stay.
     */
    public void setFormatting(ParagraphFormatProperties properties)
    {
        byte[] grpprl = paragraph.getSuperGrpprl();
        int[] replaced = {SPRM_P_JC, SPRM_P_DYA_BEFORE, SPRM_P_DYA_AFTER, SPRM_P_KEEP,
            SPRM_P_KEEP_FOLLOW, SPRM_P_PAGE_BREAK_BEFORE, SPRM_P_WIDOW_CONTROL, SPRM_P_DXA_LEFT,
            SPRM_P_DXA_RIGHT, SPRM_P_DXA_LEFT1};
        // Removes only the listed sprms. The istd and all other sprms, such as list and table
        // ones, are kept.
        java.io.ByteArrayOutputStream out = withoutSprms(grpprl, 2, replaced);
        SafeProperties style = document.getStyleSheet().getParagraphStyle(getIstd());
        // Writes only settings that differ from the paragraph's style.
        StyleSheet2.writePapx(out, properties.getSafeProps(), style);
        // writeSprms gives the final grpprl, which starts with the kept istd.
        paragraph.setSuperGrpprl(properties.getSafeProps().writeSprms(out.toByteArray(), 2, style));
    }
}
