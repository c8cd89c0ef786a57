package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * The sections of the main text (PlcfSed): n+1 character positions and n 12-byte SEDs, each
 * pointing at a SEPX (2-byte size and grpprl) in the WordDocument stream.
 */
class SectionTable {
    private static final int SED_SIZE = 12;

    private ArrayList sections = new ArrayList();

    SectionTable(byte[] wordDocumentStream, byte[] tableStream, int fc, int lcb, int ccpText) {
        // The plex is n+1 4-byte positions and n 12-byte SEDs, so n = (lcb - 4) / 16. For example,
        // lcb 36 gives 2 sections.
        int count = (lcb - 4) / (4 + SED_SIZE);
        for (int i = 0; i < count; i++) {
            int start = LittleEndian.getInt(tableStream, fc + i * 4);
            int end = LittleEndian.getInt(tableStream, fc + (i + 1) * 4);
            // The SEDs follow the n+1 positions.
            int sed = fc + (count + 1) * 4 + i * SED_SIZE;
            int fcSepx = LittleEndian.getInt(tableStream, sed + 2);
            byte[] grpprl = new byte[0];
            // An fcSepx of -1 means the section has no SEPX, so it gets an empty grpprl.
            if (fcSepx != -1) {
                int size = LittleEndian.getUShort(wordDocumentStream, fcSepx);
                grpprl = new byte[size];
                System.arraycopy(wordDocumentStream, fcSepx + 2, grpprl, 0, size);
            }
            // The end is cut to ccpText but never below start. With start 100 and end 150, ccpText
            // 120 gives 120 and ccpText 80 gives 100.
            sections.add(new SectionProperties2(start, Math.min(end, Math.max(ccpText, start)), grpprl));
        }
    }

    public ArrayList getSections() {
        return sections;
    }

    /**
     * Writes each section's SEPX to the WordDocument stream and the plex to the table stream. The
     * positions are the sections' own; totalLength bounds the last one.
     */
    public void writeTo(CompoundFileWriter writer, int fcMin, int totalLength) throws IOException {
        DataStreamWriter wordDocumentWriter = writer.getStream("WordDocument");
        DataStreamWriter tableWriter = writer.getStream(writer.getTableStreamName());
        int count = sections.size();
        byte[] plex = new byte[(count + 1) * 4 + count * SED_SIZE];
        for (int i = 0; i < count; i++) {
            SectionProperties2 section = (SectionProperties2) sections.get(i);
            byte[] grpprl = section.getGrpprl();
            // Each SEPX starts at an even offset, so one zero byte pads an odd one.
            if (wordDocumentWriter.getOffset() % 2 != 0) {
                wordDocumentWriter.write(new byte[1]);
            }
            // Every section gets its own SEPX, even when two grpprls are equal.
            int fcSepx = wordDocumentWriter.getOffset();
            byte[] size = new byte[2];
            LittleEndian.putUShort(size, 0, grpprl.length);
            wordDocumentWriter.write(size);
            wordDocumentWriter.write(grpprl);

            LittleEndian.putInt(plex, i * 4, section.getStart());
            // Every end position is clamped to totalLength.
            LittleEndian.putInt(plex, (i + 1) * 4, Math.min(section.getEnd(), totalLength));
            int sed = (count + 1) * 4 + i * SED_SIZE;
            LittleEndian.putInt(plex, sed + 2, fcSepx);
            // Bytes 8 to 11 of each SED are -1; the other SED bytes stay zero.
            LittleEndian.putInt(plex, sed + 8, -1);
        }
        tableWriter.write(plex);
    }
}
