/*
 * Declares table-wide formatting: header repeat, justification, whether rows can split, auto width
 * and left indent. It also holds defaults for borders by location, padding by cell location,
 * spacing and shading.
 */
package com.zenbelia.wordwriter;

public interface TableFormatting {
	public boolean getRepeatAsHeader();
	public void setRepeatAsHeader(boolean aRepeatAsHeader);
	public ParagraphFormatting.Justification getJustification();
	public void setJustification(ParagraphFormatting.Justification aJustification);
	public boolean getCantSplit();
	public void setCantSplit(boolean aCantSplit);
	public boolean getAutoWidth();
	public void setAutoWidth(boolean aAutoWidth);
	public int getLeftIndent();
	public void setLeftIndent(int aLeftIndent);
	/**
	 * Only getters are declared for the default border and the default shading.
	 */
	public Border getDefaultBorder(Border.Location aLocation);
	public int getDefaultPadding(TableCell.Location aLocation);
	public void setDefaultPadding(TableCell.Location aLocation, int aPadding);
	public int getDefaultSpacing();
	public void setDefaultSpacing(int aSpacing);
	public Shading getDefaultShading();

}
