package com.zenbelia.wordwriter;

/**
 * Entry that has content; its size comes from getSize.
 */
interface DocumentEntry extends Entry
{
    /**
     * Returns the size of this entry.
     */
    public int getSize();
}
