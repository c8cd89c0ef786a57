/*
 * Declares the character-formatting contract that callers use on a run of text. It offers paired
 * getters and setters for on/off effects, size, name, spacing, scaling, colors and position. Four
 * nested value types cover the settings that take one of a fixed set of coded choices. Each nested
 * type extends EnumeratedValue, pairs a display name with an integer code, and maps a code back to
 * its constant through findByValue, which hands its own class to the shared lookup. Shading and
 * border are exposed only through getters.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Character formatting of a run of text.
 */
public interface Font
{
    /**
     * The flag properties from here down to NoProofChecking are plain boolean getter/setter pairs;
     * this interface sets no default for any of them.
     */
    boolean getBold();
    void setBold(boolean value);
    boolean getItalic();
    void setItalic(boolean value);
    boolean getOutlined();
    void setOutlined(boolean value);
    boolean getSmallCaps();
    void setSmallCaps(boolean value);
    boolean getCaps();
    void setCaps(boolean value);
    boolean getHidden();
    void setHidden(boolean value);
    boolean getShadow();
    void setShadow(boolean value);
    boolean getStrike();
    void setStrike(boolean value);
    boolean getEmbossed();
    void setEmbossed(boolean value);
    boolean getEngraved();
    void setEngraved(boolean value);
    boolean getDoubleStrike();
    void setDoubleStrike(boolean value);
    boolean getNoProofChecking();
    void setNoProofChecking(boolean value);
    /**
     * Size in points, kept to the half point.
     */
    double getFontSize();
    /**
     * Takes a double so a half point can be passed, e.g. 10.5; an interface holds no code, so
     * keeping the size to the half point is left to the implementation.
     */
    void setFontSize(double value);
    String getFontName();
    void setFontName(String name);
    /**
     * Character spacing and scaling are whole numbers here, while vertical position and kerning
     * below are doubles.
     */
    int getCharacterSpacing();
    void setCharacterSpacing(int value);
    Color getTextColor();
    void setTextColor(Color color);
    int getCharacterScaling();
    void setCharacterScaling(int value);
    /**
     * The result can only be one of the three ScriptType constants declared below, or null, since
     * no other ScriptType can be constructed.
     */
    ScriptType getSuperSubScript();
    void setSuperSubScript(ScriptType scriptType);
    double getVerticalPosition();
    void setVerticalPosition(double value);
    UnderlineType getUnderline();
    void setUnderline(UnderlineType underlineType);
    Hyphenation getHyphenationRule();
    void setHyphenationRule(Hyphenation hyphenation);
    double getKerning();
    void setKerning(double value);
    Color getUnderlineColor();
    void setUnderlineColor(Color color);
    /**
     * Shading and border have getters only; no setter is declared for either, so this interface
     * offers no way to replace them.
     */
    Shading getShading();
    Border getBorder();
    TextAnimation getAnimation();
    void setAnimation(TextAnimation animation);
    Color getHighlight();
    void setHighlight(Color color);

    /**
     * Superscript or subscript (CHP iss).
     */
    public static class ScriptType extends EnumeratedValue
    {
        /**
         * Each constant is built once when the class initializes, and codes 0, 1 and 2 are the
         * ones findByValue can map back to a constant.
         */
        public static final ScriptType None = new ScriptType("None", 0);
        public static final ScriptType Superscript = new ScriptType("Superscript", 1);
        public static final ScriptType Subscript = new ScriptType("Subscript", 2);

        /**
         * Private, so no code outside this class can make a ScriptType beyond the three above.
         */
        private ScriptType(String name, int value)
        {
            super(name, value);
        }

        /**
         * Being static, a call first initializes the class, so every constant above has been
         * constructed before lookup runs.
         */
        public static ScriptType findByValue(int value)
        {
            return (ScriptType) lookup(ScriptType.class, value);
        }
    }

