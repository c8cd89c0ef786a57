/*
 * Plain bean for one table row's values: each field has a getter that returns it and a setter that
 * stores its argument unchanged, with no validation, conversion or side effect. The private
 * scalars come first, most measurements as a short paired with a byte unit code, followed by the
 * row shading. The border models and per-cell arrays come after them as protected fields, so
 * subclasses, which must sit in this package because the class is package-private, can reach them
 * without accessors. With no constructor or initializer, numbers start at 0, flags at false, and
 * every object and array at null. The class is Cloneable and declares no clone of its own, so a
 * super.clone copy shares its border, shading and array objects.
 */
package com.zenbelia.wordwriter;

/**
 * The stored s of a table row's property set (TAP, Word 97 TAP), under their Word names:
 * justification (jc), gap and row height, absolute position (dxaAbs, dyaAbs, pcHorz, pcVert), the
 * table look (tlp), preferred widths with their units (w*, fts*), default cell padding and spacing,
 * the row's borders and shading, and per cell the boundaries (rgdxaCenter), shadings (rgshd) and
 * cell properties (rgtc). TableSprmCompressor writes the sprms that set them.
 */
class BaseTableProperties implements Cloneable
{
    /**
     * jc through tlp are ints and take any value; nothing restricts them to a defined set of
     * codes.
     */
    private int jc;
    private int dxaGapHalf;
    private int dyaRowHeight;
    private int dxaAbs;
    private int dyaAbs;
    private int pcHorz;
    private int pcVert;
    private int tlp;
    /**
     * itcMac is a short stored independently of rgdxaCenter, rgshd and rgtc; no check ties it to
     * their lengths.
     */
    private short itcMac;
    /**
     * Width values are Java shorts, -32768 to 32767; an int narrowed to short by a caller wraps,
     * so 40000 becomes -25536.
     */
    private short wWidth;
    /**
     * Each fts byte pairs with the w short declared just before it; the two have separate setters,
     * and nothing here keeps them in step.
     */
    private byte ftsWidth;
    private short wWidthIndent;
    private byte ftsWidthIndent;
    private short wWidthBefore;
    private byte ftsWidthBefore;
    private short wWidthAfter;
    private byte ftsWidthAfter;
    private boolean fAutoFit;
    private boolean fCantSplit;
    private boolean fKeepFollow;
    private boolean fTableHeader;
    /**
     * Padding comes in two sets of four sides, Default and Outer, and spacing repeats that layout;
     * each side is an independent short and unit pair, and no side takes its value from another.
     */
    private short wCellPaddingDefaultTop;
    private byte ftsCellPaddingDefaultTop;
    private short wCellPaddingDefaultLeft;
    private byte ftsCellPaddingDefaultLeft;
    private short wCellPaddingDefaultBottom;
    private byte ftsCellPaddingDefaultBottom;
    private short wCellPaddingDefaultRight;
    private byte ftsCellPaddingDefaultRight;
    private short wCellPaddingOuterTop;
    private byte ftsCellPaddingOuterTop;
    private short wCellPaddingOuterLeft;
    private byte ftsCellPaddingOuterLeft;
    private short wCellPaddingOuterBottom;
    private byte ftsCellPaddingOuterBottom;
    private short wCellPaddingOuterRight;
    private byte ftsCellPaddingOuterRight;
    /**
     * The spacing fields mirror the padding ones side for side; setting a padding value never
     * touches a spacing value.
     */
    private short wCellSpacingDefaultTop;
    private byte ftsCellSpacingDefaultTop;
    private short wCellSpacingDefaultLeft;
    private byte ftsCellSpacingDefaultLeft;
    private short wCellSpacingDefaultBottom;
    private byte ftsCellSpacingDefaultBottom;
    private short wCellSpacingDefaultRight;
    private byte ftsCellSpacingDefaultRight;
    private short wCellSpacingOuterTop;
    private byte ftsCellSpacingOuterTop;
    private short wCellSpacingOuterLeft;
    private byte ftsCellSpacingOuterLeft;
    private short wCellSpacingOuterBottom;
    private byte ftsCellSpacingOuterBottom;
    private short wCellSpacingOuterRight;
    private byte ftsCellSpacingOuterRight;
    /**
     * Row-level shading, separate from the per-cell array rgshd, and null until setShd is called.
     */
    private ShadingModel shd;

    public int getJc()
    {
        return jc;
    }

    /**
     * Stores jc unchanged; no check is made against any set of justification codes.
     */
    public void setJc(int value)
    {
        jc = value;
    }

    public int getDxaGapHalf()
    {
        return dxaGapHalf;
    }

    public void setDxaGapHalf(int value)
    {
        dxaGapHalf = value;
    }

