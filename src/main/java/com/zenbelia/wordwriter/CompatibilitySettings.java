package com.zenbelia.wordwriter;

/**
 * Each flag below has a getter and setter pair. The javadoc describes the layout behaviour Word
 * applies when the flag is true or false.
 */
public interface CompatibilitySettings
{
	/**
	 * Controls whether or not to suppress the use of Word5-compatible spacing rules 
	 * after certain RTF escapes denoting the font size in a run.  Does not affect 
	 * other cases where spacing is calculated.  
	 * <p> 
	 * <strong>false</strong>: Word 5 applies an additional outer line spacing 
	 * heuristic to the line.  In Word 8 and above, this extra correction is made only 
	 * if the DontUseHTMLAutspNotExtra compatibility mode is off.  
	 * <p>
	 * <strong>true:</strong> if the font size reduces, extra space is not applied after the larger text.  
	 *
	 * @return true to suppress the use of Word5-compatible spacing rules or false for no suppression
	 */
	public boolean getSuppressSpacingLike5 ( ) ;


	/**
	 * Controls whether or not to suppress the use of Word5-compatible spacing rules 
	 * after certain RTF escapes denoting the font size in a run.  Does not affect 
	 * other cases where spacing is calculated.  
	 *
	 * @param aSuppressSpacingLike5 true to suppress the use of Word5-compatible spacing rules or false for no suppression
	 */
	public void setSuppressSpacingLike5 ( boolean aSuppressSpacingLike5 ) ;


	/**
	 * Controls whether or not to turn off automatic justification whenever the 
	 * text for a line of a paragraph is wrapped when a single character, such as a 
	 * non-breaking space, is surrounded by spaces.  
	 * <p>
	 * <strong>false.</strong> In this case, this line is justified.   If this 
	 * line was justified in an earlier version of Word, this compatibility flag must be turned on.  
	 * <p>
	 * <strong>true.</strong>  In this case, this line is not justified.  
	 *
	 * @return true to turn automatic justification off or false to turn it on
	 */
	public boolean getSuppressSpacingLikeWP ( ) ;


	/**
	 * Controls whether or not to turn off automatic justification whenever the 
	 * text for a line of a paragraph is wrapped when a single character, such as a 
	 * non-breaking space, is surrounded by spaces.  
	 *
	 * @param aSuppressSpacingLikeWP true to turn automatic justification off or false to turn it on
	 */
	public void setSuppressSpacingLikeWP ( boolean aSuppressSpacingLikeWP ) ;


	/**
	 * Controls whether to use the rules for line wrap in Word 6.x for Windows and later, 
	 * or to use the rules in Word 6.0 for the Macintosh.  Words that are too large to 
	 * fit on a line may be divided in which case a dash is added as part of the 
	 * line break.  The word-division rules differ in these versions.  
	 *
	 * @return true to use the legacy rules or false to use the rules for Word 6.x and later
	 */
	public boolean getLineWrapLike6 ( ) ;


	/**
	 * Controls whether to use the rules for line wrap in Word 6.x for Windows and later, 
	 * or to use the rules in Word 6.0 for the Macintosh.  Words that are too large to 
	 * fit on a line may be divided in which case a dash is added as part of the 
	 * line break.  The word-division rules differ in these versions.  
	 *
	 * @param aLineWrapLike6 true to use the legacy rules or false to use the rules for Word 6.x and later
	 */
	public void setLineWrapLike6 ( boolean aLineWrapLike6 ) ;


	/**
	 * Controls whether the border between two cells is determined by determining the 
	 * average of the two or thicker of the two (Word 2002 and above).  
	 *
	 * @return true to average the border thickness, or false to use the behavior of Word 97
	 */
	public boolean getBorderRulesLike6 ( ) ;


	/**
	 * Controls whether the border between two cells is determined by determining the 
	 * average of the two or thicker of the two (Word 2002 and above).  
	 *
	 * @param aBorderRulesLike6 true to average the border thickness, or false to use the behavior of Word 97
	 */
	public void setBorderRulesLike6 ( boolean aBorderRulesLike6 ) ;


	/**
	 * Controls whether lines with exact height are forced to the top of the character 
	 * cell.  The bottom of the character cell is fixed.  
	 * <p>
	 * <strong>false:</strong> Lines with exactly specified line height are positioned at the bottom 
	 * of the character cell.  
	 * <p>
	 * <strong>true:</strong> Lines with exactly specified line height are positioned at the top of 
	 * the character cell.  The bottom of the character cell is fixed.  
	 *
	 * @return true for lines with exact height to be forced to the top of the character cell
	 */
	public boolean getExactOnTop ( ) ;


	/**
	 * Controls whether lines with exact height are forced to the top of the character 
	 * cell.  The bottom of the character cell is fixed.  
	 *
	 * @param aExactOnTop true for lines with exact height to be forced to the top of the character cell
	 */
	public void setExactOnTop ( boolean aExactOnTop ) ;


