package com.zenbelia.wordwriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 12-byte paragraph height (PHE) kept in each BX entry of a PAPX page. Reading and writing
 * the structure is done by POI's org.apache.poi.hwpf.model.ParagraphHeight.
 */
class ParagraphHeight
{
    /**
     * All reading and writing of the 12 bytes is done by this POI object; this class only adds
     * export to a byte array.
     */
    private final org.apache.poi.hwpf.model.ParagraphHeight height;

    /**
     * An empty height, all fields zero.
     */
    ParagraphHeight()
    {
        height = new org.apache.poi.hwpf.model.ParagraphHeight();
    }

    /**
     * Reads the 12 bytes at offset.
     */
    ParagraphHeight(byte[] data, int offset)
    {
        height = new org.apache.poi.hwpf.model.ParagraphHeight(data, offset);
    }

    /**
     * The 12 bytes as they are stored in a BX entry.
     */
    byte[] toBytes() throws IOException
    {
        // Starts at the 12 bytes the structure occupies.
        ByteArrayOutputStream out = new ByteArrayOutputStream(12);
        height.write(out);
        return out.toByteArray();
    }
}
