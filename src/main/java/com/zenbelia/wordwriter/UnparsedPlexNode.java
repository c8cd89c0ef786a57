/*
 * Keeps a plex entry as a fixed-size block of raw bytes that is read and written unchanged, with
 * no fields decoded, and shown as hex in toHexString and toString. The size given to the
 * constructor fixes how many bytes every read and write moves. It is used where an entry's
 * contents only need to be carried through, not understood.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.util.IOUtils;

class UnparsedPlexNode extends PlexNode implements SerializablePlexNode
{
    // --------------------------------------------------------------------
    byte[] buffer = null;

    // --------------------------------------------------------------------
    public UnparsedPlexNode(int size)
    {
        buffer = new byte[size];
    } // UnparsedPlexNode()

    // --------------------------------------------------------------------
    public int getSize()
    {
        return (buffer == null ? 0 : buffer.length);
    } // getSize()

    // --------------------------------------------------------------------
    public String toHexString()
    {
        return(Formatter.toHex(buffer));
    } // toHexString()

    // --------------------------------------------------------------------
    public int read(InputStream stream) throws IOException
    {
        // IOUtils.readFully keeps reading until the buffer is full or the stream ends, so it
        // returns fewer bytes than the buffer size only when the stream ends first.
        return IOUtils.readFully(stream, buffer);
    } // read()

    // --------------------------------------------------------------------
    public int read(byte[] stream, int pos)
    {
        // Copies exactly buffer.length bytes from pos, so the source must hold that many or
        // arraycopy throws.
        System.arraycopy(stream, pos, buffer, 0, buffer.length);
        return buffer.length;
    } // read()

    // --------------------------------------------------------------------
    public void write(byte[] buff, int pos)
    {
        // The target needs room for buffer.length bytes at pos.
        System.arraycopy(buffer, 0, buff, pos, buffer.length);
    } // write()

    // --------------------------------------------------------------------
    public void write(OutputStream stream) throws IOException
    {
        stream.write(buffer);
    } // write()

    // --------------------------------------------------------------------
    public String toString()
    {
        StringBuffer buff = new StringBuffer("Unparsed PlexNode\nBuffer: ");
        buff.append(Formatter.toHex(buffer));

        return buff.toString();
    } // toString()

} // class UnparsedPlexNode
// ========================================================================
