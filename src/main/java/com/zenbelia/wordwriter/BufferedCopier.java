/*
 * Copies up to a given number of bytes from an input stream to an output stream through one
 * reusable buffer, stops early at end of stream, and returns the number of bytes copied.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BufferedCopier {
    public static final int BUFFER_SMALL = 512;
    public static final int BUFFER_MEDIUM = 2048;
    public static final int BUFFER_LARGE = 4096;

    byte[] buffer = null;

    public BufferedCopier(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    public long copy(InputStream source, OutputStream dest, long bytes)
        throws IOException {
        long bytesRead = 0;
        int bytesToRead = 0;
        int justRead = 0;
        boolean endOfStream = false;
        long remaining = bytes;

        while ((remaining > 0) && !endOfStream) {
            bytesToRead = buffer.length;

            // Each read asks for no more than the buffer size or the bytes remaining; with a
            // 512-byte buffer and 1300 bytes, the requests are 512, 512 and 276.
            if (bytesToRead > remaining) {
                bytesToRead = (int) remaining;
            }

            justRead = source.read(buffer, 0, bytesToRead);

            if (justRead < 0) {
                endOfStream = true;
            } else {
                dest.write(buffer, 0, justRead);
                bytesRead += justRead;
            }

            // Remaining is recomputed from the total copied, so a short read simply loops again.
            remaining = bytes - bytesRead;
        }

        return (long) bytesRead;
    }
}
