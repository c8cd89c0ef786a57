package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.ListIterator;

//
// PURPOSE
//    A plex of piece descriptors read from a CLX. New pieces of text can be split
//    into it, and it can be written back out.
//
// INTERFACE
//    v constructor reading from a stream
//    v splitPiece inserts a PieceDescriptor, splitting the pieces around it
//    v addText adds a TextRun as one or more pieces
//    v getPieces creates list of PieceDescriptor's from the internal list of nodes
//
class BuildableRecordClx extends CpPlex implements TextSink {
    /**
     * These marker bytes introduce a GRPPL block and the piece table inside the CLX.
     */
    private static final int GRPPL_MARKER = 0x01;
    private static final int PCD_MARKER = 0x02;

    private byte[] bytes = null;
    private int markerOffset = 0;


    public BuildableRecordClx(int offset, InputStream stream, long size) throws IOException {
        // Each piece descriptor carries 8 bytes after the CP array.
        super(8);

        // The stream is repositioned by size bytes from its mark. offset is then passed as the CLX
        // entry's byte count.
        stream.reset();
        stream.skip(size);
        this.readFrom(stream, offset);
    }

    public void splitPiece(PieceDescriptor piece, int newLength) throws Exception {
        if (piece == null) {
            String msg = "BuildableRecordCLX.add:  Null pointer";
            throw new DocException(msg);
        }

        //
        // piece aPiece targets the new piece data, it isn't in the nodes list.
        // find the piece that contains it
        //
        PieceDescriptor originPiece = (PieceDescriptor) super.findNode(piece.cp);

        // calculate the lengths of the data to copy from the originPiece
        int copyLenOne = piece.cp - originPiece.cp;
        // The head scrap is needed only when the new piece starts inside originPiece.
        boolean splitOne = false;
        if (copyLenOne != 0) {
            splitOne = true;
        }


        //
        // find the piece that aPiece ends on
        //
        int endCp = ((newLength == 0) ? (piece.cp) : (piece.cp + newLength - 1));

        // endCp is the last cp covered by the new range. A zero-length range uses piece.cp itself.
        PieceDescriptor endPiece = (PieceDescriptor) findNode(endCp);
        // This is the tail of endPiece left after the new range. For example, endPiece cp 100 with
        // length 50, and piece cp 120 with newLength 10, leave 20.
        int copyLenTwo = endPiece.cp + endPiece.length - piece.cp - newLength;
        // This local shadows the inherited cpStart field.
        int cpStart = piece.cp + newLength;
        boolean splitTwo = false;
        if (copyLenTwo != 0) {
            splitTwo = true;
        }


        // make the new scraps - beginning and ending
        PieceDescriptor newPieceOne = null;
        if (splitOne) {
            newPieceOne = new PieceDescriptor(originPiece.cp,
                                              copyLenOne,
                                              originPiece.isUnicode(),
                                              originPiece.getFileOffset(),
                                              originPiece.flags,
                                              originPiece.prm);
        }

        PieceDescriptor newPieceTwo = null;
        if (splitTwo) {
            newPieceTwo = new PieceDescriptor(cpStart,
                                              copyLenTwo,
                                              endPiece.isUnicode(),
                                              endPiece.getFileOffset(),
                                              endPiece.flags,
                                              endPiece.prm);

            // The tail's file offset moves past the cpStart - endPiece.cp characters of endPiece
            // that precede it.
            newPieceTwo.adjustFileOffset(cpStart - endPiece.cp);
        }


        // copy the origin piece's properties onto the new piece
        piece.prm = originPiece.prm;
        piece.flags = originPiece.flags;

        // walk the whole list. This *assumes* the newPiece will be in order, or close to
        boolean closeOut = false;
        // Nodes from originPiece through endPiece are removed. The head scrap, the piece and the
        // tail scrap are inserted in their place.
        ListIterator nodes = nodeIterator();
        while (nodes.hasNext()) {
            PieceDescriptor nextPiece = (PieceDescriptor) nodes.next();
            if (nextPiece == originPiece) {
                closeOut = true;
            }

            if (closeOut == true) {
                nodes.remove();
            }

            if (nextPiece == originPiece) {
                if (newPieceOne != null) {
                    nodes.add(newPieceOne);
                }
                // A zero-length piece is kept only at cp 0.
                if ((piece.length != 0) || (piece.cp == 0)) {
                    nodes.add(piece);
                }
            }

            if (nextPiece == endPiece) {
                if (newPieceTwo != null) {
                    nodes.add(newPieceTwo);
                }
                // Nodes after endPiece keep their stored cp. writeTo recomputes CPs from the
                // lengths.
                break; // all that we have to do

            }
        }
    }

    public FieldRecord toFieldRecord() throws Exception {
        int length = getSize();
        FieldRecord clxRec = new FieldRecord(length);
        final BufferNode bufferNode = ((BufferChain) clxRec).head;
        bufferNode.length = writeTo(bufferNode.data, 0);

        return clxRec;
    }

    PlexNode newNode() {
        return new PieceDescriptor();
    }

    int getSize() throws DocException {
        // This adds the copied prefix before the marker, 1 marker byte and the 4-byte plex length.
        return markerOffset + 1 + 4 + super.getSize();
    }


