package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * An OLE2 compound file opened for reading or writing. Made by StgFactory.getCompoundFile.
 */
interface CompoundFile
{
    /**
     * Returns the root storage, for reading.
     */
    DocumentSource getReadOnlyStorage();

    /**
     * Returns the root storage, for writing.
     */
    DocumentSink getStorage();

    /**
     * Closes the compound file. A file opened for output is written out here.
     */
    void close() throws IOException;
}
