/*
 * Reads and writes a plex: a run of 4-byte CPs followed by one fixed-size block of extra data per
 * piece, held as a linked list of PlexNode pieces in CP order. readPlex (from a stream) and
 * readPlexFrom (from an array) turn each pair of neighbouring CPs into a piece with a start cp and
 * a length, keep the first CP as the base, and then fill the pieces' extra data. writePlex
 * rebuilds every CP boundary from that base and the pieces' lengths, and getSize gives the byte
 * size of the layout. findPiece finds the piece that holds a given CP.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

class BuildablePlex
{
    // --------------------------------------------------------------------
    protected LinkedList pieces = new LinkedList();
    /**
     * Bytes of extra data each piece carries after the CP array; 0 means the plex holds CPs only,
     * and both readers and writePlex skip the data pass.
     */
    protected int pieceExtraSize = 0;
    /**
     * First CP read; writePlex starts its running total of lengths from it.
     */
    private int baseCp = 0;

    // --------------------------------------------------------------------
    public BuildablePlex(int extraSize)
    {
        pieceExtraSize = extraSize;
    } // BuildablePlex()

    // --------------------------------------------------------------------
    int getPieceCount()
    {
        return (pieces.size());
    } // getPieceCount()

    // --------------------------------------------------------------------
    int getBaseCp()
    {
        return baseCp;
    } // getBaseCp()

    // --------------------------------------------------------------------
    protected ListIterator pieceListIterator()
    {
        return pieces.listIterator();
    } // pieceListIterator()

    // --------------------------------------------------------------------
    Iterator getPieceIterator()
    {
        return pieces.iterator();
    }

    // --------------------------------------------------------------------
    int getSize() throws WriterException
    {
        // (n + 1) CPs of 4 bytes plus n extra blocks: 2 pieces with 8 extra bytes give 3 * 4 + 2 *
        // 8 = 28.
        return ((getPieceCount() + 1) * 4 + getPieceCount() * pieceExtraSize);
    } // getSize()

    // --------------------------------------------------------------------
    PlexNode newPiece()
    {
        // Both readers make every piece here; the extra data is read only into nodes that are
        // SerializablePlexNode.
        return new UnparsedPlexNode(pieceExtraSize);
    } // newPiece()

    int readPlex(InputStream inStream, int size) throws IOException
    {
        int count = 0;

        // A plex of n pieces has n + 1 CPs, so size = 4 + n * (4 + extra); 12 bytes with no extra
        // data give (12 - 4) / 4 = 2 pieces, and leftover bytes that can't fill a piece are
        // dropped by the integer division.
        int nodeCount = (size - 4) / (4 + pieceExtraSize);

        Int32Value cp1 = new Int32Value();
        Int32Value cp2 = new Int32Value();

        PlexNode node;

        count += cp1.read(inStream);
        int startingCp = cp1.getValue();
        baseCp = startingCp;
        // Each later CP closes the current piece: CPs 0, 5 and 9 give pieces (cp 0, length 5) and
        // (cp 5, length 4).
        for (int i = 0; i < nodeCount; i++)
        {
            count += cp2.read(inStream);

            int endingCp = cp2.getValue();
            int length = endingCp - startingCp;

            node = newPiece();
            node.cp = startingCp;
            node.length = length;
            pieces.addLast(node);

            startingCp = endingCp;
        } // for

        // The extra data follows all the CPs, one block per piece in list order.
        if (pieceExtraSize > 0)
        {
            for (Object each : pieces)
            {
                if (each instanceof SerializablePlexNode)
                {
                    count += ((SerializablePlexNode)each).read(inStream);
                } // if
            } // for
        } // if

        // The sum of what each read reported, which need not equal size.
        return count;
    } // readPlex()

    // --------------------------------------------------------------------
    protected int readPlexFrom(byte[] buffer, int pos, int size) throws IOException
    {
        // Rejects a start outside the buffer, a size too small for the closing CP, or a size that
        // would run past the buffer's end.
        if ((pos < 0) || (pos > buffer.length) || (size < 4) || (size > buffer.length - pos))
        {
            throw new IOException("BuildablePlex.readPlexFrom: invalid plex size");
        }
        int count = 0;

        int nodeCount = (size - 4) / (4 + pieceExtraSize);

        Int32Value cp1 = new Int32Value();
        Int32Value cp2 = new Int32Value();

        PlexNode node;

        count += cp1.read(buffer, pos);
        pos += 4;
        int startingCp = cp1.getValue();
        baseCp = startingCp;
        for (int i = 0; i < nodeCount; i++)
        {
            count += cp2.read(buffer, pos);
            pos += 4;

            int endingCp = cp2.getValue();
            int length = endingCp - startingCp;

            node = newPiece();
            node.cp = startingCp;
            node.length = length;
            pieces.addLast(node);

            startingCp = endingCp;
        } // for

        if (pieceExtraSize > 0)
        {
            SerializablePlexNode node2;
            for (Object each : pieces)
            {
                if (each instanceof SerializablePlexNode)
                {
                    node2 = (SerializablePlexNode)each;
                    count += node2.read(buffer, pos);
                    // The next block starts after this node's own size.
                    pos += node2.getSize();
                } // if
            } // for
        } // if

        return count;
    } // readPlexFrom()

   // --------------------------------------------------------------------
   PlexNode findPiece( int aCP ) throws WriterException
   {
      // Throws if the list is empty or aCP lies outside [first cp, last cp + last length);
      // otherwise returns the last piece whose cp is at most aCP. With pieces at 0 (length 5), 5
      // (length 3) and 8 (length 10), aCP 6 keeps piece 5 and stops at 8.
      Iterator itr = pieces.iterator();
      if (itr.hasNext() == false)
         throw new WriterException("getStructForCP: CP list is empty");

      PlexNode current = (PlexNode)itr.next();
      PlexNode obj = (PlexNode)pieces.getLast();

      if (((obj.cp + obj.length) <= aCP) || (current.cp > aCP))
         throw new WriterException("getStructForCP: aCP is out of document CP range");

      // A CP in the last piece is answered without scanning.
      if (obj.cp <= aCP)
      {
          current = obj;
      }
      else
      {
	      while (itr.hasNext())
	      {
	         PlexNode temp = (PlexNode)itr.next();
	         if (temp.cp > aCP)
	         {
	            break;
	         }
	         else
	         {
	            current = temp;
	         }
	      }
      }

      return current;

   } // findPiece()

    // --------------------------------------------------------------------
    protected int writePlex(byte[] buffer, int pos) throws Exception
    {
        int start = pos;
        // Boundaries come from lengths, not the stored cp fields: base 0 with lengths 5 and 3
        // writes 0, 5 and 8, so a changed length moves every later CP.
        int finalCp = baseCp;

        // Write base cp of first piece.
        Int32Value.putValue(buffer, pos, finalCp);
        pos += 4;

        // Write CPs.
        for (Object obj : pieces)
        {
            PlexNode piece = (PlexNode) obj;
            finalCp += piece.length;
            Int32Value.putValue(buffer, pos, finalCp);
            pos += 4;
        } // for

        // Write CP extra data.
        if (pieceExtraSize > 0)
        {
            for (Object obj : pieces)
            {
                // Every piece is cast here, so with extra data each must be a
                // SerializablePlexNode; the buffer needs room for the CPs plus each node's
                // getSize() bytes.
                SerializablePlexNode node = (SerializablePlexNode) obj;
                node.write(buffer, pos);
                pos += node.getSize();
            } // for
        } // if

        // Return number of bytes written.
        return pos - start;
    } // writePlex()

    // --------------------------------------------------------------------
    public String toString()
    {
        StringBuffer buff = new StringBuffer("-----------------------------\n");
        buff.append("Buildable Plex of CPs\n");

        for (Object obj : pieces)
        {
            obj = (PlexNode) obj;
            buff.append("Original CP: ");
            buff.append(String.valueOf(((PlexNode) obj).cp));
            buff.append("\tLength: ");
            buff.append(String.valueOf(((PlexNode) obj).length));
            buff.append("\n");
        } // for

        return buff.toString();
    } // toString()
} // class BuildablePlex
// ========================================================================