	/**
	 * Controls whether WordML in Word 2003 and later ignores the dxaAfter of “0” shown 
	 * in the document and assigns a 10 point spacing after paragraph instead.  If the 
	 * dxaAfter = 200 (10 points) instead, it respects the 10 point spacing after the 
	 * paragraph.  
	 * <p>
	 * If this value is set to true where you create your document and the 
	 * generated document is opened in Word 2003 and above, the dxa after 10 points is 
	 * honored.
	 *
	 * @return true to suppress the assignment of a 10 point spacing
	 */
	public boolean getSuppressExtraAfter ( ) ;


	/**
	 * Controls whether WordML in Word 2003 and later ignores the dxaAfter of “0” shown 
	 * in the document and assigns a 10 point spacing after paragraph instead.  If the 
	 * dxaAfter = 200 (10 points) instead, it respects the 10 point spacing after the 
	 * paragraph.  
	 *
	 * @param aSuppressExtraAfter true to suppress the assignment of a 10 point spacing
	 */
	public void setSuppressExtraAfter ( boolean aSuppressExtraAfter ) ;


	/**
	 * Controls whether Word 2003 and later use the space character only when 
	 * justifying a line that contains WP5 styles.  
	 * <p>
	 * <strong>false:</strong> In this case, when justifying a line, the space character is 
	 * stretched unless this line contains WP5 styles.  
	 * <p>
	 * <strong>true:</strong>  In this case, when justifying a line that contains WP5 styles, use 
	 * the space character only.  
	 *
	 * @return true when justifying a line that contains WP5 styles, to use the space character only
	 */
	public boolean getSpaceLikeWP5 ( ) ;


	/**
	 * Controls whether Word 2003 and later use the space character only when 
	 * justifying a line that contains WP5 styles.  
	 *
	 * @param aSpaceLikeWP5 true when justifying a line that contains WP5 styles, to use the space character only
	 */
	public void setSpaceLikeWP5 ( boolean aSpaceLikeWP5 ) ;


	/**
	 * Controls the automatic justification of Word 2003 and later.  Word 2003 and 
	 * later resets a large space to the normal width of a space when a space falls at 
	 * the end of a line in a Word 6-compatible document.  
	 * <p>
	 * <strong>false:</strong> Word 2003 and later continue to use the large space.  
	 * <p>
	 * <strong>true:</strong> For a Word 6-compatible document, when a space falls at the end of a 
	 * line, the space is reset to the normal space width.  
	 *
	 * @return true to reset large spaces to normal width
	 */
	public boolean getJustifyLikeWP6 ( ) ;


	/**
	 * Controls the automatic justification of Word 2003 and later.  Word 2003 and 
	 * later resets a large space to the normal width of a space when a space falls at 
	 * the end of a line in a Word 6-compatible document.  
	 *
	 * @param aJustifyLikeWP6 true to reset large spaces to normal width
	 */
	public void setJustifyLikeWP6 ( boolean aJustifyLikeWP6 ) ;


	/**
	 * Controls whether Word 2003 and later uses printer metrics to lay out a 
	 * document.  
	 * <p>
	 * <strong>false:</strong> In this case, document is not laid out like a typewriter document.  
	 * <p>
	 * <strong>true:</strong> In this case, document is laid out like a typewriter document.  If 
	 * this compatibility flag is not turned on for a fixed-pitch font, a common change in a 
	 * document can cause the line to break at different places in Word 2003 and above than in 
	 * versions of Word through Word 2000.  This compatibility flag works in Print Preview and 
	 * printing mode, but does not work on the screen.  
	 *
	 * @return true to treat the document as a typewriter document
	 */
	public boolean getUsePrinterMetrics ( ) ;


	/**
	 * Controls whether Word 2003 and later uses printer metrics to lay out a 
	 * document.  
	 *
	 * @param aUsePrinterMetrics true to treat the document as a typewriter document
	 */
	public void setUsePrinterMetrics ( boolean aUsePrinterMetrics ) ;


	/**
	 * Controls whether the values of the positions of all of the shapes on a page in 
	 * Word 97 and earlier are changed when you upgrade the document to Word 2003 and 
	 * later, no matter if the document is in compatibility mode.  
	 * <p>
	 * <strong>false:</strong> Use the shape positions as if the document were in Word 2003 and 
	 * later, no matter if the document is not in compatibility mode or in compatibility mode.   
	 * <p>
	 * <strong>true:</strong> Change the values of the positions of all of the shapes on a page in 
	 * Word 97 and earlier documents when you upgrade the document to Word 2003 and later, no 
	 * matter if that document is in compatibility mode.  
	 *
	 * @return true to change the shape positions on an upgraded document
	 */
	public boolean getShapesLike97 ( ) ;


	/**
	 * Controls whether the values of the positions of all of the shapes on a page in 
	 * Word 97 and earlier are changed when you upgrade the document to Word 2003 and 
	 * later, no matter if the document is in compatibility mode.  
	 *
	 * @param aShapesLike97 true to change the shape positions on an upgraded document
	 */
	public void setShapesLike97 ( boolean aShapesLike97 ) ;


