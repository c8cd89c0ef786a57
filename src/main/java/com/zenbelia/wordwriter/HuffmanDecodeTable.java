/*
 * Copies caller-given per-length counts and symbol values into fixed-size arrays and allocates
 * empty lookup arrays, leaving initialized false.
 */
package com.zenbelia.wordwriter;

// Holds the code lengths, symbols and lookup tables used for decoding.
class HuffmanDecodeTable {
    short[] decodeTable;
    boolean initialized;
    short[] lengthCounts;
    short[] symbols;
    short[] reverseTable;
    short[] firstCodes;
    int[] offsets;
    short[] nextCodes;

    public HuffmanDecodeTable(final short[] lengths, final short[] symbolsIn) {
        lengthCounts = new short[17];
        symbols = new short[256];
        decodeTable = new short[256];
        reverseTable = new short[256];
        firstCodes = new short[17];
        offsets = new int[18];
        nextCodes = new short[17];
        // More than 17 lengths or 256 symbols throws ArrayIndexOutOfBoundsException; the values
        // are copied element by element, so later changes to the input arrays do not reach the
        // table.
        final int numLengths = lengths.length;
        final int numSymbols = symbolsIn.length;
        for (int i = 0; i < numLengths; ++i)
            lengthCounts[i] = lengths[i];

        for (int i = 0; i < numSymbols; ++i)
            symbols[i] = symbolsIn[i];

        initialized = false;
    }
}
