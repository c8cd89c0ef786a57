package com.zenbelia.wordwriter;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * A string table (STTB) of the table stream: author names, bookmark names and the like. An
 * extended table (fExtend 0xFFFF) holds UTF-16 strings with 2-byte lengths, an old one 8-bit
 * strings with 1-byte lengths; each string may carry cbExtra bytes of data.
 */
class StringTable {
    private static final Charset UNICODE = Charset.forName("UTF-16LE");
    private static final Charset COMPRESSED = Charset.forName("windows-1252");

    private boolean extended = true;
    private int cbExtra = 0;
    private ArrayList strings = new ArrayList();
    private ArrayList extraData = new ArrayList();

    StringTable() {
    }

    StringTable(byte[] tableStream, int fc, int lcb) {
        // An lcb of 0 or less leaves an empty extended table with cbExtra 0.
        if (lcb <= 0) {
            return;
        }
        int offset = fc;
        // A leading 0xFFFF marks the extended form. Otherwise the first word is already the count.
        extended = LittleEndian.getUShort(tableStream, offset) == 0xFFFF;
        if (extended) {
            offset += 2;
        }
        int count = LittleEndian.getUShort(tableStream, offset);
        cbExtra = LittleEndian.getUShort(tableStream, offset + 2);
        offset += 4;
        for (int i = 0; i < count; i++) {
            String value;
            if (extended) {
                int cch = LittleEndian.getUShort(tableStream, offset);
                // cch counts UTF-16 units, so "ab" has a cch of 2 and takes 4 bytes.
                value = new String(tableStream, offset + 2, cch * 2, UNICODE);
                offset += 2 + cch * 2;
            } else {
                int cch = LittleEndian.getUByte(tableStream, offset);
                value = new String(tableStream, offset + 1, cch, COMPRESSED);
                offset += 1 + cch;
            }
            // Each string keeps its own cbExtra bytes at the same index in extraData.
            byte[] extra = new byte[cbExtra];
            System.arraycopy(tableStream, offset, extra, 0, cbExtra);
            offset += cbExtra;
            strings.add(value);
            extraData.add(extra);
        }
    }

    public int size() {
        return strings.size();
    }

    public String getString(int index) {
        return (String) strings.get(index);
    }

    public int indexOf(String value) {
        // Finds the first exact, case-sensitive match and returns -1 when there is none.
        return strings.indexOf(value);
    }

    /**
     * Adds a string with zeroed extra data and returns its index.
     */
    public int add(String value) {
        insert(strings.size(), value);
        return strings.size() - 1;
    }

    public void insert(int index, String value) {
        strings.add(index, value);
        // extraData stays parallel to strings, index for index.
        extraData.add(index, new byte[cbExtra]);
    }

    public void remove(int index) {
        strings.remove(index);
        extraData.remove(index);
    }

    /**
     * The table as the file stores it, always in the extended form.
     */
    public byte[] toByteArray() {
        // The 6 header bytes hold fExtend, the count and cbExtra. One string "ab" with cbExtra 2
        // needs 6 + 2 + 4 + 2 = 14 bytes.
        int length = 6;
        for (int i = 0; i < strings.size(); i++) {
            length += 2 + getString(i).length() * 2 + cbExtra;
        }
        byte[] bytes = new byte[length];
        LittleEndian.putUShort(bytes, 0, 0xFFFF);
        LittleEndian.putUShort(bytes, 2, strings.size());
        LittleEndian.putUShort(bytes, 4, cbExtra);
        int offset = 6;
        for (int i = 0; i < strings.size(); i++) {
            byte[] chars = getString(i).getBytes(UNICODE);
            // The length is written in UTF-16 units, which is half the byte count.
            LittleEndian.putUShort(bytes, offset, chars.length / 2);
            System.arraycopy(chars, 0, bytes, offset + 2, chars.length);
            offset += 2 + chars.length;
            System.arraycopy((byte[]) extraData.get(i), 0, bytes, offset, cbExtra);
            offset += cbExtra;
        }
        return bytes;
    }
}
