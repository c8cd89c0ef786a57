/*
 * Interface through which the absolute box of a paragraph or table is read and written as paired
 * getters and setters, with X taken against getOriginX and Y against getOriginY. Each nested
 * enumeration gives every constant a name and an int code, and its findByValue maps a code back to
 * its constant through EnumeratedValue.lookup.
 */
package com.zenbelia.wordwriter;

/**
 * Position and size of an absolutely positioned paragraph or table, in twips.
 */
public interface AbsolutePositioning
{
    int getX();
    void setX(int value);
    int getY();
    void setY(int value);
    int getWidth();
    void setWidth(int value);
    int getHeight();
    void setHeight(int value);
    /**
     * If false, the height is a minimum.
     */
    boolean getHeightExact();
    void setHeightExact(boolean value);
    HorizontalOrigin getOriginX();
    void setOriginX(HorizontalOrigin value);
    VerticalOrigin getOriginY();
    void setOriginY(VerticalOrigin value);

    /**
     * What X is measured from (pcHorz).
     */
    public static class HorizontalOrigin extends EnumeratedValue
    {
        public static final HorizontalOrigin Column = new HorizontalOrigin("Column", 0);
        public static final HorizontalOrigin Margin = new HorizontalOrigin("Margin", 1);
        public static final HorizontalOrigin Page = new HorizontalOrigin("Page", 2);

        private HorizontalOrigin(String name, int value)
        {
            super(name, value);
        }

        public static HorizontalOrigin findByValue(int value)
        {
            return (HorizontalOrigin) lookup(HorizontalOrigin.class, value);
        }
    }

    /**
     * What Y is measured from (pcVert).
     */
    public static class VerticalOrigin extends EnumeratedValue
    {
        /**
         * The codes differ from HorizontalOrigin: Margin is 0 here but 1 there, and Page is 1 here
         * but 2 there, so a code must be resolved with the enumeration for its own axis.
         */
        public static final VerticalOrigin Margin = new VerticalOrigin("Margin", 0);
        public static final VerticalOrigin Page = new VerticalOrigin("Page", 1);
        public static final VerticalOrigin Paragraph = new VerticalOrigin("Paragraph", 2);

        private VerticalOrigin(String name, int value)
        {
            super(name, value);
        }

        public static VerticalOrigin findByValue(int value)
        {
            return (VerticalOrigin) lookup(VerticalOrigin.class, value);
        }
    }
}
