/*
 * Writable storage: it creates child storages and streams, from a StreamWriteEvent or an
 * InputStream, and takes a class id.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hpsf.ClassID;

/**
 * A storage that child storages and streams can be written into.
 */
abstract class DocumentSink
        extends DocumentSource
{
    public DocumentSink(String name)
    {
        super(name);
    }

    /**
     * DocumentSource.copyTo calls this for each storage entry and sets the class id on the result
     * before copying the children into it.
     */
    public abstract DocumentSink createStorage(String name)
            throws IOException;

    public abstract void createStream(String name, StreamWriteEvent source)
            throws IOException;

    public abstract void createStream(String name, InputStream data)
            throws IOException;

    public abstract void setStorageClsid(ClassID clsid)
            throws IOException;
}
