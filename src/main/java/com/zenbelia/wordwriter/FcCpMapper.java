package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * Converts between character positions and WordDocument offsets through the text pieces. FCtoCP*
 * take offsets as the file stores them; CPtoFC gives the offset from fcMin, to which a writer adds
 * the fcMin it writes.
 */
class FcCpMapper {
    private final TextPieceTable textPieceTable;

    FcCpMapper(TextPieceTable textPieceTable) {
        this.textPieceTable = textPieceTable;
    }

    public int CPtoFC(int cp) {
        ArrayList pieces = textPieceTable.getTextPieces();
        TextPiece piece = textPieceTable.getPieceAt(cp);
        if (piece == null) {
            // A cp past every piece is measured from the last piece, beyond its end.
            piece = (TextPiece) pieces.get(pieces.size() - 1);
        }
        // For example, fc 100, start 40 and 2 bytes per char map cp 45 to 110.
        return piece.getFc() + (cp - piece.getStart()) * piece.getBytesPerChar();
    }

    /**
     * The cp of the character at fc; an offset between pieces maps to the start of the next piece.
     */
    public int FCtoCPStart(int fc) {
        int relativeFc = fc - textPieceTable.getFcMin();
        ArrayList pieces = textPieceTable.getTextPieces();
        int nearest = Integer.MAX_VALUE;
        int nearestCp = 0;
        for (int i = 0; i < pieces.size(); i++) {
            TextPiece piece = (TextPiece) pieces.get(i);
            // This range is half-open, so an offset equal to fcEnd falls to the next piece.
            if (relativeFc >= piece.getFc() && relativeFc < piece.getFcEnd()) {
                return piece.getStart() + (relativeFc - piece.getFc()) / piece.getBytesPerChar();
            }
            if (piece.getFc() > relativeFc && piece.getFc() < nearest) {
                nearest = piece.getFc();
                nearestCp = piece.getStart();
            }
        }
        // Past every piece this gives the end of the last piece, or 0 when there are no pieces.
        return nearest == Integer.MAX_VALUE ? lastCp(pieces) : nearestCp;
    }

    /**
     * The cp after the character that ends at fc; an offset between pieces maps to the end of the
     * piece before it.
     */
    public int FCtoCPEnd(int fc) {
        int relativeFc = fc - textPieceTable.getFcMin();
        ArrayList pieces = textPieceTable.getTextPieces();
        int nearest = Integer.MIN_VALUE;
        int nearestCp = 0;
        for (int i = 0; i < pieces.size(); i++) {
            TextPiece piece = (TextPiece) pieces.get(i);
            // This range is open at the start and closed at the end, so an offset on a boundary
            // maps to the end of the earlier piece.
            if (relativeFc > piece.getFc() && relativeFc <= piece.getFcEnd()) {
                return piece.getStart() + (relativeFc - piece.getFc()) / piece.getBytesPerChar();
            }
            if (piece.getFcEnd() <= relativeFc && piece.getFcEnd() > nearest) {
                nearest = piece.getFcEnd();
                nearestCp = piece.getEnd();
            }
        }
        // If no piece contains the offset or ends at or before it, the result is cp 0.
        return nearest == Integer.MIN_VALUE ? 0 : nearestCp;
    }

    private static int lastCp(ArrayList pieces) {
        return pieces.isEmpty() ? 0 : ((TextPiece) pieces.get(pieces.size() - 1)).getEnd();
    }
}
