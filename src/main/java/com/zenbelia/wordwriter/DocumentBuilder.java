/*
 * Appends text runs and padding nodes to a BufferChain while tracking an absolute byte offset,
 * then streams the chain's bytes back out. writeTo stamps each run with its starting offset and
 * passes it to every registered TextSink, and alignOffset pads up to the value align512 returns.
 * rewind must be called before read so the cursor starts at the chain head.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

class DocumentBuilder extends BufferChain
{
	/**
	 * TextSinks in the order addListener added them; null entries are skipped in writeTo.
	 */
	private ArrayList blocks = new ArrayList();

	public int offset = 0;
	private int start = 0;
	private boolean fillMode = true;


	private int pos = 0;
	private BufferNode current = null;


	DocumentBuilder(int start, boolean fillMode)
	{
		this.start = start;
		offset = start;
		this.fillMode = fillMode;
	}


	void writeTo(TextRun block, PieceCache c) throws Exception
	{
		append2(block);

		// The index is taken before offset grows, so it records where the run begins: offset 1024
		// and length 300 give index 1024 and a new offset of 1324.
		block.index = offset;
		offset += ((BufferNode) block).length;

		for (Iterator i = blocks.iterator(); i.hasNext(); )
		{
			TextSink out = (TextSink) i.next();
			if (out != null)
				out.addText(block, fillMode, c.isUnicodeAt(block.cp));
		}
	}


	protected void alignOffset()
	{
		// pad is the gap between offset and align512's result; when it is zero or less nothing is
		// appended.
		int pad = BufferChain.align512(offset) - offset;
		if (pad > 0)
		{
			BufferNode bn = new BufferNode(pad, 0);
			bn.filled = pad;
			bn.length = pad;
			append2(bn);
			offset += pad;
		}
	}


	public int size() throws RuntimeException
	{
		return offset - start;
	}


	public void skipBytes(long count) throws DocException
	{
		alignOffset();
	}


	protected void rewind()
	{
		pos = 0;
		current = super.head;
	}


	void addListener(TextSink out)
	{
		blocks.add(out);
	}


	/**
	 * Copies up to count bytes into buffer from the cursor left by the previous call, crossing
	 * node boundaries. Nodes with null data are skipped, input is never read, and fewer than count
	 * bytes come back at the end of the chain.
	 */
	public int read(byte[] buffer, int bufPos, int count, InputStream input) throws IOException
	{
		if (buffer.length - bufPos < count)
			throw new RuntimeException("Internal Error: Need larger buffer");

		int total = 0;
		int pos1 = bufPos;
		while (current != null && total < count)
		{
			int num = Math.min(((BufferNode) current).length - pos, count - total);
			if (num > 0 && ((BufferNode) current).data != null)
			{
				System.arraycopy(((BufferNode) current).data, pos, buffer, pos1, num);
				total += num;
				pos1 += num;
				pos += num;
			}

			if (pos >= ((BufferNode) current).length || ((BufferNode) current).data == null)
			{
				// advance to the next node
				current = ((BufferNode) current).next;
				pos = 0;
			}
		}

		return total;
	}
}
