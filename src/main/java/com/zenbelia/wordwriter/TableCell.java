/*
 * Describes one table cell as callers see it: horizontal and vertical merge flags, no-wrap,
 * vertical alignment, a preferred width with its unit, shading, padding per side, the four
 * borders, and calls that apply a font or paragraph formatting to the whole cell. The nested value
 * types are fixed sets of named constants built on EnumeratedValue, each carrying the integer that
 * is stored for it. Each findByValue turns a stored integer back into its constant through lookup,
 * so code that reads raw properties can hand callers typed values.
 */
package com.zenbelia.wordwriter;

/**
 * A cell of a table.
 */
public interface TableCell extends Element
{
    /**
     * Merge state is kept as separate flag pairs for horizontal and vertical merging, each with
     * its own setter, so a caller changing a merge sets both flags of the pair itself.
     */
    boolean getMerged();
    void setMerged(boolean value);
    boolean getFirstMerged();
    void setFirstMerged(boolean value);
    boolean getVerticalMerged();
    void setVerticalMerged(boolean value);
    boolean getFirstVerticalMerged();
    void setFirstVerticalMerged(boolean value);
    boolean getNoWrap();
    void setNoWrap(boolean value);
    VerticalAlignment getVertAlignment();
    void setVertAlignment(VerticalAlignment vertAlignment);
    /**
     * Width in the units getCellWidthUnits gives.
     */
    int getPreferredWidth();
    void setPreferredWidth(int preferredWidth);
    /**
     * Read this together with getPreferredWidth: the same number means different things per unit,
     * e.g. with Percentage a width of 2500 is 50 percent, since the unit is a fiftieth of a
     * percent.
     */
    CellWidthUnits getCellWidthUnits();
    void setCellWidthUnits(CellWidthUnits cellWidthUnits);
    Shading getShading();
    /**
     * Padding is set per side through TableCell.Location, so all four sides need four calls.
     */
    int getPadding(Location location);
    void setPadding(Location location, int padding);
    /**
     * Borders take Border.Location, a different type from the Location used for padding just
     * above.
     */
    Border getBorder(Border.Location location);
    /**
     * Applies the font to every run of the cell; the font must be one made by Document.createFont.
     */
    void applyFont(Font font);
    void applyParagraphFormatting(ParagraphFormatting formatting);

    /**
     * Unit of the preferred width (TC ftsWidth).
     */
    public static class CellWidthUnits extends EnumeratedValue
    {
        /**
         * The integers 0 to 3 are the values findByValue accepts for this type.
         */
        public static final CellWidthUnits None = new CellWidthUnits("None", 0);
        public static final CellWidthUnits Auto = new CellWidthUnits("Auto", 1);
        /** Fiftieths of a percent. */
        public static final CellWidthUnits Percentage = new CellWidthUnits("Percentage", 2);
        public static final CellWidthUnits Twips = new CellWidthUnits("Twips", 3);

        private CellWidthUnits(String name, int value)
        {
            super(name, value);
        }

        public static CellWidthUnits findByValue(int value)
        {
            // The class argument tells lookup which type's constants the value is matched against,
            // and the result is cast back to this type.
            return (CellWidthUnits) lookup(CellWidthUnits.class, value);
        }
    }

    /**
     * Side of a cell, for its padding.
     */
    public static class Location extends EnumeratedValue
    {
        /**
         * The sides run top, left, bottom, right, the same order as the padding fields of
         * TableCellProperties.
         */
        public static final Location Top = new Location("Top", 0);
        public static final Location Left = new Location("Left", 1);
        public static final Location Bottom = new Location("Bottom", 2);
        public static final Location Right = new Location("Right", 3);

        private Location(String name, int value)
        {
            super(name, value);
        }

        public static Location findByValue(int value)
        {
            return (Location) lookup(Location.class, value);
        }
    }

    /**
     * Vertical alignment of the cell's text (TC vertAlign).
     */
    public static class VerticalAlignment extends EnumeratedValue
    {
        /**
         * Values 0 to 2 fit the two-bit vertAlign field that TableCellProperties packs into its
         * flags word.
         */
        public static final VerticalAlignment Top = new VerticalAlignment("Top", 0);
        public static final VerticalAlignment Center = new VerticalAlignment("Center", 1);
        public static final VerticalAlignment Bottom = new VerticalAlignment("Bottom", 2);

        private VerticalAlignment(String name, int value)
        {
            super(name, value);
        }

        public static VerticalAlignment findByValue(int value)
        {
            return (VerticalAlignment) lookup(VerticalAlignment.class, value);
        }
    }
}
