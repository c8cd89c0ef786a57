/*
 * Wraps an input stream so that at most a given number of bytes can be read or skipped through it.
 * remaining drops by each byte count actually returned, and reads answer -1 once it reaches 0.
 * mark and reset save and restore that count along with the wrapped stream's position.
 */
package com.zenbelia.wordwriter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class LimitedInputStream extends FilterInputStream {

    int remaining;

    int markedRemaining;

    public LimitedInputStream(InputStream in, int length) {
        super(in);
        remaining = length;
    }

    public final int available() throws IOException {
        int available = in.available();
        return available > remaining ? remaining : available;
    }

    /**
     * Closing is a no-op, so the wrapped stream stays open and readable past the limit.
     */
    public final void close() throws IOException {
        //Must not close the underlying stream.
    }

    public final void mark(int readLimit) {
        markedRemaining = remaining;
        in.mark(readLimit);
    }

    public final boolean markSupported() {
        return in.markSupported();
    }

    public final int read() throws IOException {
        if (remaining > 0) {
            int result = in.read();
            if (result != -1)
                remaining--;
            return result;
        }
        return -1;
    }

    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public final int read(byte[] b, int offset, int length) throws IOException {
        if (remaining > 0) {
            // With remaining 3 and a request for 10, only 3 bytes are asked for; if the wrapped
            // stream returns 2, remaining becomes 1.
            if (length > remaining)
                length = remaining;
            int result = in.read(b, offset, length);
            if (result > 0)
                remaining -= result;
            return result;
        }
        return -1;
    }

    public final void reset() throws IOException {
        in.reset();
        remaining = markedRemaining;
    }

    public final long skip(long count) throws IOException {
        if (count > remaining)
            count = remaining;
        long result = in.skip(count);
        if (result > 0)
            remaining -= result;
        return result;
    }
}
