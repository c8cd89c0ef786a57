/*
 * Serves the bytes of a caller-supplied array as an InputStream, reading from a start position up
 * to an absolute limit. The array is kept by reference, not copied, and getInternalBuffer hands
 * that same array back. pos moves forward on each read or skip, available reports limit minus pos,
 * and reset sets pos back to markPos.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that reads directly from a byte array,
 * with mark and reset support.
 */
class ByteArrayStream extends InputStream
{
    protected byte buffer[];
    protected int markPos;
    protected int pos;
    /**
     * Absolute index one past the last readable byte; read and skip stop here.
     */
    protected int limit;
    
    public ByteArrayStream(byte[] buffer)
    {
        if (buffer == null) throw new NullPointerException("The byte buffer passed in was null");
        this.buffer = buffer;
        this.pos = 0;
        this.markPos = 0;
        this.limit = this.buffer.length;
    }
    
    /**
     * Example: a 10-byte buffer with offset 4 and length 20 gives limit 4 + min(6, 20) = 10, so
     * length is clipped to the bytes left after offset.
     */
    public ByteArrayStream(byte[] buffer, int offset, int length)
    {
        if (buffer == null) throw new NullPointerException("The byte buffer passed in was null");
        if (offset > buffer.length) throw new IllegalArgumentException("The offset cannot be larger than the buffer is long.");
        
        this.buffer = buffer;
        this.pos = offset;
        this.markPos = offset;
        // limit is an absolute index into the buffer
        this.limit = this.pos + Math.min(this.buffer.length - this.pos, length);
    }
    
    /**
     * Returns false whenever nothing is left, even for a length of zero, so the read methods
     * report end of stream.
     */
    protected boolean hasRemaining(int length)
    {
        int available = limit - pos;
        if (available <= 0) return false;
        return length <= limit - pos;
    }
    
    public int read()
        throws IOException
    {
        if (!hasRemaining(1)) return -1;
        // Masking with 0xFF turns a signed byte such as -1 into 255, so the result stays in 0 to
        // 255 and -1 only means end of stream.
        return buffer[pos++] & 0xFF;
    }
    
    public int read(byte [] b, int offset, int length)
        throws IOException
    {
        if (b == null) throw new NullPointerException("The byte buffer passed in was null");
        if (offset > b.length) throw new IllegalArgumentException("The offset cannot be larger than the buffer is long.");
        // Example: with 3 bytes left, 8 requested and room for 8 in b, length becomes 3, and 3
        // bytes are copied and returned.
        length = Math.min(b.length - offset,length);
        length = Math.min(limit - pos,length);
        
        if (!hasRemaining(length)) return -1;
        
        System.arraycopy(buffer,pos, b, offset, length);
        pos = pos + length;
        return length;
    }
    
    public int read(byte [] b)
        throws IOException
    {
        return read(b, 0, b.length);
    }
    
    public boolean markSupported()
    {
        return true;
    }
    
    public void mark(int readlimit)
    {
        markPos = readlimit;
    }
    
    public void reset()
    {
        pos = markPos;
    }
    
    public int available()
    {
        return limit - pos;
    }
    
    public long skip(long n)
    {
        n = Math.min(n, limit - pos);
        pos += (int)n;
        return n;
    }

    public void close()
    {
        //Does nothing - no resources to be released
    }
    
    /**
     * The whole array length, not limit minus the starting offset.
     */
    public int size()
    {
        return buffer.length;
    }
    
    public int position()
    {
        return pos;
    }
    
    public byte[] getInternalBuffer()
    {
        return buffer;
    }
}