    public int getDyaRowHeight()
    {
        return dyaRowHeight;
    }

    public void setDyaRowHeight(int value)
    {
        dyaRowHeight = value;
    }

    public int getDxaAbs()
    {
        return dxaAbs;
    }

    /**
     * dxaAbs and dyaAbs are plain ints, negatives included; nothing here ties them to pcHorz or
     * pcVert.
     */
    public void setDxaAbs(int value)
    {
        dxaAbs = value;
    }

    public int getDyaAbs()
    {
        return dyaAbs;
    }

    public void setDyaAbs(int value)
    {
        dyaAbs = value;
    }

    public int getPcHorz()
    {
        return pcHorz;
    }

    public void setPcHorz(int value)
    {
        pcHorz = value;
    }

    public int getPcVert()
    {
        return pcVert;
    }

    public void setPcVert(int value)
    {
        pcVert = value;
    }

    public int getTlp()
    {
        return tlp;
    }

    public void setTlp(int value)
    {
        tlp = value;
    }

    public short getItcMac()
    {
        return itcMac;
    }

    public void setItcMac(short value)
    {
        itcMac = value;
    }

    public short getWWidth()
    {
        return wWidth;
    }

    /**
     * Stores only the value; the unit in ftsWidth stays as it was.
     */
    public void setWWidth(short value)
    {
        wWidth = value;
    }

    public byte getFtsWidth()
    {
        return ftsWidth;
    }

    public void setFtsWidth(byte value)
    {
        ftsWidth = value;
    }

    public short getWWidthIndent()
    {
        return wWidthIndent;
    }

    public void setWWidthIndent(short value)
    {
        wWidthIndent = value;
    }

    public byte getFtsWidthIndent()
    {
        return ftsWidthIndent;
    }

    public void setFtsWidthIndent(byte value)
    {
        ftsWidthIndent = value;
    }

    public short getWWidthBefore()
    {
        return wWidthBefore;
    }

    public void setWWidthBefore(short value)
    {
        wWidthBefore = value;
    }

    public byte getFtsWidthBefore()
    {
        return ftsWidthBefore;
    }

    public void setFtsWidthBefore(byte value)
    {
        ftsWidthBefore = value;
    }

    public short getWWidthAfter()
    {
        return wWidthAfter;
    }

    public void setWWidthAfter(short value)
    {
        wWidthAfter = value;
    }

    public byte getFtsWidthAfter()
    {
        return ftsWidthAfter;
    }

    public void setFtsWidthAfter(byte value)
    {
        ftsWidthAfter = value;
    }

    /**
     * fAutoFit is stored on its own; nothing here recomputes any width when it changes.
     */
    public boolean getFAutoFit()
    {
        return fAutoFit;
    }

    public void setFAutoFit(boolean value)
    {
        fAutoFit = value;
    }

    public boolean getFCantSplit()
    {
        return fCantSplit;
    }

    public void setFCantSplit(boolean value)
    {
        fCantSplit = value;
    }

    public boolean getFKeepFollow()
    {
        return fKeepFollow;
    }

    public void setFKeepFollow(boolean value)
    {
        fKeepFollow = value;
    }

    public boolean getFTableHeader()
    {
        return fTableHeader;
    }

    public void setFTableHeader(boolean value)
    {
        fTableHeader = value;
    }

    public short getWCellPaddingDefaultTop()
    {
        return wCellPaddingDefaultTop;
    }

    /**
     * Setting one side leaves the other three at whatever they held, which is 0 for a side never
     * set.
     */
    public void setWCellPaddingDefaultTop(short value)
    {
        wCellPaddingDefaultTop = value;
    }

    public byte getFtsCellPaddingDefaultTop()
    {
        return ftsCellPaddingDefaultTop;
    }

    public void setFtsCellPaddingDefaultTop(byte value)
    {
        ftsCellPaddingDefaultTop = value;
    }

    public short getWCellPaddingDefaultLeft()
    {
        return wCellPaddingDefaultLeft;
    }

    public void setWCellPaddingDefaultLeft(short value)
    {
        wCellPaddingDefaultLeft = value;
    }

    public byte getFtsCellPaddingDefaultLeft()
    {
        return ftsCellPaddingDefaultLeft;
    }

    public void setFtsCellPaddingDefaultLeft(byte value)
    {
        ftsCellPaddingDefaultLeft = value;
    }

    public short getWCellPaddingDefaultBottom()
    {
        return wCellPaddingDefaultBottom;
    }

    public void setWCellPaddingDefaultBottom(short value)
    {
        wCellPaddingDefaultBottom = value;
    }

