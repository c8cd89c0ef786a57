package com.zenbelia.wordwriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.ReadingNotSupportedException;
import org.apache.poi.hpsf.VariantSupport;
import org.apache.poi.hpsf.WritingNotSupportedException;

/**
 * Typed property values (VT_I2, VT_I4, VT_LPSTR, VT_LPWSTR, VT_FILETIME, VT_BOOL, ...) of a
 * property set, read and written by Apache POI's HPSF. 1-byte strings use the Windows-1252 code
 * page.
 */
class PropertyValueCodec
{
    /**
     * Type code of VT_I2, the only type decode converts after reading.
     */
    private static final int VT_I2 = 2;

    /**
     * Reads the value that follows the 4-byte type at offset. length counts the type as well.
     * A type POI cannot read comes back as its raw bytes.
     */
    static Object decode(int type, byte[] data, int offset, int length)
    {
        try
        {
            // length includes the 4-byte type, so a length of 8 leaves 4 value bytes; any length
            // under 4 reads as 0 bytes, never a negative size.
            Object value = VariantSupport.read(data, offset, Math.max(length - 4, 0), type, Property.DEFAULT_CODEPAGE);
            // POI gives a VT_I2 as an Integer; the property sets hold it as a Short
            if (type == VT_I2 && value instanceof Integer)
            {
                value = Short.valueOf(((Integer) value).shortValue());
            }
            return value;
        }
        catch (ReadingNotSupportedException e)
        {
            // The exception carries the unread bytes, so callers get a byte array rather than an
            // exception for such types.
            return e.getValue();
        }
        catch (IOException e)
        {
            // Other read failures become unchecked, so decode declares no checked exception.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Returns the number of bytes encode writes for the value.
     */
    static int getLength(int type, Object value, boolean withType)
    {
        // Encodes the whole value to measure it, so it costs as much as encode and throws the same
        // exceptions.
        return encode(type, value, withType).length;
    }

    /**
     * Writes the value padded to a multiple of 4 bytes, after its 4-byte type when withType is set.
     */
    static byte[] encode(int type, Object value, boolean withType)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            if (withType)
            {
                // Wrapping the value in a Property is what puts the 4-byte type in front of it.
                new Property(0, type, value).write(out, Property.DEFAULT_CODEPAGE);
            }
            else
            {
                VariantSupport.write(out, type, value, Property.DEFAULT_CODEPAGE);
            }
        }
        catch (WritingNotSupportedException e)
        {
            // A type POI cannot write ends up as IllegalArgumentException, as does an I/O failure.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return out.toByteArray();
    }
}
