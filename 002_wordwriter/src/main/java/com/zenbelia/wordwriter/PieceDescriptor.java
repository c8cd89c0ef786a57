/*
 * Holds one 8-byte piece descriptor: a 16-bit flags word, a 32-bit file position and a 16-bit prm
 * word. readFromBytes and writeToBytes handle these in that order. The position is kept raw in fc,
 * where bit 0x40000000 selects the non-Unicode form, with the offset shifted left by one.
 * getOffset, setOffset, addOffset, isUnicode and setUnicode each read or re-encode that single
 * field. The CP and length given to the constructors go to PlexNode.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PCD, or Piece Descriptor.
 */

class PieceDescriptor extends PlexNode implements BinaryValue {
    /**
     * Raw 16-bit word, read and written back unchanged by this class.
     */
    public int flags = 0;
    // offset; the bit 0x40000000 marks non-Unicode text, stored shifted left by one
    private int fc;

    /**
     * Raw 16-bit word kept alongside fc and written back unchanged.
     */
    public int prm = 0;

    /**
     * Set only by the constructor that takes a plain offset; no method here reads it.
     */
    public boolean fromFields = false;

    //-----------------------------------------------------------------

    public static final int SIZE = 8;

    //-----------------------------------------------------------------

    public PieceDescriptor() {
    }

    //-----------------------------------------------------------------

    /**
     * @param aFC offset (in bytes) from the beginning of the text stream
     */
    public PieceDescriptor( int aCP, int nChars, boolean isUnicode, int aFC ) {
        super( aCP, nChars );
        this.fc = aFC;
        // fc starts with the flag bit clear, which reads as Unicode, so setUnicode(false) converts
        // the plain aFC to the shifted form: aFC 0x80 becomes 0x40000100, and getOffset gives 0x80
        // back.
        setUnicode( isUnicode );
        fromFields = true;
    }

    //-----------------------------------------------------------------

    public PieceDescriptor( int cp, int length, boolean isUnicode, int aFC, int aFlags, int aPRM ) {
        super( cp, length );
        this.flags = aFlags;
        this.fc = aFC;
        this.prm = aPRM;
        setUnicode( isUnicode );
    }

    //-----------------------------------------------------------------

    /**
     * @return doc offset in bytes from the beginning of the text stream
     */
    int getOffset() {
        // In the non-Unicode form the mask strips the flag bit before shifting back, so 0x40000200
        // decodes to 0x100.
        if ( (fc & 0x40000000) == 0 ) {
            return fc;
        } else {
            return (fc & 0x2fffffff) >> 1;
        }
    }

    //-----------------------------------------------------------------

    public int size() {
        return SIZE;
    }

    //-----------------------------------------------------------------

    void addOffset( int value ) {
        // The amount is shifted left by one before it is added to the raw field, so for a
        // non-Unicode piece the decoded offset grows by exactly value.
        fc += value << 1;
    }

    //-----------------------------------------------------------------

    boolean isUnicode() {
        // A clear flag bit counts as Unicode, including a freshly built descriptor whose fc is 0.
        return (fc & 0x40000000) == 0;
    }

    //-----------------------------------------------------------------

    public int readFrom( InputStream in ) throws IOException {
        byte[] array = new byte[SIZE];

        // The whole record is pulled into an 8-byte buffer and decoded by readFromBytes, which
        // reports the bytes it consumed.
        in.read( array );

        return readFromBytes( array, 0 );
    }

    public int readFromBytes( byte[] buffer, int startPosition ) {
        int mark = startPosition;

        // Layout is flags at +0, fc at +2 and prm at +6, so the returned count is always SIZE.
        this.flags = UInt16.fromBytes( buffer, mark );
        mark += 2;
        this.fc = UInt32.fromBytes( buffer, mark );
        mark += 4;
        this.prm = UInt16.fromBytes( buffer, mark );
        mark += 2;

        return mark - startPosition;
    }

    //-----------------------------------------------------------------

    void setOffset( int value ) {
        // The value is encoded in the descriptor's current mode; for a non-Unicode piece,
        // setOffset(0x100) stores 0x40000200.
        if ( isUnicode() ) {
            fc = value & 0x2fffffff;
        } else {
            fc = ((value & 0x1fffffff) << 1) | 0x40000000;
        }
    }

    //-----------------------------------------------------------------

    void setUnicode( boolean doUnicode ) {
        /* If the current format differs from what it needs to
        * be, then we will fix it here.
        */
        if ( isUnicode() ^ doUnicode ) {
            // Switching to Unicode clears the flag and shifts right, and switching away shifts
            // left and sets it, so the decoded offset is the same before and after: 0x100 stays
            // 0x100 either way.
            if ( doUnicode ) {
                fc = fc & 0xBFFFFFFF;
                fc = fc >> 1;
            } else {
                fc = fc << 1;
                fc = fc | 0x40000000;
            }
        }
    }

    //-----------------------------------------------------------------

    public String describe() {
        // Builds a one-line text with the CP and decoded offset in hex, plus the text mode.
        StringBuffer buffer = new StringBuffer( "Piece Descriptor: " );

        buffer.append( "CP: 0x" );
        buffer.append( Integer.toHexString( this.cp ) );
        buffer.append( "\tOffset: 0x" );
        buffer.append( Integer.toHexString( getOffset() ) );

        if ( isUnicode() ) {
            buffer.append( "\tUnicode" );
        } else {
            buffer.append( "\tASCII" );
        }

        return buffer.toString();
    }

    //-----------------------------------------------------------------

    public void writeTo( OutputStream out ) throws IOException {
        // Encodes into an 8-byte buffer first so the stream gets the whole record in one write.
        byte[] array = new byte[SIZE];

        writeToBytes( array, 0 );

        out.write( array );
    }

    public void writeToBytes( byte[] buffer, int startPosition ) {
        int mark = startPosition;

        // Mirrors readFromBytes, with fc written in its raw encoded form.
        UInt16.toBytes( buffer, mark, this.flags );
        mark += 2;
        UInt32.toBytes( buffer, mark, this.fc );
        mark += 4;
        UInt16.toBytes( buffer, mark, this.prm );
    }
}
