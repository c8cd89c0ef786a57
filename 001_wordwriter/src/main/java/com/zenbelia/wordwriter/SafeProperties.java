package com.zenbelia.wordwriter;

/**
 * Paragraph formatting held by value (the PAP fields it covers, in their Word units: twips,
 * 240ths of a line): a style's paragraph formatting, or a copy handed to a caller to change and
 * apply. getSafeProps returns an independent copy, so the original never changes through it.
 */
class SafeProperties implements ParagraphFormatProperties, PositionedFrame, Cloneable
{
    /** The minimum-height flag of dyaHeight: the height is a minimum, not exact. */
    private static final int MIN_HEIGHT = 0x8000;

    private boolean fKeep;
    private boolean fKeepFollow;
    private boolean fPageBreakBefore;
    private boolean fNoLnn;
    private boolean fNoAutoHyph;
    private boolean fWidowControl = true;
    private boolean fDyaBeforeAuto;
    private boolean fDyaAfterAuto;
    /** Line spacing: with fMultLinespace in 240ths of a line, else in twips, negative for exact. */
    private int dyaLine = 240;
    private boolean fMultLinespace = true;
    private int dyaBefore;
    private int dyaAfter;
    private int dxaLeft;
    private int dxaRight;
    private int dxaLeft1;
    private int jc;
    private int dxaAbs;
    private int dyaAbs;
    private int dxaWidth;
    private int dyaHeight;
    private int pcHorz;
    private int pcVert;
    private BorderModel brcTop = new BorderRecord();
    private BorderModel brcLeft = new BorderRecord();
    private BorderModel brcBottom = new BorderRecord();
    private BorderModel brcRight = new BorderRecord();
    private BorderModel brcBetween = new BorderRecord();
    private BorderModel brcBar = new BorderRecord();
    private ShadingModel shd = new ShadingRecord();

    public boolean getKeepLinesTogether()
    {
        return fKeep;
    }

    public void setKeepLinesTogether(boolean value)
    {
        fKeep = value;
    }

    public boolean getKeepWithNext()
    {
        return fKeepFollow;
    }

    public void setKeepWithNext(boolean value)
    {
        fKeepFollow = value;
    }

    public boolean getPageBreakBefore()
    {
        return fPageBreakBefore;
    }

    public void setPageBreakBefore(boolean value)
    {
        fPageBreakBefore = value;
    }

    public boolean getLineNumberingAllowed()
    {
        return !fNoLnn;
    }

    public void setLineNumberingAllowed(boolean value)
    {
        fNoLnn = !value;
    }

    public int getLineSpacing()
    {
        return Math.abs(dyaLine);
    }

    public void setLineSpacing(int value, ParagraphFormatting.LineSpacingType type)
    {
        fMultLinespace = type == ParagraphFormatting.LineSpacingType.Multiple;
        dyaLine = type == ParagraphFormatting.LineSpacingType.Exactly ? -value : value;
    }

    public ParagraphFormatting.LineSpacingType getLineSpacingType()
    {
        if (fMultLinespace)
        {
            return ParagraphFormatting.LineSpacingType.Multiple;
        }
        return dyaLine < 0 ? ParagraphFormatting.LineSpacingType.Exactly : ParagraphFormatting.LineSpacingType.AtLeast;
    }

    public int getSpaceBefore()
    {
        return dyaBefore;
    }

    public void setSpaceBefore(int value)
    {
        dyaBefore = value;
    }

    public int getSpaceAfter()
    {
        return dyaAfter;
    }

    public void setSpaceAfter(int value)
    {
        dyaAfter = value;
    }

    public AbsolutePositioning getAbsolutePositioning()
    {
        return new AbsolutePositionDelegate(this);
    }

    public boolean getAllowAutoHyphenation()
    {
        return !fNoAutoHyph;
    }

    public void setAllowAutoHyphenation(boolean value)
    {
        fNoAutoHyph = !value;
    }

    public boolean getWidowControl()
    {
        return fWidowControl;
    }

    public void setWidowControl(boolean value)
    {
        fWidowControl = value;
    }

    public int getIndent(ParagraphFormatting.IndentLocation location)
    {
        if (location == ParagraphFormatting.IndentLocation.Right)
        {
            return dxaRight;
        }
        if (location == ParagraphFormatting.IndentLocation.FirstLine)
        {
            return dxaLeft1;
        }
        return dxaLeft;
    }

