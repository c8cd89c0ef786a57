package com.zenbelia.wordwriter;

/**
 * The border given for a location that has none of its own: an empty border record that belongs
 * to nothing, so changes to it are not stored.
 */
class NoBorder extends BorderRecord
{
    /**
     * Takes no arguments and adds no state, so every instance starts as the empty border.
     */
    public NoBorder()
    {
    }
}
