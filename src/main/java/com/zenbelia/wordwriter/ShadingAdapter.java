/*
 * Exposes a ShadingModel through the public Shading interface by forwarding each getter and setter
 * to it. The adapter keeps no state of its own, so changes made through it show up in the model.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Public Shading view over a ShadingModel; every call goes to the model.
 */
class ShadingAdapter implements Shading
{
    /**
     * Must be non-null, since each method dereferences it without a check.
     */
    protected ShadingModel model;

    public ShadingAdapter(ShadingModel model)
    {
        this.model = model;
    }

    public ShadingModel getModel()
    {
        return model;
    }

    public Color getBackgroundColor()
    {
        return model.getBackgroundColor();
    }

    public void setBackgroundColor(Color color)
    {
        model.setBackgroundColor(color);
    }

    public Color getForegroundColor()
    {
        return model.getForegroundColor();
    }

    public void setForegroundColor(Color color)
    {
        model.setForegroundColor(color);
    }

    public ShadingPattern getPattern()
    {
        return model.getPattern();
    }

    public void setPattern(ShadingPattern pattern)
    {
        model.setPattern(pattern);
    }
}
