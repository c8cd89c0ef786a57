package com.zenbelia.wordwriter;

/**
 * Paragraph formatting: spacing, indents, alignment, pagination, borders and shading.
 */
public interface ParagraphFormatting
{
    boolean getKeepLinesTogether();
    void setKeepLinesTogether(boolean value);
    boolean getKeepWithNext();
    void setKeepWithNext(boolean value);
    boolean getPageBreakBefore();
    void setPageBreakBefore(boolean value);
    boolean getLineNumberingAllowed();
    void setLineNumberingAllowed(boolean value);
    boolean getAllowAutoHyphenation();
    void setAllowAutoHyphenation(boolean value);
    boolean getWidowControl();
    void setWidowControl(boolean value);
    boolean getBeforeAutoSpacing();
    void setBeforeAutoSpacing(boolean value);
    boolean getAfterAutoSpacing();
    void setAfterAutoSpacing(boolean value);
    /**
     * The unit depends on getLineSpacingType.
     */
    int getLineSpacing();
    /**
     * The value is read in the given unit.
     */
    void setLineSpacing(int value, LineSpacingType type);
    LineSpacingType getLineSpacingType();
    int getSpaceBefore();
    void setSpaceBefore(int value);
    int getSpaceAfter();
    void setSpaceAfter(int value);
    AbsolutePositioning getAbsolutePositioning();
    int getIndent(IndentLocation location);
    /**
     * ParagraphElement stores indents as 16-bit values, so values outside the short range do not
     * survive.
     */
    void setIndent(int value, IndentLocation location);
    Justification getTextJustification();
    void setTextJustification(Justification value);
    Border getBorder(Border.Location location);
    Shading getShading();

    /**
     * Alignment of text in a paragraph, or of a table on the page (PAP and TAP jc).
     */
    public static class Justification extends EnumeratedValue
    {
        /**
         * These values are the jc numbers written as the sprm operand.
         */
        public static final Justification Left = new Justification("Left", 0);
        public static final Justification Center = new Justification("Center", 1);
        public static final Justification Right = new Justification("Right", 2);
        public static final Justification Justify = new Justification("Justify", 3);

        private Justification(String name, int value)
        {
            super(name, value);
        }

        /**
         * Used with a jc read from a grpprl. Only 0 to 3 are defined here.
         */
        public static Justification findByValue(int value)
        {
            return (Justification) lookup(Justification.class, value);
        }
    }

    /**
     * How the line spacing value is read (PAP lspd fMultLinespace; exact spacing is stored negative).
     */
    public static class LineSpacingType extends EnumeratedValue
    {
        /** Twips, at least. */
        public static final LineSpacingType AtLeast = new LineSpacingType("AtLeast", 0);
        /** 240ths of a line. */
        public static final LineSpacingType Multiple = new LineSpacingType("Multiple", 1);
        /** Twips, exactly. */
        public static final LineSpacingType Exactly = new LineSpacingType("Exactly", 2);

        private LineSpacingType(String name, int value)
        {
            super(name, value);
        }

        /**
         * Only 0 to 2 are defined here.
         */
        public static LineSpacingType findByValue(int value)
        {
            return (LineSpacingType) lookup(LineSpacingType.class, value);
        }
    }

    /**
     * Which indent: left, right or the first line (PAP dxaLeft, dxaRight, dxaLeft1).
     */
    public static class IndentLocation extends EnumeratedValue
    {
        public static final IndentLocation Left = new IndentLocation("Left", 0);
        public static final IndentLocation Right = new IndentLocation("Right", 1);
        public static final IndentLocation FirstLine = new IndentLocation("FirstLine", 2);

        private IndentLocation(String name, int value)
        {
            super(name, value);
        }

        public static IndentLocation findByValue(int value)
        {
            return (IndentLocation) lookup(IndentLocation.class, value);
        }
    }
}
