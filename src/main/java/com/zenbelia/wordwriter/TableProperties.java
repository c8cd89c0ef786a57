/*
 * Holds a table's property record on top of BaseTableProperties and exposes it through the
 * TableFormatProperties accessors. Those accessors map border locations, padding sides, spacing,
 * justification, indent and flags onto the underlying fields. Both constructors set twenty Fts
 * fields to 3 and install fresh shading and border records. The column-count constructor and
 * resetColumns size the per-column arrays from that count. Border setters mark each border to
 * suppress padding before storing it. clone gives the copy its own shading, border, center and
 * cell arrays and records, and getSafeProps hands out such a copy.
 */
package com.zenbelia.wordwriter;

/**
 * Convenience class extending BaseTableProperties implementing Cloneable
 */
class TableProperties extends BaseTableProperties implements TableFormatProperties, Cloneable
{
    /**
     * Stays -1 until setIstd is called.
     */
    private short istd = -1;
    
    /**
     * Written to all twenty Fts fields by both constructors.
     */
    private static byte DEFAULT_VALUE = 3;
    
    /**
     * Starts with empty per-column arrays and does not touch itcMac. Borders go through the
     * overriding setBrc methods, so each one gets suppressPadding.
     */
    public TableProperties(){
            setFtsCellPaddingDefaultBottom(DEFAULT_VALUE);
            setFtsCellPaddingDefaultLeft(DEFAULT_VALUE);
            setFtsCellPaddingDefaultTop(DEFAULT_VALUE);
            setFtsCellPaddingDefaultRight(DEFAULT_VALUE);
            setFtsCellSpacingDefaultBottom(DEFAULT_VALUE);
            setFtsCellSpacingDefaultLeft(DEFAULT_VALUE);
            setFtsCellSpacingDefaultTop(DEFAULT_VALUE);
            setFtsCellSpacingDefaultRight(DEFAULT_VALUE);
            setFtsCellPaddingOuterBottom(DEFAULT_VALUE);
            setFtsCellPaddingOuterLeft(DEFAULT_VALUE);
            setFtsCellPaddingOuterTop(DEFAULT_VALUE);
            setFtsCellPaddingOuterRight(DEFAULT_VALUE);
            setFtsCellSpacingOuterBottom(DEFAULT_VALUE);
            setFtsCellSpacingOuterLeft(DEFAULT_VALUE);
            setFtsCellSpacingOuterTop(DEFAULT_VALUE);
            setFtsCellSpacingOuterRight(DEFAULT_VALUE);
            setFtsWidth(DEFAULT_VALUE);
            setFtsWidthAfter(DEFAULT_VALUE);
            setFtsWidthBefore(DEFAULT_VALUE);
            setFtsWidthIndent(DEFAULT_VALUE);
            setShd(new ShadingRecord());
            setRgshd(new ShadingRecord[0]);
            setRgdxaCenter(new short[0]);
            setRgtc(new TableCellProperties[0]);
            setBrcBottom(new BorderRecord());
            setBrcTop(new BorderRecord());
            setBrcLeft(new BorderRecord());
            setBrcRight(new BorderRecord());
            setBrcVertical(new BorderRecord());
            setBrcHorizontal(new BorderRecord());
    }
    
