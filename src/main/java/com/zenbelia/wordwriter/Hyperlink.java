/*
 * Declares a field that carries a URL string, read through getUrlString.
 */
package com.zenbelia.wordwriter;

public interface Hyperlink
extends Field {
	public String getUrlString();
}
