/*
 * Holds an offset into a byte array plus an optional 12-byte BX struct. Slicing produces a copy
 * shifted by the given delta that shares the same data and BX bytes.
 */
package com.zenbelia.wordwriter;

class BxStructRecord extends ByteArrayEntry {
    private byte[] bxData;

    BxStructRecord(byte[] data, int offset, byte[] bxData) {
        super(data, offset);
        this.bxData = bxData;
    }

    ByteArrayEntry slice(int delta) throws WriterException {
        return new BxStructRecord(getData(), getValue() + delta, getBxData());
    }

    int getSize() {
        // The size is 4 with no data; otherwise it is 18 plus the data length, so 10 bytes give
        // 28.
        int size = 4;
        byte[] data = getData();
        if (data != null)
            size = 6 * 3 + data.length;
        return size;
    }

    /**
     * Returns null when no BX struct exists. Otherwise it rejects any length but 12, so slice also
     * fails on a bad struct.
     */
    byte[] getBxData() throws WriterException {
        if (bxData == null)
            return null;
        else {
            // Make sure that there are actually 12 bytes.
            // This is a sanity check
            if (bxData.length != 12)
                throw new InternalException("0106: BX struct size should be 12!");


            return bxData;
        }
    }
}