    /**
     * Underline style (CHP kul).
     */
    public static class UnderlineType extends EnumeratedValue
    {
        public static final UnderlineType None = new UnderlineType("None", 0);
        public static final UnderlineType Single = new UnderlineType("Single", 1);
        public static final UnderlineType WordsOnly = new UnderlineType("WordsOnly", 2);
        public static final UnderlineType Double = new UnderlineType("Double", 3);
        public static final UnderlineType Dotted = new UnderlineType("Dotted", 4);
        /**
         * Codes are sparse: 5, 8 and 12 to 19, among others, have no constant here.
         */
        public static final UnderlineType Thick = new UnderlineType("Thick", 6);
        public static final UnderlineType Dash = new UnderlineType("Dash", 7);
        public static final UnderlineType DotDash = new UnderlineType("DotDash", 9);
        public static final UnderlineType DotDotDash = new UnderlineType("DotDotDash", 10);
        public static final UnderlineType Wave = new UnderlineType("Wave", 11);
        public static final UnderlineType DottedHeavy = new UnderlineType("DottedHeavy", 20);
        public static final UnderlineType DashHeavy = new UnderlineType("DashHeavy", 23);
        public static final UnderlineType DotDashHeavy = new UnderlineType("DotDashHeavy", 25);
        public static final UnderlineType DotDotDashHeavy = new UnderlineType("DotDotDashHeavy", 26);
        public static final UnderlineType WaveHeavy = new UnderlineType("WaveHeavy", 27);
        public static final UnderlineType DashLong = new UnderlineType("DashLong", 39);
        public static final UnderlineType WaveDouble = new UnderlineType("WaveDouble", 43);
        public static final UnderlineType DashLongHeavy = new UnderlineType("DashLongHeavy", 55);

        /**
         * Private like the other constructors in this file, which keeps the set to the eighteen
         * codes declared above.
         */
        private UnderlineType(String name, int value)
        {
            super(name, value);
        }

        /**
         * Maps a stored underline code to its constant by handing this class and the code to the
         * shared lookup in EnumeratedValue.
         */
        public static UnderlineType findByValue(int value)
        {
            return (UnderlineType) lookup(UnderlineType.class, value);
        }
    }

    /**
     * Hyphenation rule (CHP ysr).
     */
    public static class Hyphenation extends EnumeratedValue
    {
        /**
         * Codes run from 0 to 5 with no gaps, unlike UnderlineType.
         */
        public static final Hyphenation Normal = new Hyphenation("Normal", 0);
        public static final Hyphenation AddLetterBefore = new Hyphenation("AddLetterBefore", 1);
        public static final Hyphenation ChangeLetterBefore = new Hyphenation("ChangeLetterBefore", 2);
        public static final Hyphenation DeleteLetterBefore = new Hyphenation("DeleteLetterBefore", 3);
        public static final Hyphenation ChangeLetterAfter = new Hyphenation("ChangeLetterAfter", 4);
        public static final Hyphenation DeleteAndChangeLetterBefore = new Hyphenation("DeleteAndChangeLetterBefore", 5);

        private Hyphenation(String name, int value)
        {
            super(name, value);
        }

        public static Hyphenation findByValue(int value)
        {
            return (Hyphenation) lookup(Hyphenation.class, value);
        }
    }

    /**
     * Animated text effect (CHP sfxtText).
     */
    public static class TextAnimation extends EnumeratedValue
    {
        /**
         * Codes run from 0 to 6 with no gaps; None is code 0, as in ScriptType and UnderlineType.
         */
        public static final TextAnimation None = new TextAnimation("None", 0);
        public static final TextAnimation LasVegasLights = new TextAnimation("LasVegasLights", 1);
        public static final TextAnimation BlinkingBackground = new TextAnimation("BlinkingBackground", 2);
        public static final TextAnimation SparkleText = new TextAnimation("SparkleText", 3);
        public static final TextAnimation MarchingBlackAnts = new TextAnimation("MarchingBlackAnts", 4);
        public static final TextAnimation MarchingRedAnts = new TextAnimation("MarchingRedAnts", 5);
        public static final TextAnimation Shimmer = new TextAnimation("Shimmer", 6);

        private TextAnimation(String name, int value)
        {
            super(name, value);
        }

        /**
         * Like the other findByValue methods, the cast here means the caller gets a TextAnimation
         * without casting.
         */
        public static TextAnimation findByValue(int value)
        {
            return (TextAnimation) lookup(TextAnimation.class, value);
        }
    }
}
