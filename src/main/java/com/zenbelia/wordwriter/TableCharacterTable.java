package com.zenbelia.wordwriter;

/**
 * The table character cache of the main text (PlcfTch): one 4-byte Tch for each run. Word
 * rebuilds it, so a saved document leaves it out.
 */
class TableCharacterTable {
    private static final int TCH_SIZE = 4;

    private final BookmarkPlex plex;

    TableCharacterTable(byte[] tableStream, int fc, int lcb) {
        plex = new BookmarkPlex(tableStream, fc, lcb, TCH_SIZE);
    }

    public int size() {
        return plex.size();
    }

    public int getStart(int index) {
        return plex.getCp(index);
    }
}
