package com.zenbelia.wordwriter;

/**
 * An entry appended to a buildable plex: its CP, its data item, and the CP it had before the
 * merge moved it (the CP positions are adjusted from originalCp).
 */
class PlexEntry
{
    int cp;
    /**
     * The array is kept by reference, so later changes to the caller's array show here.
     */
    byte[] data;
    int originalCp;

    PlexEntry(int cp, byte[] data, int originalCp)
    {
        this.cp = cp;
        this.data = data;
        this.originalCp = originalCp;
    }
}
