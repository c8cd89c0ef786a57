package com.zenbelia.wordwriter;

/**
 * The bookmarks of a document: names (SttbfBkmk), starts (PlcfBkf, whose BKF entries give the
 * index of the matching end) and ends (PlcfBkl). Names run parallel to the starts.
 */
class BookmarkTable {
    private final StringTable names;
    private final BookmarkPlex begins;
    private final BookmarkPlex ends;

    BookmarkTable(StringTable names, BookmarkPlex begins, BookmarkPlex ends) {
        this.names = names;
        this.begins = begins;
        this.ends = ends;
    }

    public int size() {
        return names.size();
    }

    public StringTable getNames() {
        return names;
    }

    public BookmarkPlex getStartPlex() {
        return begins;
    }

    public BookmarkPlex getEndPlex() {
        return ends;
    }

    /**
     * The start and end position of the named bookmark, or null when there is none.
     */
    public int[] getRange(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            return null;
        }
        int endIndex = new BookmarkLimitRecord(begins.getData(index), 0).getBKLIndex();
        return new int[] {begins.getCp(index), ends.getCp(endIndex)};
    }

    public void insertNewBookmark(String name, int start, int end) {
        insertNewBookmark(name, start, end, -1, -1);
    }

    /**
     * Adds a bookmark on [start, end). With a first column of 0 or more it is a column bookmark
     * over the table columns [firstColumn, lastColumn).
     */
    public void insertNewBookmark(String name, int start, int end, int firstColumn, int lastColumn) {
        int endIndex = ends.insert(end, new byte[0]);
        for (int i = 0; i < begins.size(); i++) {
            BookmarkLimitRecord record = new BookmarkLimitRecord(begins.getData(i), 0);
            if (record.getBKLIndex() >= endIndex) {
                record.setEnd(record.getBKLIndex() + 1);
                System.arraycopy(record.toByteArray(), 0, begins.getData(i), 0, 2);
            }
        }
        BookmarkLimitRecord record = new BookmarkLimitRecord();
        record.setEnd(endIndex);
        if (firstColumn >= 0) {
            record.setItcIndex(firstColumn, lastColumn);
        }
        int index = begins.insert(start, record.toByteArray());
        names.insert(index, name);
    }

    public void setEndCp(int endCp) {
        begins.setEndCp(endCp);
        ends.setEndCp(endCp);
    }

    /**
     * Text put at cp moves the starts after it and the ends at or after it, so a bookmark grows
     * by text put at its end and an empty bookmark takes in text put at it. A bookmark that ends
     * with a paragraph, cell or section mark at cp does not: what is put there starts the next
     * paragraph.
     */
    public void updateForInsert(int cp, int length, DocumentElement source) {
        boolean afterMark = source != null && cp > 0 && "\r\u0007\f".indexOf(source.getText(cp - 1, cp).charAt(0)) >= 0;
        for (int i = 0; i < begins.size(); i++) {
            if (begins.getCp(i) > cp) {
                begins.setCp(i, begins.getCp(i) + length);
            }
        }
        for (int i = 0; i < ends.size(); i++) {
            if (ends.getCp(i) > cp || ends.getCp(i) == cp && (!afterMark || isEmpty(i))) {
                ends.setCp(i, ends.getCp(i) + length);
            }
        }
    }

    /**
     * Whether the bookmark that ends at the given index of the end plex starts where it ends.
     */
    private boolean isEmpty(int endIndex) {
        for (int i = 0; i < begins.size(); i++) {
            if (new BookmarkLimitRecord(begins.getData(i), 0).getBKLIndex() == endIndex) {
                return begins.getCp(i) == ends.getCp(endIndex);
            }
        }
        return false;
    }

    public void updateForDelete(int cp, int length, DocumentElement source) {
        shiftForDelete(begins, cp, length);
        shiftForDelete(ends, cp, length);
    }

    static void shiftForDelete(BookmarkPlex plex, int cp, int length) {
        for (int i = 0; i < plex.size(); i++) {
            int position = plex.getCp(i);
            if (position >= cp + length) {
                plex.setCp(i, position - length);
            } else if (position > cp) {
                plex.setCp(i, cp);
            }
        }
    }
}
