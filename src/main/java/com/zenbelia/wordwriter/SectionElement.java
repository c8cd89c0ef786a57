/*
 * Represents one document section as an element spanning its source's start and end positions, and
 * exposes page layout, numbering, border and header/footer settings by reading and writing a
 * SectionProperties object taken from that source. Most accessors map one field each, turning
 * enums into bytes with getValue and back with findByValue, while a few store values shifted by
 * one or inverted. Header and footer lookups go through the document's header/footer table and
 * also change the document's facing-pages setting and this section's title-page flag, so they are
 * not read-only. SectionInterface wraps an instance to present it as a Section.
 */
package com.zenbelia.wordwriter;

/**
 * Section element of the document, backed by its section properties.
 * <p> Header Footer definitions supported:
 * <br> All pages, First page, Even pages and odd pages
 * <p> Borders supported: Top, Right, Bottom and Left
 */

class SectionElement extends DocumentElement
{
    //
    // Opcodes for the section properties.
    // 
    private static final short
        sectionOpcode01 = 0x3000,
        sectionOpcode02 = 0x3001,
        sectionOpcode03 = (short) 0xd202,
        sectionOpcode04 = (short) 0xd238,
        sectionOpcode05 = (short) 0xf203,
        sectionOpcode06 = (short) 0xf204,
        sectionOpcode07 = 0x3005,
        sectionOpcode08 = 0x3006,
        sectionOpcode09 = 0x5007,
        sectionOpcode10 = 0x5008,
        sectionOpcode11 = 0x3009,
        sectionOpcode12 = 0x300a,
        sectionOpcode13 = 0x500b,
        sectionOpcode14 = (short) 0x900c,
        sectionOpcode15 = 0x300d,
        sectionOpcode16 = 0x300e,
        sectionOpcode17 = (short) 0xb00f,
        sectionOpcode18 = (short) 0xb010,
        sectionOpcode19 = 0x3011,
        sectionOpcode20 = 0x3012,
        sectionOpcode21 = 0x3013,
        sectionOpcode22 = 0x3014,
        sectionOpcode23 = 0x5015,
        sectionOpcode24 = (short) 0x9016,
        sectionOpcode25 = (short) 0xb017,
        sectionOpcode26 = (short) 0xb018,
        sectionOpcode27 = 0x3019,
        sectionOpcode28 = 0x301a,
        sectionOpcode29 = 0x501b,
        sectionOpcode30 = 0x501c,
        sectionOpcode31 = 0x301d,
        sectionOpcode32 = (short) 0xb01f,
        sectionOpcode33 = (short) 0xb020,
        sectionOpcode34 = (short) 0xb021,
        sectionOpcode35 = (short) 0xb022,
        sectionOpcode36 = (short) 0x9023,
        sectionOpcode37 = (short) 0x9024,
        sectionOpcode38 = (short) 0xb025,
        sectionOpcode39 = 0x5026,
        sectionOpcode40 = (short) 0xd227,
        sectionOpcode41 = 0x3228,
        sectionOpcode42 = 0x3229,
        sectionOpcode43 = 0x322a,
        sectionOpcode44 = 0x702b,
        sectionOpcode45 = (short) 0xd234,
        sectionOpcode46 = 0x702c,
        sectionOpcode47 = (short) 0xd235,
        sectionOpcode48 = 0x702d,
        sectionOpcode49 = (short) 0xd236,
        sectionOpcode50 = 0x702e,
        sectionOpcode51 = (short) 0xd237,
        sectionOpcode52 = 0x522f,
        sectionOpcode53 = 0x7030,
        sectionOpcode54 = (short) 0x9031,
        sectionOpcode55 = 0x5032,
        sectionOpcode56 = 0x5033,
        sectionOpcode57 = 0x3239,
        sectionOpcode58 = 0x703a,
        sectionOpcode59 = 0x303b,
        sectionOpcode60 = 0x303c,
        sectionOpcode61 = 0x303d,
        sectionOpcode62 = 0x303e,
        sectionOpcode63 = 0x503f,
        sectionOpcode64 = 0x5040,
        sectionOpcode65 = 0x5041,
        sectionOpcode66 = 0x5042,
        sectionOpcode67 = (short) 0xd243;

