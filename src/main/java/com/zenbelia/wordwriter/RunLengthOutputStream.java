package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;

class RunLengthOutputStream extends OutputStream {
    /** A run is written as the escape byte, the run length - 1 and the value.
      * A literal escape byte is written as the escape byte followed by 0.
      */

    /** Escape byte: used for RLE escape only
	 */
    protected static final byte ESCAPE_BYTE = (byte) 0x80;
    
    /** The underlying stream where the encoded output will be
      *  written. 
	  */  
    protected OutputStream out;

    /** The byte value of the current run and the current run length.
	*/
    protected byte runValue;
    protected int runLength;

    public RunLengthOutputStream(OutputStream out) {
    	this.out = out;
    }

    /**
     * Extends the pending run across calls. A run closes on a different byte or at 255 bytes, so
     * its length minus one fits in one byte. The last run stays pending until flush.
     */
    synchronized protected void encodeRuns(byte b[], int off, int len) throws IOException {
    	int i;
	    int n       = off + len;
	    int l       = runLength;
	    byte c      = runValue;
        OutputStream o = out;

	    for( i = off; i < n; i++ ) {
    	    byte v = b[i];

    		// A length of 0 means no run is pending, as after flush.
    		if( l==0 ) {
	       		c = v;
        		l = 1;
    	    }
	        else if( (v==c) && (l<255) ) {
           		l++;
            }
    	    else {
	    	    writeRun(l, c);
				c = v;
		    	l = 1;
	    	}
	    }

        runLength = l;
        runValue = c;
    }   

    /**
     * Writes the pending run and starts over empty. The wrapped stream is not flushed here.
     */
    public void flush() throws IOException {
    	flushRun();
    	
        runLength = 0;
        runValue = (byte)-1;
    }
    
    public void close() throws IOException {
    	flush();
    	out.close();
    }

    public void write(int i) throws IOException {
    	byte b[] = new byte[1]; // inefficient
    	b[0] = (byte)i;
    	write(b);
    }


    public void write(byte[] b) throws IOException {
    	write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
    	encodeRuns(b, off, len);    	
    }

    /**
     * A literal 0x80 is followed by 0 so a reader can tell it from a run, whose count byte is
     * always at least 2.
     */
    protected void writeEscaped(byte b) throws IOException {
    	out.write(b);
        // Escape any escapes
        if( b == ESCAPE_BYTE )
        out.write( (byte) 0 );
    }

    protected void flushRun() throws IOException {
    	writeRun(runLength, runValue);
    }
    
    /**
     * Runs of 1 or 2 go out as literals because an escaped run costs 3 bytes.
     */
    protected void writeRun(int l, byte c) throws IOException {
    	// Write out the finished run
	    if( l<=2 ) {
	    	// short runs are written as literal values
    	    while( l-- > 0 ) {
    			writeEscaped(c);
    	    }
	    }
    	else {
    	    out.write(ESCAPE_BYTE);
    	    // (byte) l goes negative above 127, but the low 8 bits written are still l - 1, so 200
    	    // is written as 199.
    	    out.write(((byte) l)-1);
    	    out.write(c);
        }
    }
}
