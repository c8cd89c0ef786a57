/*
 * Declares an insertion point in a document, whose location getPosition returns as an int. Each
 * insert method adds a paragraph, hyperlink, merge field, section, text run, list, table or inline
 * image at that point and returns the new element. Images can come from a path or from a stream.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;

public interface Position {

	public int getPosition();
	public Paragraph insertParagraph(NamedStyle aStyle);
	public Hyperlink insertHyperlink(String aString, String aUrl)
		throws Exception;
	public MergeField insertMergeField(String aFieldName, String aDataName)
		throws Exception;
	public Section insertSection();
	public CharacterRun insertText(String aString, boolean aPreserveTabsAndReturns);
	public List insertList(boolean aNumbered);
	public Table insertTable(int aNumRows, int aNumCols);
	public InlineImage insertImage(String aImagePath)
		throws Exception;
	public InlineImage insertImage(InputStream inputStream)
		throws Exception;
}
