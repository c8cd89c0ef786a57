/*
 * Drawing record whose body stays an uninterpreted byte array behind the 8-byte header: fillFields
 * reads it, serialize writes the header and body back, and copy clones the bytes.
 */
package com.zenbelia.wordwriter;

import java.util.Map;
import java.util.function.Supplier;

import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherRecordFactory;
import org.apache.poi.ddf.EscherSerializationListener;
import org.apache.poi.util.GenericRecordUtil;
import org.apache.poi.util.LittleEndian;

/**
 * A drawing record kept as its 8-byte header and raw data, e.g. the 4-byte client anchor of an
 * inline picture, which POI's anchor record would rewrite with its own fields.
 */
class EscherUnknownRecord extends EscherRecord {
    private byte[] remainingData = new byte[0];

    public EscherUnknownRecord() {
    }

    private EscherUnknownRecord(EscherUnknownRecord other) {
        super(other);
        remainingData = other.remainingData.clone();
    }

    /**
     * Keeps the given array itself; its length becomes the length field written by serialize.
     */
    public void setRemainingData(byte[] remainingData) {
        this.remainingData = remainingData;
    }

    /**
     * readHeader gives the body length; the body starts 8 bytes past offset, and the result counts
     * both, e.g. 12 for a 4-byte body.
     */
    public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
        int bytesRemaining = readHeader(data, offset);
        remainingData = new byte[bytesRemaining];
        System.arraycopy(data, offset + 8, remainingData, 0, bytesRemaining);
        return 8 + bytesRemaining;
    }

    /**
     * Options, record id and body length go out as little-endian 2, 2 and 4 bytes; data needs
     * getRecordSize bytes free from offset.
     */
    public int serialize(int offset, byte[] data, EscherSerializationListener listener) {
        listener.beforeRecordSerialize(offset, getRecordId(), this);
        LittleEndian.putShort(data, offset, getOptions());
        LittleEndian.putShort(data, offset + 2, getRecordId());
        LittleEndian.putInt(data, offset + 4, remainingData.length);
        System.arraycopy(remainingData, 0, data, offset + 8, remainingData.length);
        listener.afterRecordSerialize(offset + getRecordSize(), getRecordId(), getRecordSize(), this);
        return getRecordSize();
    }

    public int getRecordSize() {
        return 8 + remainingData.length;
    }

    public String getRecordName() {
        // The mask keeps a negative short id from printing with sign-extended f digits.
        return "Unknown 0x" + Integer.toHexString(getRecordId() & 0xffff);
    }

    public EscherUnknownRecord copy() {
        return new EscherUnknownRecord(this);
    }

    public Map<String, Supplier<?>> getGenericProperties() {
        return GenericRecordUtil.getGenericProperties("base", super::getGenericProperties,
                "remainingData", () -> remainingData);
    }
}
