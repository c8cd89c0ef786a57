/*
 * Translates between CPs and byte positions in the document stream using the piece array taken
 * from a BuildableClx, and reads the text of CP ranges. findPieceIndex locates the piece holding a
 * CP, and fileOffsetFor turns a CP into a byte position at 1 or 2 bytes per character. readText
 * walks consecutive pieces and decodes their bytes. getCpAdjustment uses the streamOffset values
 * that getPieces fills in. The stream is reset before every read, so it must support reset back to
 * its start.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

class CpMapper
{
    // --------------------------------------------------------------------
    int baseCp = 0;
    InputStream stream = null;

    PieceDescriptor[] pieces = null;

    // --------------------------------------------------------------------
    CpMapper(BuildableClx clx, InputStream inStream)
    {
        baseCp = clx.getBaseCp();
        // getPieces also fills each piece's streamOffset, which getCpAdjustment relies on.
        pieces = clx.getPieces();
        stream = inStream;
    } // CpMapper()

    // --------------------------------------------------------------------
    boolean isReplacingAt(int aCp)
    {
        return pieces[findPieceIndex(aCp)].isUnicode();
    } // isReplacingAt()

    // --------------------------------------------------------------------
    int posToCp(int pos)
    {
        int offset = 0;
        PieceDescriptor piece = pieces[offset];

        // Scans forward for the first piece whose byte range ends after pos. A piece's byte range
        // is its length times 1 or 2 bytes.
        while ((piece.getFileOffset() + (piece.length * (piece.isUnicode() ? 2 : 1))) <= pos)
        {
            piece = pieces[++offset];
        }

        int cpMin = piece.cp;
        int fileMin = piece.getFileOffset();

        // A pos that falls in a gap before this piece's bytes is moved up to its first byte.
        if (fileMin > pos)
        {
             pos = fileMin;
        }

        // For example, a 2-byte piece at CP 50 whose bytes start at 1000 maps pos 1010 to CP 55.
        return cpMin + ((pos - fileMin) / (piece.isUnicode() ? 2 : 1));
    } // posToCp()

    // --------------------------------------------------------------------
    int cpToFilePos(int cp)
    {
        return fileOffsetFor(cp, findPieceIndex(cp));
    } // cpToFilePos()

    // --------------------------------------------------------------------
    int fileOffsetFor(int cp, int pieceIndex)
    {
        PieceDescriptor desc = pieces[pieceIndex];
        boolean unicode = desc.isUnicode();
        int pieceCp = desc.cp;
        int offset = desc.getFileOffset();

        // For example, a 2-byte piece at CP 100 starting at byte 2048 puts CP 103 at byte 2054.
        return (offset + ((cp - pieceCp) * (unicode ? 2 : 1)));
    } // fileOffsetFor()

    // --------------------------------------------------------------------
    private int findPieceIndex(int cp)
    {
        int readIndex;
        int min = 0;
        int max = (pieces.length - 1);

        // Binary search for the last piece whose CP is at most cp. A CP at or past the last
        // piece's start maps to the last piece, and one below the first piece's CP gives index 0.
        // For pieces at CPs 0, 10 and 25 and cp 12, min moves to 1 and the search stops at index
        // 1.
        if (pieces[max].cp <= cp)
        {
            return(max);
        }

        while((max - min) > 1)
        {
            readIndex = (max + min) / 2;
            if (pieces[readIndex].cp <= cp)
            {
                 min = readIndex;
            }
            else
            {
                  max = readIndex;
            }
        }

        return(min);
    } // findPieceIndex()

    // --------------------------------------------------------------------
    FieldMarker readFormattedRun( int start,
                                  int length, 
                                  CharFormatTable formatTables,
                                  char markerChar )
                                                throws IOException,
                                                WriterException
    {
        int index = findPieceIndex(start);
        int file = fileOffsetFor(start, index);
        String str = readText(start, index, length);
        // The format lookup takes an inclusive end CP.
        ByteArrayEntry[] sprm = formatTables.getEntries(start, (start + length - 1), this);

        return(new FieldMarker(sprm, start, file, str, markerChar));
    } // readFormattedRun()

    // --------------------------------------------------------------------
    MergeDocument readRun( RunRequest request )
                                    throws IOException
    {
        int index = findPieceIndex(request.startCp);
        int file = fileOffsetFor(request.startCp, index);
        // endCp is exclusive, so the length is endCp - startCp.
        String str = readText(request.startCp, index, (request.endCp - request.startCp));

        return(new MergeDocument( request.startCp,
                                  file,
                                  str,
                                  request.name,
                                  request.value,
                                  request.kind ));
    } // readRun()

    // --------------------------------------------------------------------
    private String readText(int aCp, int index, int length)
                                                    throws IOException
    {
        int quantityRead = 0;
        int amountToRead;
        int pieceStart = 0;

        StringBuffer buff = new StringBuffer();
        byte[] input;

        while ((quantityRead < length) && (index < pieces.length))
        {
            PieceDescriptor piece = pieces[index];
            int pieceOffset = piece.getFileOffset();
            boolean unicode = piece.isUnicode();
            // Only the first piece is entered partway; later pieces are read from their start.
            pieceStart = (piece.cp < aCp) ? (aCp - piece.cp) : 0;

            amountToRead = Math.min((length - quantityRead), (piece.length - pieceStart));
            input = new byte[(unicode ? (amountToRead * 2) : amountToRead)];

            // Rewinds and skips to the piece's byte position for each segment.
            stream.reset();
            stream.skip(pieceOffset + ((unicode ? (pieceStart * 2) : pieceStart)));

            if(stream.read(input) > 0)
            {
                // Bytes are decoded with the encoding that matches the piece's character width.
                if (unicode)
                {
                    buff.append(new String(input, StgFactory.getUnicodeEncodingString()));
                }
                else
                {
                    buff.append(new String(input, StgFactory.getASCIIEncodingString()));
                }
            }

            quantityRead += amountToRead;
            ++index;
        }

        return (buff.toString());
        
    } // readText()

    // --------------------------------------------------------------------
    int getCpAdjustment(int cp)
    {
        int result = 0;
        int min = findPieceIndex(cp);
        PieceDescriptor piece = pieces[min];
        // For a normal piece, cp + result gives cp's position in the current piece sequence.
        result += piece.streamOffset;
        // Inside a replacing-field piece every CP maps to the piece's start. For example,
        // streamOffset -10, piece CP 30 and cp 33 give -13, so CP 33 maps to 20.
        if (piece.isReplacingField())
        {
            result += piece.cp - cp;
        }
        
        return result;
    } // getCpAdjustment()
} // class CpMapper
// ========================================================================
