/*
 * Routes all of the package's little-endian integer reads and writes through static wrappers over
 * POI's LittleEndian. The low byte comes first, so 0x1234 is stored as the bytes 34 12.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.LittleEndian;

/**
 * Little-endian reads and writes of shorts and ints in byte arrays and streams, as Word stores
 * them; the work is done by POI's LittleEndian.
 */
class ByteReader
{
    /**
     * The constructor is private because the class has only static methods and is never
     * instantiated.
     */
    private ByteReader()
    {
    }

    static short getShort(byte[] data)
    {
        return LittleEndian.getShort(data);
    }

    static short getShort(byte[] data, int offset)
    {
        return LittleEndian.getShort(data, offset);
    }

    /**
     * Unlike getShort, this reads the two bytes as unsigned: the bytes FF FF give 65535 here but
     * -1 from getShort.
     */
    static int getUShort(byte[] data, int offset)
    {
        return LittleEndian.getUShort(data, offset);
    }

    static int getInt(byte[] data)
    {
        return LittleEndian.getInt(data);
    }

    static int getInt(byte[] data, int offset)
    {
        return LittleEndian.getInt(data, offset);
    }

    /**
     * Returns a short so that the full range 0 to 255 fits; the byte 0xFF gives 255 rather than
     * -1.
     */
    static short getUnsignedByte(byte[] data, int offset)
    {
        return LittleEndian.getUByte(data, offset);
    }

    /**
     * Writes at offset 0, in the same way that the one-argument getShort and getInt read from
     * offset 0.
     */
    static void putShort(byte[] data, short value)
    {
        LittleEndian.putShort(data, 0, value);
    }

    static void putShort(byte[] data, int offset, short value)
    {
        LittleEndian.putShort(data, offset, value);
    }

    static void putUShort(byte[] data, int offset, int value)
    {
        LittleEndian.putUShort(data, offset, value);
    }

    static void putInt(byte[] data, int offset, int value)
    {
        LittleEndian.putInt(data, offset, value);
    }

    static int readInt(InputStream stream) throws IOException
    {
        return LittleEndian.readInt(stream);
    }

    static short readShort(InputStream stream) throws IOException
    {
        return LittleEndian.readShort(stream);
    }
}
