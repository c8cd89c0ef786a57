/*
 * Holds the properties of one table cell and writes them out as the fixed-size record a row's
 * table definition carries. Apart from the constructor, serialize and clone, the members are plain
 * getters and setters over private fields. serialize packs the boolean flags, the vertical
 * alignment and the width unit into one 16-bit flags word through BitField2 masks, then writes the
 * width and the four borders in their Word 97 form at fixed offsets. The constructor gives every
 * border a fresh BorderRecord, because serialize and clone call methods on all four borders and
 * would fail on a null one. clone copies the borders as well, so a copied cell can be edited
 * without changing the original's borders.
 */
package com.zenbelia.wordwriter;

/**
 * The properties of one table cell (TC, Word 97 TC): merge flags, text direction, vertical
 * alignment, preferred width with its unit, padding and the four borders.
 */
class TableCellProperties implements Cloneable
{
    private boolean fFirstMerged;
    private boolean fMerged;
    private boolean fVertical;
    private boolean fBackward;
    private boolean fRotateFont;
    private boolean fVertMerge;
    private boolean fVertRestart;
    private boolean fFitText;
    private boolean fNoWrap;
    /**
     * Stored in a two-bit field of the flags word (mask 0x0180), so only 0 to 3 can be written for
     * it.
     */
    private byte vertAlign;
    /**
     * Stored in a three-bit field of the flags word (mask 0x0E00), so only 0 to 7 can be written;
     * the width units of TableCell use 0 to 3.
     */
    private byte ftsWidth;
    private short wWidth;
    /**
     * Each padding side has a width and its own unit byte, unlike the single unit shared by the
     * cell width.
     */
    private short wCellPaddingTop;
    private byte ftsCellPaddingTop;
    private short wCellPaddingLeft;
    private byte ftsCellPaddingLeft;
    private short wCellPaddingBottom;
    private byte ftsCellPaddingBottom;
    private short wCellPaddingRight;
    private byte ftsCellPaddingRight;
    /**
     * Declared as BorderModel but filled with BorderRecord by the constructor; a setter can
     * replace one, and passing null makes serialize and clone fail.
     */
    private BorderModel brcTop;
    private BorderModel brcLeft;
    private BorderModel brcBottom;
    private BorderModel brcRight;

    public boolean isFFirstMerged()
    {
        return fFirstMerged;
    }

    public void setFFirstMerged(boolean value)
    {
        fFirstMerged = value;
    }

    public boolean isFMerged()
    {
        return fMerged;
    }

    public void setFMerged(boolean value)
    {
        fMerged = value;
    }

    public boolean isFVertical()
    {
        return fVertical;
    }

    public void setFVertical(boolean value)
    {
        fVertical = value;
    }

    public boolean isFBackward()
    {
        return fBackward;
    }

    public void setFBackward(boolean value)
    {
        fBackward = value;
    }

    public boolean isFRotateFont()
    {
        return fRotateFont;
    }

    public void setFRotateFont(boolean value)
    {
        fRotateFont = value;
    }

    public boolean isFVertMerge()
    {
        return fVertMerge;
    }

    public void setFVertMerge(boolean value)
    {
        fVertMerge = value;
    }

    public boolean isFVertRestart()
    {
        return fVertRestart;
    }

    public void setFVertRestart(boolean value)
    {
        fVertRestart = value;
    }

    public boolean isFFitText()
    {
        return fFitText;
    }

    public void setFFitText(boolean value)
    {
        fFitText = value;
    }

    public boolean isFNoWrap()
    {
        return fNoWrap;
    }

    public void setFNoWrap(boolean value)
    {
        fNoWrap = value;
    }

    public byte getVertAlign()
    {
        return vertAlign;
    }

    public void setVertAlign(byte value)
    {
        vertAlign = value;
    }

    public byte getFtsWidth()
    {
        return ftsWidth;
    }

    public void setFtsWidth(byte value)
    {
        ftsWidth = value;
    }

    public short getWWidth()
    {
        return wWidth;
    }

    public void setWWidth(short value)
    {
        wWidth = value;
    }

    public short getWCellPaddingTop()
    {
        return wCellPaddingTop;
    }

    public void setWCellPaddingTop(short value)
    {
        wCellPaddingTop = value;
    }

    public byte getFtsCellPaddingTop()
    {
        return ftsCellPaddingTop;
    }

    public void setFtsCellPaddingTop(byte value)
    {
        ftsCellPaddingTop = value;
    }

    public short getWCellPaddingLeft()
    {
        return wCellPaddingLeft;
    }

    public void setWCellPaddingLeft(short value)
    {
        wCellPaddingLeft = value;
    }

    public byte getFtsCellPaddingLeft()
    {
        return ftsCellPaddingLeft;
    }

    public void setFtsCellPaddingLeft(byte value)
    {
        ftsCellPaddingLeft = value;
    }

    public short getWCellPaddingBottom()
    {
        return wCellPaddingBottom;
    }

