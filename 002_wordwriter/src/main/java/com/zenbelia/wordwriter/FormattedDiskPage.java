/*
 * Base for fixed-size pages that hold a sorted array of 4-byte file positions (FCs) from offset 0
 * and an entry count in the last byte. Subclasses supply entry access and page bytes. pageSize is
 * a mutable static, so changing it affects every page created afterwards.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

abstract class FormattedDiskPage extends BufferChain {

    protected static final byte[] EMPTY = new byte[0];
    public static int pageSize = 512;

    public FormattedDiskPage() {
        super(pageSize);
        // Marks the whole page as in use, so the buffer length equals pageSize.
        super.head.length = pageSize;
    }

    FormattedDiskPage(InputStream is, long filePos) throws IOException,
            DocException {
        super(pageSize, is, filePos);
    }

    abstract void add(PropertyEntry chpx) throws DocException;

    abstract PropertyEntry getEntry(int i) throws DocException;

    abstract PropertyEntry getEntry(int a, int b) throws DocException;

    protected long getFc(int index) throws DocException {
        return (readUInt32(index * 4));
    }

    // binary search over the FCs stored in the page
    protected int findIndex(long fc) throws DocException {
        // Returns the index of the last FC not greater than fc. With FCs 0, 100, 200, 300 and
        // count 3, searching 150 narrows to first=1, last=2 and returns 1. The array holds count+1
        // FCs, so getFc(count) is the upper bound.
        int first = 0;
        int last = getCount();
        if (getFc(first) > fc || getFc(last) < fc) {
            throw new DocException("Buildable FKP.getIndexForFC: "
                    + "aFC out of FKP bounds");
        }
        while (last - first > 1) {
            int pivot = (first + last) / 2;
            long fc_pivot = getFc(pivot);
            if (fc_pivot == fc) {
                return pivot;
            } else if (fc_pivot < fc) {
                first = pivot;
            } else {
                last = pivot;
            }
        }
        return first;
    }

    int getCount() throws DocException {
        // The entry count lives in the page's final byte.
        return (readUInt8(pageSize - 1));
    }

    protected abstract byte[] getPageBytes(int offset) throws DocException;

    abstract int getSize() throws DocException;

    protected void writeFc(int index, long fc) throws DocException {
        writeUInt64(index * 4, fc);
    }
}