	/**
	 * Controls whether the layout of footnotes of a document in Word 2003 and later is 
	 * similar to that of Word 97 and earlier, even though the document is not in 
	 * compatibility mode.  
	 * <p>
	 * <strong>false:</strong> Footnotes of documents are handled as if the document were in Word 
	 * 2003 and above.  
	 * <p>
	 * <strong>true:</strong> Layout of footnotes of documents whose compatibility mode is not turned 
	 * on is handled as in Word 97.  For example, the footnotes in the lower column have the same 
	 * range of footnotes to those in an upper column, if the flag is not true.  
	 *
	 * @return true to use footnote layout similar to versions of Word earlier than 2003
	 */
	public boolean getFootnotesLike97 ( ) ;


	/**
	 * Controls whether the layout of footnotes of a document in Word 2003 and later is 
	 * similar to that of Word 97 and earlier, even though the document is not in 
	 * compatibility mode.  
	 *
	 * @param aFootnotesLike97 true to use footnote layout similar to versions of Word earlier than 2003
	 */
	public void setFootnotesLike97 ( boolean aFootnotesLike97 ) ;


	/**
	 * Controls whether line-height information is derived from the paragraph marks 
	 * around a table row in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> In this case, line-height information is derived from the paragraph marks 
	 * around the table row.  
	 * <p>
	 * <strong>true:</strong> In this case, line-height information is not derived from the paragraph 
	 * marks around the table row.  Using this option, the maximum of the Layout Type attribute 
	 * (derived from paragraph spacing in a Word-2002-compatible document) and the minimum 
	 * possible line height for the tallest font in a row, determines the layout type for a row.
	 *
	 * @return true to not derive line-height information from the paragraph marks around a row of a table
	 */
	public boolean getAdjustTableLineHeight ( ) ;


	/**
	 * Controls whether line-height information is derived from the paragraph marks 
	 * around a table row in Word 2003 and above.  
	 *
	 * @param aAdjustTableLineHeight true to not derive line-height information from the paragraph marks around a row of a table
	 */
	public void setAdjustTableLineHeight ( boolean aAdjustTableLineHeight ) ;


	/**
	 * Controls the automatic application of character spacing in East Asian scripts of 
	 * Word 2003 and above.  Word 2003 and above inserts extra space between characters 
	 * in two cases: between Latin and Asian scripts and between a number in a Latin 
	 * script and a Japanese/Korean script.  
	 * <p>
	 * <strong>false:</strong> Word 2003 and above continue to insert the extra space between 
	 * characters.  
	 * <p>
	 * <strong>true:</strong> Word 2003 and above do not automatically apply character spacing in 
	 * East Asian scripts.  
	 *
	 * @return true to prevent the insertion of extra space between characters
	 */
	public boolean getAutospaceLike95 ( ) ;


	/**
	 * Controls the automatic application of character spacing in East Asian scripts of 
	 * Word 2003 and above.  Word 2003 and above inserts extra space between characters 
	 * in two cases: between Latin and Asian scripts and between a number in a Latin 
	 * script and a Japanese/Korean script.  
	 *
	 * @param aAutospaceLike95 true to prevent the insertion of extra space between characters
	 */
	public void setAutospaceLike95 ( boolean aAutospaceLike95 ) ;


	/**
	 * Controls the layout of floating tables in Word 2003 and above so that rows are 
	 * packed as closely as possible within a frame.  
	 * <p>
	 * <strong>false:</strong> Floating tables are laid out so that rows are packed as closely as 
	 * possible within a frame without overlaps.  
	 * <p>
	 * <strong>true:</strong> Row heights are laid out according to the row height settings, as in 
	 * Word 2002.  This works in a document that has a single table inside that frame or table.
	 *
	 * @return true to layout floating tables according to row-height settings
	 */
	public boolean getAlignRowsIndependent ( ) ;


	/**
	 * Controls the layout of floating tables in Word 2003 and above so that rows are 
	 * packed as closely as possible within a frame.  
	 *
	 * @param aAlignRowsIndependent true to layout floating tables according to row-height settings
	 */
	public void setAlignRowsIndependent ( boolean aAlignRowsIndependent ) ;


	/**
	 * Controls the auto-sizing of tables in Word 2003 and above so that columns are a 
	 * little wider.   
	 * <p>
	 * <strong>false:</strong> Auto-sizing of tables is optimized for a compact appearance in Word 
	 * 2003 and above.  
	 * <p>
	 * <strong>true:</strong> Auto-sizing of tables is designed to occupy a little more width and 
	 * have some additional space in pre-97-compatible documents.  
	 *
	 * @return true for auto-sized columns to be slightly wider
	 */
	public boolean getUseTableRawWidth ( ) ;


	/**
	 * Controls the auto-sizing of tables in Word 2003 and above so that columns are a 
	 * little wider.   
	 *
	 * @param aUseTableRawWidth true for auto-sized columns to be slightly wider
	 */
	public void setUseTableRawWidth ( boolean aUseTableRawWidth ) ;


