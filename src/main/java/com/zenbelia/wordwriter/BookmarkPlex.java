package com.zenbelia.wordwriter;

import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * A plex of the table stream: n+1 character positions followed by n data entries of a fixed
 * size (4 for the BKFs of bookmark starts, 0 for bookmark ends).
 */
class BookmarkPlex {
    private final int dataSize;
    private ArrayList cps = new ArrayList();
    private ArrayList data = new ArrayList();
    private int endCp = 0;

    BookmarkPlex(byte[] tableStream, int fc, int lcb, int dataSize) {
        this.dataSize = dataSize;
        // A zero or negative length leaves no entries and endCp 0.
        if (lcb <= 0) {
            return;
        }
        // lcb is 4(n+1) + n*dataSize, so lcb 28 with dataSize 4 gives (28-4)/8 = 3 entries.
        int count = (lcb - 4) / (4 + dataSize);
        for (int i = 0; i < count; i++) {
            cps.add(Integer.valueOf(LittleEndian.getInt(tableStream, fc + i * 4)));
            byte[] entry = new byte[dataSize];
            // Entry i sits after all n+1 positions, at fc + (n+1)*4 + i*dataSize.
            System.arraycopy(tableStream, fc + (count + 1) * 4 + i * dataSize, entry, 0, dataSize);
            data.add(entry);
        }
        // The n+1th position is kept apart as endCp, not as an entry.
        endCp = LittleEndian.getInt(tableStream, fc + count * 4);
    }

    public int size() {
        return cps.size();
    }

    public int getCp(int index) {
        return ((Integer) cps.get(index)).intValue();
    }

    public void setCp(int index, int cp) {
        cps.set(index, Integer.valueOf(cp));
    }

    public byte[] getData(int index) {
        return (byte[]) data.get(index);
    }

    /**
     * Adds an entry after the entries at or before cp and returns its index.
     */
    public int insert(int cp, byte[] entry) {
        int index = 0;
        // Ties go after existing entries with the same cp, so insertion order is kept among equal
        // positions.
        while (index < cps.size() && getCp(index) <= cp) {
            index++;
        }
        cps.add(index, Integer.valueOf(cp));
        data.add(index, entry);
        return index;
    }

    public void remove(int index) {
        cps.remove(index);
        data.remove(index);
    }

    /**
     * The last position of the plex, after all entries.
     */
    public void setEndCp(int endCp) {
        this.endCp = endCp;
    }

    public byte[] toByteArray() {
        int count = cps.size();
        byte[] bytes = new byte[(count + 1) * 4 + count * dataSize];
        for (int i = 0; i < count; i++) {
            LittleEndian.putInt(bytes, i * 4, getCp(i));
            // Each entry must hold at least dataSize bytes, or arraycopy throws.
            System.arraycopy(getData(i), 0, bytes, (count + 1) * 4 + i * dataSize, dataSize);
        }
        LittleEndian.putInt(bytes, count * 4, endCp);
        return bytes;
    }
}
