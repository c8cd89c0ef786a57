package com.zenbelia.wordwriter;

/**
 * Iterates over rows.
 */
interface RowIterator 
{
    /**
     * Returns <code>true</code> if another row is available.
     */
    boolean hasNext();
    /**
     * Returns the next row.
     */
    Storable next() throws RuntimeException;
}
