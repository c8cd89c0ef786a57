package com.zenbelia.wordwriter;

/**
 * One piece of the piece table: the characters [start, end) and where they sit in the
 * WordDocument stream. The file offset is kept relative to the document's fcMin; a compressed
 * piece holds one byte a character, a Unicode piece two.
 */
class TextPiece extends PropertyNode {
    private boolean unicode;
    private int fc;
    private int flags;
    private int prm;

    TextPiece(int start, int end, String text, boolean unicode, int fc, int flags, int prm) {
        super(start, end, new StringBuffer(text));
        this.unicode = unicode;
        this.fc = fc;
        this.flags = flags;
        this.prm = prm;
    }

    public StringBuffer getStringBuffer() {
        return (StringBuffer) buffer;
    }

    public String getText() {
        return buffer.toString();
    }

    /**
     * The characters of [startCp, endCp), clipped to this piece.
     */
    public String substring(int startCp, int endCp) {
        // Positions become offsets into this piece's text; e.g. piece [10, 20) asked for [5, 15)
        // yields offsets 0 to 5.
        int from = Math.max(startCp, start) - start;
        int to = Math.min(endCp, end) - start;
        return from < to ? getStringBuffer().substring(from, to) : "";
    }

    public boolean isUnicode() {
        return unicode;
    }

    void setUnicode(boolean unicode) {
        this.unicode = unicode;
    }

    public int getBytesPerChar() {
        return unicode ? 2 : 1;
    }

    /**
     * The offset of the first character from fcMin.
     */
    public int getFc() {
        return fc;
    }

    void setFc(int fc) {
        this.fc = fc;
    }

    public int getFcEnd() {
        // e.g. fc 100 with 5 Unicode chars ends at 110, or at 105 when compressed.
        return fc + (end - start) * getBytesPerChar();
    }

    int getFlags() {
        return flags;
    }

    int getPrm() {
        return prm;
    }

    /**
     * Puts text at cp, which must lie in [start, end]; the piece grows by its length.
     */
    public void insertText(int cp, String text) {
        // Only this piece's end grows; the table shifts every later piece.
        getStringBuffer().insert(cp - start, text);
        end += text.length();
    }

    /**
     * Removes the part of [cp, cp + length) that lies in this piece and moves the piece down by
     * the part deleted before it.
     */
    public void adjustForDelete(int cp, int length) {
        int from = Math.max(cp, start);
        int to = Math.min(cp + length, end);
        if (from < to) {
            // The text is cut before super moves start, because both offsets rest on the old
            // start.
            getStringBuffer().delete(from - start, to - start);
        }
        super.adjustForDelete(cp, length);
    }
}
