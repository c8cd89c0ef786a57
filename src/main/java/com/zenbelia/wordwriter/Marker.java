package com.zenbelia.wordwriter;

/**
 * Marker interface.
 */
interface Marker
{
}