	/**
	 * Controls the spacing of table rows in Word 2003 and above. Word 2003-compatible 
	 * documents consider both cell padding and cell spacing when calculating row 
	 * height in files saved in Word 6-compatible mode.  
	 * <p>
	 * <strong>false:</strong> In this case, table rows are closer in files saved in Word 6 mode. In 
	 * Word 6-compatible documents, row height ignores cell padding/spacing.  
	 * <p>
	 * <strong>true:</strong> In this case, table rows are a little further apart in documents saved 
	 * in Word 6-compatible mode.  
	 *
	 * @return true for tables in pre-Word2002 compatibility to resemble Layout in Word 2002 and above
	 */
	public boolean getTableRowsApart ( ) ;


	/**
	 * Controls the spacing of table rows in Word 2003 and above. Word 2003-compatible 
	 * documents consider both cell padding and cell spacing when calculating row 
	 * height in files saved in Word 6-compatible mode.  
	 *
	 * @param aTableRowsApart true for tables in pre-Word2002 compatibility to resemble Layout in Word 2002 and above
	 */
	public void setTableRowsApart ( boolean aTableRowsApart ) ;


	/**
	 * Controls whether to break lines that have a long inter-character spacing at the 
	 * first soft return or between the East Asian characters of an Asian script and a 
	 * nearby Latin script which has a long inter-character spacing in Word 2003 and 
	 * above.  
	 * <p>
	 * <strong>false:</strong> In this case, a break occurs after a line that contains extended 
	 * inter-character spacing.  
	 * <p>
	 * <strong>true:</strong> In this case, a break occurs at the point specified by Word 97. A Latin 
	 * script or number often has longer inter-character spacing in this position than Asian 
	 * characters.  This flag makes it impossible to detect the line breaks, so it is 
	 * recommended you always set this flag to true. When this flag is set to false, line 
	 * breaks in a document created in Word 97 may differ from the originals.  
	 *
	 * @return true to pre-empt a normally earlier line-break in a document, in the presence of long inter-character spacing.
	 */
	public boolean getLineBreaksLike97 ( ) ;


	/**
	 * Controls whether to break lines that have a long inter-character spacing at the 
	 * first soft return or between the East Asian characters of an Asian script and a 
	 * nearby Latin script which has a long inter-character spacing in Word 2003 and 
	 * above.  
	 *
	 * @param aLineBreaksLike97 true to pre-empt a normally earlier line-break in a document, in the presence of long inter-character spacing.
	 */
	public void setLineBreaksLike97 ( boolean aLineBreaksLike97 ) ;


	/**
	 * Controls whether or not a table is broken between two pages.    
	 * <p>
	 * <strong>false:</strong> In this case, entire tables are contained on a page.     
	 * <p>
	 * <strong>true:</strong> In this case, entire tables are not necessarily contained on a page.    
	 * When the table is broken, the borders of the top row of the second half of the table are 
	 * controlled by the horizontal and vertical borders of the table.  This flag is not available for 
	 * documents in Word 6-compatible mode or later.  
	 *
	 * @return true to control whether or not a table is broken between two pages
	 */
	public boolean getAllowTableBreaks ( ) ;


	/**
	 * Controls whether or not a table is broken between two pages.    
	 *
	 * @param aAllowTableBreaks true to control whether or not a table is broken between two pages
	 */
	public void setAllowTableBreaks ( boolean aAllowTableBreaks ) ;


	/**
	 * Controls whether or not snapping is allowed on a character in a cell.  
	 * <p>
	 * <strong>false:</strong> Snapping is not allowed on characters in cells.  
	 * <p>
	 * <strong>true:</strong> Snapping is allowed on characters in cells.  
	 *
	 * @return true to control whether or not snapping is allowed on a character in a cell.
	 */
	public boolean getAllowSnapInCells ( ) ;


	/**
	 * Controls whether or not snapping is allowed on a character in a cell.  
	 *
	 * @param aAllowSnapInCells true to control whether or not snapping is allowed on a character in a cell.
	 */
	public void setAllowSnapInCells ( boolean aAllowSnapInCells ) ;


	/**
	 * Controls whether or not exact line height considers the descent of a 
	 * character.   
	 * <p>
	 * <strong>false:</strong> Character spacing in lines with East Asian characters having a 
	 * visible gap between lines.  
	 * <p>
	 * <strong>true:</strong> Character spacing of East Asian Characters is normal.  
	 *
	 * @return true to consider the descent of a character when calculating exact line height
	 */
	public boolean getApplyBreakingRules ( ) ;


	/**
	 * Controls whether or not exact line height considers the descent of a 
	 * character.   
	 *
	 * @param aApplyBreakingRules true to consider the descent of a character when calculating exact line height
	 */
	public void setApplyBreakingRules ( boolean aApplyBreakingRules ) ;


