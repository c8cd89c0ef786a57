/*
 * Declares a paragraph element whose named style and formatting can both be read and replaced.
 */
package com.zenbelia.wordwriter;

public interface Paragraph
extends Element {
	public NamedStyle getStyle();
	public void setStyle(NamedStyle aStyle);
	public ParagraphFormatting getFormatting();
	public void setFormatting(ParagraphFormatting aFormatting);
}
