package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Hyperlink data records added to the Data stream. They are written right after the original
 * Data stream bytes, so the first one sits at dataOffset.
 */
class HyperlinkStorage {
    private final int dataOffset;
    private ArrayList records = new ArrayList();
    private int size = 0;

    HyperlinkStorage(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    /**
     * Adds a record and returns its offset in the written Data stream.
     */
    public int add(byte[] record) {
        int offset = dataOffset + size;
        records.add(record);
        size += record.length;
        return offset;
    }

    public int getSize() {
        return size;
    }

    public void writeTo(DataStreamWriter writer) throws IOException {
        for (int i = 0; i < records.size(); i++) {
            writer.write((byte[]) records.get(i));
        }
    }
}
