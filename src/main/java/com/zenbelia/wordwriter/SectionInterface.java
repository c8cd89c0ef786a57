/*
 * Presents a SectionElement through the public Section interface by forwarding each Section getter
 * and setter to the wrapped element, holding no state of its own beyond that reference. Header,
 * footer and border lookups return the interface object of the element or border model the section
 * hands back. Because the header and footer lookups on SectionElement also change the document's
 * facing-pages setting and the section's title-page flag, calling them through this class has the
 * same effects.
 */
package com.zenbelia.wordwriter;

// The interface to section.
// Used for section access
class SectionInterface extends ElementWrapper implements Section
{
    /**
     * Typed reference to the wrapped section, kept alongside the one given to ElementWrapper so
     * Section-specific methods can be called without casting.
     */
    protected SectionElement section;

    public SectionInterface(SectionElement section)
    {
        // The same element goes to the base wrapper, so generic element calls and the section
        // calls below act on one object.
        super(section);
        this.section = section;
    }

    public Element getHeader(Section.HeaderFooterType hdrType)
    {
        // Setting facing pages or the title-page flag is a side effect of this lookup, as the
        // header kind decides.
        return section.getHeader(hdrType).getInterface();
    }

    public Element getFooter(Section.HeaderFooterType footerType)
    {
        // Footer lookups have the same side effects as header lookups, chosen by the footer kind.
        return section.getFooter(footerType).getInterface();
    }

    public  Section.BreakType getBreak()
    {
        // Named getBreak here but backed by the section's break type.
        return section.getBreakType();
    }
    public void setBreak(Section.BreakType value)
    {
        section.setBreakType(value);
    }

    public boolean getHasTitlePage()
    {
        return section.getHasTitlePage();
    }
    public void setHasTitlePage(boolean value)
    {
        section.setHasTitlePage(value);
    }

    public Section.NumberFormat getPageNumberFormat()
    {
        return section.getPageNumberFormat();
    }
    public void setPageNumberFormat(Section.NumberFormat value)
    {
        section.setPageNumberFormat(value);
    }

    public boolean getUnlocked()
    {
        return section.getUnlocked();
    }
    public void setUnlocked(boolean value)
    {
        section.setUnlocked(value);
    }

    public boolean getRestartPageNum()
    {
        return section.getRestartPageNum();
    }
    public void setRestartPageNum(boolean value)
    {
        section.setRestartPageNum(value);
    }

    public Section.LineNumbering getLineNumbering()
    {
        return section.getLineNumbering();
    }
    public void setLineNumbering(Section.LineNumbering value)
    {
        section.setLineNumbering(value);
    }

    public int getLineNumModulus()
    {
        return section.getLineNumModulus();
    }
    public void setLineNumModulus(int value)
    {
        section.setLineNumModulus(value);
    }

    public int getLineNumberX()
    {
        return section.getLineNumberX();
    }
    public void setLineNumberX(int value)
    {
        section.setLineNumberX(value);
    }

    public boolean getLinesBetween()
    {
        return section.getLinesBetween();
    }
    public void setLinesBetween(boolean value)
    {
        section.setLinesBetween(value);
    }

    public Section.Orientation getPageOrientation()
    {
        return section.getPageOrientation();
    }
    public void setPageOrientation(Section.Orientation value)
    {
        section.setPageOrientation(value);
    }

    public int getFirstPageNum()
    {
        return section.getFirstPageNum();
    }
    public void setFirstPageNum(int value)
    {
        section.setFirstPageNum(value);
    }

    public int getFirstLineNum()
    {
        return section.getFirstLineNum();
    }
    public void setFirstLineNum(int value)
    {
        section.setFirstLineNum(value);
    }

    public int getPageWidth()
    {
        return section.getPageWidth();
    }
    public void setPageWidth(int value)
    {
        section.setPageWidth(value);
    }

    public int getPageHeight()
    {
        return section.getPageHeight();
    }
    public void setPageHeight(int value)
    {
        section.setPageHeight(value);
    }

    public int getLeftMargin()
    {
        // Margins and page sizes are passed through unchanged, in the units the section properties
        // use.
        return section.getLeftMargin();
    }
    public void setLeftMargin(int value)
    {
        section.setLeftMargin(value);
    }

    public int getRightMargin()
    {
        return section.getRightMargin();
    }
    public void setRightMargin(int value)
    {
        section.setRightMargin(value);
    }

    public int getTopMargin()
    {
        return section.getTopMargin();
    }
    public void setTopMargin(int value)
    {
        section.setTopMargin(value);
    }

    public int getBottomMargin()
    {
        return section.getBottomMargin();
    }
    public void setBottomMargin(int value)
    {
        section.setBottomMargin(value);
    }

    public int getGutterWidth()
    {
        return section.getGutterWidth();
    }
    public void setGutterWidth(int value)
    {
        section.setGutterWidth(value);
    }

    public int getHeaderY()
    {
        return section.getHeaderY();
    }
    public void setHeaderY(int value)
    {
        section.setHeaderY(value);
    }

    public int getFooterY()
    {
        return section.getFooterY();
    }
    public void setFooterY(int value)
    {
        section.setFooterY(value);
    }

    public int getNumColumns()
    {
        // The section stores the column count minus one and adds it back here, so callers see the
        // real count.
        return section.getNumColumns();
    }
    public void setNumColumns(int value)
    {
        // Setting 1 stores 0 in the section properties.
        section.setNumColumns(value);
    }

    public Section.Orientation getFirstPageOrientation()
    {
        return section.getFirstPageOrientation();
    }
    public void setFirstPageOrientation(Section.Orientation value)
    {
        section.setFirstPageOrientation(value);
    }

    // Currently the following borders are supported
    // Top Bottom Left Right
    public Border getBorder(Border.Location value)
    {
        // The section builds a border model with a shadow manager for Top, Right, Bottom or Left
        // and a NoBorder for any other location; the model's own interface object is returned.
        return section.getBorder(value).getInterface();
    }

    public   Section.BorderArea getBorderAppliedTo()
    {
        return section.getBorderAppliedTo();
    }
    public void setBorderAppliedTo(Section.BorderArea value)
    {
        section.setBorderAppliedTo(value);
    }

    public boolean getBorderAlwaysInFront()
    {
        // True only when the stored page depth is 0; the section does the inversion.
        return section.getBorderAlwaysInFront();
    }
    public void setBorderAlwaysInFront(boolean value)
    {
        section.setBorderAlwaysInFront(value);
    }

    public boolean getBorderOffsetsFromPage()
    {
        // True only when the stored offset-from value is 1.
        return section.getBorderOffsetsFromPage();
    }
    public void setBorderOffsetsFromPage(boolean value)
    {
        section.setBorderOffsetsFromPage(value);
    }

}