    /**
     * The settings object that every layout getter and setter below reads or writes; clone gives
     * the copy its own instance.
     */
    private SectionProperties sectionProperties;
    /**
     * Kept so header and footer lookups can pass the section's source to the header/footer table.
     */
    private SectionProperties2 sectionSource;
    /**
     * Fetched from the document once, at construction, and used for every header and footer
     * lookup.
     */
    private HeaderFooterTable headerFooterTable;

      /**
       * Creates the element for the given section.
       */
    public SectionElement(SectionProperties2 secProperties, DocumentElement parent)
    {
        // The element's span is the source's start and end positions.
        super(secProperties.getStart(),
              secProperties.getEnd(),
              parent);

        sectionSource = secProperties;
        // From here on the section's settings are read and written through this object rather than
        // through the source.
        sectionProperties = secProperties.getSectionProperties();
        headerFooterTable = super.document.getHeaderFooterTable();
    }

    public SectionProperties getSectionProperties()
    {
        return sectionProperties;
    }

    /**
     * Returns an object of Type Section
     */
    public Element getInterface()
    {
        // A new wrapper is made on each call, so two calls return distinct objects over the same
        // element.
        return new SectionInterface(this);
    }

    /**
     * Returns the type number for this DocumentElement
     */
    public int type()
    {
        return 2;
    }

    protected boolean allowsChildren()
    {
        return true;
    }

    protected boolean allowsEmbedding()
    {
        return true;
    }

    // Overrides the method that is used to set the text cps.
    // Simply bumps the start and end positions by the characters added.
    public void adjustForSectionInsert(int charCount, int startCP, DocumentElement sub_doc)
    {
        // When charCount equals this element's internal start, only bumpForInsert(startCP) is
        // applied; any other count goes to the superclass's handling.
        if (charCount == getStartInternal())
        {
            bumpForInsert(startCP);
        }
        else
            super.adjustForSectionInsert(charCount, startCP, sub_doc);
    }
    
    
    public Object clone() throws CloneNotSupportedException
    {
        // Whatever the superclass clone copies, sectionProperties is then replaced so that setters
        // called on the clone do not change this element's settings; the other fields keep what
        // super.clone produced.
        SectionElement cloned = (SectionElement)super.clone();
        cloned.sectionProperties = (SectionProperties)sectionProperties.clone();
        return cloned;
    }
        

    public BorderModel getBottomBorder()
    {
        return sectionProperties.getBrcBottom();
    }

    public int getBottomMargin()
    {
        return sectionProperties.getDyaBottom();
    }
    public void setBottomMargin(int value)
    {
        sectionProperties.setDyaBottom(value);
    }

    public Section.BreakType getBreakType()
    {
        // The stored break code is a byte that findByValue maps back to a BreakType.
        return Section.BreakType.findByValue(sectionProperties.getBkc());
    }
    public void setBreakType(Section.BreakType value)
    {
        // The enum value is narrowed to a byte, so only its low 8 bits are stored.
        sectionProperties.setBkc((byte)value.getValue());
    }

    public char getChapterNumber()
    {
        // The stored value is returned as a char.
        return (char)sectionProperties.getCnsPgn();
    }

    public int getFirstLineNum()
    {
        return sectionProperties.getLnnMin();
    }
    public void setFirstLineNum(int value)
    {
        sectionProperties.setLnnMin(value);
    }

    public int getFirstPageNum()
    {
        return sectionProperties.getPgnStart();
    }
    public void setFirstPageNum(int value)
    {
        sectionProperties.setPgnStart(value);
    }

    public Section.Orientation getFirstPageOrientation()
    {
        return Section.Orientation.findByValue(sectionProperties.getDmOrientFirst());
    }
    public void setFirstPageOrientation(Section.Orientation value)
    {
        sectionProperties.setDmOrientFirst((byte)value.getValue());
    }

