/*
 * Presents hyphenation settings from a ViewSettingsRecord through the WordHyphenSettings
 * interface: two boolean flags and two integer settings, each forwarded to the record.
 */
package com.zenbelia.wordwriter;

class WordHyphenSettingsAdapter implements WordHyphenSettings {

	protected ViewSettingsRecord model;

	public WordHyphenSettingsAdapter(ViewSettingsRecord model) { this.model = model; }

	public ViewSettingsRecord getModel() { return model; }
	
	public boolean getCapitalHyphenation() {
		return model.getCapitalHyphenation();
	}

	public void setCapitalHyphenation(boolean value) {
		model.setCapitalHyphenation(value);
	}

	public boolean getAutoHyphen() {
		return model.getAutoHyphen();
	}

	public void setAutoHyphen(boolean value) {
		model.setAutoHyphen(value);
	}

	public int getHyphenationWidth() {
		return model.getHyphenationWidth();
	}

	/**
	 * No range check is made here; any int reaches the record as given.
	 */
	public void setHyphenationWidth(int value) {
		model.setHyphenationWidth(value);
	}

	public int getAllowedConsecutiveHyphens() {
		return model.getAllowedConsecutiveHyphens();
	}

	public void setAllowedConsecutiveHyphens(int value) {
		model.setAllowedConsecutiveHyphens(value);
	}

}
