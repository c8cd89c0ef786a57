package com.zenbelia.wordwriter;

/**
 * Hyperlink data records added to the Data stream. They go in with the added pictures, in the
 * order both are added, so a record's offset stays right whatever is added after it.
 */
class HyperlinkStorage {
    private final InlineStorage pictures;

    HyperlinkStorage(InlineStorage pictures) {
        this.pictures = pictures;
    }

    /**
     * Adds a record and returns its offset in the written Data stream.
     */
    public int add(byte[] record) {
        // Sharing the picture storage keeps one running offset for both kinds of record.
        return pictures.add(record);
    }
}
