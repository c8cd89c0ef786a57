/*
 * Describes a border line through paired getters and setters for colour, shadow, line style,
 * width, padding and a reverse flag. LineStyle and Location are fixed sets of named values that
 * describe the kind of line and which side it sits on. Each constant pairs a name with its stored
 * number, and findByValue maps the number back to the constant. BorderAdapter implements this
 * interface by forwarding every call to a BorderModel.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * A border line: style, width, colour, padding and shadow.
 */
public interface Border
{
    Color getColor();
    void setColor(Color color);
    boolean getHasShadow();
    void setHasShadow(boolean shadow);
    LineStyle getStyle();
    void setStyle(LineStyle style);
    /**
     * Line width in eighths of a point.
     */
    int getLineWidth();
    void setLineWidth(int lineWidth);
    /**
     * Space between the line and the text, in points.
     */
    int getPadding();
    /**
     * Padding is in whole points, while the line width is in eighths of a point, so the two
     * numbers are not in the same unit and cannot be compared directly.
     */
    void setPadding(int padding);
    boolean getReverse();
    void setReverse(boolean reverse);
    /**
     * True when the border has no visible line.
     */
    boolean isEmpty();

    /**
     * Line style of a border (BRC brcType).
     */
    public static class LineStyle extends EnumeratedValue
    {
        /**
         * The numbers are not contiguous: no constant has 4, and none has 28 to 254, so those
         * stored values have no named style here.
         */
        public static final LineStyle None = new LineStyle("None", 0);
        public static final LineStyle Single = new LineStyle("Single", 1);
        public static final LineStyle Thick = new LineStyle("Thick", 2);
        public static final LineStyle Double = new LineStyle("Double", 3);
        public static final LineStyle Hairline = new LineStyle("Hairline", 5);
        public static final LineStyle Dotted = new LineStyle("Dotted", 6);
        public static final LineStyle Dashed = new LineStyle("Dashed", 7);
        public static final LineStyle DotDash = new LineStyle("DotDash", 8);
        public static final LineStyle DotDotDash = new LineStyle("DotDotDash", 9);
        public static final LineStyle Triple = new LineStyle("Triple", 10);
        public static final LineStyle ThinThickSmallGap = new LineStyle("ThinThickSmallGap", 11);
        public static final LineStyle ThickThinSmallGap = new LineStyle("ThickThinSmallGap", 12);
        public static final LineStyle ThinThickThinSmallGap = new LineStyle("ThinThickThinSmallGap", 13);
        public static final LineStyle ThinThickMediumGap = new LineStyle("ThinThickMediumGap", 14);
        public static final LineStyle ThickThinMediumGap = new LineStyle("ThickThinMediumGap", 15);
        public static final LineStyle ThinThickThinMediumGap = new LineStyle("ThinThickThinMediumGap", 16);
        public static final LineStyle ThinThickLargeGap = new LineStyle("ThinThickLargeGap", 17);
        public static final LineStyle ThickThinLargeGap = new LineStyle("ThickThinLargeGap", 18);
        public static final LineStyle ThinThickThinLargeGap = new LineStyle("ThinThickThinLargeGap", 19);
        public static final LineStyle Wave = new LineStyle("Wave", 20);
        public static final LineStyle DoubleWave = new LineStyle("DoubleWave", 21);
        public static final LineStyle DashSmallGap = new LineStyle("DashSmallGap", 22);
        public static final LineStyle DashDotStroked = new LineStyle("DashDotStroked", 23);
        public static final LineStyle Emboss3D = new LineStyle("Emboss3D", 24);
        public static final LineStyle Engrave3D = new LineStyle("Engrave3D", 25);
        public static final LineStyle Outset = new LineStyle("Outset", 26);
        public static final LineStyle Inset = new LineStyle("Inset", 27);
        /** No border at all (brcNil). */
        public static final LineStyle Nil = new LineStyle("Nil", 255);

        /**
         * Private, so code outside Border cannot create further styles and the constants listed
         * are the full set.
         */
        private LineStyle(String name, int value)
        {
            super(name, value);
        }

        /**
         * Maps a stored number back to its constant through lookup under the LineStyle class; for
         * example, 3 gives Double and 255 gives Nil.
         */
        public static LineStyle findByValue(int value)
        {
            return (LineStyle) lookup(LineStyle.class, value);
        }
    }

    /**
     * Side of a border: the four sides and the inner horizontal and vertical lines.
     */
    public static class Location extends EnumeratedValue
    {
        /**
         * The values run 0 to 5: first top, left, bottom and right, then the inner horizontal and
         * vertical lines.
         */
        public static final Location Top = new Location("Top", 0);
        public static final Location Left = new Location("Left", 1);
        public static final Location Bottom = new Location("Bottom", 2);
        public static final Location Right = new Location("Right", 3);
        public static final Location Horizontal = new Location("Horizontal", 4);
        public static final Location Vertical = new Location("Vertical", 5);

        private Location(String name, int value)
        {
            super(name, value);
        }

        /**
         * Works like LineStyle.findByValue but is keyed by Location, so 2 gives Bottom and 5 gives
         * Vertical.
         */
        public static Location findByValue(int value)
        {
            return (Location) lookup(Location.class, value);
        }
    }
}
