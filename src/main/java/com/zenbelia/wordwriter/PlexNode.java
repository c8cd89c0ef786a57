/*
 * Base type for plex entries, holding a CP, a length and a streamOffset that
 * BuildableClx.getPieces fills in for pieces. Nodes order by CP through compareTo, and each
 * subclass supplies its own hex dump.
 */
package com.zenbelia.wordwriter;

abstract class PlexNode implements Comparable
{
    // --------------------------------------------------------------------
    int cp = 0;
    int length = 0;
    int streamOffset = 0;

    // --------------------------------------------------------------------
    PlexNode()
    {
    } // PlexNode()

    // --------------------------------------------------------------------
    PlexNode(int aCP, int aLength)
    {
        cp = aCP;
        length = aLength;
    } // PlexNode()

    // --------------------------------------------------------------------
    public int compareTo(Object obj)
    {
        int result = 1;

        if (obj instanceof PlexNode)
        {
            // The sign of the subtraction gives the order: CP 10 against CP 25 yields -15. Any
            // object that is not a PlexNode gives 1.
            result = cp - ((PlexNode)obj).cp;
        } // if

        return result;
    } // compareTo()

    // --------------------------------------------------------------------
    public abstract String toHexString();

} // class PlexNode
// ========================================================================