    int readFrom(InputStream source, int entrySize) throws IOException {
        int result = 0;
        int size = 0;
        // A negative size would fail the array allocation, so it is rejected here first.
        if (entrySize < 0) {
            throw new IOException("BuildableRecordCLX.readFrom: invalid CLX size");
        }
        bytes = new byte[entrySize];
        // This is a single read call, and result counts what it returned.
        int bytesRead = source.read(bytes);

        result += bytesRead;

        int offset = 0;

        //
        // process GRPPL stuff - but only throw away (the data isn't described)
        //
        while (offset < bytes.length && UInt8.fromBytes(bytes, offset) == GRPPL_MARKER) {
            offset++; // skip the 0x01
            // Each GRPPL entry is a 1-byte marker, a 2-byte length, then that many bytes. They are
            // checked before skipping.
            requireBytes(offset, 2);
            size = UInt16.fromBytes(bytes, offset);
            offset += 2;
            requireBytes(offset, size);
            offset += size;
        }

        //
        // process the piece table (skipping everything else before)
        //
        if (offset < bytes.length && UInt8.fromBytes(bytes, offset) == PCD_MARKER) {
            // remember where the piece table starts
            markerOffset = offset;

            // The piece table is a 1-byte marker, a 4-byte length, then the plex.
            offset++; // skip the 0x02
            requireBytes(offset, 4);
            size = UInt32.fromBytes(bytes, offset);
            offset += 4;
            requireBytes(offset, size);
            // The plex reader checks its own size against the buffer again.
            super.readFrom(bytes, offset, size);
        }

        return result;
    }

    private void requireBytes(int offset, int count) throws IOException {
        // The check is written as a subtraction so that offset + count cannot overflow.
        if (count < 0 || offset < 0 || offset > bytes.length || count > bytes.length - offset) {
            throw new IOException("BuildableRecordCLX.readFrom: CLX entry exceeds its size");
        }
    }


    public void addText(TextRun textSpan, boolean useUnicode, boolean includeProperties) throws Exception {
        // Pieces are capped at 512 bytes, which is 256 unicode or 512 ANSI characters.
        final int characterLength = useUnicode ? 2 : 1;
        final int maxSizeInBytes = 512;

        final int maxSizeInCharacters = maxSizeInBytes / characterLength;

        // textSpan.offset serves here as the character count of the new text.
        if (textSpan.offset >= maxSizeInCharacters) {
            PieceDescriptor nextRun;

            int filePosition = textSpan.index;
            int cpPosition = textSpan.cp;
            nextRun = new PieceDescriptor(cpPosition,
                                          maxSizeInCharacters,
                                          useUnicode,
                                          filePosition);

            // The first piece replaces textSpan.length cps of the existing text.
            splitPiece(nextRun, textSpan.length);

            filePosition += maxSizeInBytes;

            // what if we have remaining characters?
            int remaining = textSpan.offset - maxSizeInCharacters;
            // Later pieces are inserted after the replaced range with length 0, so nothing more is
            // replaced. For example, 600 unicode characters give 256, then 256, then 88.
            cpPosition = textSpan.cp + textSpan.length;
            while (remaining > 0) {
                int lengthToUse = Math.min(remaining, maxSizeInCharacters);
                nextRun = new PieceDescriptor(cpPosition,
                                              lengthToUse,
                                              useUnicode,
                                              filePosition
                );
                splitPiece(nextRun, 0);
                // The file position advances in bytes, not characters.
                filePosition += lengthToUse*characterLength;
                remaining -= lengthToUse;
            }
        } else {
            PieceDescriptor nextRun =
                new PieceDescriptor(textSpan.cp,
                                    textSpan.offset,
                                    useUnicode,
                                    textSpan.index);
            splitPiece(nextRun, textSpan.length);
        }
    }

    PieceDescriptor[] getPieces() {
        int count = count();
        PieceDescriptor[] array = new PieceDescriptor[count];

        int firstCp = super.cpStart;
        Iterator it = iterator();

        for (int k = 0; k < count; k++) {
            PieceDescriptor piece = (PieceDescriptor) it.next();
            // This overwrites each node's fileOffset. The running cp starts at cpStart and adds
            // each length.
            piece.fileOffset = firstCp - piece.cp;
            array[k] = piece;
            firstCp += piece.length;
        }

        return array;
    }

    public String toString() {
        PieceDescriptor[] pieces = getPieces();
        StringBuffer msg = new StringBuffer("BuildableRecordCLX");

        msg.append("\nBase CP: 0x");
        msg.append(Integer.toHexString(super.cpStart));

        if (bytes[0] == 0x01) {
            msg.append("\nGRPPL size: ");
            msg.append(String.valueOf(UInt16.fromBytes(bytes, 1)));
        }
        msg.append("\nNumber of Pieces: ");
        msg.append(String.valueOf(pieces.length));

        msg.append("\n--------\n");
        for (int k = 0; k < pieces.length; k++) {
            msg.append(pieces[k].octalString());
            msg.append("\n");
        }

        msg.append("Final CP: 0x");
        PlexNode lastPiece = pieces[pieces.length - 1];
        msg.append(Integer.toHexString(lastPiece.cp + lastPiece.length));
        msg.append("\n--------\n");

        return msg.toString();
    }

    protected int writeTo(byte[] buffer, int offset) throws Exception {
        int bufferOffset = 0;

        //
        // add an existing GRPPL if we have it, we don't understand however
        //
        if (bytes != null && markerOffset != 0) {
            System.arraycopy(bytes, 0, buffer, bufferOffset, markerOffset);
            bufferOffset += markerOffset;
        }

        UInt8.toBytes(buffer, bufferOffset, PCD_MARKER);
        bufferOffset++;

        //
        // and the bytes for the actual plex
        //
        UInt32.toBytes(buffer, bufferOffset, super.getSize());
        bufferOffset += 4;

        int bytesWritten = super.writeTo(buffer, bufferOffset);
        // This is the total from the buffer start: prefix, marker, length and plex.
        return bufferOffset + bytesWritten;
    }
}