    public DocumentElement getFooter(Section.HeaderFooterType footerType)
    {
        // Code 0 is kept for any type that matches none of the checks below.
        int hdrFootType = 0;
        if (footerType == Section.HeaderFooterType.All)
        {
            hdrFootType = 3;
            // All switches facing pages off in the document and clears this section's title-page
            // flag.
            super.document.setPrintFacingPagesInternal(false);

            // The All type also clears the title page flag
            setTitlePageFlag(false);
        }

        // This is a separate if, not else-if, so All falls through here; it matches none of the
        // branches and keeps code 3, the same code Odd uses.
        if (footerType ==  Section.HeaderFooterType.Odd)
        {
            hdrFootType = 3;
            // Odd and Even both switch facing pages on in the document.
            super.document.setPrintFacingPagesInternal(true);

        }
        else if (footerType ==  Section.HeaderFooterType.Even)
        {
            hdrFootType = 2;
            super.document.setPrintFacingPagesInternal(true);
        }
        else if (footerType ==  Section.HeaderFooterType.FirstPage)
        {
            // FirstPage leaves the facing-pages setting unchanged.
            hdrFootType = 5;

            // Setting a first page footer sets has TitlePage
            setTitlePageFlag(true);
        }

        // The code picked above (All or Odd 3, Even 2, FirstPage 5) selects the footer kind within
        // this section's entry in the table.
        return headerFooterTable.getHeaderFooter(super.document, sectionSource, hdrFootType);

    }
    public DocumentElement getHeader(Section.HeaderFooterType headerType)
    {

        // Code 0, which Even also uses, is kept for any type that matches none of the checks
        // below, but only Even switches facing pages on.
        int hdrFootType = 0;
        if (headerType == Section.HeaderFooterType.All)
        {
            hdrFootType = 1;
            // As with footers, All turns facing pages off and clears the title-page flag before
            // the checks below run.
            super.document.setPrintFacingPagesInternal(false);

            // The All type also clears the title page flag
            setTitlePageFlag(false);

        }
        // A separate if, so All falls through and keeps code 1, the same code as Odd.
        if (headerType ==  Section.HeaderFooterType.Odd)
        {
            hdrFootType = 1;
            super.document.setPrintFacingPagesInternal(true);

        }
        else if (headerType ==  Section.HeaderFooterType.FirstPage)
        {
            hdrFootType = 4;

            // Setting a first page header sets has TitlePage
            setTitlePageFlag(true);

        }
        else if (headerType ==  Section.HeaderFooterType.Even)
        {
            hdrFootType = 0;
            super.document.setPrintFacingPagesInternal(true);

        }

        // Header codes are All or Odd 1, Even 0 and FirstPage 4, each one below the matching
        // footer code.
        return headerFooterTable.getHeaderFooter(super.document, sectionSource, hdrFootType);

    }

    public int getFooterY()
    {
        return sectionProperties.getDyaHdrBottom();
    }
    public void setFooterY(int value)
    {
        sectionProperties.setDyaHdrBottom(value);
    }

    public int getGutterWidth()
    {
        return sectionProperties.getDzaGutter();
    }
    public void setGutterWidth(int value)
    {
        sectionProperties.setDzaGutter(value);
    }

    public boolean getHasTitlePage()
    {
        return sectionProperties.getFTitlePage();
    }
    public void setHasTitlePage(boolean value)
    {
        // Shares the private setter with getHeader and getFooter, which also write this flag.
        setTitlePageFlag(value);
    }

    private void setTitlePageFlag(boolean value)
    {
        sectionProperties.setFTitlePage(value);
    }

    public int getHeaderY()
    {
        return sectionProperties.getDyaHdrTop();
    }
    public void setHeaderY (int value)
    {
        sectionProperties.setDyaHdrTop(value);
    }

    public BorderModel getLeftBorder()
    {
        return sectionProperties.getBrcLeft();
    }