	/**
	 * Controls whether a text box will be wrapped with punctuation.  
	 * <p>
	 * <strong>false:</strong> Text boxes are not wrapped with punctuation.  
	 * <p>
	 * <strong>true:</strong> In this case, punctuation breaks lines when a long word lies at the 
	 * end of a text box.  
	 *
	 * @return true for a text box to be wrapped with punctuation
	 */
	public boolean getWrapTextWithPunct ( ) ;


	/**
	 * Controls whether a text box will be wrapped with punctuation.  
	 *
	 * @param aWrapTextWithPunct true for a text box to be wrapped with punctuation
	 */
	public void setWrapTextWithPunct ( boolean aWrapTextWithPunct ) ;


	/**
	 * Controls whether the space between latin and asian text is determined by the 
	 * font during a run of text.  
	 * <p>
	 * <strong>false:</strong> Asian punctuation rules are applied to the rule section of the run of 
	 * text.  
	 * <p>
	 * <strong>true:</strong> In this case, when the rule section of the run of text is delimited by a 
	 * “(”, a “[”, a  “{”, or a “· “, no space is added between an Asian character and a Latin 
	 * character.  This flag is not available for documents in Word 6-compatible mode or later.  
	 *
	 * @return true to add no space between an Asian and a Latin character in a run of text
	 */
	public boolean getUseAsianBreakingRules ( ) ;


	/**
	 * Controls whether the space between latin and asian text is determined by the 
	 * font during a run of text.  
	 *
	 * @param aUseAsianBreakingRules true to add no space between an Asian and a Latin character in a run of text
	 */
	public void setUseAsianBreakingRules ( boolean aUseAsianBreakingRules ) ;


	/**
	 * Controls whether a table’s direct formatting is removed when the style of the 
	 * table is changed.  
	 * <p>
	 * <strong>false:</strong> In this case, direct formatting will not be removed when you change 
	 * the table style.  
	 * <p>
	 * <strong>true:</strong> Table style changes will cause direct formatting in the cells to be 
	 * removed.    Pre-97-compatibility documents assume the direct formatting to be part of 
	 * the table style.  Word 97 removes this formatting.  
	 *
	 * @return true to remove direct formatting when the table style is changed
	 */
	public boolean getUseTableStylesLike2002 ( ) ;


	/**
	 * Controls whether a table’s direct formatting is removed when the style of the 
	 * table is changed.  
	 *
	 * @param aUseTableStylesLike2002 true to remove direct formatting when the table style is changed
	 */
	public void setUseTableStylesLike2002 ( boolean aUseTableStylesLike2002 ) ;


	/**
	 * Controls how the column width in AutoFit behaves in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> Table is made wider than its contents to match the window.    
	 * <p>
	 * <strong>true:</strong>  Table is just wide enough so it is not wider than its contents. 
	 *
	 * @return true for the column width in AutoFit to remain fixed (starting with Word 2003), or false for the column width to grow
	 */
	public boolean getGrowTableAutoFit ( ) ;


	/**
	 * Controls how the column width in AutoFit behaves in Word 2003 and above.  
	 *
	 * @param aGrowTableAutoFit true for the column width in AutoFit to remain fixed (starting with Word 2003), or false for the column width to grow
	 */
	public void setGrowTableAutoFit ( boolean aGrowTableAutoFit ) ;


	/**
	 * Controls whether a list is aligned with tabs or spaces in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> List is aligned with tabs.  
	 * <p>
	 * <strong>true:</strong> List is aligned with spaces.   
	 *
	 * @return true to align a list with spaces
	 */
	public boolean getNoTabForIndent ( ) ;


	/**
	 * Controls whether a list is aligned with tabs or spaces in Word 2003 and above.  
	 *
	 * @param aNoTabForIndent true to align a list with spaces
	 */
	public void setNoTabForIndent ( boolean aNoTabForIndent ) ;


	/**
	 * Controls whether a space is kept or removed after an equation in Word 2003 and 
	 * above.  
	 * <p>
	 * <strong>false:</strong> Space is removed after an equation.  
	 * <p>
	 * <strong>true:</strong> Space is kept after an equation.    Use this flag only if there is one 
	 * space in a math equation.
	 *
	 * @return true to keep a space after a math equation
	 */
	public boolean getNoSpaceForRaisedLower ( ) ;


	/**
	 * Controls whether a space is kept or removed after an equation in Word 2003 and 
	 * above.  
	 *
	 * @param aNoSpaceForRaisedLower true to keep a space after a math equation
	 */
	public void setNoSpaceForRaisedLower ( boolean aNoSpaceForRaisedLower ) ;


	/**
	 * Controls whether a paragraph is pushed onto the next page after it is divided 
	 * into columns in Word 2003 and later.  If a document is in columned layout and a 
	 * page is split into two columns, this is a user option.  
	 * <p>
	 * <strong>false:</strong> All paragraphs are laid out as they are in Word 97 and earlier.  
	 * <p>
	 * <strong>true:</strong> Automatically push the paragraphs after the columns to the next page if 
	 * they cannot be put with those columns.  
	 *
	 * @return true to automatically push the paragraphs after columns to the next page
	 */
	public boolean getSuppressSpaceAfterPageBreak ( ) ;


