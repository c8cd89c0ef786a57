/*
 * A plex node that holds its extra data as a fixed-size raw byte array, which it reads, writes and
 * prints in octal; CpPlex.readFrom creates one when newNode returns null.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.util.IOUtils;

//
// A plex node that keeps its extra data as unparsed bytes.
//
class PlexTextNode extends PlexNode implements BinaryValue {
    byte[] data = null;

    public PlexTextNode(int bytes) {
        data = new byte[bytes];
    }

    public int size() {
        if (data == null) {
            return 0;
        }
        return data.length;
    }

    public int readFrom(InputStream file) throws IOException {
        // Returns the number of bytes actually read, which can be fewer than data.length at end of
        // stream.
        return IOUtils.readFully(file, data);
    }

    public int readFromBytes(byte[] buffer, int offset) {
        // Copies exactly data.length bytes, so the caller must make sure the buffer holds that
        // many bytes from offset.
        System.arraycopy(buffer, offset, data, 0, data.length);
        return data.length;
    }

    public String octalString() {
        return Formatter.toOctalString(data);
    }

    public String toString() {
        StringBuffer msg = new StringBuffer("Unparsed PlexNode\nBuffer: ");
        msg.append(Formatter.toOctalString(data));
        return msg.toString();
    }

    public void writeTo(OutputStream file) throws IOException {
        file.write(data);
    }

    public void writeToBytes(byte[] buffer, int offset) {
        System.arraycopy(data, 0, buffer, offset, data.length);
    }
}
