package com.zenbelia.wordwriter;

/**
 * Stream contents written on demand: the size is given when the stream is created, and the object,
 * which must also be a POIFSWriterListener, writes the bytes when the file is written.
 */
interface StreamWriteEvent
{
    /**
     * The listener is expected to write exactly this many bytes.
     */
    int getStreamSize();
}
