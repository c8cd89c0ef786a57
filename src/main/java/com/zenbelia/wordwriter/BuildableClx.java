/*
 * Holds a CLX byte block made of any leading grpprl entries and then a piece table, which the
 * inherited plex code parses into a list of piece descriptors. The constructor reads the raw
 * bytes. add and stringTableUpdate then splice new pieces over CP ranges. getSize, writePlex and
 * buildWordRecordCLX write the result back out as the unchanged prefix, a piece-table marker, a
 * 4-byte length and the plex. pieceTableOffset is set while reading and is used by both sizing and
 * writing, so the two agree on the output length.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.ListIterator;

class BuildableClx extends BuildablePlex implements StringTableUpdatable
{
    // --------------------------------------------------------------------
    private static final int GRPPRL_FLAG = 1;
    private static final int PIECE_TABLE_FLAG = 2;

    // --------------------------------------------------------------------
    private byte[] clxBytes = null;
    /**
     * Index in clxBytes of the piece-table marker byte, which is also the number of prefix bytes
     * copied unchanged on write. It stays 0 when no marker is found.
     */
    private int pieceTableOffset = 0;

    // --------------------------------------------------------------------
    public BuildableClx(int size, InputStream inStream, long offset)
                                                            throws IOException
    {
        super(8);   // PieceDescriptor size

        // reset must bring the stream back to its start, so that offset counts from the beginning
        // of the stream.
        inStream.reset();
        inStream.skip(offset);
        readPlex(inStream, size);
    } // BuildableClx()

    // --------------------------------------------------------------------
    PlexNode newPiece()
    {
        return new PieceDescriptor();
    } // newPiece()

    // --------------------------------------------------------------------
    int readPlex(InputStream inStream, int size) throws IOException
    {
        if (size < 0)
        {
            throw new IOException("BuildableClx.readPlex: invalid CLX size");
        }
        int count = 0;
        // The whole block is kept so that the bytes before the piece table can be written back
        // unchanged.
        clxBytes = new byte[size];
        count += inStream.read(clxBytes);

        int pos = 0;
        // Skips each grpprl entry, which is a marker byte 1, a 2-byte size, then that many bytes.
        // For example, a block starting 1, size 3, three bytes, 2 leaves pos at 6 when the
        // piece-table marker is checked.
        while ((pos < clxBytes.length) && (UInt8.getValue(clxBytes, pos) == 1))
        {
        	pos++;
	        // At least two bytes must remain after the marker to hold the size field.
	        if (pos > clxBytes.length - 2)
	        {
	            throw new IOException("BuildableClx.readPlex: truncated grpprl");
	        }
	        int grpprlSize = 0;
	        grpprlSize = UInt16.getValue(clxBytes, pos);
	        pos += 2;
	        pos += grpprlSize;
        } // while

        // The piece table opens with marker 2 and a 4-byte length. Without the marker no pieces
        // are parsed and pieceTableOffset stays 0.
        if ((pos < clxBytes.length) && (UInt8.getValue(clxBytes, pos) == 2))
        {
        	pieceTableOffset = pos;
        	pos++;
	        if (pos > clxBytes.length - 4)
	        {
	            throw new IOException("BuildableClx.readPlex: truncated piece table");
	        }
	        int plexSize = Int32Value.getValue(clxBytes, pos);
	        pos += 4;
	        // The length must be at least 4 and must fit in the remaining bytes before the plex is
	        // parsed from the buffer.
	        if ((plexSize < 4) || (plexSize > clxBytes.length - pos))
	        {
	            throw new IOException("BuildableClx.readPlex: invalid piece table size");
	        }
	        super.readPlexFrom(clxBytes, pos, plexSize);
        } // if

        // Returns the count from the single read call, not the number of bytes parsed.
        return count;
    } // readPlex()

    // --------------------------------------------------------------------
    int getSize() throws WriterException
    {
        // Matches what writePlex emits: the copied prefix, one marker byte, the 4-byte length
        // field, then the plex.
        return (pieceTableOffset + 1 + 4 + super.getSize());
    } // getSize()

    /**
     * Replaces bytesToRemove CPs starting at pieceToAdd.cp with pieceToAdd, splitting the pieces
     * that hold the start and the end of that range. For example, with one piece at CP 100 of
     * length 50, adding at CP 120 with bytesToRemove 10 keeps a piece at CP 100 of length 20,
     * inserts pieceToAdd, then keeps a piece at CP 130 of length 20 whose file offset is advanced
     * by 30. CPs of later pieces are not shifted here.
     */
    public void add( PieceDescriptor pieceToAdd, int bytesToRemove ) throws Exception
    {
        boolean foundFirst = false;
        PieceDescriptor firstOne;
        PieceDescriptor newFirst = null;
        PieceDescriptor newLast = null;
        PieceDescriptor last;
        boolean haveNewFirst = true;
        int lengthOfNewFirst;
        int startOfLast;
        boolean haveNewLast = true;
        int lengthOfNewLast;
        int limit;

        if (pieceToAdd == null)
        {
            throw new WriterException("BuildableRecordCLX.add:  Null pointer");
        }
        // Finds the piece holding the insertion CP. lengthOfNewFirst is how much of it lies before
        // that CP, and 0 means nothing is kept in front.
        firstOne = (PieceDescriptor)findPiece(pieceToAdd.cp);
        lengthOfNewFirst = pieceToAdd.cp - firstOne.cp;
        if (lengthOfNewFirst == 0)
        {
            haveNewFirst = false;
        }
        // limit is the last CP removed. When nothing is removed, the end piece is the one holding
        // the insertion CP itself.
        limit = pieceToAdd.cp + bytesToRemove - 1;
        if (bytesToRemove == 0)
        {
            limit = pieceToAdd.cp;
        }

        last = (PieceDescriptor)findPiece(limit);
        startOfLast = pieceToAdd.cp + bytesToRemove;
        // Counts the CPs of the end piece left after the removed range. A value of 0 means the
        // range ends exactly at that piece's end.
        lengthOfNewLast = (last.cp + last.length) - pieceToAdd.cp - bytesToRemove;
        if (lengthOfNewLast == 0)
        {
            haveNewLast = false;
        }
        if (haveNewFirst)
        {
            newFirst =
                    new PieceDescriptor(firstOne.cp,
                                        lengthOfNewFirst,
                                        firstOne.isUnicode(),
                                        firstOne.getFileOffset(),
                                        firstOne.getFlags(),
                                        firstOne.getSprm());
        }
        if (haveNewLast)
        {
            newLast = new PieceDescriptor(startOfLast,
                                          lengthOfNewLast,
                                          last.isUnicode(),
                                          last.getFileOffset(),
                                          last.getFlags(),
                                          last.getSprm());
            // Moves the copy's file position past the part of the end piece that was cut off.
            newLast.advanceOffset(startOfLast - last.cp);
        }

        // The new piece takes the flags and sprm of the piece it is inserted into.
        pieceToAdd.setSprm(firstOne.getSprm());
        pieceToAdd.setFlags(firstOne.getFlags());

        // Walks the pieces, removing every one from firstOne through last and inserting the
        // replacements in their place. Each add after remove goes in before the iterator's next
        // element, so newFirst, pieceToAdd and newLast stay in that order.
        ListIterator itr = pieceListIterator();
        Object obj;

        while(itr.hasNext())
        {
            obj = itr.next();
            if (obj == firstOne)
            {
                foundFirst = true;
            }
            if (foundFirst == true)
            {
                itr.remove();
            }
            if (obj == firstOne)
            {
                if (newFirst != null)
                {
                    itr.add((Object)newFirst);
                }
                // An empty piece is dropped unless it sits at CP 0.
                if ((pieceToAdd.length != 0) || (pieceToAdd.cp == 0))
                {
                    itr.add((Object)pieceToAdd);
                }
            }

            if (obj == last)
            {
                if (newLast != null)
                {
                    itr.add((Object)newLast);
                }
                break;
            }
        }
    }

    // --------------------------------------------------------------------
    // Returns the pieces as an array, setting each piece's stream offset to
    // the distance between its running CP (starting at the base CP) and its
    // own CP.
    PieceDescriptor[] getPieces()
    {
        int count = getPieceCount();
        PieceDescriptor[] result = new PieceDescriptor[count];

        // The count starts at the base CP. For example, base 0 with pieces at CP 0 of length 20
        // and at CP 30 gives the second piece a streamOffset of -10.
        int currentCP = getBaseCp();
        Iterator itr = getPieceIterator();
        PieceDescriptor current;
        int i;
        for (i = 0; i < count; ++i)
        {
            current = (PieceDescriptor)itr.next();
            current.streamOffset = currentCP - current.cp;
            result[i] = current;
            currentCP += current.length;
        } // for

        return result;
    } // getPieces()

    public String toString()
    {
        PieceDescriptor[] pieces = getPieces();
        StringBuffer buff = new StringBuffer("BuildableRecordCLX");
        int i = 0;

        buff.append("\nBase CP: 0x");
        buff.append(Integer.toHexString(getBaseCp()));

        // Byte 0 is read as a marker, and the grpprl size shown is the 2-byte field after it.
        if (clxBytes[i++] == GRPPRL_FLAG)
        {
            buff.append("\nGRPPL size: ");
            buff.append(String.valueOf(UInt16.getValue(clxBytes, i)));
        }

        buff.append("\nNumber of Pieces: ");
        buff.append(String.valueOf(pieces.length));
        buff.append("\n--------\n");

        for (i = 0; i < pieces.length; ++i)
        {
            buff.append(pieces[i].toHexString());
            buff.append("\n");
        } // for

        buff.append("Final CP: 0x");
       	PlexNode obj = pieces[(pieces.length - 1)];
        buff.append(Integer.toHexString(obj.cp + obj.length));
        buff.append("\n--------\n");

        return buff.toString();
    } // toString()

    public void stringTableUpdate( AbstractMarker signature,
                                  boolean matchLazy,
                                  boolean forMergeSrc ) throws Exception
    {

        // Each piece spans at most 512 bytes, which is 256 characters when matchLazy (2 bytes
        // each) and 512 otherwise.
        int bytesPerChar = matchLazy ? 2 : 1;
        int maxPieceSize = 512 / bytesPerChar;

        // A run shorter than one piece becomes a single piece that replaces signature.length CPs
        // at startOffset. A run of exactly maxPieceSize takes the else branch and gives the same
        // single piece, because bytesRemaining is then 0.
        if (signature.populatedSize < maxPieceSize)
        {
            add(new PieceDescriptor(signature.startOffset, signature.populatedSize,
                                    matchLazy, signature.fieldIndex),
                signature.length);
        } // if
        else
        {
            // fieldIndex is used as the file offset of the text.
            int fileOffset = signature.fieldIndex;

            add(new PieceDescriptor(signature.startOffset, maxPieceSize,
                                    matchLazy, fileOffset),
                signature.length);

            // 512 is the byte size of the first, full piece in both modes.
            fileOffset += 512;

            int bytesRemaining = (signature.populatedSize - maxPieceSize);
            // The later pieces are added at the CP just past the replaced range and remove
            // nothing. For example, matchLazy with populatedSize 600 gives pieces of 256, 256 and
            // 88 characters at file offsets fieldIndex, +512 and +1024.
            int currentCp = signature.startOffset + signature.length;
            int nextPieceSize;

            while (bytesRemaining > 0)
            {
                nextPieceSize = Math.min(bytesRemaining, maxPieceSize);
                add(new PieceDescriptor(currentCp,
                            nextPieceSize, matchLazy, fileOffset), 0); // 0 to keep from replacing anything

                fileOffset += (nextPieceSize * bytesPerChar);
                bytesRemaining -= nextPieceSize;
            } // while
        } // else
    } // stringTableUpdate()

    protected int writePlex(byte[] buffer, int pos) throws Exception
    {
		// Copy the bytes that preceded the piece table as they were read.
		int here = 0;
		// Nothing is copied when no piece-table marker was found or when it sat at byte 0.
		if ((clxBytes != null) && (pieceTableOffset != 0)) {
			System.arraycopy(clxBytes, 0, buffer, here, pieceTableOffset);
			here += pieceTableOffset;
		}

		// Write Piece Table mark
		UInt8.putValue(buffer, here, PIECE_TABLE_FLAG);
		here += 1;

		// Write length of piece table (dependant on piece count).
		Int32Value.putValue(buffer, here, super.getSize());
		here += 4;

        // Write the Piece Table.
		return (here + super.writePlex(buffer, here));
	} // writePlex()

	// --------------------------------------------------------------------
	public PieceTable buildWordRecordCLX() throws Exception
	{
		// getSize must equal what writePlex writes, since it sizes the buffer. The head block's
		// size is then set to the byte count actually written.
		int size = getSize();
		PieceTable buff = new PieceTable(size);

		BufferNode data = buff.head;
		data.size = writePlex(data.data, 0);

		return buff;
	} // buildWordRecordCLX()
} // class BuildableClx
// ========================================================================
