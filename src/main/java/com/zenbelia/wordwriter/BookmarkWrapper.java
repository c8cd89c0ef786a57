/*
 * Exposes a BookmarkRange through the Bookmark interface, taking the name from the range.
 */
package com.zenbelia.wordwriter;

class BookmarkWrapper extends ElementWrapper implements Bookmark {

	protected BookmarkRange range;
	
	public BookmarkWrapper(BookmarkRange range) {
		super(range);
		this.range = range;
	}
	public String getName() { return range.getName(); }
}
