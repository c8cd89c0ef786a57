package com.zenbelia.wordwriter;

//
// A node of a plex: a CP range and its file offset.
//
abstract class PlexNode implements Comparable {
    int cp = 0;
    int length = 0;
    int fileOffset = 0;

    PlexNode() {
    }

    PlexNode(int gotCP, int aLength) {
        this.cp = gotCP;
        this.length = aLength;
    }

    public int compareTo(Object o) {
        if (o instanceof PlexNode) {
            // Ordering is by cp difference. Any object that is not a PlexNode compares as smaller.
            int result = this.cp - ((PlexNode) o).cp;
            return result;
        }
        return 1;
    }

    public abstract String octalString();
}
