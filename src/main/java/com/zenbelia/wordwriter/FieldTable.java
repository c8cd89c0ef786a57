package com.zenbelia.wordwriter;

/**
 * The field characters of one sub-document (PlcFld): the position of each field begin (0x13),
 * separator (0x14) and end (0x15) mark with its 2-byte FLD. Positions are relative to the start
 * of the sub-document.
 */
class FieldTable {
    /**
     * Matches the two bytes insertField writes per mark: the mark byte, then the type or flag
     * byte.
     */
    private static final int FLD_SIZE = 2;

    private final BookmarkPlex plex;
    private final int subDocType;
    /** Where the sub-document starts; set from the document when text changes. */
    int baseCp = 0;

    FieldTable(byte[] tableStream, int fc, int lcb, int subDocType) {
        plex = new BookmarkPlex(tableStream, fc, lcb, FLD_SIZE);
        this.subDocType = subDocType;
    }

    public int getSubDocType() {
        return subDocType;
    }

    /**
     * The number of field characters, as size.
     */
    public int length() {
        // Always the same value as size.
        return plex.size();
    }

    public int size() {
        return plex.size();
    }

    /**
     * The FLD of the i-th field character: the mark (0x13, 0x14 or 0x15) and the field type or
     * flags.
     */
    public FieldDescriptor charAt(int index) {
        byte[] fld = plex.getData(index);
        return new FieldDescriptor(fld, 0);
    }

    public int cpAt(int index) {
        return plex.getCp(index);
    }

    /**
     * Adds the begin, separator and end marks of a field put at the given positions of the
     * document (a separator below 0 means none).
     */
    public void insertField(int begin, int separator, int end, int fieldType) {
        // Positions are stored relative to baseCp. For example, document CP 500 with baseCp 400 is
        // stored as 100. baseCp starts at 0 and changes only in the update methods, so it must
        // already hold the sub-document start before a field is inserted.
        plex.insert(begin - baseCp, new byte[] {FieldDescriptor.BT_START, (byte) fieldType});
        if (separator >= 0) {
            plex.insert(separator - baseCp, new byte[] {FieldDescriptor.BT_MIDDLE, (byte) 0xFF});
        }
        // fHasSep on the end mark
        plex.insert(end - baseCp, new byte[] {FieldDescriptor.BT_END, (byte) (separator >= 0 ? 0x80 : 0)});
    }

    public void remove(int index) {
        plex.remove(index);
    }

    public void setEndCp(int endCp) {
        plex.setEndCp(endCp);
    }

    public byte[] toByteArray() {
        return plex.toByteArray();
    }

    /**
     * Moves the field characters at or after cp for text put into this sub-document.
     */
    public void updateForInsert(int cp, int length, DocumentElement source) {
        // Edits in other sub-documents return before baseCp is refreshed.
        if (source.getSubDocType() != subDocType) {
            return;
        }
        baseCp = source.getDocument().getSubDocTable().getStart(subDocType);
        int relativeCp = cp - baseCp;
        for (int i = 0; i < plex.size(); i++) {
            // A mark exactly at cp also moves, so text inserted at a mark's position lands before
            // the mark. For example, a mark at 10 becomes 13 after 3 characters are inserted at
            // 10.
            if (plex.getCp(i) >= relativeCp) {
                plex.setCp(i, plex.getCp(i) + length);
            }
        }
    }

    public void updateForDelete(int cp, int length, DocumentElement source) {
        if (source.getSubDocType() != subDocType) {
            return;
        }
        baseCp = source.getDocument().getSubDocTable().getStart(subDocType);
        // The shift is applied to the position relative to baseCp, not the document CP.
        BookmarkTable.shiftForDelete(plex, cp - baseCp, length);
    }
}
