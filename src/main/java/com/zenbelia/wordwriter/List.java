/*
 * Declares a list whose entries each sit at a numbered level, with settings for each level.
 */
package com.zenbelia.wordwriter;

public interface List
extends Element {
	public int getNumEntries();
	public ListEntry getEntry(int aNum);
	public ListLevel getLevel(int aLevel);
	public ListEntry insertEntry(int aNum, int aLevelNum);
	public ListEntry addEntry(int aLevelNum);
}
