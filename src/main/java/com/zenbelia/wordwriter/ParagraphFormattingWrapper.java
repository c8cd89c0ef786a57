/*
 * Exposes a ParagraphFormatProperties model through the ParagraphFormatting interface by passing
 * each call straight to it, and holds no state besides the model reference. Setters therefore
 * change the shared model, and anyone holding the same model through getModel sees the change at
 * once. Only borders and shading are converted on the way out, through getInterface.
 */
package com.zenbelia.wordwriter;

class ParagraphFormattingWrapper implements ParagraphFormatting
{
	/**
	 * Set once by the constructor and never null-checked, so a null model makes every call throw
	 * NullPointerException.
	 */
	protected ParagraphFormatProperties model;

	public ParagraphFormattingWrapper(ParagraphFormatProperties formatProperties)
	{
		this.model = formatProperties;
	}

	/**
	 * Returns the same instance it wraps, so edits made through it show up here.
	 */
	public ParagraphFormatProperties getModel()
	{
		return model;
	}

	public boolean getKeepLinesTogether()
	{
		return model.getKeepLinesTogether();
	}

	public void setKeepLinesTogether(boolean value)
	{
		model.setKeepLinesTogether(value);
	}

	public boolean getKeepWithNext()
	{
		return model.getKeepWithNext();
	}

	public void setKeepWithNext(boolean value)
	{
		model.setKeepWithNext(value);
	}

	public boolean getPageBreakBefore()
	{
		return model.getPageBreakBefore();
	}

	public void setPageBreakBefore(boolean value)
	{
		model.setPageBreakBefore(value);
	}

	public boolean getLineNumberingAllowed()
	{
		return model.getLineNumberingAllowed();
	}

	public void setLineNumberingAllowed(boolean value)
	{
		model.setLineNumberingAllowed(value);
	}

	// Line spacing
	public int getLineSpacing()
	{
		return model.getLineSpacing();
	}

	/**
	 * Value and unit travel together in one call, so one cannot be changed without restating the
	 * other.
	 */
	public void setLineSpacing(int value, LineSpacingType unit)
	{
		model.setLineSpacing(value, unit);
	}

	public LineSpacingType getLineSpacingType()
	{
		return model.getLineSpacingType();
	}

	// Non-line spacing
	public int getSpaceBefore()
	{
		return model.getSpaceBefore();
	}

	public void setSpaceBefore(int value)
	{
		model.setSpaceBefore(value);
	}

	public int getSpaceAfter()
	{
		return model.getSpaceAfter();
	}

	public void setSpaceAfter(int value)
	{
		model.setSpaceAfter(value);
	}

	// Positioning
	public AbsolutePositioning getAbsolutePositioning()
	{
		// Returned as the model gives it, without the getInterface step used for borders and
		// shading.
		return model.getAbsolutePositioning();
	}

	public boolean getAllowAutoHyphenation()
	{
		return model.getAllowAutoHyphenation();
	}

	public void setAllowAutoHyphenation(boolean value)
	{
		model.setAllowAutoHyphenation(value);
	}

	public boolean getWidowControl()
	{
		return model.getWidowControl();
	}

	public void setWidowControl(boolean value)
	{
		model.setWidowControl(value);
	}

	// Indents
	public int getIndent(IndentLocation location)
	{
		return model.getIndent(location);
	}

	public void setIndent(int value, IndentLocation location)
	{
		model.setIndent(value, location);
	}

	public boolean getBeforeAutoSpacing()
	{
		return model.getBeforeAutoSpacing();
	}

	public void setBeforeAutoSpacing(boolean value)
	{
		model.setBeforeAutoSpacing(value);
	}

	public boolean getAfterAutoSpacing()
	{
		return model.getAfterAutoSpacing();
	}

	public void setAfterAutoSpacing(boolean value)
	{
		model.setAfterAutoSpacing(value);
	}

	// Justification
	public Justification getTextJustification()
	{
		return model.getTextJustification();
	}

	public void setTextJustification(Justification value)
	{
		model.setTextJustification(value);
	}

	// Chrome
	public Border getBorder(Border.Location location)
	{
		// The model's border for this location is wrapped by its getInterface before it is
		// returned.
		return model.getBorder(location).getInterface();
	}

	public Shading getShading()
	{
		return model.getShading().getInterface();
	}
}
