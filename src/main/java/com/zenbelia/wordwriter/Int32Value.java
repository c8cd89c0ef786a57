/*
 * Holds a single int for plex records and converts it to and from four bytes, least significant
 * byte first, through byte arrays and streams. The checked constructor rejects negative values,
 * and every writer emits zero bytes for any value that isn't positive. As a result, values from 0
 * to Integer.MAX_VALUE round-trip, while negatives come back as 0. compareTo orders instances by
 * their values.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Int32Value
        implements
        SerializablePlexNode,
        Comparable {
    /**
     * Starts at -1 with the no-argument constructor until read or setValue assigns it.
     */
    protected int value = -1;
    public static final int SIZE = 4;

    public Int32Value() {
    }

    public Int32Value(int nValue)
            throws WriterException {
        if (nValue < 0 || nValue > Integer.MAX_VALUE) {
            throw new WriterException("Value of int32 must be between 0 and "
                    + String.valueOf(Integer.MAX_VALUE) + ". Received:"
                    + Integer.toString(nValue));
        }

        value = nValue;
    }

    public int compareTo(Object pCompareTo) {
        int pValue = ((Int32Value) pCompareTo).getValue();
        // Returns the difference, so a negative result means this value is smaller.
        return value - pValue;
    }

    public static String toString(int nPLCVal) {
        return Integer.toString(nPLCVal);
    }

    public int getSize() {
        return SIZE;
    }

    public static String toHexString(int nValue) {
        return Formatter.intToHex(nValue, 8);
    }

    public String toString() {
        return Integer.toString(getValue());
    }

    public String toHexString() {
        return toHexString(getValue());
    }

    public int getValue() {
        return value;
    }

    /**
     * Combines the bytes least significant first: 01 02 00 00 give 0x0201, which is 513.
     */
    public static int getValue(byte[] rgb, int offset) {
        int ret = 0;

        ret += UInt8.getValue(rgb, offset);
        ret += UInt8.getValue(rgb, offset + 1) << 8;
        ret += UInt8.getValue(rgb, offset + 2) << 16;
        ret += UInt8.getValue(rgb, offset + 3) << 24;

        return ret;
    }

    public static void putValue(byte[] rgb, int offset, int value) {
        // Little-endian; non-positive values are written as zero
        if (value > 0) {
            rgb[offset] = UInt8.valueOf(value & 0x000000FF);
            rgb[offset + 1] = UInt8.valueOf((value & 0x0000FF00) >> 8);
            rgb[offset + 2] = UInt8.valueOf((value & 0x00FF0000) >> 16);
            rgb[offset + 3] = UInt8.valueOf((value & 0xFF000000) >> 24);
        } else {
            rgb[offset] = 0;
            rgb[offset + 1] = 0;
            rgb[offset + 2] = 0;
            rgb[offset + 3] = 0;
        }
    }

    /**
     * Not range-checked, unlike the constructor.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns how many bytes were read, or -1 when the stream is already at its end. value changes
     * only once two bytes have arrived: after two it holds their 16-bit result, and the top two
     * bytes are added only when all four are read. For example, bytes 34 12 00 00 give 0x1234,
     * which is 4660.
     */
    public int read(InputStream stream)
            throws IOException {
        int temp = stream.read();
        if (temp == -1) {
            return -1;
        }
        int low = temp;

        temp = stream.read();
        if (temp == -1) {
            return 1;
        }
        this.value = (temp << 8) + low;

        temp = stream.read();
        if (temp == -1) {
            return 2;
        }
        int third = temp;

        temp = stream.read();
        if (temp == -1) {
            return 3;
        }
        value += (temp << 24) + (third << 16);

        return 4;
    }

    /**
     * Always reports SIZE, the four bytes consumed.
     */
    public int read(byte[] rgb, int offset) {
        value = getValue(rgb, offset);
        return SIZE;
    }

    public void write(byte[] rgb, int offset) {
        // Little-endian; non-positive values are written as zero
        if (value > 0) {
            rgb[offset] = UInt8.valueOf(value & 0x000000FF);
            rgb[offset + 1] = UInt8.valueOf((value & 0x0000FF00) >> 8);
            rgb[offset + 2] = UInt8.valueOf((value & 0x00FF0000) >> 16);
            rgb[offset + 3] = UInt8.valueOf((value & 0xFF000000) >> 24);
        } else {
            rgb[offset] = 0;
            rgb[offset + 1] = 0;
            rgb[offset + 2] = 0;
            rgb[offset + 3] = 0;
        }
    }

    public void write(OutputStream stream)
            throws IOException {
        int byte0, byte1, byte2, byte3;

        // Little-endian; non-positive values are written as zero
        if (value > 0) {
            byte0 = (value & 0x000000FF);
            byte1 = (value & 0x0000FF00) >> 8;
            byte2 = (value & 0x00FF0000) >> 16;
            // The value is positive here, so its top bit is clear and the shifted top byte stays
            // within 0 to 127.
            byte3 = (value & 0xFF000000) >> 24;

            stream.write(byte0);
            stream.write(byte1);
            stream.write(byte2);
            stream.write(byte3);
        } else {
            stream.write(0);
            stream.write(0);
            stream.write(0);
            stream.write(0);
        }
    }
}
