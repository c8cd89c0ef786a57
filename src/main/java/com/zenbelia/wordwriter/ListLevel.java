/*
 * Declares settings for one list level: bullet text, number format, number indent and indent. Only
 * a setter is declared for the bullet text.
 */
package com.zenbelia.wordwriter;

public interface ListLevel {
	public void setBulletText(String aBulletText);
	public WordNumberFormat getNumberFormat();
	public void setNumberFormat(WordNumberFormat aFormat);
	public int getNumberIndent();
	public void setNumberIndent(int aNumberIndent);
	public int getIndent();
	public void setIndent(int aIndent);
}
