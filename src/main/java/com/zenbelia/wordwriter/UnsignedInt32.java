/*
 * Holds one 32-bit unsigned value in a long and converts it to and from little-endian bytes,
 * either through a stream or in a byte array at an offset. The static readUInt32 and writeUInt32
 * helpers do the array conversion without an instance.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class representing a unsigned integer of 4 bytes.
 * Values are represented in little-endian format.
 * This means that the least-significant byte appears first.
 */
class UnsignedInt32 implements BinaryValue, Comparable {

    public UnsignedInt32() {
        // -1 marks a value not yet set; the write methods send four zero bytes for it, as for any
        // value not above 0.
        value = -1;
    }

    public UnsignedInt32(long v) throws WriterException {
        // Accepts 0 to 0xFFFFFFFF; anything outside that range throws WriterException.
        if (v < 0 || v > 0x00000000FFFFFFFFL) {
            throw new WriterException("Value of unsigned int32 must be between 0 and 4294967295. Received:" + Long.toString(v));
        }
        value = v;
    }

    public long value;
    public static final int SIZE = 4;

    /**
     * Orders by value; the argument must be an UnsignedInt32, or the cast throws
     * ClassCastException.
     */
    public int compareTo(Object o) {

        UnsignedInt32 u32 = (UnsignedInt32)o;
        if (value < u32.value) return -1;
        if (value > u32.value) return 1;
        return 0;

    }

    public int size() {
        return SIZE;
    }

    /**
     * Least-significant byte first: bytes 01 02 03 04 give 0x04030201.
     */
    public static long readUInt32(byte[] obj, int offset) {
        long result = 0;
        result += UInt8.fromBytes(obj, offset);
        result += (UInt8.fromBytes(obj, offset + 1) << 8);
        result += (UInt8.fromBytes(obj, offset + 2) << 16);
        // Widened to long before the 24-bit shift so that a top byte of 0x80 or more cannot
        // produce a negative int.
        result += ((long) UInt8.fromBytes(obj, offset + 3) << 24);
        return result;
    }

    public static void writeUInt32(byte[] obj, int offset, long value) {
        // Values of 0 or below write four zero bytes.
        if (value > 0) {

            int byte0 = (int)(value & 0x000000FF);
            obj[offset] = (UInt8.toByte(byte0));

            int byte1 = (int)(value & 0x0000FF00) >> 8;
            obj[offset + 1] = (UInt8.toByte(byte1));

            int byte2 = (int)(value & 0x00FF0000) >> 16;
            obj[offset + 2] = (UInt8.toByte(byte2));

            int byte3 = (int)(value & 0xFF000000) >> 24;
            obj[offset + 3] = (UInt8.toByte(byte3));

        } else {

            obj[offset] = 0;
            obj[offset + 1] = 0;
            obj[offset + 2] = 0;
            obj[offset + 3] = 0;

        }
    }

    /**
     * Returns -1 when the stream is already at its end, otherwise the count of bytes obtained. If
     * the stream ends early, value is untouched after one byte and keeps only the low 16 bits
     * after two or three.
     */
    public int readFrom(InputStream stream) throws IOException {
        int value0 = stream.read();
        if (value0 == -1) return -1;

        int value1 = stream.read();
        if (value1 == -1) return 1;
        value  = (value1 << 8);
        value += value0;

        int value2 = stream.read();
        if (value2 == -1) return 2;
        int value3 = stream.read();
        if (value3 == -1) return 3;
        // The high bytes are added last: for 01 02 03 04 the low part is 0x0201, and adding
        // 0x04030000 gives 0x04030201.
        value += ((long) value3 << 24) + (value2 << 16);

        return 4;
    }

    public int readFromBytes(byte[] obj, int offset) {
        value = readUInt32(obj, offset);
        return 4;
    }


    /**
     * Returns the value as an octal string.
     */
    public String octalString() {
        return octalString(value);
    }

    /**
     * Static method for conversion to octal string.
     */
    public static String octalString(long value) {
        // The digits come from Formatter.longToHex, called with a width argument of 8.
        return Formatter.longToHex(value, 8);
    }

    /**
     * Decimal string is the default string representation
     */
    public String toString() {
        return Long.toString(value);
    }

    public static String decimalString(long value) {
        return Long.toString(value);
    }

    /**
     * Uses the same byte order as writeToBytes; zero and negative values, including the default
     * -1, go out as four zero bytes.
     */
    public void writeTo(OutputStream stream) throws IOException {
        if (value > 0) {

            int byte0 = (int)(value & 0x000000FF);
            int byte1 = (int)(value & 0x0000FF00) >> 8;
            int byte2 = (int)(value & 0x00FF0000) >> 16;
            int byte3 = (int)(value & 0xFF000000) >> 24;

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

    public void writeToBytes(byte[] obj, int offset) {
        if (value > 0) {

            int byte0 = (int)(value & 0x000000FF);
            obj[offset] = (UInt8.toByte(byte0));

            int byte1 = (int)(value & 0x0000FF00) >> 8;
            obj[offset + 1] = (UInt8.toByte(byte1));

            int byte2 = (int)(value & 0x00FF0000) >> 16;
            obj[offset + 2] = (UInt8.toByte(byte2));

            int byte3 = (int)(value & 0xFF000000) >> 24;
            obj[offset + 3] = (UInt8.toByte(byte3));

        } else {

            obj[offset] = 0;
            obj[offset + 1] = 0;
            obj[offset + 2] = 0;
            obj[offset + 3] = 0;

        }
    }
}
