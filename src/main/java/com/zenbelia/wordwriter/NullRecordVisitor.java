package com.zenbelia.wordwriter;

import org.apache.poi.ddf.EscherRecord;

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
    public void onRecord(int fileOffset, short type, int ignore, EscherRecord objecty) {

    }
    /**
     * No-op
     * @param fileOffset ignored
     * @param type ignored
     * @param object ignored
     */
    public void onSimpleRecord(int fileOffset, short type, EscherRecord object) {
        
    }

}