    public int getLeftMargin()
    {
        return getLeftMarginInternal();
    }

    public int getLeftMarginInternal()
    {
        return sectionProperties.getDxaLeft();
    }
    public void setLeftMargin(int value)
    {
        sectionProperties.setDxaLeft(value);
    }

    public Section.LineNumbering getLineNumbering()
    {
        return Section.LineNumbering.findByValue(sectionProperties.getLnc());
    }
    public void setLineNumbering(Section.LineNumbering value)
    {
        sectionProperties.setLnc((byte)value.getValue());
    }

    public int getLineNumberX()
    {
        return sectionProperties.getDxaLnn();
    }
    public void setLineNumberX(int value)
    {
        sectionProperties.setDxaLnn(value);
    }

    public int getLineNumModulus()
    {
        return sectionProperties.getNLnnMod();
    }
    public void setLineNumModulus(int value)
    {
        sectionProperties.setNLnnMod(value);
    }

    public boolean getLinesBetween()
    {
        return sectionProperties.getFLBetween();
    }
    public void setLinesBetween(boolean value)
    {
        sectionProperties.setFLBetween(value);
    }

    public int getNumColumns()
    {
        // The number of columns is stored as column count - 1
        int tempInt = sectionProperties.getCcolM1();
        // For example, a stored 0 means one column and a stored 2 means three columns.
        return tempInt + 1;

    }
    public void setNumColumns(int value)
    {
        // setNumColumns(3) stores 2; a value of 0 stores -1.
        sectionProperties.setCcolM1(value - 1);
    }

    public int getPageHeight()
    {
        return sectionProperties.getYaPage();
    }
    public void setPageHeight(int value)
    {
        sectionProperties.setYaPage(value);
    }

    public Section.NumberFormat getPageNumberFormat()
    {
        return Section.NumberFormat.findByValue(sectionProperties.getNfcPgn());
    }
    public void setPageNumberFormat(Section.NumberFormat value)
    {
        sectionProperties.setNfcPgn((byte)value.getValue());
    }

    public int getPageNumLevel()
    {
        return sectionProperties.getIHeadingPgn();
    }
    public void setPageNumLevel(int value)
    {
        // Narrowed to a byte, so values outside -128 to 127 wrap, for example 300 is stored as 44.
        sectionProperties.setIHeadingPgn((byte)value);
    }

    public int getPageNumX()
    {
        return sectionProperties.getDxaPgn();
    }
    public void setPageNumX(int value)
    {
        sectionProperties.setDxaPgn(value);
    }

    public int getPageNumY()
    {
        return sectionProperties.getDyaPgn();
    }
    public void setPageNumY(int value)
    {
        sectionProperties.setDyaPgn(value);
    }

    public Section.Orientation getPageOrientation()
    {
        return Section.Orientation.findByValue(sectionProperties.getDmOrientPage());
    }
    public void setPageOrientation(Section.Orientation value)
    {
        sectionProperties.setDmOrientPage((byte)value.getValue());
    }

    public int getPageWidth()
    {
        return getPageWidthInternal();
    }

    public int getPageWidthInternal()
    {
        return sectionProperties.getXaPage();
    }
    public void setPageWidth(int value)
    {
        sectionProperties.setXaPage(value);
    }

    public boolean getRestartPageNum()
    {
        return sectionProperties.getFPgnRestart();
    }
    public void setRestartPageNum(boolean value)
    {
        sectionProperties.setFPgnRestart(value);
    }

    public BorderModel getRightBorder()
    {
        return sectionProperties.getBrcRight();
    }

    public int getRightMargin()
    {
        return getRightMarginInternal();
    }

    public int getRightMarginInternal()
    {
        return sectionProperties.getDxaRight();
    }
    public void setRightMargin(int value)
    {
        sectionProperties.setDxaRight(value);
    }

    public BorderModel getTopBorder()
    {
        return sectionProperties.getBrcTop();
    }

