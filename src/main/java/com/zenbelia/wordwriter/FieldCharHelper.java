package com.zenbelia.wordwriter;

/**
 * Do bit level manipulation to tell the field characters apart
 */
class FieldCharHelper extends BitField16 {
    // What sort of field are we interested in?
    static final int FIELD_TYPE = 59;

    // What sort of field character is this?
    /** 19 means field character */
    static int getCharType( final int nv ) {
        // The low five bits give the character type.
        final int BitMask = 0x1f;
        return extractBits( nv, BitMask );
    }

    // What type of field is it?
    static int getFieldType( final int nv ) {
        final int TYPE_MASK = 0xff00;
        // The type byte is only read from begin characters; any other character gives 0.
        if ( getCharType( nv ) == 19 ) {
            return extractBits( nv, TYPE_MASK );
        } else {
            return 0;
        }
    }
}
