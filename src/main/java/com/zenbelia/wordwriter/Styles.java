/*
 * Declares lookup of named styles by name, by built-in style or by index, plus a count.
 */
package com.zenbelia.wordwriter;

public interface Styles {

	public NamedStyle getStyle(String aName);

	public NamedStyle getStyle(NamedStyle.BuiltIn aName);
	public NamedStyle getStyle(int aIndex);
	public int length();
}
