package com.zenbelia.wordwriter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * The font table (SttbfFfn): a 2-byte count, 2 bytes of extra size and one FFN a font. The name
 * of a font starts 40 bytes into its FFN.
 */
class FontTable {
    private static final Charset UNICODE = Charset.forName("UTF-16LE");
    private static final int NAME_OFFSET = 40;

    private ArrayList fonts = new ArrayList();
    private int extraDataSize = 0;

    /**
     * fc is where the table starts in tableStream. lcb only decides whether a table is present, so
     * with lcb zero or less the table stays empty and extraDataSize stays 0.
     */
    FontTable(byte[] tableStream, int fc, int lcb) {
        if (lcb <= 0) {
            return;
        }
        int count = LittleEndian.getUShort(tableStream, fc);
        extraDataSize = LittleEndian.getUShort(tableStream, fc + 2);
        int offset = fc + 4;
        for (int i = 0; i < count; i++) {
            // The first byte holds the entry size minus one, so 0x3F means a 64-byte FFN.
            int size = LittleEndian.getUByte(tableStream, offset) + 1;
            byte[] ffn = new byte[size];
            System.arraycopy(tableStream, offset, ffn, 0, size);
            fonts.add(ffn);
            offset += size;
        }
    }

    public int size() {
        return fonts.size();
    }

    /**
     * The name of the font at index, up to its terminating zero.
     */
    public String getMainFont(int index) {
        if (index < 0 || index >= fonts.size()) {
            return null;
        }
        byte[] ffn = (byte[]) fonts.get(index);
        int end = NAME_OFFSET;
        // Names are UTF-16LE, so the scan moves two bytes at a time and stops at a zero pair or at
        // the end of the entry.
        while (end + 1 < ffn.length && (ffn[end] != 0 || ffn[end + 1] != 0)) {
            end += 2;
        }
        return new String(ffn, NAME_OFFSET, end - NAME_OFFSET, UNICODE);
    }

    /**
     * The index of the named font; a font not in the table is added as a TrueType font.
     */
    public int getFontIndex(String name) {
        // name must not be null, since equals is called on it.
        for (int i = 0; i < fonts.size(); i++) {
            if (name.equals(getMainFont(i))) {
                return i;
            }
        }
        byte[] chars = name.getBytes(UNICODE);
        byte[] ffn = new byte[NAME_OFFSET + chars.length + 2];
        // Stored as size minus one to match the constructor. A 5-character name needs 40 + 10 + 2
        // = 52 bytes, stored as 51. The two trailing zero bytes end the name.
        ffn[0] = (byte) (ffn.length - 1);
        // prq 2 (variable pitch), fTrueType
        ffn[1] = 0x06;
        LittleEndian.putShort(ffn, 2, (short) 400);
        System.arraycopy(chars, 0, ffn, NAME_OFFSET, chars.length);
        fonts.add(ffn);
        return fonts.size() - 1;
    }

    public void writeTo(CompoundFileWriter writer) throws IOException {
        DataStreamWriter tableWriter = writer.getStream(writer.getTableStreamName());
        byte[] header = new byte[4];
        // The count comes from the current list, so fonts added by getFontIndex are written too.
        LittleEndian.putUShort(header, 0, fonts.size());
        LittleEndian.putUShort(header, 2, extraDataSize);
        tableWriter.write(header);
        for (int i = 0; i < fonts.size(); i++) {
            tableWriter.write((byte[]) fonts.get(i));
        }
    }
}
