/*
 * Collects the markers for a document's merge fields. addFields walks a field plex, pairs each
 * merge-field begin with its matching end, and reads that span into a FieldMarker; when the field
 * carries a picture, an ImageMergeField takes its place. mergeFrom later moves the markers of
 * nested run requests into one MergeDocument per request. Markers stay in insertion order and are
 * not sorted by offset.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

class FieldList {
    private CpMapper cpMapper = null;
    /**
     * Holds AbstractMarker instances; addMarker and mergeFrom append, and insertMarker puts one
     * first.
     */
    private ArrayList markers = new ArrayList();

    private CharFormatTable charFormatTable = null;
    private InputStream stream = null;
    private ImageStore imageStore = null;

    private boolean hasImageFields = false;

    private char fieldChar;

    FieldList(ImageStore imageStore,
              InputStream stream,
              CharFormatTable charFormatTable,
              CpMapper cpMapper,
              char fieldChar) {
        this.cpMapper = cpMapper;
        this.charFormatTable = charFormatTable;
        this.stream = stream;
        this.imageStore = imageStore;
        this.fieldChar = fieldChar;
    }

    FieldList() {
        super();
    }

    int getMarkerCount() {
        return markers.size();
    }

    Iterator markerIterator() {
        return markers.iterator();
    }

    void addFields(BuildableFieldPlex fieldPlex)
            throws WriterException, IOException {
        // find the start and the matching end of each mergefield
        int nBaseCP = fieldPlex.baseOffset;
        // Field codes are read only for indexes below numCPs − 1, one fewer than the CP count.
        int nItemCount = fieldPlex.getNumCPs() - 1;

        int nPlex;

        markers.ensureCapacity(markers.size() + nItemCount / 3);

        int j = 0;
        while (j < nItemCount) {
            nPlex = fieldPlex.getFieldCode(j);
            // 19: field begin, 59: MERGEFIELD
            if (FieldCodes.getFieldType(nPlex) == FieldDescriptor.BT_START
                    && FieldCodes.getFieldParam(nPlex) == FieldDescriptor.MERGE_FIELD) {
                int nStart = fieldPlex.getCP(j) + nBaseCP;
                int nEnd = 0;
                // Counts field begins that are still open. Only the end that brings this back
                // to zero closes the outer field.
                int nLevel = 1;

                j++;
                // Scans forward from the entry after the begin; a merge field nested inside this
                // one is consumed here and never gets a marker of its own.
                while (j < nItemCount && nLevel != 0) {
                    nPlex = fieldPlex.getFieldCode(j);

                    // 21: field end
                    if (FieldCodes.getFieldType(nPlex) == FieldDescriptor.BT_END) {
                        --nLevel;
                        if (nLevel == 0) {
                            nEnd = fieldPlex.getCP(j) + nBaseCP;
                            j++;
                            break;
                        }
                    } else if (FieldCodes.getFieldType(nPlex) == FieldDescriptor.BT_START) {
                        ++nLevel;
                    }

                    j++;
                }

                // Covers running out of entries before the level returns to zero.
                if (nEnd == 0) {
                    throw new WriterException("Ending field not found, file error");
                }

                // The span includes both the begin and the end characters: a begin at CP 10 and an
                // end at CP 25 read 16 characters.
                FieldMarker marker = cpMapper.readFormattedRun(nStart,
                        nEnd - nStart + 1,
                        charFormatTable,
                        fieldChar);

                ImageMergeField imageField = createImageField(marker, nStart);
                if (imageField != null) {
                    hasImageFields = true;
                    marker = imageField;
                }

                markers.add(marker);
                // j already points past the matched end, so the shared increment below is skipped.
                continue;
            }

            // Any other entry advances by one, so merge fields nested in a non-merge field are
            // still found.
            j++;
        }
    }

    /**
     * Relies on each nested list's markers also having been added here. Their start offsets are
     * rebased to the run by subtracting rr.offset: a marker at CP 500 in a run at offset 420 moves
     * to 80.
     */
    void mergeFrom(MergeEngine mergeEngine, ProgressHandler pc, DocumentTables documentTables)
            throws WriterException, IOException {
        for (RunRequest rr : (ArrayList<RunRequest>) pc.requests) {
            MergeDocument mergeDoc = cpMapper.readRun(rr);
            FieldList fieldList = mergeEngine.getFieldList(rr.index);

            Iterator iterator = fieldList.markerIterator();
            // remove the markers that belong to the nested field list
            while (iterator.hasNext()) {
                AbstractMarker marker = (AbstractMarker) iterator.next();
                markers.remove(marker);

                marker.startOffset -= rr.offset;
            }

            mergeDoc.fields = fieldList;
            mergeDoc.initialize(documentTables, cpMapper);

            markers.add(mergeDoc);
        }
    }

    void addMarker(AbstractMarker marker) {
        markers.add(marker);
    }

    void insertMarker(AbstractMarker marker) {
        markers.add(0, marker);
    }

    AbstractMarker getMarker(int index) {
        return (AbstractMarker) markers.get(index);
    }

    /**
     * Returns an ImageMergeField when the options mark the field as an image, or when its text
     * holds a character with code 1 whose formatting has operation code 0x03; otherwise null.
     */
    private ImageMergeField createImageField(FieldMarker field, int nStart)
            throws WriterException, IOException {
        String text = field.getText();

        if (field.formatOptions.m_IsImage) {
            int x = field.formatOptions.mImgWidth;
            int y = field.formatOptions.mImgHeight;

            PictureData imageTempInfo = new PictureData(x, y);
            // Option 1 locks the aspect ratio and sizes relative, 2 only sizes relative, and 3
            // only locks the aspect; any other value leaves both unset.
            switch (field.formatOptions.mImgOption) {
                case 1:
                    imageTempInfo.setLockAspect(true);
                    imageTempInfo.setSizeRelative(true);
                    break;
                case 2:
                    imageTempInfo.setSizeRelative(true);
                    break;
                case 3:
                    imageTempInfo.setLockAspect(true);
                    break;
                default:
                    // No sizing option selected
                    break;
            }

            // Placeholder character run for the image field
            byte[] testData = new byte[10];
            testData[0] = (byte) (testData.length - 1); // cb doesn't include self
            LittleEndianUtil.writeShort((short) 0x6A03, testData, 1);
            LittleEndianUtil.writeShort((short) 0x0855, testData, 7);
            testData[9] = 0x01;
            CharacterRun2 pCRun = new CharacterRun2(testData, 0);

            // Here the picture carries only the requested width and height; no picture bytes are
            // read from the stream.
            return new ImageMergeField(imageTempInfo, imageStore, pCRun, field.startOffset, field.endOffset, text, fieldChar);
        }

        // Examine the character run for an embedded picture
        int pos = text.indexOf((char) 1);

        if (pos != -1) {
            // indexOf gives a position inside the field text; adding nStart turns it into the
            // document CP for the format lookup.
            pos += nStart;
            ByteArrayEntry[] formatting = charFormatTable.getEntries(pos,
                    pos,
                    cpMapper);

            if (formatting.length > 0) {
                byte[] arrMapFormatting = formatting[0].getData();
                // Only the first formatting entry is examined, and its property operations are
                // iterated from byte offset 1.
                PropertyOperationIterator oCharRunIterator = new PropertyOperationIterator(arrMapFormatting, 1);

                while (oCharRunIterator.hasNext()) {
                    PropertyOperation operation = oCharRunIterator.next();

                    if ((operation.getOperation() == ((byte) 0x03))) {
                        int nOffset = operation.getOperand();
                        // reset returns the stream to its mark, so the operand is used as a byte
                        // offset from that mark to the picture data.
                        stream.reset();
                        stream.skip(nOffset);
                        PictureData pict = new PictureData(stream);

                        return new ImageMergeField(pict, imageStore, formatting[0], field.startOffset, field.endOffset, text, fieldChar);
                    }
                }
            }
        }

        return null;
    }

    public boolean containsImageFields() {
        return hasImageFields;
    }
}
