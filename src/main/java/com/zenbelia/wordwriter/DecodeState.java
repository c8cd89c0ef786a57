/*
 * Mutable holder of short and int fields with no methods or initial values beyond defaults.
 */
package com.zenbelia.wordwriter;

final class DecodeState {
    short type;
    short flags;
    short width;
    short height;
    short depth;
    short reserved;
    short count;
    int offset;
    int length;
    short checksum;
    short seed;
    short mode;
    int start;
    int end;
}
