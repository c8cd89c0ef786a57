/*
 * Declares flags for capital and automatic hyphenation, a hyphenation width, and a limit on
 * consecutive hyphens.
 */
package com.zenbelia.wordwriter;

/**
 * Settings for Hyphenation and Capital Hyphenation.
 */
public interface WordHyphenSettings {
	public boolean getCapitalHyphenation();
	public void setCapitalHyphenation(boolean aCapHyphenation);
	public boolean getAutoHyphen();
	public void setAutoHyphen(boolean aAutoHyphen);
	public int getHyphenationWidth();
	public void setHyphenationWidth(int aHyphenationWidth);
	public int getAllowedConsecutiveHyphens();
	public void setAllowedConsecutiveHyphens( int aConsecutiveHyphenationLimit );
}
