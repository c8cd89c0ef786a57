package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Manages the piece table buffer, also called a "RecordCLX".
 * 
 * A piece is a contiguous string of text in a single encoding (either ANSI or
 * Unicode).
 */
class PieceTable2 extends BufferChain
{
	/** For parsing GRPPL: Prl */
	private static final int GRPPL_TYPE = 1;
	/** For parsing PLC: PCD */
	private static final int PLC_TYPE = 2;
	/**
	 * Bytes per piece descriptor in the array after the cps.
	 */
	private static final int PCD_SIZE = 8;


	/**
	 * Byte length of the whole piece table buffer.
	 */
	private int size = 0;


	/**
	 * Number of pieces; the cp array holds one more value than this.
	 */
	public int pieceCount = 0;


	/**
	 * Buffer offset of the first cp, just after the PLC header.
	 */
	private int cpArrayStart = 0;


	/**
	 * Buffer offset of the first piece descriptor, after the pieceCount+1 cps.
	 */
	private int pcdStart = 0;


	/** only one Piece Descriptor is used over and over again */
	private PieceDescriptor pieceDescriptor = new PieceDescriptor();


	/**
	 * Creates a new empty PieceTable buffer for writing
	 * 
	 * @param size
	 *                Size of the buffer
	 */
	PieceTable2(int size)
	{
		super(size);
		this.size = size;
	}


	/**
	 * Creates a new PieceTable buffer for reading
	 * 
	 * @param start
	 *                start position of this Table.
	 * @param size
	 *                Size of Buffer
	 * @param input
	 *                input
	 */
	PieceTable2(int size, InputStream input, int start) throws IOException, DocException
	{
		super(size);
		this.size = size;

		// The stream must support reset, since start is an absolute position.
		input.reset();
		input.skip(start);

		// - read in pieces
		readPieces(input);
	}


	long getPieceLength(int index) throws DocException
	{
		// Valid indexes run from 0 to pieceCount - 1.
		if (index < 0 || index >= pieceCount)
			throw new DocException("Piece index is invalid, or piece table is corrupted");

		long start = getCp(index);
		long end = getCp(index + 1);
		// The length in characters is the difference of this cp and the next one.
		long len = end - start;

		if (getPieceDescriptor(index).isUnicode()) // two bytes per character
			len <<= 1;

		return len;
	}


	/**
	 * Gets the cp in this piece index.
	 * 
	 * @param index
	 *                Index into array.
	 * @return cp
	 */
	long getCp(int index) throws DocException
	{
		// pieceCount itself is allowed here because it names the final cp.
		if (index < 0 || index >= pieceCount + 1)
			throw new DocException("Piece index is invalid, or piece table is corrupted");
		return readUInt32(cpArrayStart + (4 * index));
	}


	/**
	 * Gets the Piece Descriptor in this piece index.
	 * 
	 * @param index
	 *                Index into the array
	 * @return Piece Descriptor
	 */
	PieceDescriptor getPieceDescriptor(int index) throws DocException
	{
		if (index >= 0 && index < pieceCount)
		{
			int offset = pcdStart + (index * PCD_SIZE);
			BufferNode result = findNode(offset);
			if (result != null)
			{
				// The same descriptor object is filled and returned each time, so a caller must
				// read it before the next call.
				pieceDescriptor.read(result.data, offset - result.offset);
				return pieceDescriptor;
			}
		}
		throw new DocException("Piece index is invalid, or piece table is corrupted: " + String.valueOf(index));
	}


	/**
	 * Sets the cp
	 * 
	 * @param index
	 *                Index into array
	 * @param cp
	 *                The new cp
	 */
	void setCp(int index, long cp) throws DocException
	{
		if (index < 0 || index >= pieceCount + 1)
			throw new DocException("Piece index is invalid, or piece table is corrupted");
		writeUInt64(cpArrayStart + (4 * index), cp);
	}


	void visitPiece(int index, PieceDescriptor descriptor)
	{}


	int readPieces(InputStream input) throws IOException, DocException
	{
		int fill = super.fillFrom(input, this.size);
		// On a short read the table is left without pieces.
		if (fill != this.size)
		{
			return fill;
		}

		// --- Do we have a GRPPL?
		int pos = 0;
		// Skips any number of GRPPL blocks, each a type byte, a 2-byte length and that many bytes.
		while (readUInt8(pos) == GRPPL_TYPE)
		{
			pos += 1;
			int length = readUInt16(pos);
			pos += 2;
			pos += length;
		}

		if (readUInt8(pos) == PLC_TYPE)
		{
			pos += 1;
			long length = readUInt32(pos);
			pos += 4;
			cpArrayStart = pos;
			// Each piece takes a 4-byte cp and an 8-byte descriptor, plus one closing cp, so for
			// example a 40-byte PLC holds (40 - 4) / 12 = 3 pieces.
			pieceCount = ((int) (length - 4)) / 12;
			pcdStart = cpArrayStart + ((pieceCount + 1) * 4);
		}
		return fill;
	}


	public String toString()
	{
		try
		{
			StringBuffer buf = new StringBuffer("RecordCLX");
			int position = 0x0;

			// Every GRPPL block is skipped, as in readPieces.
			while (readUInt8(position) == GRPPL_TYPE)
			{
				buf.append("\nGRPPL size: ");
				position++;
				int grpplSize = readUInt16(position);
				buf.append(String.valueOf(grpplSize));
				position += 2;
				position += grpplSize;

			}

			buf.append("\nNumber of Pieces: ");
			// Steps over the PLC type byte.
			position++;
			long bigLength = readUInt32(position);
			position += 4;
			cpArrayStart = position;
			pieceCount = (int) (bigLength - 4) / 12;
			pcdStart = cpArrayStart + ((pieceCount + 1) * 4);
			buf.append(String.valueOf(pieceCount));
			buf.append("\n--------\n");

			int count = this.pieceCount - 1;
			if (count < 0)
				return buf.toString();
			for (int i = 0x0; i <= count; i++)
			{
				PieceDescriptor descriptor = getPieceDescriptor(i);
				buf.append("Piece Descriptor: ");
				buf.append("CP: 0x");
				buf.append(Long.toHexString(getCp(i)));
				buf.append("\tOffset: 0x");
				buf.append(Integer.toHexString(descriptor.getFileOffset()));
				if (descriptor.isUnicode())
				{
					buf.append("\tUnicode");
				}
				else
				{
					buf.append("\tASCII");
				}
				buf.append("\n");
			}
			buf.append("Final CP: 0x");
			buf.append(Long.toHexString(getCp(count + 1)));
			buf.append("\n--------\n");

			return buf.toString();
		}
		catch (Exception e)
		{
			return "Exception occured: " + e.getMessage();
		}
	}
}
