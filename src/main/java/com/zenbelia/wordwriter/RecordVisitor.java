package com.zenbelia.wordwriter;

import org.apache.poi.ddf.EscherRecord;

/**
 * A visitor interface for records.
 */
interface RecordVisitor {

    /**
     * Record a tree record
     * @param fileOffset The absolute offset to the start of the record
     * @param recordType The type of the record
     * @param bodyLength The length of the record body
     * @param record The tree record
     */
    void onRecord(int fileOffset, short recordType, int bodyLength, EscherRecord record);

    /**
     * Record a bottom-level record
     * @param fileOffset The absolute offset to the record
     * @param recordType The type of the record
     * @param record The record
     */
    void onSimpleRecord(int fileOffset, short recordType, EscherRecord record);

}
