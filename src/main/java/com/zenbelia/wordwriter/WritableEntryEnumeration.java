package com.zenbelia.wordwriter;

import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.Entry;

/**
 * An iterator that returns writable storages for the directory entries of a POI iterator.
 * Streams cannot be opened for writing.
 */
class WritableEntryEnumeration extends ReadableEntryEnumeration {

    public WritableEntryEnumeration(Iterator iterator) {
        super(iterator);
    }

    /**
     * @throws UnsupportedOperationException If the next entry isn't a storage
     */
    public Storable next() throws RuntimeException {
        // The iterator advances before the type check, so a stream entry is used up even though
        // this call then throws.
        Entry entry = (Entry)entries.next();
        if (entry.isDirectoryEntry()) {
            return new WritableStorageAdapter((DirectoryEntry)entry);
        } else {
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
