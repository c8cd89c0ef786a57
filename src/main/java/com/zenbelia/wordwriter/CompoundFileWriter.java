package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds the streams of a document being built, each in its own DataStreamWriter, by name.
 */
class CompoundFileWriter {

    private HashMap streams = new HashMap();

    /**
     * The name of the table stream (0Table or 1Table) of the document being built.
     */
    private String tableStreamName;

    public CompoundFileWriter() {
        // Without a name, the table stream is 1Table.
        this("1Table");
    }

    public CompoundFileWriter(String tableStreamName) {
        this.tableStreamName = tableStreamName;
    }

    public String getTableStreamName() {
        return tableStreamName;
    }

    /**
     * Returns the writer of the named stream, made on first use; later calls with the same name
     * return the same writer.
     */
    public DataStreamWriter getStream(String name) throws IOException {
        // Names are matched with equals, so case matters. The map is not synchronized.
        DataStreamWriter stream = (DataStreamWriter) streams.get(name);
        if (stream == null) {
            // A new writer starts empty, at offset 0.
            stream = new DataStreamWriter();
            streams.put(name, stream);
        }
        return stream;
    }
}
