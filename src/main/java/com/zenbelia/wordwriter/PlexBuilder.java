/*
 * Base for builders that gather entries and turn them into pages through buildPages. Its table
 * read, write and record-size hooks here return 0.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

abstract class PlexBuilder extends BinTableBase {

    protected int readEntries( InputStream in, int maxcount ) throws IOException {
        return 0;
    }

    protected int writeEntries( byte[] buffer, int offset ) {
        return 0;
    }

    int getRecordSize() {
        return 0;
    }

    static final FormattedDiskPage[] EMPTY_PAGES = new FormattedDiskPage[0];

    abstract FormattedDiskPage[] buildPages( int aStartOffset ) throws WriterException;
}