    public byte getFtsCellPaddingDefaultBottom()
    {
        return ftsCellPaddingDefaultBottom;
    }

    public void setFtsCellPaddingDefaultBottom(byte value)
    {
        ftsCellPaddingDefaultBottom = value;
    }

    public short getWCellPaddingDefaultRight()
    {
        return wCellPaddingDefaultRight;
    }

    public void setWCellPaddingDefaultRight(short value)
    {
        wCellPaddingDefaultRight = value;
    }

    public byte getFtsCellPaddingDefaultRight()
    {
        return ftsCellPaddingDefaultRight;
    }

    public void setFtsCellPaddingDefaultRight(byte value)
    {
        ftsCellPaddingDefaultRight = value;
    }

    public short getWCellPaddingOuterTop()
    {
        return wCellPaddingOuterTop;
    }

    public void setWCellPaddingOuterTop(short value)
    {
        wCellPaddingOuterTop = value;
    }

    public byte getFtsCellPaddingOuterTop()
    {
        return ftsCellPaddingOuterTop;
    }

    public void setFtsCellPaddingOuterTop(byte value)
    {
        ftsCellPaddingOuterTop = value;
    }

    public short getWCellPaddingOuterLeft()
    {
        return wCellPaddingOuterLeft;
    }

    public void setWCellPaddingOuterLeft(short value)
    {
        wCellPaddingOuterLeft = value;
    }

    public byte getFtsCellPaddingOuterLeft()
    {
        return ftsCellPaddingOuterLeft;
    }

    public void setFtsCellPaddingOuterLeft(byte value)
    {
        ftsCellPaddingOuterLeft = value;
    }

    public short getWCellPaddingOuterBottom()
    {
        return wCellPaddingOuterBottom;
    }

    public void setWCellPaddingOuterBottom(short value)
    {
        wCellPaddingOuterBottom = value;
    }

    public byte getFtsCellPaddingOuterBottom()
    {
        return ftsCellPaddingOuterBottom;
    }

    public void setFtsCellPaddingOuterBottom(byte value)
    {
        ftsCellPaddingOuterBottom = value;
    }

    public short getWCellPaddingOuterRight()
    {
        return wCellPaddingOuterRight;
    }

    public void setWCellPaddingOuterRight(short value)
    {
        wCellPaddingOuterRight = value;
    }

    public byte getFtsCellPaddingOuterRight()
    {
        return ftsCellPaddingOuterRight;
    }

    public void setFtsCellPaddingOuterRight(byte value)
    {
        ftsCellPaddingOuterRight = value;
    }

    public short getWCellSpacingDefaultTop()
    {
        return wCellSpacingDefaultTop;
    }

    public void setWCellSpacingDefaultTop(short value)
    {
        wCellSpacingDefaultTop = value;
    }

    public byte getFtsCellSpacingDefaultTop()
    {
        return ftsCellSpacingDefaultTop;
    }

    public void setFtsCellSpacingDefaultTop(byte value)
    {
        ftsCellSpacingDefaultTop = value;
    }

    public short getWCellSpacingDefaultLeft()
    {
        return wCellSpacingDefaultLeft;
    }

    public void setWCellSpacingDefaultLeft(short value)
    {
        wCellSpacingDefaultLeft = value;
    }

    public byte getFtsCellSpacingDefaultLeft()
    {
        return ftsCellSpacingDefaultLeft;
    }

    public void setFtsCellSpacingDefaultLeft(byte value)
    {
        ftsCellSpacingDefaultLeft = value;
    }

    public short getWCellSpacingDefaultBottom()
    {
        return wCellSpacingDefaultBottom;
    }

    public void setWCellSpacingDefaultBottom(short value)
    {
        wCellSpacingDefaultBottom = value;
    }

    public byte getFtsCellSpacingDefaultBottom()
    {
        return ftsCellSpacingDefaultBottom;
    }

    public void setFtsCellSpacingDefaultBottom(byte value)
    {
        ftsCellSpacingDefaultBottom = value;
    }

    public short getWCellSpacingDefaultRight()
    {
        return wCellSpacingDefaultRight;
    }

    public void setWCellSpacingDefaultRight(short value)
    {
        wCellSpacingDefaultRight = value;
    }

    public byte getFtsCellSpacingDefaultRight()
    {
        return ftsCellSpacingDefaultRight;
    }

    public void setFtsCellSpacingDefaultRight(byte value)
    {
        ftsCellSpacingDefaultRight = value;
    }

    /**
     * The Outer spacing fields are stored apart from the Default ones; setting an Outer side does
     * not copy it to the matching Default side.
     */
    public short getWCellSpacingOuterTop()
    {
        return wCellSpacingOuterTop;
    }

