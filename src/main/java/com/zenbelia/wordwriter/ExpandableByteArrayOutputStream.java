package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 *
 * A Byte array stream implementation that grows as needed.
 * <p> This class is not thread safe.
 *
 */
class ExpandableByteArrayOutputStream extends OutputStream {

     /**
      * Constructs a new ExpandableByteArrayOutputStream of
      * size 32 bytes.
      *
      * @throws IOException If an I/O error occurs trying to construct the object.
      */
    public ExpandableByteArrayOutputStream()
                                      throws IOException {
        // The default initial capacity is 32 bytes; the buffer grows as writes need more room.
        this(32);
    }

    /**
     * Constructs a new ExpandableByteArrayOutputStream
     * of a given size.
     *
     * @param size The initial size of the object.
     * @throws IOException If an I/O error occurs trying to construct the object.
     */
    public ExpandableByteArrayOutputStream(int size)
                                      throws IOException {
        // A size of zero is allowed; grow then works from the requested amount, because
        // quadrupling zero gives zero.
        if (size < 0) {
            throw new IllegalArgumentException("Initial size cannot be less than 1");
        }

        buffer = new byte[size];
    }

    /**
     * Gets reference to the internal buffer.
     * 
     * @return The internal buffer reference.
     */
    public byte[] getInternalBuffer() {
        // The live array is returned without copying. Only the first getSize() bytes are valid,
        // and a later grow replaces this array.
        return buffer;
    }

    /**
     * Gets the total number of bytes in the buffer.
     *
     * @return The number of bytes in the buffer.
     */
    public int getSize() {
        return count;
    }

    /**
     * Resets the count to zero. This negates the requirement
     * to reallocate a buffer over and over for every read.
     */
    public void reset() {
        // The buffer is kept, so old bytes stay in place and are overwritten by later writes.
        count = 0;
    }

    /**
     * Ensures the buffer has capacity for a meOrPlus amount
     * of bytes.
     *
     * @param meOrPlus The upper limit of the requested bytes.
     */
    protected void ensureCapacity(int meOrPlus) {
        // This grows only when the free space, length minus count, is smaller than the request.
        if (meOrPlus > (buffer.length - count)) {
            grow(meOrPlus);
        }
    }

    /**
     * Ensures there is enough room left in the buffer to copy
     * the specified amount length of bytes from the given offset.
     *
     * @param buffer The buffer to copy bytes from.
     * @param offset The offset to start copying from.
     * @param length The number of bytes to copy.
     *
     * @return int The ammount of bytes to be copied into this buffer.
     *
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    protected int clampLength(byte[] buffer, int offset, int length) {
         if (buffer == null) {
              throw new NullPointerException("The byte buffer passed in was null");
         }

         // A request that runs past the end of the source array is silently shortened to the bytes
         // that are available.
         if ((buffer.length - offset) < length) {
              length = (buffer.length - offset);
         }

         // A negative length remains negative here, as does an offset past the end of the array;
         // both are rejected.
         if (length < 0) {
              throw new IllegalArgumentException("Length to be read from bffer cannot be less than 0.");
         }

         ensureCapacity(length);

         return length;
    }

    /**
     * Grows the buffer by at least allocateAMoreBufferBy bytes,
     * quadrupling its size where that is larger.
     *
     * @param allocateAMoreBufferBy The minimum number of bytes to add.
     *
     * @throws OutOfMemoryError       If we run out of memory.
     */
    protected void grow(int allocateAMoreBufferBy) {
        // The new size is the larger of four times the current length or the exact need. For
        // example, 32 bytes needing 200 more becomes 232, not 128.
        byte[] buf = new byte[Math.max(buffer.length << 2, buffer.length + allocateAMoreBufferBy)];
        // Only the count valid bytes are copied into the new array; the spare capacity beyond them
        // is left zeroed.
        System.arraycopy(buffer, 0, buf, 0, count);
        buffer = buf;
    }

    /**
     * Writes the specified byte to the output stream.
     *
     * @param data a <code>byte</code> to be written to the stream.
     */
    public void write(int data) {
        ensureCapacity(1);
        buffer[count++] = (byte)data;
    }

    /**
     * Writes the specfied byte to the internal buffer's current offset.
     *
     * @param data A byte array to be written to the stream.
     * @param offset The offset within the byte array
     * @param amountToWrite The amountToWrite to write from the offset
     *
     * @exception IOException
     */
    public void write(byte[] data, int offset, int amountToWrite) throws IOException {
        // The number of bytes actually written can be smaller than amountToWrite, because
        // clampLength shortens the request.
        int canWriteThisMuch = clampLength(data, offset, amountToWrite);

        System.arraycopy(data, offset, this.buffer, count, canWriteThisMuch);

        count += canWriteThisMuch;
    }

    /**
     * Writes all the bytes in the byte array to
     * the current offset in the internal buffer.
     *
     * @param data
     *
     * @exception IOException
     * @exception NullPointerException If byteArray is null.
     */
     public void write(byte[] data) throws IOException {
          if (data == null) {
               throw new NullPointerException("The byte buffer passed in was null");
          }

          write(data, 0, data.length);
     }

    /**
     * Creates a newly allocated byte array. Its size is the current
     * size of this output stream and the valid contents of the buffer
     * have been copied into it.
     *
     * @return  the current contents of this output stream, as a byte array.
     */
    public byte[] toByteArray() {
        byte[] newbuf = new byte[count];
        System.arraycopy(buffer, 0, newbuf, 0, count);
        return newbuf;
    }

     /**
      * Noop.
      */
     public void flush() {

     }

     /**
      * Noop.
      */
     public void close() {
          // Do nothing
     }

     /**
      * Translates the internal buffer to a string using the default
      * character encoding for the platform.
      *
      * @return String representation of the data in the internal buffer
      */
     public String toString() {
        return new String(buffer, 0, count);
     }

     /**
      * Converts the buffer's contents into a string translating bytes into
      * characters according to the specified character encoding.
      *
      * @param     enc   a character-encoding name.
      * @return String decoded from the buffer's contents.
      * @exception     UnsupportedEncodingException If the named encoding is not supported.
      */
     public String toString(String enc) throws UnsupportedEncodingException {
        return new String(buffer, 0, count, enc);
     }

     /**
      * Converts the buffer's contents into a string, using the given
      * high byte for each resulting character.
      *
      * @param      hibyte    the high byte of each resulting Unicode character.
      * @return     string constructed from the buffer's contents.
      */
     public String toString(int hibyte) {
        // This uses the deprecated String constructor that takes a high byte, which does no
        // charset decoding.
        return new String(buffer, hibyte, 0, count);
     }

     /**
      * Writes the complete contents of the buffer to the specified output
      * stream.
      *
      * @param out An OutputStream to write to.
      * @exception java.io.IOException If an I/O error occurs.
      */
     public void writeTo(OutputStream out) throws IOException {
          out.write(buffer, 0, count);
     }

     protected byte buffer[];
     protected int count;
}
