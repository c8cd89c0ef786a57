package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

//
// Maps CPs to file offsets and text through the pieces of a CLX
//
class PieceCache {
    int baseCp = 0;
    InputStream stream = null;
    PieceDescriptor[] pieces = null;

    PieceCache(BuildableRecordClx clx, InputStream stream) {
        baseCp = clx.cpStart;
        pieces = clx.getPieces();
        this.stream = stream;
    }

    /**
     * This is a binary search for the last piece whose cp is not above searchCp. pieces must be
     * sorted and non-empty, and cps below the first piece give index 0.
     */
    private int findPieceIndex(int searchCp) {
        int numberOfPieces = pieces.length;
        int low = 0;
        int high = numberOfPieces - 1;

        // Checking the last piece first ensures that pieces[high].cp > searchCp holds inside the
        // loop.
        if (pieces[high].cp <= searchCp) {
            return high;
        }

        int mid;
        while ((high - low) > 1) {
            mid = (high + low) / 2;
            if (pieces[mid].cp <= searchCp) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;

    }

    //
    // find the CP for text at a given offset within the WWD file
    //
    int cpToPosition(int position) {
        int idx = 0;
        PieceDescriptor desc = pieces[idx];
        // A piece's byte range ends at fileOffset + length × 2 for unicode, or × 1 otherwise.
        while (desc.getFileOffset() + (desc.length * (desc.isUnicode() ? 2 : 1)) <= position) {
            desc = pieces[++idx];
        }

        // Positions before the piece's offset clamp to its first cp. For example, a unicode piece
        // at cp 10 and offset 1000 maps position 1006 to 13.
        return desc.cp + ((Math.max(position, desc.getFileOffset()) - desc.getFileOffset()) / (desc.isUnicode() ? 2 : 1));
    }

    //
    // find the actual (aData) offset for a text value from its cp
    //
    int positionToOffset(int cp) {
        int pieceIndex = findPieceIndex(cp);
        return pieceOffset(cp, pieceIndex);
    }

    int pieceOffset(int cp, int pieceIndex) {
        PieceDescriptor piece = pieces[pieceIndex];
        boolean unicode = piece.isUnicode();
        int pieceCp = piece.cp;
        // For example, an ANSI piece at cp 50 and offset 2000 maps cp 53 to 2003.
        return piece.getFileOffset() + ((cp - pieceCp) * (unicode ? 2 : 1));
    }

    //
    // file offset of the piece holding a cp, adjusted for reversed pieces
    //
    int cpToFileCp(int cp) {
        int offset = 0;
        int pieceIndex = findPieceIndex(cp);
        PieceDescriptor piece = pieces[pieceIndex];
        offset += piece.fileOffset;
        if (piece.reversed) {
            // For cps inside a reversed piece this adds piece.cp - cp, which is zero or negative.
            offset += (piece.cp - cp);
        }
        return offset;
    }

    //
    // give me a FieldSpan with individual properties filled in that references
    // a piece of text data from this WWD file
    //
    FieldSpan readField(int fieldCp, int fieldCps, Part apsData) throws IOException, DocException {
        int pieceIndex = findPieceIndex(fieldCp);
        int dataPos = pieceOffset(fieldCp, pieceIndex);
        final String fieldString = readText(fieldCp, pieceIndex, fieldCps);

        // The end cp is inclusive, so it is fieldCp plus the count minus one.
        PropertyEntry[] properties = apsData.getProperties(fieldCp, fieldCp + fieldCps - 1, this);
        return new FieldSpan(properties, fieldCp, dataPos, fieldString);
    }

    //
    // whether the text at a cp is stored as unicode
    //
    boolean isUnicodeAt(int cp) {
        int pieceIndex = findPieceIndex(cp);
        PieceDescriptor pd = pieces[pieceIndex];
        return pd.isUnicode();
    }

    //
    // read the text of a revision range
    //
    TextRenderer getPieceText(RangeEntry aRevision) throws IOException {
        int pieceIndex = findPieceIndex(aRevision.start);
        int fd = pieceOffset(aRevision.start, pieceIndex);
        String text = readText(aRevision.start, pieceIndex, (aRevision.end - aRevision.start));
        TextRenderer renderer = new TextRenderer(aRevision.start, fd, text, aRevision.source, aRevision.record);
        return renderer;
    }

    private String readText(int startOffset, int pieceIndex, int copyLength) throws IOException {
        int bytesRead = 0;
        int currentIndex = pieceIndex;
        byte[] data = null;
        StringBuffer result = new StringBuffer();
        int skipStart = 0;
        PieceDescriptor piece = null;

        // bytesRead counts characters, not bytes.
        while (bytesRead < copyLength) {
            //
            // check our position and get properties to control the read
            //
            if (currentIndex >= pieces.length) {
                break;
            }
            piece = pieces[currentIndex++];
            int pieceOffset = piece.getFileOffset();
            boolean isUnicode = piece.isUnicode();
            // Only a piece starting before startOffset skips characters. The skip becomes bytes
            // after readLength is taken.
            skipStart = (piece.cp < startOffset) ? (startOffset - piece.cp) : (0);
            int readLength = Math.min((copyLength - bytesRead), (piece.length - skipStart));
            int lengthBytes = (isUnicode ? (readLength * 2) : (readLength));
            skipStart = (isUnicode ? (skipStart * 2) : skipStart);
            stream.reset();
            stream.skip(pieceOffset + skipStart);

            data = new byte[lengthBytes];
            bytesRead += readLength;
            if (stream.read(data) > 0) {
                if (isUnicode) {
                    result.append(new String(data, StgFactory.unicodeCharset()));
                } else {
                    result.append(new String(data, StgFactory.ansiCharset()));
                }
            }
        }

        return result.toString();
    }

}
