/*
 * Declares the paragraph formatting operations: keep and break flags, line spacing, spacing before
 * and after, indents, justification, hyphenation, widow control, borders and shading. Most
 * settings come as get/set pairs, while positioning, borders, shading and the formatting object
 * are exposed through getters only.
 */
package com.zenbelia.wordwriter;

interface ParagraphFormatProperties
{
	boolean getKeepLinesTogether();
	void setKeepLinesTogether(boolean value);
	boolean getKeepWithNext();
	void setKeepWithNext(boolean value);
	boolean getPageBreakBefore();
	void setPageBreakBefore(boolean value);
	boolean getLineNumberingAllowed();
	void setLineNumberingAllowed(boolean value);
	int getLineSpacing();
	/**
	 * Spacing value and type are set together in one call, and getLineSpacingType reads back the
	 * type.
	 */
	void setLineSpacing(int value, ParagraphFormatting.LineSpacingType type);
	ParagraphFormatting.LineSpacingType getLineSpacingType();
	int getSpaceBefore();
	void setSpaceBefore(int value);
	int getSpaceAfter();
	void setSpaceAfter(int value);
	AbsolutePositioning getAbsolutePositioning();
	boolean getAllowAutoHyphenation();
	void setAllowAutoHyphenation(boolean value);
	boolean getWidowControl();
	void setWidowControl(boolean value);
	/**
	 * Indents are read and written per IndentLocation, not through a separate method for each
	 * side.
	 */
	int getIndent(ParagraphFormatting.IndentLocation location);
	void setIndent(int value, ParagraphFormatting.IndentLocation location);
	boolean getBeforeAutoSpacing();
	void setBeforeAutoSpacing(boolean value);
	boolean getAfterAutoSpacing();
	void setAfterAutoSpacing(boolean value);
	ParagraphFormatting.Justification getTextJustification();
	void setTextJustification(ParagraphFormatting.Justification value);
	/**
	 * Returns the border for one side as a BorderModel, the base type that BiffBorder extends.
	 */
	BorderModel getBorder(Border.Location location);
	ShadingModel getShading();
	SafeProperties getSafeProps();
	ParagraphFormatting getFormattingInterface();
}
