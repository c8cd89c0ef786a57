/*
 * Gathers text pieces for a document. scanFields pairs each field begin character with its
 * matching end by counting nesting. It reads the field's text and properties through the
 * PieceCache, and may replace the piece with a FieldPatch built by resolveField. applyRevisions
 * moves the pieces of another table under a renderer built for each revision range. scanFields and
 * applyRevisions rely on the collaborators set by the four-argument constructor.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

class PieceTable {
    private PieceCache styleSheet = null;
    /**
     * Set once any field piece has been replaced by a FieldPatch.
     */
    public boolean hasFields = false;
    private ArrayList pieces = new ArrayList();
    private Part fileTable = null;
    private InputStream stream = null;
    private PieceReader clxReader = null;

    PieceTable() {
    }

    PieceTable(PieceReader clxReader, InputStream stream, Part fileTable, PieceCache styleSheet) {
        this.styleSheet = styleSheet;
        this.fileTable = fileTable;
        this.stream = stream;
        this.clxReader = clxReader;
    }

    void applyRevisions(WriteContext revisionSet, WriteHook revision, PartTable partTable) throws DocException, IOException {
        // For each entry, the target table's pieces are taken out of this list and rebased so
        // their cp is relative to entry.start; a piece at cp 120 with start 100 becomes 20. The
        // table is then attached to the renderer.
        for (RangeEntry entry : (ArrayList<RangeEntry>) revision.entries) {
            TextRenderer newPiece = styleSheet.getPieceText(entry);
            PieceTable dtTable = revisionSet.getTable(entry.target);

            //
            // remove dtTable pieces and add them in the new order
            //
            for (Iterator it = dtTable.iterator(); it.hasNext(); ) {
                TextRun piece = (TextRun) it.next();
                pieces.remove(piece);
                piece.cp -= entry.start;
            }

            newPiece.sections = dtTable;
            newPiece.bind(partTable, styleSheet);
            pieces.add(newPiece);
        }

    }

    void scanFields(FieldTable fields) throws DocException, IOException {
        int cpBase = fields.baseCp;
        // The scan covers indexes 0 to size()-2, so the final character is never examined.
        int textSize = fields.size() - 1;

        //
        // reserve room for one piece per three field characters
        //
        pieces.ensureCapacity(pieces.size() + (textSize / 3));


        //
        // run though, find fields, gather and add a property part
        // for each one...
        //
        for (int nextOffset = 0; nextOffset < textSize; ) {
            int id = fields.charAt(nextOffset);

            //
            // a field begin character
            //
            if ((FieldCodes.getType(id) == 19) &&
                (FieldCodes.getSubtype(id) == 59)) {
                int nextCpOffset = fields.cpAt(nextOffset);
                int cpOffBegin = nextCpOffset + cpBase;
                int cpOffEnd = 0;

                int nesting = 1;
                for (nextOffset++; nextOffset < textSize; nextOffset++) {
                    int nextId = fields.charAt(nextOffset);

                    // FIELD END
                    if (FieldCodes.getType(nextId) == 21) {
                        nesting--;
                        if (nesting == 0) {
                            nextCpOffset = fields.cpAt(nextOffset);
                            cpOffEnd = nextCpOffset + cpBase;
                            // Moving past the end character makes the outer loop resume after this
                            // field.
                            nextOffset++;
                            break;
                        }
                    }

                    // TEXT FIELD, caution - (0x13)
                    else if (FieldCodes.getType(nextId) == 19) {
                        nesting++;
                    }
                }


                // cpOffEnd stays 0 when no matching end is found before textSize.
                if (cpOffEnd == 0) {
                    throw new DocException("Ending field not found, file error");
                }


                // The length includes both the begin and end characters; begin 100 and end 130
                // give 31.
                FieldSpan nextPiece = styleSheet.readField(cpOffBegin,
                                                           cpOffEnd - cpOffBegin + 1,
                                                           fileTable);

                FieldPatch specialPiece = resolveField(nextPiece, cpOffBegin);
                if (specialPiece != null) {
                    nextPiece = specialPiece;
                    this.hasFields = true;
                }


                pieces.add(nextPiece);
            } else {
                nextOffset++;
            }
        }
    }

    void addPiece(TextRun newText) {
        pieces.add(newText);
    }

    void addPieceFirst(TextRun newText) {
        pieces.add(0, newText);
    }

    private FieldPatch resolveField(FieldSpan span, int startCp) throws DocException, IOException {
        String fieldText = span.getText();

        //
        // SPECIAL - the descriptor marks a special field
        //
        if (span.descriptor.special == true) {
            // Special fields take their format from the descriptor and get a fixed ten-byte
            // property record whose first byte holds the remaining length of 9.
            int primary = span.descriptor.primary;
            int secondary = span.descriptor.secondary;
            FieldFormat format = new FieldFormat(primary, secondary);

            // translate to the other format.
            switch (span.descriptor.styleCode) {
                // Style code 1 sets both flags, 2 sets only flagTwo, 3 sets only flagOne, and any
                // other code sets neither.
                case 1:
                    format.flagOne = true;
                    format.flagTwo = true;
                    break;
                case 2:
                    format.flagTwo = true;
                    break;
                case 3:
                    format.flagOne = true;
                    break;
                default:
                    break;
            }

            //
            // build a fixed sprm for the special field
            //
            byte[] sprm = new byte[10];
            sprm[0] = (byte) (sprm.length - 1);
            LittleEndianReader.writeShort(sprm, 1, (short) 0x6A03);
            LittleEndianReader.writeShort(sprm, 7, (short) 0x855);
            sprm[9] = (byte) 1;
            SprmProperty property = new SprmProperty(sprm, 0);

            return new FieldPatch(format, clxReader, property, span.source, span.record, fieldText);
        }

        //
        // REGULAR - find the attached sprm
        //
        else {
            // Regular fields look for character 1 in the field text and read the properties at the
            // matching CP, startCp plus its index.
            int control = fieldText.indexOf(1);
            if (control != -1) {
                int cpPoint = startCp + control;
                PropertyEntry[] properties = fileTable.getProperties(cpPoint, cpPoint, styleSheet);

                //
                // look through the sprms of the first entry for one of type 3
                //
                if (properties.length > 0) {
                    SprmReader data = new SprmReader(properties[0].data, 1);
                    while (data.hasNext()) {
                        SprmEntry entry = data.next();
                        if (entry.type == 3) {
                            int offset = entry.getOffset();
                            // The sprm offset is counted from the stream's mark, so the stream is
                            // reset before skipping.
                            stream.reset();
                            stream.skip(offset);
                            FieldFormat format = new FieldFormat(stream);
                            return new FieldPatch(format, clxReader, properties[0], span.source, span.record, fieldText);
                        }
                    }
                }
            }
        }

        // Null tells scanFields to keep the plain FieldSpan.
        return null;
    }

    TextRun getPiece(int at) {
        return (TextRun) pieces.get(at);
    }

    int size() {
        return pieces.size();
    }

    Iterator iterator() {
        return pieces.iterator();
    }

}