    public void setIndent(int value, ParagraphFormatting.IndentLocation location)
    {
        if (location == ParagraphFormatting.IndentLocation.Right)
        {
            dxaRight = value;
        }
        else if (location == ParagraphFormatting.IndentLocation.FirstLine)
        {
            dxaLeft1 = value;
        }
        else
        {
            dxaLeft = value;
        }
    }

    public boolean getBeforeAutoSpacing()
    {
        return fDyaBeforeAuto;
    }

    public void setBeforeAutoSpacing(boolean value)
    {
        fDyaBeforeAuto = value;
    }

    public boolean getAfterAutoSpacing()
    {
        return fDyaAfterAuto;
    }

    public void setAfterAutoSpacing(boolean value)
    {
        fDyaAfterAuto = value;
    }

    public ParagraphFormatting.Justification getTextJustification()
    {
        return ParagraphFormatting.Justification.findByValue(jc);
    }

    public void setTextJustification(ParagraphFormatting.Justification value)
    {
        jc = value.getValue();
    }

    /**
     * Top, Left, Bottom and Right are the paragraph's sides; Horizontal is the border between
     * paragraphs (brcBetween) and Vertical the bar beside it (brcBar).
     */
    public BorderModel getBorder(Border.Location location)
    {
        if (location == Border.Location.Top)
        {
            return brcTop;
        }
        if (location == Border.Location.Left)
        {
            return brcLeft;
        }
        if (location == Border.Location.Bottom)
        {
            return brcBottom;
        }
        if (location == Border.Location.Right)
        {
            return brcRight;
        }
        if (location == Border.Location.Horizontal)
        {
            return brcBetween;
        }
        return brcBar;
    }

    public ShadingModel getShading()
    {
        return shd;
    }

    public SafeProperties getSafeProps()
    {
        try
        {
            return (SafeProperties) clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public ParagraphFormatting getFormattingInterface()
    {
        return new ParagraphFormattingWrapper(this);
    }

    //
    // PositionedFrame: the paragraph's frame (dxaAbs, dyaAbs, dxaWidth, dyaHeight, pcHorz, pcVert)
    //

    public int getX()
    {
        return dxaAbs;
    }

    public void setX(int value)
    {
        dxaAbs = value;
    }

    public int getY()
    {
        return dyaAbs;
    }

    public void setY(int value)
    {
        dyaAbs = value;
    }

    public int getWidth()
    {
        return dxaWidth;
    }

    public void setWidth(int value)
    {
        dxaWidth = value;
    }

    public int getHeight()
    {
        return dyaHeight & ~MIN_HEIGHT;
    }

    public void setHeight(int value)
    {
        dyaHeight = (dyaHeight & MIN_HEIGHT) | (value & ~MIN_HEIGHT);
    }

    public boolean getHeightExact()
    {
        return (dyaHeight & MIN_HEIGHT) == 0;
    }

    public void setHeightExact(boolean value)
    {
        dyaHeight = value ? dyaHeight & ~MIN_HEIGHT : dyaHeight | MIN_HEIGHT;
    }

    public AbsolutePositioning.HorizontalOrigin getOriginX()
    {
        return AbsolutePositioning.HorizontalOrigin.findByValue(pcHorz);
    }

    public void setOriginX(AbsolutePositioning.HorizontalOrigin value)
    {
        pcHorz = value.getValue();
    }

    public AbsolutePositioning.VerticalOrigin getOriginY()
    {
        return AbsolutePositioning.VerticalOrigin.findByValue(pcVert);
    }

    public void setOriginY(AbsolutePositioning.VerticalOrigin value)
    {
        pcVert = value.getValue();
    }

    /**
     * Borders and shading are copied too, so the copy shares nothing that can change.
     */
    public Object clone() throws CloneNotSupportedException
    {
        SafeProperties copy = (SafeProperties) super.clone();
        copy.brcTop = (BorderModel) brcTop.clone();
        copy.brcLeft = (BorderModel) brcLeft.clone();
        copy.brcBottom = (BorderModel) brcBottom.clone();
        copy.brcRight = (BorderModel) brcRight.clone();
        copy.brcBetween = (BorderModel) brcBetween.clone();
        copy.brcBar = (BorderModel) brcBar.clone();
        copy.shd = (ShadingModel) shd.clone();
        return copy;
    }
}
