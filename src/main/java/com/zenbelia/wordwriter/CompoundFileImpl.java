package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * CompoundFile over Apache POI's file system. An input file is read in full when it is opened; an
 * output file is built in memory and written to its stream by close().
 */
class CompoundFileImpl implements CompoundFile
{
    private POIFSFileSystem fileSystem;
    private OutputStream output = null;

    /**
     * Reads a compound file. Input that is not a compound file is refused with an IOException.
     */
    CompoundFileImpl(InputStream input) throws IOException
    {
        // POIFS reads the whole input into memory here.
        fileSystem = new POIFSFileSystem(input);
    }

    /**
     * Starts an empty compound file that close() writes to output.
     */
    CompoundFileImpl(OutputStream output)
    {
        fileSystem = new POIFSFileSystem();
        this.output = output;
    }

    public DocumentSource getReadOnlyStorage()
    {
        // Each call wraps the root in a new adapter.
        return new ReadableStorageAdapter(fileSystem.getRoot());
    }

    public DocumentSink getStorage()
    {
        return new WritableStorageAdapter(fileSystem.getRoot());
    }

    public void close() throws IOException
    {
        // Only the output constructor sets output. Clearing it stops a later close from writing
        // the file again.
        if (output != null)
        {
            fileSystem.writeFilesystem(output);
            output = null;
        }
        fileSystem.close();
    }
}
