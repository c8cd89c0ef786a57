package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.poi.util.LittleEndian;

/**
 * The character runs of the document (PlcBteChpx and its 512-byte CHPX FKPs), kept as
 * CharacterPropertyEntry runs in character positions.
 */
class CharacterTable {
    private static final int PAGE_SIZE = 512;

    private final FcCpMapper fcCpMapper;
    private ArrayList textRuns = new ArrayList();

    CharacterTable(FcCpMapper fcCpMapper, byte[] wordDocumentStream, byte[] tableStream, int fc,
            int lcb) {
        this.fcCpMapper = fcCpMapper;
        // A PlcBte holds pages + 1 four-byte FCs and pages four-byte page numbers, so lcb = 8 *
        // pages + 4; an lcb of 28 gives 3 pages.
        int pages = (lcb - 4) / 8;
        for (int i = 0; i < pages; i++) {
            // The page numbers follow the FCs, and only their low 22 bits are kept.
            int pn = LittleEndian.getInt(tableStream, fc + (pages + 1) * 4 + i * 4) & 0x3FFFFF;
            readPage(wordDocumentStream, pn * PAGE_SIZE);
        }
        // Runs are sorted once every page has been read.
        Collections.sort(textRuns);
    }

    private void readPage(byte[] stream, int page) {
        // The page's last byte is its run count.
        int crun = LittleEndian.getUByte(stream, page + PAGE_SIZE - 1);
        for (int i = 0; i < crun; i++) {
            int start = fcCpMapper.FCtoCPStart(LittleEndian.getInt(stream, page + i * 4));
            int end = fcCpMapper.FCtoCPEnd(LittleEndian.getInt(stream, page + (i + 1) * 4));
            // Each run's offset byte follows the crun + 1 FCs and counts 2-byte words; 0 means no
            // grpprl.
            int offset = 2 * LittleEndian.getUByte(stream, page + (crun + 1) * 4 + i);
            byte[] grpprl = new byte[0];
            if (offset > 0) {
                // At that offset, one size byte comes before the grpprl.
                int size = LittleEndian.getUByte(stream, page + offset);
                grpprl = new byte[size];
                System.arraycopy(stream, page + offset + 1, grpprl, 0, size);
            }
            // Runs that map to no characters are dropped.
            if (end > start) {
                textRuns.add(new CharacterPropertyEntry(start, end, grpprl));
            }
        }
    }

    public ArrayList getTextRuns() {
        return textRuns;
    }

    /**
     * Writes the runs as CHPX FKPs on 512-byte pages of the WordDocument stream and the bin table
     * to the table stream. Each run takes the file offset of its first character plus fcMin.
     */
    public void writeTo(CompoundFileWriter writer, int fcMin) throws IOException {
        DataStreamWriter wordDocumentWriter = writer.getStream("WordDocument");
        DataStreamWriter tableWriter = writer.getStream(writer.getTableStreamName());
        // FKPs must start on a page boundary, because the bin table stores offset / 512 as the
        // page number.
        padToPage(wordDocumentWriter);

        ArrayList firstFcs = new ArrayList();
        ArrayList pageNumbers = new ArrayList();
        int index = 0;
        while (index < textRuns.size()) {
            // The page's first FC comes from its first run, before fillPage moves the index on.
            firstFcs.add(Integer.valueOf(fcOf(index, false) + fcMin));
            pageNumbers.add(Integer.valueOf(wordDocumentWriter.getOffset() / PAGE_SIZE));
            byte[] page = new byte[PAGE_SIZE];
            index = fillPage(page, index, fcMin);
            wordDocumentWriter.write(page);
        }

        // The bin table ends with the FC just past the last run.
        int lastFc = textRuns.isEmpty() ? 0 : fcOf(textRuns.size() - 1, true) + fcMin;
        tableWriter.write(binTable(firstFcs, pageNumbers, lastFc));
    }

    /**
     * Zero bytes up to the next 512-byte page of the stream.
     */
    static void padToPage(DataStreamWriter writer) throws IOException {
        // An offset of 1300 leaves 276 over a page, so 236 zero bytes are written and the next
        // page starts at 1536.
        int padding = writer.getOffset() % PAGE_SIZE;
        if (padding != 0) {
            writer.write(new byte[PAGE_SIZE - padding]);
        }
    }

    /**
     * A bin table (PlcBte): the first file offset of each page and the end of the last, then
     * the page numbers.
     */
    static byte[] binTable(ArrayList firstFcs, ArrayList pageNumbers, int lastFc) {
        int count = pageNumbers.size();
        // The table holds count + 1 FCs and count page numbers; with no pages it is a single zero
        // FC of four bytes.
        byte[] plex = new byte[(count + 1) * 4 + count * 4];
        for (int i = 0; i < count; i++) {
            LittleEndian.putInt(plex, i * 4, ((Integer) firstFcs.get(i)).intValue());
            LittleEndian.putInt(plex, (count + 1) * 4 + i * 4, ((Integer) pageNumbers.get(i)).intValue());
        }
        if (count > 0) {
            LittleEndian.putInt(plex, count * 4, lastFc);
        }
        return plex;
    }

    private int fcOf(int runIndex, boolean end) {
        CharacterPropertyEntry run = (CharacterPropertyEntry) textRuns.get(runIndex);
        return fcCpMapper.CPtoFC(end ? run.getEnd() : run.getStart());
    }

    /**
     * Puts runs from first on as long as they fit; grpprls are placed downward from the end at
     * even offsets, and a grpprl equal to the previous one is shared. Returns the next run.
     */
    private int fillPage(byte[] page, int first, int fcMin) {
        // The last byte holds the run count, so grpprls are placed below it.
        int grpprlStart = PAGE_SIZE - 1;
        byte[] lastGrpprl = null;
        int lastOffset = 0;
        int[] offsets = new int[textRuns.size() - first];
        int count = 0;
        while (first + count < textRuns.size()) {
            byte[] grpprl = ((CharacterPropertyEntry) textRuns.get(first + count)).getGrpprl();
            int offset = lastOffset;
            int newStart = grpprlStart;
            // A run without a grpprl gets offset 0 and uses no grpprl space.
            if (grpprl.length == 0) {
                offset = 0;
            } else if (!Arrays.equals(grpprl, lastGrpprl)) {
                // This leaves room for the size byte and the grpprl below grpprlStart, rounded
                // down to even because offsets are stored halved; a start of 511 and a length of 6
                // give 504.
                offset = (grpprlStart - 1 - grpprl.length) & ~1;
                newStart = offset;
            }
            // the FCs (one more than the runs) and one offset byte a run must stay below
            if ((count + 2) * 4 + count + 1 > newStart) {
                break;
            }
            // Only a new grpprl is written; a repeated one reuses lastOffset.
            if (offset != lastOffset && grpprl.length > 0) {
                page[offset] = (byte) grpprl.length;
                System.arraycopy(grpprl, 0, page, offset + 1, grpprl.length);
                lastGrpprl = grpprl;
                lastOffset = offset;
            }
            grpprlStart = newStart;
            offsets[count++] = offset;
        }
        for (int i = 0; i < count; i++) {
            LittleEndian.putInt(page, i * 4, fcOf(first + i, false) + fcMin);
            // Offsets are stored as counts of 2-byte words.
            page[(count + 1) * 4 + i] = (byte) (offsets[i] / 2);
        }
        LittleEndian.putInt(page, count * 4, fcOf(first + count - 1, true) + fcMin);
        // The run count goes in the page's last byte, where readPage looks for it.
        page[PAGE_SIZE - 1] = (byte) count;
        return first + count;
    }
}
