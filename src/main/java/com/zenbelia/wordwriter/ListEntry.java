/*
 * Declares a list paragraph that has a settable level number and bullet text.
 */
package com.zenbelia.wordwriter;

public interface ListEntry
extends Paragraph {
	public int getLevelNum();
	public void setLevelNum(int aLevelNum);
	public String getBulletText();
}
