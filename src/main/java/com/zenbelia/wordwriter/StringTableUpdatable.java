/*
 * Lets a structure apply one marker's replacement text, as BuildableClx does by splicing pieces.
 */
package com.zenbelia.wordwriter;

interface StringTableUpdatable
{
    void stringTableUpdate( AbstractMarker signature,
                                boolean matchLazy,
                                boolean forMergeSrc )
                                                throws Exception;
}
