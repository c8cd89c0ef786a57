package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents the Piece Table, or CLX record of a Word file.
 */
class PieceTable extends ChainedBuffer
{
    /** The value of a grpprl. Precedes the portion list in the piece table. */
    private final static int GRPPRL_TYPE = 0x01;
    /** Value of the table. Precedes the grpprl (if it exists) in the piece table. */
    private final static int PLCPCD_TYPE = 0x02;
    /** This value is always 8. */
    private final static int PCD_SIZE = 8;

    /** The file offset at which the table (or clx structure) starts. */
    private int clxOffset = 0;

    /** The number of pieces described by this table. */
    protected int pieceCount = 0;

    /**
     * The offset of the CP (character position) array 
     * in this ChainedBuffer object. */
    private int cpArrayStart = 0;

    /**
     * The offset of the PCD (piece copy descriptor) array
     * in this ChainedBuffer object. */
    private int pieceArrayStart = 0;

    /** 
     * This object is a buffer that holds the current PieceDescriptor object.
     * This allows a single Piece Descriptor object to be reused, without the 
     * overhead associated with instantiating a new object. */
    private PieceDescriptor pieceBuffer = new PieceDescriptor();

    /**
     * Constructor that just sets the start offset for the table in memory.
     *
     * @param clxOffset The offset in memory at which this clx structure starts.
     */
    PieceTable(int clxOffset)
    {
        super(clxOffset);
        this.clxOffset = clxOffset;
    }


    /**
     * Constructor that reads in the buffer, starting at the given offset
     * of the stream.
     *
     * @param clxOffset The offset in memory at which this clx structure starts.
     * @exception WriterException If there is an error reading from the file.
     */
    PieceTable(int clxOffset, InputStream stream, int offset)
        throws IOException, WriterException
    {
        super(clxOffset);

        this.clxOffset = clxOffset;

        stream.reset();
        stream.skip(offset);

        parse(stream);
    }

    
    /**
     * This function parses the clx structure, buffering as needed.
     */
    int parse(InputStream stream)
        throws IOException, WriterException
    {
        int offset=0;
        int grpprlbytes=0;
        int plcpcdsize = 0;

        // readFrom is expected to return clxOffset when it succeeds; any other value is handed
        // back unchanged and the offsets below stay zero.
        int i_sz = super.readFrom(stream, clxOffset);

        // if it didn't work, get us out of here
        if (i_sz != clxOffset)
        {
            return i_sz;
        }

        // iterate though this thing, collecting grpprls
        // as we go
        while (getByte(offset) == GRPPRL_TYPE)
        {
            // get size of grpprl
            ++offset;
            // Each grpprl is one type byte, a two-byte size, then that many bytes, so the loop
            // steps 3 + size bytes per grpprl until it meets another type byte.
            grpprlbytes = getUInt16(offset);
            offset += 2;
            offset += grpprlbytes;
        }

        // With no PLCPCD_TYPE byte after the grpprls, pieceCount stays zero and every index
        // accessor throws.
        if (getByte(offset) != PLCPCD_TYPE)
            return i_sz;

        // grab PCD size
        ++offset;
        // The int is read at the position just past the type byte, and its value counts four bytes
        // more than the CP and PCD arrays together hold.
        plcpcdsize = getInt32(offset);

        // we subtract 4 because clxt is an additional 4 bytes
        plcpcdsize -= 4;

        // bump up the offset. The CP array will start here
        offset += 4;
        cpArrayStart = offset;
        // calculate number of pieces
        this.pieceCount = plcpcdsize / 12;
        // The descriptors follow the n+1 CPs; with 3 pieces they start 16 bytes after
        // cpArrayStart.
        pieceArrayStart = cpArrayStart + 4 * (pieceCount + 1);

        return i_sz;
    }

    
    /**
     * This gets a CP at some index.
     */
    long getCp(int idx)
        throws WriterException
    {
        // There is one more CP than there are pieces, so pieceCount itself is a valid index here
        // and names the end of the last piece.
        if (idx < 0 || idx >= pieceCount+1)
        {
            throw new WriterException("Piece index is invalid, "
                                      + "or piece table is corrupted");
        }

        return getInt32(cpArrayStart + 4*idx);
    }

    
    /**
     * Sets the CP to some value.
     */
    void setCp(int idx, long cp)
        throws WriterException
    {
        if (idx < 0 || idx >= pieceCount+1)
        {
            throw new WriterException("Piece index is invalid, "
                                      + "or piece table is corrupted");
        }

        // Each CP slot is 4 bytes wide; putInt32 writes the low 32 bits of cp.
        putInt32(cpArrayStart + 4*idx, cp);
    }


