package com.zenbelia.wordwriter;

/**
 * Receives the shadow changes of a border whose shadow is shared with other borders.
 */
interface ShadowManager
{
    /**
     * Called with the new shadow state so the borders that share it can follow.
     */
    void setShadow(boolean shadow);
}
