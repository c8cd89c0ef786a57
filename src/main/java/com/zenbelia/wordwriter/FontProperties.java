/*
 * Declares the character formatting that callers read and change, as getter and setter pairs
 * grouped into style flags, appearance values and two helpers. CharacterProperties implements it,
 * storing each value as half points, indices or flags and converting on the way in and out. A
 * value read back after a set can therefore differ from the one passed in.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

interface FontProperties
{
	// ========================================================================
	// STYLE PROPERTIES
	// ========================================================================

    public boolean getBold();
    public void setBold(boolean value);

    public boolean getItalic();
    public void setItalic(boolean value);

    public boolean getOutlined();
    public void setOutlined(boolean value);

    public boolean getSmallCaps();
    /**
     * In CharacterProperties, turning on one effect can clear others it excludes, such as caps and
     * small caps, or single and double strike.
     */
    public void setSmallCaps(boolean value);

    public boolean getCaps();
    public void setCaps(boolean value);

    public boolean getHidden();
    public void setHidden(boolean value);

    public boolean getShadow();
    public void setShadow(boolean value);

    public boolean getStrike();
    public void setStrike(boolean value);

    public boolean getEmbossed();
    public void setEmbossed(boolean value);

    public boolean getEngraved();
    public void setEngraved(boolean value);

    public boolean getDoubleStrike();
    public void setDoubleStrike(boolean value);

    public boolean getNoProofChecking();
    public void setNoProofChecking(boolean value);

	// ========================================================================
	// APPEARANCE PROPERTIES
	// ========================================================================

    public double getFontSize();
    /**
     * Measured in points; the implementation stores half points, so sizes round to the nearest
     * half.
     */
    public void setFontSize(double value);

    public String getFontName();
    public void setFontName(String paramName);

    public int getCharacterSpacing();
    public void setCharacterSpacing(int value);

    public Color getTextColor();
    public void setTextColor(Color color);

    public int getCharacterScaling();
    public void setCharacterScaling(int value);

    public Font.ScriptType getSuperSubScript();
    public void setSuperSubScript(Font.ScriptType scriptType);

    public double getVerticalPosition();
    public void setVerticalPosition(double value);

    public Font.UnderlineType getUnderline();
    public void setUnderline(Font.UnderlineType underlineType);

    public Font.Hyphenation getHyphenationRule();
    public void setHyphenationRule(Font.Hyphenation hyphenation);

    public double getKerning();
    public void setKerning(double value);

    public Color getUnderlineColor();
    public void setUnderlineColor(Color color);

    /**
     * Shading and border have getters only here, with no matching setters.
     */
    public ShadingModel getShading();

    public BorderModel getBorder();

    public Font.TextAnimation getAnimation();
    public void setAnimation(Font.TextAnimation animation);

    public Color getHighlight();
    public void setHighlight(Color color);

	// ========================================================================
	// MISC PROPERTIES
	// ========================================================================

    public CharacterProperties getSafeProps();
	/**
	 * getSafeProps, just above, returns a clone or null; getFontInterface wraps the properties
	 * object in a Font.
	 */
	public Font getFontInterface();
}
