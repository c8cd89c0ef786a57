package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * The document's text as the list of pieces of the CLX, in character position order. Piece file
 * offsets are kept relative to fcMin, the offset of character position 0.
 */
class TextPieceTable {
    private ArrayList textPieces = new ArrayList();
    private int fcMin;

    TextPieceTable(int fcMin) {
        this.fcMin = fcMin;
    }

    public ArrayList getTextPieces() {
        return textPieces;
    }

    void add(TextPiece piece) {
        textPieces.add(piece);
    }

    public int getFcMin() {
        return fcMin;
    }

    void setFcMin(int fcMin) {
        this.fcMin = fcMin;
    }

    /**
     * The piece that holds cp. A cp at the very end belongs to the last piece.
     */
    public TextPiece getPieceAt(int cp) {
        for (int i = 0; i < textPieces.size(); i++) {
            TextPiece piece = (TextPiece) textPieces.get(i);
            // End is exclusive, so a cp on a boundary belongs to the later piece.
            if (cp >= piece.getStart() && cp < piece.getEnd()) {
                return piece;
            }
        }
        if (textPieces.isEmpty()) {
            return null;
        }
        TextPiece last = (TextPiece) textPieces.get(textPieces.size() - 1);
        return cp == last.getEnd() ? last : null;
    }

    public String getText(int startCp, int endCp) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < textPieces.size(); i++) {
            // Each piece clips to its own range, so pieces outside [startCp, endCp) add nothing.
            text.append(((TextPiece) textPieces.get(i)).substring(startCp, endCp));
        }
        return text.toString();
    }

    /**
     * Puts text at cp: the piece holding cp grows and every later piece moves up.
     */
    public void insertText(int cp, String text) {
        TextPiece target = null;
        for (int i = 0; i < textPieces.size(); i++) {
            TextPiece piece = (TextPiece) textPieces.get(i);
            // Unlike getPieceAt, a cp on a boundary grows the earlier piece; only the first match
            // takes the text.
            if (target == null && cp >= piece.getStart() && cp <= piece.getEnd()) {
                target = piece;
                piece.insertText(cp, text);
            } else if (target != null) {
                piece.setStart(piece.getStart() + text.length());
                piece.setEnd(piece.getEnd() + text.length());
            }
        }
    }

    /**
     * Removes [cp, cp + length); pieces left empty are dropped.
     */
    public void deleteText(int cp, int length) {
        // Walking backwards keeps removal from shifting pieces not yet visited.
        for (int i = textPieces.size() - 1; i >= 0; i--) {
            TextPiece piece = (TextPiece) textPieces.get(i);
            piece.adjustForDelete(cp, length);
            // The last piece is kept even when empty, so the table never becomes empty.
            if (piece.getStart() == piece.getEnd() && textPieces.size() > 1) {
                textPieces.remove(i);
            }
        }
    }
}
