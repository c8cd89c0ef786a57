package com.zenbelia.wordwriter;

/**
 * A <code>ChainedBuffer</code> used as padding.
 */
class PaddingRecord extends ChainedBuffer {
    /**
     * Creates padding of the given size.
     *
     * @param size number of bytes to use as padding.
     */
    public PaddingRecord(int size) {
        super(size);
        // The head node's size is set to the full padding length.
        head.size = size;
    }

}
