package com.zenbelia.wordwriter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * The CLX of the table stream: the property modifiers (Prc) it starts with and the piece table
 * (Pcdt) that says where each run of text sits in the WordDocument stream.
 */
class ComplexFileTable {
    private static final int PRC = 1;
    private static final int PCDT = 2;
    private static final int PCD_SIZE = 8;
    private static final Charset COMPRESSED = Charset.forName("windows-1252");
    private static final Charset UNICODE = Charset.forName("UTF-16LE");

    private TextPieceTable textPieceTable;
    private ArrayList grpprls = new ArrayList();

    /**
     * Reads the CLX at fcClx. Text offsets in the pieces are stored relative to fcMin.
     */
    ComplexFileTable(byte[] wordDocumentStream, byte[] tableStream, int fcClx, int fcMin)
            throws IOException {
        int offset = fcClx;
        // Each Prc is a type byte, a 2-byte cbGrpprl and cbGrpprl bytes. It is kept whole, header
        // included, and written back unchanged.
        while (tableStream[offset] == PRC) {
            int cbGrpprl = LittleEndian.getShort(tableStream, offset + 1);
            byte[] prc = new byte[3 + cbGrpprl];
            System.arraycopy(tableStream, offset, prc, 0, prc.length);
            grpprls.add(prc);
            offset += prc.length;
        }
        if (tableStream[offset] != PCDT) {
            throw new IOException("The complex file table has no piece table");
        }
        // lcb covers count + 1 four-byte CPs and count 8-byte descriptors. For example, lcb 28
        // gives (28 - 4) / 12 = 2 pieces.
        int lcb = LittleEndian.getInt(tableStream, offset + 1);
        offset += 5;
        int count = (lcb - 4) / (4 + PCD_SIZE);
        int pcdOffset = offset + (count + 1) * 4;

        textPieceTable = new TextPieceTable(fcMin);
        for (int i = 0; i < count; i++) {
            int start = LittleEndian.getInt(tableStream, offset + i * 4);
            int end = LittleEndian.getInt(tableStream, offset + (i + 1) * 4);
            int pcd = pcdOffset + i * PCD_SIZE;
            int flags = LittleEndian.getUShort(tableStream, pcd);
            int fc = LittleEndian.getInt(tableStream, pcd + 2);
            int prm = LittleEndian.getUShort(tableStream, pcd + 6);

            // Bit 30 marks 8-bit text, whose offset is stored doubled.
            boolean unicode = (fc & 0x40000000) == 0;
            // For 8-bit text, bit 30 is cleared and the rest halved, so 0x40000800 gives offset
            // 0x400.
            int fileOffset = unicode ? fc : (fc & ~0x40000000) / 2;
            // CPs count characters, and Unicode text takes two bytes for each.
            int byteLength = (end - start) * (unicode ? 2 : 1);
            String text = new String(wordDocumentStream, fileOffset, byteLength,
                    unicode ? UNICODE : COMPRESSED);
            textPieceTable.add(new TextPiece(start, end, text, unicode, fileOffset - fcMin, flags, prm));
        }
    }

    public TextPieceTable getTextPieceTable() {
        return textPieceTable;
    }

    /**
     * Writes every piece's text as Unicode at the current end of the WordDocument stream, which
     * becomes fcMin, and the CLX at the end of the table stream.
     */
    public void writeTo(CompoundFileWriter writer) throws IOException {
        DataStreamWriter wordDocumentWriter = writer.getStream("WordDocument");
        DataStreamWriter tableWriter = writer.getStream(writer.getTableStreamName());

        // Whatever is already in WordDocument comes before the text, so its current length becomes
        // fcMin.
        int fcMin = wordDocumentWriter.getOffset();
        textPieceTable.setFcMin(fcMin);
        ArrayList pieces = textPieceTable.getTextPieces();
        for (int i = 0; i < pieces.size(); i++) {
            TextPiece piece = (TextPiece) pieces.get(i);
            // Every piece is written out as Unicode, so bit 30 is never set in the fc written
            // below.
            piece.setFc(wordDocumentWriter.getOffset() - fcMin);
            piece.setUnicode(true);
            wordDocumentWriter.write(piece.getText().getBytes(UNICODE));
        }

        // The Prcs must come before the Pcdt, because the reader loops over PRC type bytes and
        // then requires PCDT.
        for (int i = 0; i < grpprls.size(); i++) {
            tableWriter.write((byte[]) grpprls.get(i));
        }
        int count = pieces.size();
        byte[] pcdt = new byte[5 + (count + 1) * 4 + count * PCD_SIZE];
        pcdt[0] = PCDT;
        // lcb leaves out the type byte and this 4-byte length field.
        LittleEndian.putInt(pcdt, 1, pcdt.length - 5);
        int pcdOffset = 5 + (count + 1) * 4;
        for (int i = 0; i < count; i++) {
            TextPiece piece = (TextPiece) pieces.get(i);
            // Slot i + 1 first gets piece i's end, and the next pass overwrites it with piece i +
            // 1's start. Only the last piece's end stays as written here.
            LittleEndian.putInt(pcdt, 5 + i * 4, piece.getStart());
            LittleEndian.putInt(pcdt, 5 + (i + 1) * 4, piece.getEnd());
            int pcd = pcdOffset + i * PCD_SIZE;
            // The flags and prm read from the file are kept, and the cast keeps their low 16 bits.
            LittleEndian.putShort(pcdt, pcd, (short) piece.getFlags());
            LittleEndian.putInt(pcdt, pcd + 2, piece.getFc() + fcMin);
            LittleEndian.putShort(pcdt, pcd + 6, (short) piece.getPrm());
        }
        tableWriter.write(pcdt);
    }
}
