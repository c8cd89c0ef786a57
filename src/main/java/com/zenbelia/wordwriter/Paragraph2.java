package com.zenbelia.wordwriter;

import org.apache.poi.util.LittleEndian;

/**
 * The properties of one paragraph run as a PAPX FKP holds them: the istd and grpprl (the "super"
 * grpprl) and the paragraph height. A grpprl too large for the page (sprmPHugePapx) and the
 * table properties Word 2003 keeps apart (sprmPTableProps) are read from the Data stream.
 */
class Paragraph2 extends PropertyNode {
    private static final short SPRM_P_HUGE_PAPX = (short) 0x6646;
    private static final short SPRM_P_TABLE_PROPS = (short) 0x646B;

    private ParagraphHeight paragraphHeight;
    private byte[] word2K3Grpprl;

    Paragraph2(int start, int end, byte[] superGrpprl) {
        super(start, end, superGrpprl);
    }

    Paragraph2(int start, int end, byte[] superGrpprl, ParagraphHeight paragraphHeight,
            byte[] dataStream) {
        super(start, end, superGrpprl);
        this.paragraphHeight = paragraphHeight;
        // A huge PAPX page grpprl holds the istd, the sprm and a 4-byte Data-stream offset. At
        // that offset, a 2-byte length comes before the sprm bytes.
        if (superGrpprl.length >= 8 && LittleEndian.getShort(superGrpprl, 2) == SPRM_P_HUGE_PAPX) {
            int fc = LittleEndian.getInt(superGrpprl, 4);
            int size = LittleEndian.getUShort(dataStream, fc);
            byte[] huge = new byte[2 + size];
            System.arraycopy(superGrpprl, 0, huge, 0, 2);
            System.arraycopy(dataStream, fc + 2, huge, 2, size);
            // The result is the istd followed by the Data-stream bytes, which is the form PapxFkp
            // writes out again.
            buffer = huge;
        }
        byte[] grpprl = getSuperGrpprl();
        // This runs after the huge expansion, so a table-properties sprm inside the expanded
        // grpprl is found.
        if (grpprl.length >= 8 && LittleEndian.getShort(grpprl, 2) == SPRM_P_TABLE_PROPS) {
            int fc = LittleEndian.getInt(grpprl, 4);
            int size = LittleEndian.getUShort(dataStream, fc);
            word2K3Grpprl = new byte[size];
            System.arraycopy(dataStream, fc + 2, word2K3Grpprl, 0, size);
            // Drops bytes 2..7, the sprm and its offset, and keeps the istd. PapxFkp puts these 6
            // bytes back when writing.
            byte[] rest = new byte[grpprl.length - 6];
            System.arraycopy(grpprl, 0, rest, 0, 2);
            System.arraycopy(grpprl, 8, rest, 2, grpprl.length - 8);
            buffer = rest;
        }
    }

    /**
     * The istd in the first two bytes, then the grpprl.
     */
    public byte[] getSuperGrpprl() {
        return (byte[]) buffer;
    }

    public void setSuperGrpprl(byte[] superGrpprl) {
        buffer = superGrpprl;
    }

    public int getIstd() {
        byte[] grpprl = getSuperGrpprl();
        return grpprl.length >= 2 ? LittleEndian.getUShort(grpprl, 0) : 0;
    }

    public ParagraphHeight getParagraphHeight() {
        if (paragraphHeight == null) {
            // Paragraphs built without a height get a default one on first access.
            paragraphHeight = new ParagraphHeight();
        }
        return paragraphHeight;
    }

    /**
     * True for the end of a table row whose Word 2003 table properties go to the Data stream.
     */
    public boolean isTableRowEnd() {
        return word2K3Grpprl != null;
    }

    public byte[] getWord2K3Grpprl() {
        return word2K3Grpprl;
    }

    public void setWord2K3Grpprl(byte[] grpprl) {
        word2K3Grpprl = grpprl;
    }

    public Object clone() throws CloneNotSupportedException {
        Paragraph2 clone = (Paragraph2) super.clone();
        // The grpprl array is copied, so setting a new grpprl on one paragraph leaves the other
        // unchanged.
        clone.buffer = getSuperGrpprl().clone();
        return clone;
    }
}
