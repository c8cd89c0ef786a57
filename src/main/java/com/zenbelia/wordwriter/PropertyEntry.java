/*
 * Holds a source byte array with an entry offset; subclasses define slicing and size.
 */
package com.zenbelia.wordwriter;

abstract class PropertyEntry extends StructEntry {
    public byte[] data = null;

    protected PropertyEntry(byte[] source, int offset) {
        super(offset);
        data = source;
    }

    abstract PropertyEntry slice(int newOffset) throws DocException;

    abstract int getSize();
}
