/*
 * Presents a StyleSheet through the Styles interface, finding a style by name, by built-in kind or
 * by index and returning that style's NamedStyle interface.
 */
package com.zenbelia.wordwriter;

class StylesAdapter implements Styles {
	
	protected StyleSheet model;
	
	
	public StylesAdapter(StyleSheet model) {
		this.model = model;
	};
	
	public StyleSheet getModel() { return model; }
	
	public NamedStyle getStyle(String name) {
		// Lookup is the sheet's; this method only unwraps the result with getInterface.
		return model.getStyle(name).getInterface();
	}
	
	public NamedStyle getStyle(NamedStyle.BuiltIn builtIn) {
		return model.getStyle(builtIn).getInterface();
	} 
	
	public NamedStyle getStyle(int index) {
		return model.getStyle(index).getInterface();
	};
	
	public int length() {
		return model.length();
	};
	
}
