package com.zenbelia.wordwriter;

import org.apache.poi.ddf.EscherRecord;

/**
 * A record visitor that does nothing.
 */
class NullRecordVisitor implements RecordVisitor {

    /**
     * No-op
     * @param fileOffset ignored
     * @param recordType ignored
     * @param bodyLength ignored
     * @param record ignored
     */
    public void onRecord(int fileOffset, short recordType, int bodyLength, EscherRecord record) {

    }
    /**
     * No-op
     * @param fileOffset ignored
     * @param recordType ignored
     * @param record ignored
     */
    public void onSimpleRecord(int fileOffset, short recordType, EscherRecord record) {
        
    }

}