    /**
     * An itcCount of 3 gives three shadings, three cell records and a four-entry rgdxaCenter. A
     * negative count throws NegativeArraySizeException at the array allocation, and counts above
     * 32767 wrap in the short itcMac.
     */
    public TableProperties(int itcCount)
    {     
            setFtsCellPaddingDefaultBottom(DEFAULT_VALUE);
            setFtsCellPaddingDefaultLeft(DEFAULT_VALUE);
            setFtsCellPaddingDefaultTop(DEFAULT_VALUE);
            setFtsCellPaddingDefaultRight(DEFAULT_VALUE);
            setFtsCellSpacingDefaultBottom(DEFAULT_VALUE);
            setFtsCellSpacingDefaultLeft(DEFAULT_VALUE);
            setFtsCellSpacingDefaultTop(DEFAULT_VALUE);
            setFtsCellSpacingDefaultRight(DEFAULT_VALUE);
            setFtsCellPaddingOuterBottom(DEFAULT_VALUE);
            setFtsCellPaddingOuterLeft(DEFAULT_VALUE);
            setFtsCellPaddingOuterTop(DEFAULT_VALUE);
            setFtsCellPaddingOuterRight(DEFAULT_VALUE);
            setFtsCellSpacingOuterBottom(DEFAULT_VALUE);
            setFtsCellSpacingOuterLeft(DEFAULT_VALUE);
            setFtsCellSpacingOuterTop(DEFAULT_VALUE);
            setFtsCellSpacingOuterRight(DEFAULT_VALUE);
            setFtsWidth(DEFAULT_VALUE);
            setFtsWidthAfter(DEFAULT_VALUE);
            setFtsWidthBefore(DEFAULT_VALUE);
            setFtsWidthIndent(DEFAULT_VALUE);
            setItcMac((short) itcCount);
        setRgshd(new ShadingRecord[itcCount]);
        for (int i = 0; i < itcCount; i++) {
            getRgshd()[i] = new ShadingRecord();
        }
        setBrcBottom(new BorderRecord());
        setBrcTop(new BorderRecord());
        setBrcLeft(new BorderRecord());
        setBrcRight(new BorderRecord());
        setBrcVertical(new BorderRecord());
        setBrcHorizontal(new BorderRecord());
        setRgdxaCenter(new short[itcCount + 1]);
        setRgtc(new TableCellProperties[itcCount]);
        setShd(new ShadingRecord());        
        for (int i = 0; i < itcCount; i++)
            getRgtc()[i] = new TableCellProperties();        
    }
    
    /**
     * Builds a new object from this instance on each call.
     */
    public TableFormatting getFormattingInterface()
    {
        return new TableFormattingImpl(this);
    }
    
    /**
     * Discards all per-column shading, centers and cell properties and rebuilds them at the new
     * count; table-wide borders, shading and Fts values are left as they are.
     */
    public void resetColumns(int itcCount)
    {
        setItcMac((short) itcCount);
        setRgshd(new ShadingRecord[itcCount]);
        for (int i = 0; i < itcCount; i++) {
            getRgshd()[i] = new ShadingRecord();
        }
        setRgdxaCenter(new short[itcCount + 1]);
        setRgtc(new TableCellProperties[itcCount]);        
        for (int i = 0; i < itcCount; i++)
            getRgtc()[i] = new TableCellProperties();                
    }
    
    public void setIstd(short istd)
    {
        this.istd = istd;
    }
    
