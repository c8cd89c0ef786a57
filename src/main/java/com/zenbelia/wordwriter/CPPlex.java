package com.zenbelia.wordwriter;

/**
 * Some plcfs can be represented as a CPPlex object (a set of character
 * positions) Examples are Skipped Style Desriptor (SED) plcf , Sections etc.
 * This interface is the common base type for rearranging and correcting
 * these plcfs.
 *
 */
interface CPPlex
{

    /**
     * Returns the number of Character Positions.
     */
    int getNumCPs() throws WriterException;

    /**
     * Returns the the CP at the specified index.
     */
    int getCP(int index) throws WriterException;

    /**
     * Sets the CP at the specified index to the input CP value.
     */
    void setCP(int index, int cp) throws WriterException;

    /**
     * The name of the record. This is the name of this plex, as it appears in a
     * kept-in-memory object only
     */
    String getRecordName();

    /**
     * Increments the CP at the specified index by the integer specified.
     */
    int incrementCP(int index, int delta) throws WriterException;
}
