/*
 * Describes shading as two colours and a pattern, and defines the fixed set of patterns as named
 * constants of an EnumeratedValue subclass. Each pattern carries the number stored for it in the
 * file. findByValue turns a stored number back into its constant, so reading and writing a shading
 * both go through those numbers. Nothing here ties a pattern to particular colours: the interface
 * gets and sets the three values each on its own.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Background shading: two colours and a pattern.
 */
public interface Shading
{
    Color getBackgroundColor();
    void setBackgroundColor(Color color);
    Color getForegroundColor();
    void setForegroundColor(Color color);
    ShadingPattern getPattern();
    void setPattern(ShadingPattern pattern);

    /**
     * Shading pattern (SHD ipat); the foreground colour is drawn in the pattern over the background.
     */
    public static class ShadingPattern extends EnumeratedValue
    {
        /**
         * Values 0 to 25 run without gaps from Clear through LightTrellis, and each constant
         * passes its own name and stored number to the superclass.
         */
        public static final ShadingPattern Clear = new ShadingPattern("Clear", 0);
        public static final ShadingPattern Solid = new ShadingPattern("Solid", 1);
        /**
         * The percentage constants up to Percent90 take the consecutive values 2 to 13, in
         * increasing percentage.
         */
        public static final ShadingPattern Percent5 = new ShadingPattern("Percent5", 2);
        public static final ShadingPattern Percent10 = new ShadingPattern("Percent10", 3);
        public static final ShadingPattern Percent20 = new ShadingPattern("Percent20", 4);
        public static final ShadingPattern Percent25 = new ShadingPattern("Percent25", 5);
        public static final ShadingPattern Percent30 = new ShadingPattern("Percent30", 6);
        public static final ShadingPattern Percent40 = new ShadingPattern("Percent40", 7);
        public static final ShadingPattern Percent50 = new ShadingPattern("Percent50", 8);
        public static final ShadingPattern Percent60 = new ShadingPattern("Percent60", 9);
        public static final ShadingPattern Percent70 = new ShadingPattern("Percent70", 10);
        public static final ShadingPattern Percent75 = new ShadingPattern("Percent75", 11);
        public static final ShadingPattern Percent80 = new ShadingPattern("Percent80", 12);
        public static final ShadingPattern Percent90 = new ShadingPattern("Percent90", 13);
        /**
         * From here the constants name line and grid patterns instead of percentages. The dark
         * ones (14 to 19) come first, then the light ones (20 to 25) in the same order of
         * Horizontal, Vertical, DiagonalDown, DiagonalUp, Grid and Trellis.
         */
        public static final ShadingPattern DarkHorizontal = new ShadingPattern("DarkHorizontal", 14);
        public static final ShadingPattern DarkVertical = new ShadingPattern("DarkVertical", 15);
        public static final ShadingPattern DarkDiagonalDown = new ShadingPattern("DarkDiagonalDown", 16);
        public static final ShadingPattern DarkDiagonalUp = new ShadingPattern("DarkDiagonalUp", 17);
        public static final ShadingPattern DarkGrid = new ShadingPattern("DarkGrid", 18);
        public static final ShadingPattern DarkTrellis = new ShadingPattern("DarkTrellis", 19);
        public static final ShadingPattern LightHorizontal = new ShadingPattern("LightHorizontal", 20);
        public static final ShadingPattern LightVertical = new ShadingPattern("LightVertical", 21);
        public static final ShadingPattern LightDiagonalDown = new ShadingPattern("LightDiagonalDown", 22);
        public static final ShadingPattern LightDiagonalUp = new ShadingPattern("LightDiagonalUp", 23);
        public static final ShadingPattern LightGrid = new ShadingPattern("LightGrid", 24);
        public static final ShadingPattern LightTrellis = new ShadingPattern("LightTrellis", 25);
        /**
         * The finer percentages resume at 35, so no constant has a value from 26 to 34.
         * findByValue on such a number returns whatever the lookup gives for a value it does not
         * know.
         */
        public static final ShadingPattern Percent2_5 = new ShadingPattern("Percent2_5", 35);
        public static final ShadingPattern Percent7_5 = new ShadingPattern("Percent7_5", 36);
        public static final ShadingPattern Percent12_5 = new ShadingPattern("Percent12_5", 37);
        public static final ShadingPattern Percent15 = new ShadingPattern("Percent15", 38);
        public static final ShadingPattern Percent17_5 = new ShadingPattern("Percent17_5", 39);
        public static final ShadingPattern Percent22_5 = new ShadingPattern("Percent22_5", 40);
        public static final ShadingPattern Percent27_5 = new ShadingPattern("Percent27_5", 41);
        public static final ShadingPattern Percent32_5 = new ShadingPattern("Percent32_5", 42);
        public static final ShadingPattern Percent35 = new ShadingPattern("Percent35", 43);
        public static final ShadingPattern Percent37_5 = new ShadingPattern("Percent37_5", 44);
        public static final ShadingPattern Percent42_5 = new ShadingPattern("Percent42_5", 45);
        public static final ShadingPattern Percent45 = new ShadingPattern("Percent45", 46);
        public static final ShadingPattern Percent47_5 = new ShadingPattern("Percent47_5", 47);
        public static final ShadingPattern Percent52_5 = new ShadingPattern("Percent52_5", 48);
        public static final ShadingPattern Percent55 = new ShadingPattern("Percent55", 49);
        public static final ShadingPattern Percent57_5 = new ShadingPattern("Percent57_5", 50);
        public static final ShadingPattern Percent62_5 = new ShadingPattern("Percent62_5", 51);
        public static final ShadingPattern Percent65 = new ShadingPattern("Percent65", 52);
        public static final ShadingPattern Percent67_5 = new ShadingPattern("Percent67_5", 53);
        public static final ShadingPattern Percent72_5 = new ShadingPattern("Percent72_5", 54);
        public static final ShadingPattern Percent77_5 = new ShadingPattern("Percent77_5", 55);
        public static final ShadingPattern Percent82_5 = new ShadingPattern("Percent82_5", 56);
        public static final ShadingPattern Percent85 = new ShadingPattern("Percent85", 57);
        public static final ShadingPattern Percent87_5 = new ShadingPattern("Percent87_5", 58);
        public static final ShadingPattern Percent92_5 = new ShadingPattern("Percent92_5", 59);
        public static final ShadingPattern Percent95 = new ShadingPattern("Percent95", 60);
        public static final ShadingPattern Percent97_5 = new ShadingPattern("Percent97_5", 61);
        public static final ShadingPattern Percent97 = new ShadingPattern("Percent97", 62);
        /** No shading at all. */
        public static final ShadingPattern Nil = new ShadingPattern("Nil", 65535);

        /**
         * Private, so the constants declared here are the only instances; patterns can therefore
         * be compared with == as well as with equals.
         */
        private ShadingPattern(String name, int value)
        {
            super(name, value);
        }

        /**
         * Maps a number read from the file back to its constant, for example 8 to Percent50 and 24
         * to LightGrid.
         */
        public static ShadingPattern findByValue(int value)
        {
            // Passing this class limits the search to ShadingPattern's constants, which is what
            // makes the cast hold.
            return (ShadingPattern) lookup(ShadingPattern.class, value);
        }
    }
}
