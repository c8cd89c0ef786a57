/*
 * Declares a document element that carries a name, read through getName.
 */
package com.zenbelia.wordwriter;

public interface Bookmark
extends Element {
	public String getName();
}
