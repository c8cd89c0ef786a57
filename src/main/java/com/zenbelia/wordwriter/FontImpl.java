/*
 * Implements Font by holding one CharacterProperties object and forwarding each getter and setter
 * to the method of the same name on it. Its only field is that model, so two FontImpl objects
 * built on the same model see each other's changes. Values pass through unchanged in both
 * directions. Shading and border are the exceptions: the model's objects are turned into their
 * public forms with getInterface before being returned.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Public Font view over CharacterProperties; every call goes to the model, so a change shows in
 * the run or style the properties belong to.
 */
class FontImpl implements Font
{
    /**
     * Protected and not final, so a subclass can point this view at other properties; every method
     * reads the field at call time, so such a change applies from the next call on.
     */
    protected CharacterProperties model;

    /**
     * No null check: a null model is stored as given, and the first property call then throws
     * NullPointerException.
     */
    public FontImpl(CharacterProperties model)
    {
        this.model = model;
    }

    /**
     * Returns the very object this view forwards to, so changes made through it show up in this
     * Font too.
     */
    public CharacterProperties getModel()
    {
        return model;
    }

    public boolean getBold()
    {
        return model.getBold();
    }

    public void setBold(boolean value)
    {
        model.setBold(value);
    }

    public boolean getItalic()
    {
        return model.getItalic();
    }

    public void setItalic(boolean value)
    {
        model.setItalic(value);
    }

    public boolean getOutlined()
    {
        return model.getOutlined();
    }

    public void setOutlined(boolean value)
    {
        model.setOutlined(value);
    }

    public boolean getSmallCaps()
    {
        return model.getSmallCaps();
    }

    public void setSmallCaps(boolean value)
    {
        model.setSmallCaps(value);
    }

    public boolean getCaps()
    {
        return model.getCaps();
    }

    public void setCaps(boolean value)
    {
        model.setCaps(value);
    }

    public boolean getHidden()
    {
        return model.getHidden();
    }

    public void setHidden(boolean value)
    {
        model.setHidden(value);
    }

    public boolean getShadow()
    {
        return model.getShadow();
    }

    public void setShadow(boolean value)
    {
        model.setShadow(value);
    }

    public boolean getStrike()
    {
        return model.getStrike();
    }

    public void setStrike(boolean value)
    {
        model.setStrike(value);
    }

    public boolean getEmbossed()
    {
        return model.getEmbossed();
    }

    public void setEmbossed(boolean value)
    {
        model.setEmbossed(value);
    }

    public boolean getEngraved()
    {
        return model.getEngraved();
    }

    public void setEngraved(boolean value)
    {
        model.setEngraved(value);
    }

    public boolean getDoubleStrike()
    {
        return model.getDoubleStrike();
    }

    public void setDoubleStrike(boolean value)
    {
        model.setDoubleStrike(value);
    }

    public boolean getNoProofChecking()
    {
        return model.getNoProofChecking();
    }

    public void setNoProofChecking(boolean value)
    {
        model.setNoProofChecking(value);
    }

    public double getFontSize()
    {
        return model.getFontSize();
    }

    /**
     * This view does no rounding, e.g. 10.3 reaches the model as 10.3.
     */
    public void setFontSize(double value)
    {
        model.setFontSize(value);
    }

    public String getFontName()
    {
        return model.getFontName();
    }

    /**
     * A null or empty name is passed on without checks; its handling is up to the model.
     */
    public void setFontName(String value)
    {
        model.setFontName(value);
    }

    public int getCharacterSpacing()
    {
        return model.getCharacterSpacing();
    }

    public void setCharacterSpacing(int value)
    {
        model.setCharacterSpacing(value);
    }

    public Color getTextColor()
    {
        return model.getTextColor();
    }

    /**
     * The Color reference is handed to the model as given, not copied here.
     */
    public void setTextColor(Color value)
    {
        model.setTextColor(value);
    }

    public int getCharacterScaling()
    {
        return model.getCharacterScaling();
    }

    public void setCharacterScaling(int value)
    {
        model.setCharacterScaling(value);
    }

    public ScriptType getSuperSubScript()
    {
        return model.getSuperSubScript();
    }

    /**
     * No check is made, so a null ScriptType reaches the model as it is.
     */
    public void setSuperSubScript(ScriptType value)
    {
        model.setSuperSubScript(value);
    }

    public double getVerticalPosition()
    {
        return model.getVerticalPosition();
    }

    public void setVerticalPosition(double value)
    {
        model.setVerticalPosition(value);
    }

    public UnderlineType getUnderline()
    {
        return model.getUnderline();
    }

    public void setUnderline(UnderlineType value)
    {
        model.setUnderline(value);
    }

    public Hyphenation getHyphenationRule()
    {
        return model.getHyphenationRule();
    }

    public void setHyphenationRule(Hyphenation value)
    {
        model.setHyphenationRule(value);
    }

    public double getKerning()
    {
        return model.getKerning();
    }

    public void setKerning(double value)
    {
        model.setKerning(value);
    }

    public Color getUnderlineColor()
    {
        return model.getUnderlineColor();
    }

    public void setUnderlineColor(Color value)
    {
        model.setUnderlineColor(value);
    }

    public TextAnimation getAnimation()
    {
        return model.getAnimation();
    }

    public void setAnimation(TextAnimation value)
    {
        model.setAnimation(value);
    }

    public Color getHighlight()
    {
        return model.getHighlight();
    }

    public void setHighlight(Color value)
    {
        model.setHighlight(value);
    }

    /**
     * Converts the model's shading to its Shading view on each call; if the model returns null,
     * the getInterface call throws NullPointerException.
     */
    public Shading getShading()
    {
        return model.getShading().getInterface();
    }

    /**
     * Same conversion as getShading, applied to the model's border.
     */
    public Border getBorder()
    {
        return model.getBorder().getInterface();
    }
}
