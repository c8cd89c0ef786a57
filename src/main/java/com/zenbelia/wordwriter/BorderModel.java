package com.zenbelia.wordwriter;

import java.awt.Color;
import java.util.Arrays;

/**
 * Base class of the border records.
 */
abstract class BorderModel implements Cloneable
{
    /**
     * If this is true, setPadding leaves the padding unchanged.
     */
    protected boolean suppressPadding;

    /**
     * When set, shadow changes are passed to this manager.
     */
    protected ShadowManager shadowManager;

    /**
     * When set, the setPadding of BorderRecord leaves padding unchanged until this is reset.
     */
    public void setSuppressPadding(boolean state)
    {
        suppressPadding = state;
    }

    abstract public int getSize();
    abstract public void serialize2K3(byte[] b, int offset);
    abstract public void serialize97(byte[] b, int offset);

    abstract public int getIco24();
    abstract public int getIco97();

    public byte[] toByteArray2K3()
    {
        // The buffer uses BorderRecord.SIZE even for other subclasses, so a subclass that writes
        // more than 8 bytes would overrun it.
        byte[] ret = new byte[BorderRecord.SIZE];
        serialize2K3(ret, 0);
        return ret;
    }

    public byte[] toByteArray97()
    {
        // The 97 form is 4 bytes, the same as from97Bytes reads.
        byte[] ret = new byte[4];
        serialize97(ret, 0);
        return ret;
    }


    /**
     * Return the defining public interface to this class.
     */
    public Border getInterface()
    {
        return new BorderAdapter(this);
    }

    /**
     * gets color of the border
     */
    public abstract Color getColor();

    abstract public void setColor(int ico24);
    abstract public void setBrcType(int brcType);

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public abstract boolean getHasShadow();

    public abstract Border.LineStyle getStyle();

    public abstract int getLineWidth();

    public abstract int getPadding();

    public abstract boolean getReverse();

    public abstract void setColor(Color c);

    public void setHasShadow(boolean shadow)
    {
        // With a manager attached, the shadow flag is only changed if the manager calls back, so
        // this record may not change directly.
        if (shadowManager != null)
        {
            shadowManager.setShadow(shadow);
        }
        else
        {
            setHasShadowInternal(shadow);
        }
    }

    /**
     * Returns true if this indicates an empty border; i.e. there is no visible line width.
     */
    public abstract boolean isEmpty();

    /**
     * Sets the brcType for this border.
     */
    public abstract void setStyle(Border.LineStyle brcType);

    /**
     * Set the line width.
     */
    public abstract void setLineWidth(int lineWidth);

    /**
     * Set the spaces between the border line and the text.
     */
    public abstract void setPadding(int padding);

    /**
     * Sets the reverse flag.
     */
    public abstract void setReverse(boolean reverse);

    /**
     * Equality is by the 2K3 bytes, so fields serialize2K3 drops, like reverse on most line types,
     * don't affect equality; hashCode is not overridden to match.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof BorderModel)
        {
            // It is most straightforward to compare the serialized versions.
            byte[] first = toByteArray2K3();
            byte[] second = ((BorderModel)obj).toByteArray2K3();
            return Arrays.equals(first, second);
        }

        return false;
    }

    /**
     * Sets the "show shadow" flag of the receiver.
     */
    public abstract void setHasShadowInternal(boolean shadow);

    public void setShadowManager(ShadowManager shadowManager)
    {
        this.shadowManager = shadowManager;
    }
}