    public void setWCellSpacingOuterTop(short value)
    {
        wCellSpacingOuterTop = value;
    }

    public byte getFtsCellSpacingOuterTop()
    {
        return ftsCellSpacingOuterTop;
    }

    public void setFtsCellSpacingOuterTop(byte value)
    {
        ftsCellSpacingOuterTop = value;
    }

    public short getWCellSpacingOuterLeft()
    {
        return wCellSpacingOuterLeft;
    }

    public void setWCellSpacingOuterLeft(short value)
    {
        wCellSpacingOuterLeft = value;
    }

    public byte getFtsCellSpacingOuterLeft()
    {
        return ftsCellSpacingOuterLeft;
    }

    public void setFtsCellSpacingOuterLeft(byte value)
    {
        ftsCellSpacingOuterLeft = value;
    }

    public short getWCellSpacingOuterBottom()
    {
        return wCellSpacingOuterBottom;
    }

    public void setWCellSpacingOuterBottom(short value)
    {
        wCellSpacingOuterBottom = value;
    }

    public byte getFtsCellSpacingOuterBottom()
    {
        return ftsCellSpacingOuterBottom;
    }

    public void setFtsCellSpacingOuterBottom(byte value)
    {
        ftsCellSpacingOuterBottom = value;
    }

    public short getWCellSpacingOuterRight()
    {
        return wCellSpacingOuterRight;
    }

    public void setWCellSpacingOuterRight(short value)
    {
        wCellSpacingOuterRight = value;
    }

    public byte getFtsCellSpacingOuterRight()
    {
        return ftsCellSpacingOuterRight;
    }

    public void setFtsCellSpacingOuterRight(byte value)
    {
        ftsCellSpacingOuterRight = value;
    }

    public ShadingModel getShd()
    {
        return shd;
    }

    /**
     * Keeps the given reference without copying, so if that ShadingModel changes later, getShd
     * sees the change.
     */
    public void setShd(ShadingModel value)
    {
        shd = value;
    }

    /**
     * brcHorizontal and brcVertical sit beside the four outer sides; each of the six is
     * independent and may be null.
     */
    protected BorderModel brcTop;
    protected BorderModel brcLeft;
    protected BorderModel brcBottom;
    protected BorderModel brcRight;
    protected BorderModel brcHorizontal;
    protected BorderModel brcVertical;
    /**
     * rgdxaCenter holds short entries, so each boundary is limited to the short range.
     */
    protected short[] rgdxaCenter;
    protected ShadingModel[] rgshd;
    protected TableCellProperties[] rgtc;

    public BorderModel getBrcTop()
    {
        return brcTop;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setBrcTop(BorderModel value)
    {
        brcTop = value;
    }

    public BorderModel getBrcLeft()
    {
        return brcLeft;
    }

    public void setBrcLeft(BorderModel value)
    {
        brcLeft = value;
    }

    public BorderModel getBrcBottom()
    {
        return brcBottom;
    }

    public void setBrcBottom(BorderModel value)
    {
        brcBottom = value;
    }

    public BorderModel getBrcRight()
    {
        return brcRight;
    }

    public void setBrcRight(BorderModel value)
    {
        brcRight = value;
    }

    public BorderModel getBrcHorizontal()
    {
        return brcHorizontal;
    }

    public void setBrcHorizontal(BorderModel value)
    {
        brcHorizontal = value;
    }

    public BorderModel getBrcVertical()
    {
        return brcVertical;
    }

    public void setBrcVertical(BorderModel value)
    {
        brcVertical = value;
    }

    /**
     * Returns the stored array itself, so writing an element through the result changes this
     * object; copy it first if a separate version is needed.
     */
    public short[] getRgdxaCenter()
    {
        return rgdxaCenter;
    }

    /**
     * Stores the caller's array without copying, so the caller keeps a live handle to this row's
     * boundaries; passing null clears them.
     */
    public void setRgdxaCenter(short[] value)
    {
        rgdxaCenter = value;
    }

    public ShadingModel[] getRgshd()
    {
        return rgshd;
    }

    /**
     * Shares in the same way as setRgdxaCenter: the ShadingModel array and its elements remain the
     * caller's objects.
     */
    public void setRgshd(ShadingModel[] value)
    {
        rgshd = value;
    }

    /**
     * Returns the live array, as getRgdxaCenter does.
     */
    public TableCellProperties[] getRgtc()
    {
        return rgtc;
    }

    /**
     * Replacing rgtc neither resizes rgdxaCenter or rgshd nor updates itcMac; each must be set on
     * its own.
     */
    public void setRgtc(TableCellProperties[] value)
    {
        rgtc = value;
    }


}