    /*
     * Copies the given shadings into the shading array starting at the given
     * index, growing the array when needed.
     */
    public void setRgshd(int start, ShadingModel[] rgshd)
    {
        // The array only grows. Slots between the old length and start get a default shading, and
        // itcMac is not updated here.
        if (super.rgshd.length < start+rgshd.length)
        {
            // With old length 2, start 3 and two shadings, the new array has length 5: slot 2 gets
            // a new default shading and slots 3 and 4 get the given ones.
            ShadingModel[] s = new ShadingModel[start+rgshd.length];
            System.arraycopy(super.rgshd,0,s,0,super.rgshd.length);
            for (int i = super.rgshd.length; i < start; i++)
                s[i] = new ShadingRecord();
            super.rgshd = s;
        }
        
        // Stores references to the given shadings rather than copies.
        System.arraycopy(rgshd, 0, super.rgshd, start, rgshd.length);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException 
    {
        // super.clone carries the other fields. The steps below give the result its own copies of
        // every shading, border, center and cell record. The border fields are assigned directly,
        // so the overriding setBrc methods are not called.
        BaseTableProperties result = (TableProperties) super.clone();
        
        result.rgshd = new ShadingRecord[rgshd.length];
        for (int c = 0 ; c < rgshd.length; ++c)
            result.rgshd[c] = (ShadingRecord) this.rgshd[c].clone();
        result.brcBottom = (BorderRecord) this.brcBottom.clone();
        result.brcTop = (BorderRecord) this.brcTop.clone();
        result.brcLeft = (BorderRecord) this.brcLeft.clone();
        result.brcRight = (BorderRecord) this.brcRight.clone();
        result.brcVertical = (BorderRecord) this.brcVertical.clone();
        result.brcHorizontal = (BorderRecord) this.brcHorizontal.clone();
        result.rgdxaCenter = this.rgdxaCenter.clone();
        // Goes through setShd rather than assigning the field.
        result.setShd((ShadingRecord) getShd().clone());
        result.rgtc = new TableCellProperties[rgtc.length];
        for (int c = 0 ; c < rgtc.length; ++c)
            result.rgtc[c] = (TableCellProperties) this.rgtc[c].clone();
        return result;
    }
    
    public boolean getAutoWidth()
    {
        return getFAutoFit();
    }

    public boolean getCantSplit()
    {
       return getFCantSplit();
    }
    
    public BorderModel getDefaultBottomBorder()
    {
        return getBrcBottom();
    }
    
    public int getDefaultBottomPadding()
    {
        return getWCellPaddingDefaultBottom();
    }
    
    public BorderModel getDefaultHorzBorder()
    {
        return getBrcHorizontal();
    }
    
    /**
     * Returns null for any other location, including null.
     */
    public BorderModel getDefaultBorder(Border.Location location)
    {
        if (location == Border.Location.Top)
            return getDefaultTopBorder();
        else if (location == Border.Location.Right)
            return getDefaultRightBorder();
        else if (location == Border.Location.Bottom)
            return getDefaultBottomBorder();
        else if (location == Border.Location.Left)
            return getDefaultLeftBorder();
        else if (location == Border.Location.Horizontal)
            return getDefaultHorzBorder();
        else if (location == Border.Location.Vertical)
            return getDefaultVertBorder();
        
        return null;
    }
    
    public BorderModel getDefaultLeftBorder()
    {
        return getBrcLeft();
    }
    
    public int getDefaultLeftPadding()
    {
        return getWCellPaddingDefaultLeft();
    }
    
    public BorderModel getDefaultRightBorder()
    {
        return getBrcRight();
    }
    
    public int getDefaultRightPadding()
    {
        return getWCellPaddingDefaultRight();
    }
    
    public ShadingModel getDefaultShading()
    {
        return getShd();
    }
    
    /**
     * Reads only the top value, while setDefaultSpacing writes all four sides.
     */
    public int getDefaultSpacing()
    { 
        return getWCellSpacingDefaultTop();
    }
    
    public BorderModel getDefaultTopBorder()
    {
        return getBrcTop();
    }
    
    public int getDefaultTopPadding()
    {
        return getWCellPaddingDefaultTop();
    }
    
    public BorderModel getDefaultVertBorder()
    {
        return getBrcVertical();
    }
    
    /**
     * Maps the stored jc code back to an enum through findByValue.
     */
    public ParagraphFormatting.Justification getJustification()
    {
        return ParagraphFormatting.Justification.findByValue(getJc());
    }
    
    public boolean getKeepRowWithNext()
    {
        return getFKeepFollow();
    }
    
    public int getLeftIndent()
    {
        return getWWidthIndent();
    }
    
    public boolean getRepeatAsHeader()
    {
        return getFTableHeader();
    }
    
    public int getRowHeight(int rowHeight)
    {       
        return getDyaRowHeight();
    }
    
    public void setAutoWidth(boolean autoWidth)
    {
        setFAutoFit(autoWidth);
    }
    
    public void setCantSplit(boolean cantSplit)
    {
        setFCantSplit(cantSplit);
    }
    
    /**
     * Returns 0 for any other location, and setDefaultPadding ignores such a location.
     */
    public int getDefaultPadding(TableCell.Location location)
    {
        if (location == TableCell.Location.Top)
            return getDefaultTopPadding();
        else if (location == TableCell.Location.Right)
            return getDefaultRightPadding();
        else if (location == TableCell.Location.Bottom)
            return getDefaultBottomPadding();
        else if (location == TableCell.Location.Left)
            return getDefaultLeftPadding();
        
        return 0;
    }
    
    public void setDefaultPadding(TableCell.Location location, int twips)
    {
        if (location == TableCell.Location.Top)
            setDefaultTopPadding(twips);
        else if (location == TableCell.Location.Right)
            setDefaultRightPadding(twips);
        else if (location == TableCell.Location.Bottom)
            setDefaultBottomPadding(twips);
        else if (location == TableCell.Location.Left)
            setDefaultLeftPadding(twips);
    }
    
    public void setDefaultBottomPadding(int twips)
    {
        // The int is cast to short, so values outside the short range wrap: 40000 is stored as
        // -25536.
        setWCellPaddingDefaultBottom((short) twips);
    }
    
    public void setDefaultLeftPadding(int twips)
    {
        setWCellPaddingDefaultLeft((short) twips);
    }
    
    public void setDefaultRightPadding(int twips)
    {
        setWCellPaddingDefaultRight((short) twips);
    }
    
    public void setDefaultSpacing(int twips)
    {
        // One value is cast to short and written to all four sides.
        setWCellSpacingDefaultBottom((short) twips);
        setWCellSpacingDefaultTop((short) twips);
        setWCellSpacingDefaultLeft((short) twips);
        setWCellSpacingDefaultRight((short) twips);
    }
    
    public void setDefaultTopPadding(int twips)
    {
        setWCellPaddingDefaultTop((short) twips);
    }
    
    public void setJustification(ParagraphFormatting.Justification justification)
    {
        // Stores the enum's numeric value in jc; a null justification throws NullPointerException.
        setJc(justification.getValue());
    }
    
    public void setKeepRowWithNext(boolean keepRowWithNext)
    {
        setFKeepFollow(keepRowWithNext);
    }
    
    public void setLeftIndent(int twips)
    {
        // Cast to short, so it wraps like the padding setters.
        setWWidthIndent((short) twips);
    }
    
    public void setRepeatAsHeader(boolean tblHeader)
    {
        setFTableHeader(tblHeader);
    }
    
    public void setRowHeight(int rowIndex, int height)
    {
        setDyaRowHeight(height);
    }
    
    public short getIstd()
    {
        return istd;
    }
    
    public void setBrcBottom(BorderModel br)
    {
        // Changes the caller's border object itself, and a null border throws
        // NullPointerException; the other five border setters below do the same.
        br.setSuppressPadding(true);
        super.setBrcBottom(br);
    }

    public void setBrcHorizontal(BorderModel br)
    {
        br.setSuppressPadding(true);
        super.setBrcHorizontal(br);
    }

    public void setBrcLeft(BorderModel br)
    {
        br.setSuppressPadding(true);
        super.setBrcLeft(br);
    }
    
    public void setBrcRight(BorderModel br)
    {
        br.setSuppressPadding(true);
        super.setBrcRight(br);
    }

    public void setBrcTop(BorderModel br)
    {
        br.setSuppressPadding(true);
        super.setBrcTop(br);
    }

    public void setBrcVertical(BorderModel br)
    {
        br.setSuppressPadding(true);
        super.setBrcVertical(br);
    }
    
    public TableProperties getSafeProps()
    {
        TableProperties tblProps = null;
        try 
        {
            tblProps = (TableProperties)this.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        // Null when clone throws CloneNotSupportedException.
        return tblProps;
    }
}
