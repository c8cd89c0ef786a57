package com.zenbelia.wordwriter;

/**
 * A record visitor that does nothing.
 */
class NullRecordVisitor implements RecordVisitor {

    /**
     * No-op
     * @param fileOffset ignored
     * @param type ignored
     * @param ignore ignored
     * @param objecty ignored
     */
    public void onRecord(int fileOffset, short type, int ignore, OfficeArtRecord objecty) {

    }
    /**
     * No-op
     * @param fileOffset ignored
     * @param type ignored
     * @param object ignored
     */
    public void onSimpleRecord(int fileOffset, short type, OfficeArtRecord object) {
        
    }

}
