package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface for writing and reading binary values. Types that are readable and writable need to implement
 * this interface.
 */
interface BinaryValue {    
    
    /**
     * Method for determining the size of a byte array needed to write the object.
     */
    int size();

    /**
     * Reads a value from the input stream, returning the number of bytes read.
     * Returns -1 if the end of the input stream is reached.
     * @param stream The stream from which to read the value.
     * @return -1 if at end of stream, otherwise the number of bytes read.
     */
    int readFrom(InputStream stream) throws IOException;
    
    /**
     * Reads the value from a buffer, starting at offset.
     * Returns the number of bytes read.
     * @param obj The buffer from which to read the value.
     * @param offset The byte at which reading is started.
     * @return The number of bytes read.
     */
    int readFromBytes(byte[] obj, int offset);
    
    /**
     * Returns an octal string representation of the value.
     * @return An octal string representation of the value.
     */
    String octalString();
    
    /**
     * Writes the value to the output stream.
     * @param stream The output stream to write to.
     */
    void writeTo(OutputStream stream) throws IOException;
    
    /**
     * Writes the value to a buffer, starting at offset.
     * @param obj The buffer to write the value to.
     * @param offset The byte at which to start writing.
     */
    void writeToBytes(byte[] obj, int offset);
    
}