    public BorderModel getBorder(Border.Location loc)
    {
        BorderModel mdl;
        // Each branch gives the requested border a shadow manager built from all four borders in
        // the order top, left, bottom, right, with the requested model in its own slot.
        if (loc == Border.Location.Top)
        {
            mdl = getTopBorder();
            mdl.setShadowManager(new BorderShadowManager(mdl, getLeftBorder(), 
                                                                           getBottomBorder(), 
                                                                           getRightBorder()));
        }
        else
        if (loc == Border.Location.Right)
        {
            mdl = getRightBorder();
            mdl.setShadowManager(new BorderShadowManager(getTopBorder(), 
                                                                           getLeftBorder(), 
                                                                           getBottomBorder(), 
                                                                           mdl));
        }
        else
        if (loc == Border.Location.Bottom)
        {
            mdl = getBottomBorder();
            mdl.setShadowManager(new BorderShadowManager(getTopBorder(), 
                                                                           getLeftBorder(), 
                                                                           mdl, 
                                                                           getRightBorder()));
        }
        else
        if (loc == Border.Location.Left)
        {
            mdl = getLeftBorder();
            mdl.setShadowManager(new BorderShadowManager(getTopBorder(), 
                                                                           mdl, 
                                                                           getBottomBorder(), 
                                                                           getRightBorder()));
        }
        else
        {
            // Any other location, including null, gets a NoBorder with no shadow manager set.
            mdl = new NoBorder();
        }
        return mdl;
    }
    public int getTopMargin()
    {
        return sectionProperties.getDyaTop();
    }
    public void setTopMargin(int value)
    {
        sectionProperties.setDyaTop(value);
    }

    public boolean getUnlocked()
    {
        return sectionProperties.getFUnlocked();
    }
    public void setUnlocked(boolean value)
    {
        sectionProperties.setFUnlocked(value);
    }

    public Section.BorderArea getBorderAppliedTo()
    {
        return Section.BorderArea.findByValue(sectionProperties.getPgbApplyTo());
    }
    public void setBorderAppliedTo(Section.BorderArea value)
    {
        sectionProperties.setPgbApplyTo((byte)value.getValue());
    }

    public boolean getBorderAlwaysInFront()
    {
        // Only a stored depth of 0 reads as true; any other value reads as false.
        return sectionProperties.getPgbPageDepth()  == 0? true:false;
    }
    public void setBorderAlwaysInFront(boolean value)
    {
        // The flag is inverted on the way in: true stores 0 and false stores 1.
        sectionProperties.setPgbPageDepth( (byte)(value == true ? 0 : 1));
    }

    public boolean getBorderOffsetsFromPage()
    {
        // Only a stored value of 1 reads as true; 0 or any other value reads as false.
        return sectionProperties.getPgbOffsetFrom() == 1? true:false;
    }
    public void setBorderOffsetsFromPage(boolean value)
    {
        sectionProperties.setPgbOffsetFrom((byte)(value == true ? 1 : 0));
    }

  /**
   * Returns an array of the children elements.
   * Immediate children of the section element are block elements.
   */
    public DocumentElement[] getChildren()
    {
       // Only block elements are returned, not runs of text nested inside them.
       return getBlockElements();
    }

  /**
   *  Returns the type of the element.
   *  A static enum variable is returned in this case the value for this is Section
   */
    public Element.Type getElementType()
    {
        return Element.Type.Section;
    }

   /**
   *  Returns the width of the column specified from the section properties.
   */

    public int getColumnWidth(int column)
     {
         // The width comes from the section properties for the given column index; the range
         // check, if any, is made there.
         return sectionProperties.getColumnWidth(column);
     }
   /**
   *  Adjust the Character properties if this is the main subdoc.
   *
   */

    public void adjustForTextInsert(int charCount, int startCP, DocumentElement sub_doc)
     {
         // Only insertions into the main subdocument, type 0, reach the superclass; for any other
         // subdocument type this element's positions are left as they are.
         if( sub_doc.getSubDocType() == 0)

        super.adjustForTextInsert(charCount,startCP,sub_doc);

     }

}