    public void setWCellPaddingBottom(short value)
    {
        wCellPaddingBottom = value;
    }

    public byte getFtsCellPaddingBottom()
    {
        return ftsCellPaddingBottom;
    }

    public void setFtsCellPaddingBottom(byte value)
    {
        ftsCellPaddingBottom = value;
    }

    public short getWCellPaddingRight()
    {
        return wCellPaddingRight;
    }

    public void setWCellPaddingRight(short value)
    {
        wCellPaddingRight = value;
    }

    public byte getFtsCellPaddingRight()
    {
        return ftsCellPaddingRight;
    }

    public void setFtsCellPaddingRight(byte value)
    {
        ftsCellPaddingRight = value;
    }

    public BorderModel getBrcTop()
    {
        return brcTop;
    }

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


    /** Size of a TC in the sprmTDefTable operand. */
    public static final int SIZE = 20;

    /**
     * The bits in use are 0 to 6 for the first seven flags, 7 and 8 for vertAlign, 9 to 11 for
     * ftsWidth, 12 for fFitText and 13 for fNoWrap; bits 14 and 15 are never set.
     */
    private static final BitField2 fFirstMergedMask = new BitField2(0x0001);
    private static final BitField2 fMergedMask = new BitField2(0x0002);
    private static final BitField2 fVerticalMask = new BitField2(0x0004);
    private static final BitField2 fBackwardMask = new BitField2(0x0008);
    private static final BitField2 fRotateFontMask = new BitField2(0x0010);
    private static final BitField2 fVertMergeMask = new BitField2(0x0020);
    private static final BitField2 fVertRestartMask = new BitField2(0x0040);
    private static final BitField2 fFitTextMask = new BitField2(0x1000);
    private static final BitField2 fNoWrapMask = new BitField2(0x2000);
    /**
     * The two multi-bit fields are written with setValue, the single flags with setBoolean.
     */
    private static final BitField2 vertAlignMask = new BitField2(0x0180);
    private static final BitField2 ftsWidthMask = new BitField2(0x0E00);

    /**
     * All four borders start as new records, one per side, so no two sides share a border object.
     */
    public TableCellProperties()
    {
        setBrcTop(new BorderRecord());
        setBrcLeft(new BorderRecord());
        setBrcBottom(new BorderRecord());
        setBrcRight(new BorderRecord());
    }

    /**
     * Writes the 20-byte TC: the flags word (tcgrf), the width, then the four borders in their
     * Word 97 form.
     */
    public void serialize(byte[] b, int offset)
    {
        // Starting from 0 leaves every bit that no mask covers written as zero.
        int tcgrf = 0;
        tcgrf = fFirstMergedMask.setBoolean(tcgrf, isFFirstMerged());
        tcgrf = fMergedMask.setBoolean(tcgrf, isFMerged());
        tcgrf = fVerticalMask.setBoolean(tcgrf, isFVertical());
        tcgrf = fBackwardMask.setBoolean(tcgrf, isFBackward());
        tcgrf = fRotateFontMask.setBoolean(tcgrf, isFRotateFont());
        tcgrf = fVertMergeMask.setBoolean(tcgrf, isFVertMerge());
        tcgrf = fVertRestartMask.setBoolean(tcgrf, isFVertRestart());
        tcgrf = fFitTextMask.setBoolean(tcgrf, isFFitText());
        tcgrf = fNoWrapMask.setBoolean(tcgrf, isFNoWrap());
        // vertAlign and ftsWidth are passed as signed bytes, so they go into their fields as
        // whatever bits setValue keeps from them.
        tcgrf = vertAlignMask.setValue(tcgrf, getVertAlign());
        tcgrf = ftsWidthMask.setValue(tcgrf, getFtsWidth());
        // The flags word comes first and the signed width follows at offset + 2.
        ByteReader.putUShort(b, offset, tcgrf);
        ByteReader.putShort(b, offset + 2, getWWidth());
        // Each border takes 4 bytes, at offsets 4, 8, 12 and 16, so b must have SIZE (20) bytes
        // free from offset, the count being 2 for flags, 2 for width and 16 for borders.
        getBrcTop().serialize97(b, offset + 4);
        getBrcLeft().serialize97(b, offset + 8);
        getBrcBottom().serialize97(b, offset + 12);
        getBrcRight().serialize97(b, offset + 16);
    }

    /**
     * The borders are copied too, so the copy shares nothing that can change.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies every primitive field but leaves the copy pointing at this cell's
        // border objects; the next four lines replace them with clones.
        TableCellProperties copy = (TableCellProperties) super.clone();
        // Setting through the copy's setters changes only the copy, so this object's borders stay
        // as they were.
        copy.setBrcTop((BorderModel) getBrcTop().clone());
        copy.setBrcLeft((BorderModel) getBrcLeft().clone());
        copy.setBrcBottom((BorderModel) getBrcBottom().clone());
        copy.setBrcRight((BorderModel) getBrcRight().clone());
        return copy;
    }

}
