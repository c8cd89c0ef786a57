package com.zenbelia.wordwriter;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

/**
 * A stream wrapper around a POI document entry. Its stream starts at the beginning of the entry,
 * reports the entry's full length from available(), and supports mark and reset.
 */
class ReadableDocumentStream extends DocumentStream {

    /**
     * @param document The document entry to wrap
     * @throws IOException If the entry cannot be opened.
     */
    public ReadableDocumentStream(DocumentEntry document) throws IOException {
        // The input stream is opened here, so a failure shows up when the wrapper is built rather
        // than on the first read.
        super(document.getName(), new DocumentInputStream(document));
    }

}
