package com.zenbelia.wordwriter;

import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.Entry;

/**
 * A little wrapper around an iterator of POI entries that wraps the entries it returns: a
 * directory as a storage, a document as a stream.
 */
class ReadableEntryEnumeration implements RowIterator {

    /** The iterator that provides the POI entries */
    protected Iterator entries;

    public ReadableEntryEnumeration(Iterator iter) {
        entries = iter;
    }

    public boolean hasNext() {
        return entries.hasNext();
    }

    /**
     * Returns the next entry wrapped as a storage or a stream, or throws a runtime exception if
     * that fails.
     */
    public Storable next() throws RuntimeException {
        try {
            // Any entry that is not a directory is treated as a document.
            Entry entry = (Entry)entries.next();
            if (entry.isDirectoryEntry()) {
                return new ReadableStorageAdapter((DirectoryEntry)entry);
            } else {
                return new ReadableDocumentStream((DocumentEntry)entry);
            }
        } catch (Exception e) {
            // Checked failures, such as an IOException from opening a stream, are wrapped because
            // next cannot declare them; the cause's message is kept.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
