package com.zenbelia.wordwriter;

/**
 * A Plex of CPs.
 */
interface CpPlex {

    /**
     * @return A cp representing index.
     * @exception  DocException  file format problems.
     */
    public int getCp( int index ) throws DocException;

    /**
     * @return The number of CPs in the Plex
     * @exception  DocException  file format problems.
     */
    public int getCount() throws DocException;

    /**
     * @return the name given to this Plex -- useful in error messages
     */
    public String getName();

    /**
     * @return the new value of aIndx'th entry
     * @exception  DocException  file format problems.
     */
    public int incrementCp( int index, int increment ) throws DocException;

    /**
     * Set the cp
     * @exception  DocException  file format problems.
     */
    public void setCp( int i, int cp ) throws DocException;
}
