package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * The pictures of the Data stream: those the file holds, each a PICF whose first four bytes give
 * its whole size, and the ones added since, written after the original Data stream bytes together
 * with the hyperlink records HyperlinkStorage adds, in the order both are added.
 */
class InlineStorage {
    private final byte[] data;
    private ArrayList added = new ArrayList();
    private int addedSize = 0;

    InlineStorage(byte[] data) {
        this.data = data;
    }

    /**
     * The picture record at offset (sprmCPicLocation): one the file holds or one added since.
     */
    public byte[] getPicture(int offset) {
        // Offsets from data.length onward belong to added records. Each added record starts where
        // the previous one ends, so the walk needs an exact match on a start.
        if (offset >= data.length) {
            int position = data.length;
            for (int i = 0; i < added.size(); i++) {
                byte[] picture = (byte[]) added.get(i);
                if (position == offset) {
                    return picture;
                }
                position += picture.length;
            }
        }
        // A held picture's first four bytes give its little-endian size, and the copy includes
        // those four bytes.
        int size = LittleEndian.getInt(data, offset);
        byte[] picture = new byte[size];
        System.arraycopy(data, offset, picture, 0, size);
        return picture;
    }

    /**
     * Adds a picture record; returns its place after the original bytes and the pictures added
     * before it.
     */
    public int add(byte[] picture) {
        // For example, with 1000 original bytes, the first record added gets 1000 and a 200-byte
        // one after it makes the next 1200.
        int offset = data.length + addedSize;
        added.add(picture);
        addedSize += picture.length;
        return offset;
    }

    /**
     * Writes only the added records, in the order they were added; the original bytes are not
     * written here.
     */
    public void writeTo(DataStreamWriter writer) throws IOException {
        for (int i = 0; i < added.size(); i++) {
            writer.write((byte[]) added.get(i));
        }
    }
}