	/**
	 * Controls whether a paragraph is pushed onto the next page after it is divided 
	 * into columns in Word 2003 and later.  If a document is in columned layout and a 
	 * page is split into two columns, this is a user option.  
	 *
	 * @param aSuppressSpaceAfterPageBreak true to automatically push the paragraphs after columns to the next page
	 */
	public void setSuppressSpaceAfterPageBreak ( boolean aSuppressSpaceAfterPageBreak ) ;


	/**
	 * Controls whether to break lines at a space character when there are at least two 
	 * space characters in Word 2003 and up.  From Word 2003 and up, by default Word 
	 * keeps space characters at the end of a line.  If Word 97 and earlier is a line 
	 * break at the space, this should match that decision.  
	 * <p>
	 * <strong>false:</strong> Word 2003 and later do not break lines at a space character when 
	 * there are at least two space characters at the end of the line of Word 97 and earlier 
	 * documents.  
	 * <p>
	 * <strong>true:</strong> Word 97 and earlier do break lines at a space character when there are 
	 * at least two space characters at the end of the line.  In this case, when wrapping each 
	 * line, do not wrap it at a space character in Word 2003 and later documents.  
	 *
	 * @return true to pre-empt a Word 2003 line break at a space character when there are at least two space characters
	 */
	public boolean getWrapTrailingSpaces ( ) ;


	/**
	 * Controls whether to break lines at a space character when there are at least two 
	 * space characters in Word 2003 and up.  From Word 2003 and up, by default Word 
	 * keeps space characters at the end of a line.  If Word 97 and earlier is a line 
	 * break at the space, this should match that decision.  
	 *
	 * @param aWrapTrailingSpaces true to pre-empt a Word 2003 line break at a space character when there are at least two space characters
	 */
	public void setWrapTrailingSpaces ( boolean aWrapTrailingSpaces ) ;


	/**
	 * Controls whether a color document is mapped to black and white, based on its 
	 * printer in Word 2003.  
	 * <p>
	 * <strong>false:</strong> When a color document is printed on a black-and-white printer, the 
	 * color is not mapped to black and white.  
	 * <p>
	 * <strong>true:</strong> A color document is mapped to black and white based on its printed 
	 * shade gray even if it is printed on a black-and-white printer, as long as that printer 
	 * provides grey scale data.  
	 *
	 * @return true to map a color document to black and white based on its printed shade gray
	 */
	public boolean getMapPrintColor ( ) ;


	/**
	 * Controls whether a color document is mapped to black and white, based on its 
	 * printer in Word 2003.  
	 *
	 * @param aMapPrintColor true to map a color document to black and white based on its printed shade gray
	 */
	public void setMapPrintColor ( boolean aMapPrintColor ) ;


	/**
	 * Controls whether the text in the left column and the text in the right column 
	 * are balanced when there are two columns in Word 2003 and above.  Compatibility 
	 * in Word 97 and earlier to layout balanced as a column document while the 
	 * section bottoms are not specified.  
	 * <p>
	 * <strong>false:</strong> In this case, text on the left side of the column is not balanced.  
	 * <p>
	 * <strong>true:</strong> In this case, the text in the left column and the text in the right column 
	 * are balanced when there are two columns in Word 2003 and above.  If the left column 
	 * contains most of the text and the right column is empty, you can balance columns to 
	 * make the paragraph look better.  
	 *
	 * @return true to balance the text in the left column and the text in the right column when there are two columns
	 */
	public boolean getBalanceColumns ( ) ;


	/**
	 * Controls whether the text in the left column and the text in the right column 
	 * are balanced when there are two columns in Word 2003 and above.  Compatibility 
	 * in Word 97 and earlier to layout balanced as a column document while the 
	 * section bottoms are not specified.  
	 *
	 * @param aBalanceColumns true to balance the text in the left column and the text in the right column when there are two columns
	 */
	public void setBalanceColumns ( boolean aBalanceColumns ) ;


	/**
	 * Controls whether to take out the top spacing of a paragraph in Word 2003 and 
	 * above.  Word 2003 and above do not take out the top space of a paragraph inside 
	 * a table when a paragraph is changed into a section.  
	 * <p>
	 * <strong>false:</strong> When a paragraph is changed into a section, the top space of a 
	 * paragraph is not taken out.  
	 * <p>
	 * <strong>true:</strong> When a paragraph is changed into a section, the top space of a 
	 * paragraph is taken out.  
	 *
	 * @return true take the top space out of a paragraph when it is changed into a section
	 */
	public boolean getSupressTopSpacing ( ) ;


