package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A plex node that reads and writes its extra data from a stream or a byte array.
 */
interface SerializablePlexNode
{
    /**
     * Returns the number of bytes this node takes when written.
     */
    int getSize();

    /**
     * Reads the node from the stream, returning the number of bytes read.
     */
    int read(InputStream stream) throws IOException;

    /**
     * Reads the node from the buffer at offset, returning the number of bytes read.
     */
    int read(byte[] buffer, int offset);

    /**
     * Writes the node into the buffer at offset.
     */
    void write(byte[] buffer, int offset);
}
