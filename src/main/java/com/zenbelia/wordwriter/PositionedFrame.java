package com.zenbelia.wordwriter;

/**
 * A frame positioned relative to a horizontal and a vertical origin.
 */
interface PositionedFrame
{
    /***
     * Distance from the horizontal origin.
     */
    int getX();
    /**
     * Measured from the origin returned by getOriginX.
     */
    void setX(int value);

    /***
     * Distance from the vertical origin.
     */
    int getY();
    /**
     * Measured from the origin returned by getOriginY.
     */
    void setY(int value);

    /***
     * Horizontal size of the frame.
     */
    int getWidth();
    void setWidth(int value);

    /***
     * Vertical size of the frame.
     */
    int getHeight();
    /**
     * Exact or minimum height, depending on getHeightExact.
     */
    void setHeight(int value);

    /***
     * Whether the height is exact; if false, it only specifies a minimum height.
     */
    boolean getHeightExact();
    void setHeightExact(boolean value);

    /***
     * Horizontal origin for X (what it is relative to).
     */
    AbsolutePositioning.HorizontalOrigin getOriginX();
    void setOriginX(AbsolutePositioning.HorizontalOrigin value);

    /***
     * Vertical origin for Y (what it is relative to).
     */
    AbsolutePositioning.VerticalOrigin getOriginY();
    void setOriginY(AbsolutePositioning.VerticalOrigin value);
}
