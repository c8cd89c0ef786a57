package com.zenbelia.wordwriter;

/**
 * A table-stream structure kept as the file stores it (the user variables of StwUser): it is
 * written back unchanged, and its size is its number of bytes.
 */
class SttbTable extends StringTable {
    private final byte[] bytes;

    SttbTable(byte[] tableStream, int fc, int lcb) {
        // A negative lcb copies nothing. size() counts bytes, not strings.
        bytes = new byte[Math.max(lcb, 0)];
        System.arraycopy(tableStream, fc, bytes, 0, bytes.length);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        // The stored array itself is returned, not a copy.
        return bytes;
    }
}