    /**
     * Returns the length of a piece at a given index.
     *
     * @param idx The index of the piece whose length we want
     * @return The length of the piece, in bytes.
     */
    long getPieceLength(int idx)
        throws WriterException
    {
        // Unlike the CP accessors, pieceCount is out of range here because a piece needs both its
        // own CP and the next one.
        if (idx < 0 || idx >= pieceCount)
        {
            throw new WriterException("Piece index is invalid, "
                                      + "or piece table is corrupted");
        }

        long len_bytes = 0;
        // The length is the different between the CP (character pos)
        // This piece starts at and the next.
        long len_bytes_this = getCp(idx);
        long len_bytes_next = getCp(idx+1);
        // A CP difference counts characters; for example CPs 10 and 25 give 15 characters, which
        // is 30 bytes for a Unicode piece.
        len_bytes = len_bytes_next - len_bytes_this;

        // If the piece is unicode, multiply by 2
        PieceDescriptor pd = getPieceDescriptor(idx);
        if (pd.isUnicode())
        {
            len_bytes <<= 1;
        }

        return len_bytes ;
    }


    /**
     * This function buffers as necessary and returns the PieceDescriptor associated
     * with this piece.
     */
    PieceDescriptor getPieceDescriptor(int idx)
        throws WriterException
    {
        if (idx < 0 || idx >= pieceCount)
        {
            throw new WriterException("Piece index is invalid, "
                                      + "or piece table is corrupted: " + idx);
        }

        // the offset in the buffer of this piece descriptor
        int buf_offset =  pieceArrayStart + (idx * 8);

        // see if we have a matching buffer. If so, demand the bits
        BufferNode tmp = findNode(buf_offset);
        if (tmp != null)
        {
            // The read is relative to the node that holds the descriptor, so the absolute offset
            // is rebased onto tmp.start.
            pieceBuffer.read(tmp.data, buf_offset - tmp.start);
        }
        else
        {
            throw new WriterException("Piece index is invalid, "
                                      + "or piece table is corrupted: " + idx);
        }

        // Every call returns this same object, so a caller that keeps one must copy it before
        // asking for another index.
        return pieceBuffer;
    }


    /**
     * Does nothing.
     */
    void fillPieceDescriptor(int idx, PieceDescriptor pd)
    {
    }


    /**
     * Returns the number of pieces described by this table.
     */
    public int getNumPieces()
        throws WriterException
    {
        return this.pieceCount;
    }


    /**
     * This a simple version of a CLX class that dumps
     * the clx header and its piece descriptors.
     *
     * @return A string representing this object.
     */
    public String toString()
    {
        try
        {
            StringBuffer buffer = new StringBuffer("RecordCLX");
            int offset = 0;
            int grpprlbytes=0;

            // every grpprl is reported and skipped, as in parse
            while (getByte(offset) == GRPPRL_TYPE)
            {
                buffer.append("\nGRPPL size: ");
                // get size of grpprl
                ++offset;
                grpprlbytes = getUInt16(offset);
                buffer.append(String.valueOf(grpprlbytes));
                offset += 2;
                offset += grpprlbytes;
            }

            // current offset should now be the PLCpcd size
            buffer.append("\nNumber of Pieces: ");

            // grab PCD size. Want the number of pieces now
            ++offset;
            int plcpcdsize = getInt32(offset);

            // we subtract 4 because clxt is an additional 4 bytes
            plcpcdsize -= 4;

            // bump up the offset. The CP array will start here
            offset += 4;

            cpArrayStart = offset;
            // calculate number of pieces
            pieceCount = plcpcdsize / 12;
            pieceArrayStart = cpArrayStart + 4 * (pieceCount + 1);
            buffer.append(String.valueOf(pieceCount));

            buffer.append("\n--------\n");

            int i_pieceMax = this.pieceCount - 1;

            // if i_pieceMax is -1, then there are no pieces
            if (i_pieceMax < 0)
                return buffer.toString();

            // dump the pieces
            for (int i_piece=0; i_piece <= i_pieceMax; i_piece++)
            {
                PieceDescriptor pd = null;
                pd = getPieceDescriptor(i_piece);

                buffer.append("Piece Descriptor: ");

                buffer.append("CP: 0x");
                buffer.append(Long.toHexString(getCp(i_piece)));

                buffer.append("\tOffset: 0x");
                buffer.append(Integer.toHexString(pd.getFileOffset()));

                if (pd.isUnicode())
                {
                    buffer.append("\tUnicode");
                }
                else
                {
                    buffer.append("\tASCII");
                }


                buffer.append("\n");
            }

            // don't forget to output the final CP
            buffer.append("Final CP: 0x");
            buffer.append(Long.toHexString(getCp(i_pieceMax+1)));

            buffer.append("\n--------\n");
            return buffer.toString();
        }
        catch(Exception ex)
        {
            // Any failure during the dump, including the WriterException from a bad index, becomes
            // the returned text rather than being thrown.
            return("Exception occured: " + ex.getMessage());
        }
    }
}
