package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

//
// PURPOSE
//    Keeps byte entries one after another, sharing equal entries, and reads
//    them back in sequence.
//
// INTERFACE
//    v can add entry directly
//    v can read
//    v can get total size of all entries glued together
//
class PieceReader implements ByteSource {
    /**
     * The value given to the first entry added.
     */
    private int initialValue;
    private ArrayList pieces;
    private HashMap cache;

    //
    // read pieces
    //
    private int pieceIndex;
    private int pieceOffset;
    private byte[] pending;

    public PieceReader(int initialValue) {
        this.initialValue = initialValue;
        this.pieces = new ArrayList();
        this.cache = new HashMap();
    }

    /**
     * Return the CP value for a given set of bytes.
     * This may be an existing entry, it may be a new entry
     * NEVER pass null formats or data
     */
    public int lookup(byte[] data, FieldFormat format) throws DocException {
        // Entries are shared by normalized bytes together with format, so equal data returns the
        // value of the first matching entry.
        byte[] normal = (new KeyNormalizer(data)).normalize();
        // A new entry takes its value from the last entry's getValue(), or from initialValue when
        // there are none.
        int runningCp = initialValue;
        if (pieces.isEmpty() == false) {
            PieceEntry lastOne = (PieceEntry) pieces.get(pieces.size() - 1);
            runningCp = lastOne.getValue();
        }

        CacheKey key = new CacheKey(normal, format);
        PieceEntry tempEntry = (PieceEntry) cache.get(key);
        if (tempEntry != null) {
            // A repeat adds nothing and returns the cached entry's value.
            runningCp = tempEntry.value;
        } else {
            tempEntry = new PieceEntry(format, data, normal, runningCp, pieces.size());
            pieces.add(tempEntry);
            cache.put(key, tempEntry);
        }

        return runningCp;
    }

    public int size() {
        return sumLengthFrom(0);
    }

    public void seekTo(long offset) throws RuntimeException {
    }

    public void skipBytes(long offset) throws DocException {
    }

    public int read(byte[] buffer, int dstOffset, int maxBytes, InputStream source) throws IOException {
        int bufferPoint = dstOffset;

        // Caps the read at what remains: the unread tail of the pending piece plus every piece
        // from pieceIndex on.
        int totalBytes = Math.min(maxBytes, sumLengthFrom(pieceIndex) +
                                            ((pending == null) ? 0 : (pending.length - pieceOffset)));
        int bytesLeft = totalBytes;

        //
        // if we have a current piece, use it to fill as much of the buffer as possible
        //
        if (pending != null) {
            int pendingCount = Math.min(pending.length - this.pieceOffset, bytesLeft);
            System.arraycopy(pending, this.pieceOffset, buffer, bufferPoint, pendingCount);

            this.pieceOffset += pendingCount;
            // The pending piece filled the whole request, so only its count is returned.
            if (this.pieceOffset != pending.length) {
                return pendingCount;
            }
            bytesLeft -= pendingCount;
            bufferPoint += pendingCount;
            pending = null;
            pieceOffset = 0;
            if (pieceIndex == pieces.size() || bytesLeft == 0) {
                return pendingCount;
            }
        }

        //
        // nothing pending and no pieces left
        //
        else if (pieceIndex == pieces.size()) {
            // -1 marks the end of data, as for InputStream.
            return -1;
        }

        PieceEntry piece = (PieceEntry) pieces.get(this.pieceIndex++);
        int nextLength = piece.length;
        // Whole pieces are copied while they fit. Because totalBytes never exceeds what remains,
        // bytesLeft drops to the size of a partial piece or to 0.
        while (nextLength <= bytesLeft) {
            piece.copyTo(buffer, bufferPoint);

            // update counters for next loop
            bytesLeft -= nextLength;
            bufferPoint += nextLength;

            // check
            if (bytesLeft > 0 && this.pieceIndex < pieces.size()) {
                piece = (PieceEntry) pieces.get(pieceIndex++);
                nextLength = piece.length;
            }
        }

        // final piece does not completely fill the buffer
        if (bytesLeft > 0) {
            // The piece that does not fit is kept whole in pending and only its head is copied;
            // the next read resumes at pieceOffset.
            pending = new byte[nextLength];
            piece.copyTo(pending, 0);

            // copy only the last segment
            System.arraycopy(pending, 0, buffer, bufferPoint, bytesLeft);

            pieceOffset += bytesLeft;
        }

        // Includes any bytes taken from the previous pending piece.
        return totalBytes;
    }

    //
    // sum up the size of remaining objects from some piece number
    //
    private int sumLengthFrom(int startIndex) throws RuntimeException {
        int totalLength = 0;
        for (int index = startIndex; index < pieces.size(); index++) {
            totalLength += ((PieceEntry) pieces.get(index)).length;
        }

        return totalLength;
    }

}
