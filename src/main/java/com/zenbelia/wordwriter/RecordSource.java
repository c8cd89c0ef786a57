/*
 * Iterator-style source that hands out Storable records one at a time.
 */
package com.zenbelia.wordwriter;

interface RecordSource {
    public boolean hasNext();

    public Storable next() throws RuntimeException;
}