	/**
	 * Controls whether to take out the top spacing of a paragraph in Word 2003 and 
	 * above.  Word 2003 and above do not take out the top space of a paragraph inside 
	 * a table when a paragraph is changed into a section.  
	 *
	 * @param aSupressTopSpacing true take the top space out of a paragraph when it is changed into a section
	 */
	public void setSupressTopSpacing ( boolean aSupressTopSpacing ) ;


	/**
	 * Controls the swap of borders of upper and lower paragraphs in Word 2003 and 
	 * above.  Compare visual border space and line width of two paragraphs.    
	 * <p>
	 * <strong>false:</strong> In this case, the space between two paragraphs or pages is calculated 
	 * by the inherent width of the borders without considering the position of border lines 
	 * between the paragraphs.  
	 * <p>
	 * <strong>true:</strong> In this case, the results of the border space calculation are different for 
	 * paragraphs in Word 2003 and above than those of the paragraphs in Word 97 and earlier 
	 * documents, due to border lines in different positions.  
	 *
	 * @return true to swap the borders of an upper and a lower paragraph
	 */
	public boolean getSwapBorders ( ) ;


	/**
	 * Controls the swap of borders of upper and lower paragraphs in Word 2003 and 
	 * above.  Compare visual border space and line width of two paragraphs.    
	 *
	 * @param aSwapBorders true to swap the borders of an upper and a lower paragraph
	 */
	public void setSwapBorders ( boolean aSwapBorders ) ;


	/**
	 * Controls whether to add the leading value (the spacing between lines) in Word 
	 * 2003 and above.  Add the space to the cell if a user adds the leading value.  
	 * <p>
	 * <strong>false:</strong> In this case, leading is not added to a page or cell size.  
	 * <p>
	 * <strong>true:</strong> In this case, leading is added to a page or cell size.  
	 *
	 * @return true to add leading to a page or cell size
	 */
	public boolean getAllowLeading ( ) ;


	/**
	 * Controls whether to add the leading value (the spacing between lines) in Word 
	 * 2003 and above.  Add the space to the cell if a user adds the leading value.  
	 *
	 * @param aAllowLeading true to add leading to a page or cell size
	 */
	public void setAllowLeading ( boolean aAllowLeading ) ;


	/**
	 * Controls the layout of mirror margins for a section in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> In this case, facing pages mean left and right pages.  
	 * <p>
	 * <strong>true:</strong> In this case, facing pages mean odd and even pages.  
	 *
	 * @return for inside and outside margins, true to treat facing pages as odd/even pages or false for left/right pages
	 */
	public boolean getMirrorMargins ( ) ;


	/**
	 * Controls the layout of mirror margins for a section in Word 2003 and above.  
	 *
	 * @param aMirrorMargins for inside and outside margins, true to treat facing pages as odd/even pages or false for left/right pages
	 */
	public void setMirrorMargins ( boolean aMirrorMargins ) ;


	/**
	 * Controls whether to snap the top border to the text in Word 2003 and above.  
	 <p>
	 * <strong>false:</strong> In this case, the border is snapped to the page size.  
	 * <p>
	 * <strong>true:</strong> In this case, the top border is positioned closer to the top of the page.  
	 *
	 * @return true to snap the top border closer to the text
	 */
	public boolean getSnapPageBorder ( ) ;


	/**
	 * Controls whether to snap the top border to the text in Word 2003 and above.  
	 *
	 * @param aSnapPageBorder true to snap the top border closer to the text
	 */
	public void setSnapPageBorder ( boolean aSnapPageBorder ) ;


	/**
	 * Controls whether to layout multi-column page breaks when the text-wrapping 
	 * property of the frame is set to wrap right side of the text, as in Word 97.  
	 * <p>
	 * <strong>false:</strong> In this case, the layout of frames is not forced in Word 2003 and 
	 * above to be the same as that of Word 97 at some multi-column page breaks.  
	 * <p>
	 * <strong>true:</strong> In this case, the layout of frames in Word 2003 and later is forced to be 
	 * the same as that of Word 97 at some multi-column page breaks in Columns mode.  
	 *
	 * @return true for the layout of a frame to conform to Word 97 layout
	 */
	public boolean getShowBreaksInFrames ( ) ;


	/**
	 * Controls whether to layout multi-column page breaks when the text-wrapping 
	 * property of the frame is set to wrap right side of the text, as in Word 97.  
	 *
	 * @param aShowBreaksInFrames true for the layout of a frame to conform to Word 97 layout
	 */
	public void setShowBreaksInFrames ( boolean aShowBreaksInFrames ) ;


	/**
	 * Controls whether to convert a double-quotation mark to an escape character if it 
	 * appears at the beginning of a field's keyword in Word 2003 and 2002.  
	 * <p>
	 * <strong>false:</strong> In this case, a double-quotation mark is converted to an escape 
	 * character.  
	 * <p>
	 * <strong>true:</strong> In this case, a double-quotation mark is not converted to an escape 
	 * character, and the string is put into the text field without being modified.  
	 *
	 * @return true for a field name to contain quotation marks at a field, without conversion to an escape sequence
	 */
	public boolean getConvertMailMergeEsc ( ) ;


