package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * A growing stream buffer that reports the offset the next write goes to.
 */
class DataStreamWriter extends ExpandableByteArrayOutputStream {

    public DataStreamWriter() throws IOException {
        super();
    }

    /**
     * Returns the offset of the next byte written, which is the number of bytes written so far.
     */
    public int getOffset() {
        // Callers read this before writing to learn where their bytes start, as ComplexFileTable
        // does for fcMin.
        return getSize();
    }
}
