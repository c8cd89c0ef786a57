/*
 * Bookmark element over a document range that keeps the bookmark's name and notes, once at
 * construction, whether the range's text ends in whitespace.
 */
package com.zenbelia.wordwriter;

class BookmarkRange extends DocumentElement {
	private String name;
	private boolean trailingSpace;
	
	public BookmarkRange(String name, int start, int end, DocumentModel doc, int flags) {
		super(start, end, doc, flags, 0);
		this.name = name;
		
		// Empty or reversed ranges skip the check, leaving trailingSpace false.
		if ((end - start) > 0) {
			
			String subString = text();
			char lastChar = subString.charAt(subString.length() - 1);
			trailingSpace = Character.isWhitespace(lastChar);
			
		}
	}

	public Element getInterface() { return new BookmarkWrapper(this); }
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * Both this and isSpaceTerminated report the same flag.
	 */
	protected boolean endsWithWhitespace() {
		return trailingSpace;
	}
	
	protected boolean isSpaceTerminated() {
		return trailingSpace;
	}
	
}
