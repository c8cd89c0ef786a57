/*
 * Exposes a BorderModel through the Border interface. Each getter and setter passes straight to
 * the model and adds no logic of its own, so the model alone holds the state.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Public Border view over a BorderModel; every call goes to the model.
 */
class BorderAdapter implements Border
{
    /**
     * Protected and not final, so subclasses can read or replace the model behind the adapter.
     */
    protected BorderModel model;

    public BorderAdapter(BorderModel model)
    {
        // The argument is not checked for null; with a null model, every later call throws
        // NullPointerException.
        this.model = model;
    }

    /**
     * Returns the same model the adapter uses, so changes made through it and through this adapter
     * act on one state.
     */
    public BorderModel getModel()
    {
        return model;
    }

    public Color getColor()
    {
        return model.getColor();
    }

    public void setColor(Color color)
    {
        model.setColor(color);
    }

    public boolean getHasShadow()
    {
        return model.getHasShadow();
    }

    public void setHasShadow(boolean shadow)
    {
        model.setHasShadow(shadow);
    }

    public LineStyle getStyle()
    {
        return model.getStyle();
    }

    public void setStyle(LineStyle style)
    {
        model.setStyle(style);
    }

    public int getLineWidth()
    {
        return model.getLineWidth();
    }

    public void setLineWidth(int lineWidth)
    {
        model.setLineWidth(lineWidth);
    }

    public int getPadding()
    {
        return model.getPadding();
    }

    public void setPadding(int padding)
    {
        model.setPadding(padding);
    }

    public boolean getReverse()
    {
        return model.getReverse();
    }

    public void setReverse(boolean reverse)
    {
        model.setReverse(reverse);
    }

    public boolean isEmpty()
    {
        return model.isEmpty();
    }
}
