package com.zenbelia.wordwriter;

/**
 * Entries sort by their fc position.
 */
class StructEntry implements Comparable {

    //fc position
    public int fc;

    //-----------------------------------------------------------------

    /**
     * @param fc (in bytes) of the position for this piece
     */
    StructEntry( int fc ) {
        this.fc = fc;
    }

    public int compareTo( Object o ) {
        if ( o instanceof StructEntry ) {
            // This subtraction can overflow for fc values far apart, such as Integer.MAX_VALUE
            // against a negative value.
            return this.fc - ((StructEntry) o).fc;
        } else {
            // Any other object sorts before a StructEntry.
            return 1;
        }
    }
}