	/**
	 * Controls whether to convert a double-quotation mark to an escape character if it 
	 * appears at the beginning of a field's keyword in Word 2003 and 2002.  
	 *
	 * @param aConvertMailMergeEsc true for a field name to contain quotation marks at a field, without conversion to an escape sequence
	 */
	public void setConvertMailMergeEsc ( boolean aConvertMailMergeEsc ) ;


	/**
	 * Controls whether a backslash (\) is converted if it precedes a character in Word 
	 * 2003 and above other than LaTeX needs.  
	 * <p>
	 * <strong>false:</strong> In this case, the backslash is converted if it precedes a character.  
	 * <p>
	 * <strong>true:</strong> In this case, the backslash is not converted if it precedes the character, 
	 * and the string is put into the text field without modification.  
	 *
	 * @return true to not convert a backslash-character sequence to a $.
	 */
	public boolean getLeaveBackslashAlone ( ) ;


	/**
	 * Controls whether a backslash (\) is converted if it precedes a character in Word 
	 * 2003 and above other than LaTeX needs.  
	 *
	 * @param aLeaveBackslashAlone true to not convert a backslash-character sequence to a $.
	 */
	public void setLeaveBackslashAlone ( boolean aLeaveBackslashAlone ) ;


	/**
	 * Controls whether shift-Return is expanded to \r\n in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> In this case, shift-Return is converted to \n in Word 2003 and above.  
	 * <p>
	 * <strong>true:</strong> In this case, shift-Return is converted to \r\n in Word 2003 and above.  
	 *
	 * @return true to convert shift-Return to \r\n
	 */
	public boolean getExpandShiftReturn ( ) ;


	/**
	 * Controls whether shift-Return is expanded to \r\n in Word 2003 and above.  
	 *
	 * @param aExpandShiftReturn true to convert shift-Return to \r\n
	 */
	public void setExpandShiftReturn ( boolean aExpandShiftReturn ) ;


	/**
	 * Controls whether trailing spacing is underlined in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> Trailing spacing is not underlined.  
	 * <p>
	 * <strong>true:</strong> Trailing spacing is underlined.   This compatibility flag appears after 
	 * text is entered (using the spacebar or Tab) following underlined text.
	 *
	 * @return true to underline trailing space after underlined text
	 */
	public boolean getUnderlineTrailingSpaces ( ) ;


	/**
	 * Controls whether trailing spacing is underlined in Word 2003 and above.  
	 *
	 * @param aUnderlineTrailingSpaces true to underline trailing space after underlined text
	 */
	public void setUnderlineTrailingSpaces ( boolean aUnderlineTrailingSpaces ) ;


	/**
	 * Controls Word formatting and display in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> All text is rendered as uppercase for small-caps text.  
	 * <p>
	 * <strong>true:</strong> Lowercase letters are rendered smaller than uppercase letters for 
	 * small-caps text.  If this flag is not turned on, small-caps text is the same as uppercase.  
	 *
	 * @return true to use larger uppercase letters for small caps text
	 */
	public boolean getUseLargerSmallCaps ( ) ;


	/**
	 * Controls Word formatting and display in Word 2003 and above.  
	 *
	 * @param aUseLargerSmallCaps true to use larger uppercase letters for small caps text
	 */
	public void setUseLargerSmallCaps ( boolean aUseLargerSmallCaps ) ;


	/**
	 * Controls whether a font is truncated in Word 2003 and above.  
	 * <p>
	 * <strong>false:</strong> In this case, RTF and .doc font matching ignores extra accurate 
	 * information in the Post table and matches only the approximate height and width of the 
	 * font.  
	 * <p>
	 * <strong>true:</strong> In this case, RTF and .doc font matching uses extra accurate information 
	 * in the Post table and matches this, rather than just the approximate height and width of 
	 * the font.  
	 *
	 * @return true to truncate a font
	 */
	public boolean getTruncateFontHeight ( ) ;


	/**
	 * Controls whether a font is truncated in Word 2003 and above.  
	 *
	 * @param aTruncateFontHeight true to truncate a font
	 */
	public void setTruncateFontHeight ( boolean aTruncateFontHeight ) ;


	/**
	 * Controls the effect of exact subscript height in Word 2003 and later.  
	 * <p>
	 * <strong>false:</strong> In this case, the effect of exact subscript height does not take down 
	 * the font size and height in Word 2003 and above, the same way that Word 97 does not.  
	 * <p>
	 * <strong>true:</strong> In this case, exact subscript height does affect the font size in Word 
	 * 2003 and above.  
	 *
	 * @return true to base subscripts on size rather than subscript position
	 */
	public boolean getSubBasedOnSize ( ) ;


	/**
	 * Controls the effect of exact subscript height in Word 2003 and later.  
	 *
	 * @param aSubBasedOnSize true to base subscripts on size rather than subscript position
	 */
	public void setSubBasedOnSize ( boolean aSubBasedOnSize ) ;

}
