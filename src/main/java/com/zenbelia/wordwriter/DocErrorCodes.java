/*
 * Holds the error message texts, each opening with a four-digit code, together with two helpers
 * used by DocFormatException. format fills %0 to %9 placeholders from an argument array. parseCode
 * reads the leading code back as an int.
 */
package com.zenbelia.wordwriter;

/**
 * Error messages, each starting with a 4-digit error code.
 * %0, %1, ... in a message are replaced by arguments.
 */
class DocErrorCodes {
    public static final String BIN_TABLE_BOUNDS = "0100: aFC out of BinTable bounds";
    public static final String SET_OFFSET_NOT_IMPLEMENTED = "0101: setOffsetForPLex not fully implemented";
    public static final String SET_SIZE_NOT_IMPLEMENTED = "0102: setSizeForPLex not fully implemented";
    public static final String CP_INDEX_INVALID = "0103: %1: %0 CP index is invalid, or %0 is corrupted";
    public static final String CHPX_SPRM_INDEX_INVALID = "0104: CHPX SPRM Index is out of FKP range!";
    public static final String PAPX_NOT_INITIALIZED = "0105: Error adding a format entry to PAPX: FKP not initialized";
    public static final String BX_SIZE = "0106: BX struct size should be 12!";

    // replace each %n in code by arguments[n]; returns "" on a malformed code
    public static String format( String code, String[] arguments ) {
        try {
            StringBuffer buffer = new StringBuffer();
            int marker = 0, last = 0;

            // Each pass copies the text up to the next %, then replaces the % and its single digit
            // with arguments[digit]; an index outside the array simply drops the placeholder. With
            // CP_INDEX_INVALID and {"BuildableFixablePLexOfCPs", "getCP"}, the result begins
            // "0103: getCP: BuildableFixablePLexOfCPs CP index is invalid".
            while ( marker != -1 ) {
                marker = code.indexOf( "%", last );

                if ( marker == -1 || marker >= code.length() ) {
                    break;
                }

                buffer.append( code.substring( last, marker ) );
                int which = Integer.parseInt( code.substring( marker + 1, marker + 2 ) );
                if ( which >= 0 && which < arguments.length ) {
                    buffer.append( arguments[which] );
                }

                // Skips the % and its digit, so only one-digit placeholders are understood.
                last = marker + 2;
            }

            // Appends whatever text follows the last placeholder.
            if ( last < code.length() ) {
                buffer.append( code.substring( last ) );
            }

            return buffer.toString();
        } catch ( Exception e ) {
            return "";
        }
    }

    //--------------------------------------------------------------------------------

    // return first 4 characters as integer

    public static int parseCode( String code ) {
        // For "0104: CHPX SPRM Index..." this gives 104; a string shorter than four characters, or
        // one not starting with four digits, throws.
        return Integer.parseInt( code.substring( 0, 4 ) );
    }

    //--------------------------------------------------------------------------------
}
