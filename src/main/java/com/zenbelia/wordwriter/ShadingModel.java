/*
 * Defines the abstract shading model whose subclasses supply the size, the serializers and the
 * color and pattern accessors. toByteArray2K3 and toByteArray97 build fixed-size arrays and fill
 * them through those serializers, getInterface wraps the model in a ShadingAdapter, and equals
 * compares two models by their 2K3 bytes.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;
import java.util.Arrays;

abstract class ShadingModel implements Cloneable
{
    public abstract int getSize();

    public abstract void serialize2K3(byte[] b, int offset);

    public abstract void serialize97(byte[] b, int offset);

    public byte[] toByteArray2K3()
    {
        // The length comes from ShadingRecord.SIZE, so any subclass's serialize2K3 must fit in
        // that many bytes.
        byte[] ret = new byte[ShadingRecord.SIZE];
        serialize2K3(ret, 0);
        return ret;
    }

    public byte[] toByteArray97()
    {
        byte[] ret = new byte[2];
        serialize97(ret, 0);
        return ret;
    }

    public abstract boolean isEmpty();

    public abstract Color getBackgroundColor();

    public abstract Color getForegroundColor();

    public abstract Shading.ShadingPattern getPattern();

    public abstract void setBackgroundColor(Color bgColor);

    public abstract void setForegroundColor(Color fgColor);

    public abstract void setPattern(Shading.ShadingPattern pat);

    /**
     * Return the defining public interface to this class.
     */
    public Shading getInterface()
    {
        return new ShadingAdapter(this);
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof ShadingModel)
        {
            // Any two ShadingModel subclasses count as equal exactly when their 2K3 bytes match.
            byte[] first = ((ShadingModel)obj).toByteArray2K3();
            byte[] second = toByteArray2K3();
            return Arrays.equals(first, second);
        }
        return false;
    }
}
