package com.zenbelia.wordwriter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.util.LittleEndian;

/**
 * The file information block at the start of the WordDocument stream (FibBase, fibRgW, fibRgLw,
 * fibRgFcLcb, fibRgCswNew), kept as its bytes. Structures of the table stream that the document
 * model does not rebuild are kept here too, and written back at the end of the table stream.
 */
class FileInformationBlock2 {
    /**
     * These constants are indexes into the fibRgFcLcb array of fc/lcb pairs, not byte offsets. A
     * pair's bytes start at rgFcLcbOffset + 8 * index, so CLX (33) is 264 bytes in, with its fc
     * first and its lcb 4 bytes later.
     */
    static final int STSHF = 1;
    static final int PLCFFNDREF = 2;
    static final int PLCFANDREF = 4;
    static final int PLCFSED = 6;
    static final int PLCFPHE = 8;
    static final int PLCFHDD = 11;
    static final int PLCFBTECHPX = 12;
    static final int PLCFBTEPAPX = 13;
    static final int STTBFFFN = 15;
    static final int PLCFFLDMOM = 16;
    static final int PLCFFLDHDR = 17;
    static final int STTBFBKMK = 21;
    static final int PLCFBKF = 22;
    static final int PLCFBKL = 23;
    static final int DOP = 31;
    static final int CLX = 33;
    static final int PLCSPAMOM = 40;
    static final int PLCFATNBKF = 42;
    static final int PLCFATNBKL = 43;
    static final int PLCFENDREF = 46;
    static final int STTBFRMARK = 51;
    static final int PLCFSPL = 55;
    static final int STWUSER = 60;
    static final int PLCFLST = 73;
    static final int PLFLFO = 74;
    static final int MODIFIED = 87;
    static final int PLCFGRAM = 90;
    static final int STTBLISTNAMES = 91;
    static final int PLCFTCH = 93;

    /**
     * What the document model writes itself, and caches of character positions that Word
     * rebuilds: none of these is copied.
     */
    private static final int[] REBUILT = {STSHF, PLCFSED, PLCFPHE, PLCFHDD, PLCFBTECHPX,
        PLCFBTEPAPX, STTBFFFN, PLCFFLDMOM, PLCFFLDHDR, STTBFBKMK, PLCFBKF, PLCFBKL, DOP, CLX,
        STTBFRMARK, PLCFSPL, STWUSER, PLCFLST, PLFLFO, MODIFIED, PLCFGRAM, STTBLISTNAMES, PLCFTCH};

    /**
     * Page, list level and paragraph group caches and the smart tag, checkbox, repair, content
     * control and protection bookmarks of later Word versions (with their names): character
     * positions the model does not keep up to date, so none of these is copied either.
     */
    private static final int[][] DROPPED_RANGES = {{63, 68}, {86, 86}, {88, 88}, {98, 98},
        {100, 107}, {109, 111}, {114, 125}, {128, 135}, {137, 139}, {141, 143}, {146, 163}};

    /**
     * Copied plexes whose character positions lie in the main text, with the size of one data
     * entry: footnote, annotation and endnote references, drawn objects, annotation bookmarks.
     */
    private static final int[][] MAIN_TEXT_PLEXES = {{PLCFFNDREF, 2}, {PLCFANDREF, 30},
        {PLCSPAMOM, 26}, {PLCFENDREF, 2}, {PLCFATNBKF, 4}, {PLCFATNBKL, 0}};

    private static final int FIB_BASE_SIZE = 32;
    private static final int FLAGS_OFFSET = 10;
    private static final int FCOMPLEX = 0x0004;
    private static final int FWHICHTBLSTM = 0x0200;
    private static final int FEXTCHAR = 0x1000;

    private final byte[] fib;
    private final int rgLwOffset;
    private final int rgFcLcbOffset;
    private final int cbRgFcLcb;
    /**
     * Maps a pair index (Integer) to the bytes copied from the original table stream. moved holds
     * the indexes of copied plexes whose character positions were shifted since they were read.
     */
    private HashMap copied = new HashMap();
    private HashSet moved = new HashSet();
    private boolean keepOriginals = false;
    private boolean copiedWritten = false;

    /**
     * Walks the variable-length FIB. FibBase is 32 bytes, followed by csw, csw 16-bit words, cslw,
     * cslw 32-bit values, cbRgFcLcb and cbRgFcLcb 8-byte pairs. For example, csw 14, cslw 22 and
     * cbRgFcLcb 93 give cslwOffset 62, rgLwOffset 64, cbRgFcLcb at 152, pairs from 154 and a size
     * of 898. A cswNew of 2 then adds 2 + 4 bytes, for 904.
     */
    FileInformationBlock2(byte[] wordDocument) {
        int csw = LittleEndian.getUShort(wordDocument, FIB_BASE_SIZE);
        int cslwOffset = FIB_BASE_SIZE + 2 + csw * 2;
        int cslw = LittleEndian.getUShort(wordDocument, cslwOffset);
        rgLwOffset = cslwOffset + 2;
        int cbRgFcLcbOffset = rgLwOffset + cslw * 4;
        cbRgFcLcb = LittleEndian.getUShort(wordDocument, cbRgFcLcbOffset);
        rgFcLcbOffset = cbRgFcLcbOffset + 2;
        int size = rgFcLcbOffset + cbRgFcLcb * 8;
        // cswNew and its words are counted only when the stream has two bytes past the pairs.
        // Otherwise the FIB ends right after rgFcLcb.
        if (size + 2 <= wordDocument.length) {
            int cswNew = LittleEndian.getUShort(wordDocument, size);
            size += 2 + cswNew * 2;
        }
        // fib keeps exactly the FIB bytes. writeTo copies it back over the start of the
        // WordDocument stream, so its length must never change.
        fib = new byte[size];
        System.arraycopy(wordDocument, 0, fib, 0, size);
    }

    /**
     * Keeps a copy of each table-stream structure that is neither rebuilt nor a cache, so it can
     * be written into the new table stream.
     */
    public void fillVariableFields(byte[] wordDocument, byte[] tableStream) {
        for (int i = 0; i < cbRgFcLcb; i++) {
            int fc = getFc(i);
            int lcb = getLcb(i);
            // A pair that is left out, empty, or points outside the table stream is skipped
            // without an error, and that structure is not written again.
            if (isLeftOut(i) || lcb <= 0 || fc < 0 || fc + lcb > tableStream.length) {
                continue;
            }
            byte[] structure = new byte[lcb];
            System.arraycopy(tableStream, fc, structure, 0, lcb);
            // Calling this twice replaces the earlier copy for the same index.
            copied.put(Integer.valueOf(i), structure);
        }
    }

    /**
     * An index is left out if REBUILT lists it or if it falls in a DROPPED_RANGES span. Both ends
     * of a span count, so {63, 68} covers 63 through 68.
     */
    private static boolean isLeftOut(int index) {
        for (int i = 0; i < REBUILT.length; i++) {
            if (REBUILT[i] == index) {
                return true;
            }
        }
        for (int i = 0; i < DROPPED_RANGES.length; i++) {
            if (index >= DROPPED_RANGES[i][0] && index <= DROPPED_RANGES[i][1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the offset and size of every structure before a write. A document written after
     * its original streams keeps the copied structures where they are.
     */
    public void clearOffsetsSizes(boolean loadedIntoMemory) {
        for (int i = 0; i < cbRgFcLcb; i++) {
            // MODIFIED is never cleared. With loadedIntoMemory, only the left-out pairs are
            // zeroed, and copied pairs keep pointing at their structures in the original table
            // stream.
            if (i == MODIFIED || (loadedIntoMemory && !isLeftOut(i))) {
                continue;
            }
            setFc(i, 0);
            setLcb(i, 0);
        }
        // keepOriginals tells writeTo to append only moved plexes. Resetting copiedWritten lets
        // the next write append the copies again.
        keepOriginals = loadedIntoMemory;
        copiedWritten = false;
    }

    /**
     * Appends the copied structures to the table stream once; where the original table stream was
     * kept, only the plexes whose positions moved. Marks the text as Unicode and the save as a full
     * one, and puts the FIB at the start
     * of wordDocument.
     */
    public void writeTo(byte[] wordDocument, DataStreamWriter tableStreamWriter,
            boolean loadedIntoMemory) throws java.io.IOException {
        // The copies are appended at most once per clearOffsetsSizes. A later writeTo in the same
        // save only refreshes the flags and the FIB bytes.
        if (!copiedWritten) {
            for (Iterator it = copied.keySet().iterator(); it.hasNext();) {
                Integer index = (Integer) it.next();
                // An unmoved structure keeps its original fc and lcb, which clearOffsetsSizes left
                // in place.
                if (keepOriginals && !moved.contains(index)) {
                    continue;
                }
                byte[] structure = (byte[]) copied.get(index);
                // fc is taken from the writer's offset before the write, so it points at the first
                // byte of the structure.
                setFc(index.intValue(), tableStreamWriter.getOffset());
                setLcb(index.intValue(), structure.length);
                tableStreamWriter.write(structure);
            }
            copiedWritten = true;
        }
        int flags = LittleEndian.getUShort(fib, FLAGS_OFFSET);
        // the text pieces are written as Unicode; the table stream keeps its name
        flags = (flags | FEXTCHAR) & ~FCOMPLEX;
        LittleEndian.putUShort(fib, FLAGS_OFFSET, flags);
        // wordDocument must be at least getSize() bytes long, because the FIB overwrites its
        // start.
        System.arraycopy(fib, 0, wordDocument, 0, fib.length);
    }

    /**
     * Moves the character positions of the copied main-text plexes for text inserted in the main
     * text.
     */
    public void updatePlexesForInsert(int startCp, int length, DocumentElement source) {
        // Only edits in sub-document type 0 shift these plexes. Inserts and deletes in any other
        // type leave them unchanged.
        if (source.getSubDocType() == 0) {
            shiftPlexes(startCp, length);
        }
    }

    public void updatePlexesForDelete(int startCp, int length, DocumentElement source) {
        if (source.getSubDocType() == 0) {
            shiftPlexes(startCp, -length);
        }
    }

    /**
     * Positions from startCp on move by delta; for a delete, positions inside the deleted span move
     * to its start.
     */
    private void shiftPlexes(int startCp, int delta) {
        for (int p = 0; p < MAIN_TEXT_PLEXES.length; p++) {
            byte[] plex = (byte[]) copied.get(Integer.valueOf(MAIN_TEXT_PLEXES[p][0]));
            if (plex == null) {
                continue;
            }
            // A plex holds n + 1 four-byte positions followed by n data entries, so n = (size - 4)
            // / (4 + entry size). Three footnote references take 16 + 6 = 22 bytes, and (22 - 4) /
            // 6 = 3. The loop covers all n + 1 positions, the last one included.
            int count = (plex.length - 4) / (4 + MAIN_TEXT_PLEXES[p][1]);
            for (int i = 0; i <= count; i++) {
                int cp = LittleEndian.getInt(plex, i * 4);
                // On insert, a position equal to startCp moves too. On delete, it stays. Deleting
                // 5 at 10 turns 12 into 10 and 20 into 15.
                if (delta >= 0 && cp >= startCp) {
                    cp += delta;
                } else if (delta < 0 && cp > startCp) {
                    cp = Math.max(startCp, cp + delta);
                }
                LittleEndian.putInt(plex, i * 4, cp);
            }
            // The plex is marked as moved even when no position changed, so writeTo appends it
            // anyway when originals are kept.
            moved.add(Integer.valueOf(MAIN_TEXT_PLEXES[p][0]));
        }
    }

    /**
     * The number of bytes of the FIB.
     */
    public int getSize() {
        return fib.length;
    }

    public int getNFib() {
        return LittleEndian.getUShort(fib, 2);
    }

    public boolean isFWhichTblStm() {
        // fWhichTblStm selects which of the two table streams holds the table data.
        return (LittleEndian.getUShort(fib, FLAGS_OFFSET) & FWHICHTBLSTM) != 0;
    }

    public int getFcMin() {
        return LittleEndian.getInt(fib, 24);
    }

    public void setFcMin(int fcMin) {
        LittleEndian.putInt(fib, 24, fcMin);
    }

    public int getFcMac() {
        return LittleEndian.getInt(fib, 28);
    }

    public void setFcMac(int fcMac) {
        LittleEndian.putInt(fib, 28, fcMac);
    }

    private int getLw(int index) {
        // rgLw entry i is 4 bytes at rgLwOffset + 4 * i. The accessors below use entries 0 and 3
        // to 10.
        return LittleEndian.getInt(fib, rgLwOffset + index * 4);
    }

    private void setLw(int index, int value) {
        LittleEndian.putInt(fib, rgLwOffset + index * 4, value);
    }

    public int getCbMac() { return getLw(0); }
    public void setCbMac(int value) { setLw(0, value); }
    public int getCcpText() { return getLw(3); }
    public void setCcpText(int value) { setLw(3, value); }
    public int getCcpFtn() { return getLw(4); }
    public void setCcpFtn(int value) { setLw(4, value); }
    public int getCcpHdd() { return getLw(5); }
    public void setCcpHdd(int value) { setLw(5, value); }
    public int getCcpMcr() { return getLw(6); }
    public int getCcpAtn() { return getLw(7); }
    public int getCcpEdn() { return getLw(8); }
    public int getCcpTxbx() { return getLw(9); }
    public int getCcpHdrTxbx() { return getLw(10); }

    /**
     * Offset of a structure in the table stream; 0 for a pair this FIB does not have.
     */
    int getFc(int index) {
        // Pairs at or beyond cbRgFcLcb read as 0 and setters ignore them. With cbRgFcLcb 93,
        // PLCFTCH (93) reads 0 and setting it does nothing.
        return index < cbRgFcLcb ? LittleEndian.getInt(fib, rgFcLcbOffset + index * 8) : 0;
    }

    int getLcb(int index) {
        return index < cbRgFcLcb ? LittleEndian.getInt(fib, rgFcLcbOffset + index * 8 + 4) : 0;
    }

    void setFc(int index, int value) {
        if (index < cbRgFcLcb) {
            LittleEndian.putInt(fib, rgFcLcbOffset + index * 8, value);
        }
    }

    void setLcb(int index, int value) {
        if (index < cbRgFcLcb) {
            LittleEndian.putInt(fib, rgFcLcbOffset + index * 8 + 4, value);
        }
    }

    public int getFcStshf() { return getFc(STSHF); }
    public void setFcStshf(int v) { setFc(STSHF, v); }
    public int getLcbStshf() { return getLcb(STSHF); }
    public void setLcbStshf(int v) { setLcb(STSHF, v); }
    public int getFcClx() { return getFc(CLX); }
    public void setFcClx(int v) { setFc(CLX, v); }
    public int getLcbClx() { return getLcb(CLX); }
    public void setLcbClx(int v) { setLcb(CLX, v); }
    public int getFcDop() { return getFc(DOP); }
    public void setFcDop(int v) { setFc(DOP, v); }
    public int getLcbDop() { return getLcb(DOP); }
    public void setLcbDop(int v) { setLcb(DOP, v); }
    public int getFcPlcfbteChpx() { return getFc(PLCFBTECHPX); }
    public void setFcPlcfbteChpx(int v) { setFc(PLCFBTECHPX, v); }
    public int getLcbPlcfbteChpx() { return getLcb(PLCFBTECHPX); }
    public void setLcbPlcfbteChpx(int v) { setLcb(PLCFBTECHPX, v); }
    public int getFcPlcfbtePapx() { return getFc(PLCFBTEPAPX); }
    public void setFcPlcfbtePapx(int v) { setFc(PLCFBTEPAPX, v); }
    public int getLcbPlcfbtePapx() { return getLcb(PLCFBTEPAPX); }
    public void setLcbPlcfbtePapx(int v) { setLcb(PLCFBTEPAPX, v); }
    public int getFcPlcfsed() { return getFc(PLCFSED); }
    public void setFcPlcfsed(int v) { setFc(PLCFSED, v); }
    public int getLcbPlcfsed() { return getLcb(PLCFSED); }
    public void setLcbPlcfsed(int v) { setLcb(PLCFSED, v); }
    public int getFcSttbfffn() { return getFc(STTBFFFN); }
    public void setFcSttbfffn(int v) { setFc(STTBFFFN, v); }
    public int getLcbSttbfffn() { return getLcb(STTBFFFN); }
    public void setLcbSttbfffn(int v) { setLcb(STTBFFFN, v); }
    public int getFcPlcfTch() { return getFc(PLCFTCH); }
    public int getLcbPlcfTch() { return getLcb(PLCFTCH); }
    public int getFcPlcfHdd() { return getFc(PLCFHDD); }
    public void setFcPlcfHdd(int v) { setFc(PLCFHDD, v); }
    public int getLcbPlcfHdd() { return getLcb(PLCFHDD); }
    public void setLcbPlcfHdd(int v) { setLcb(PLCFHDD, v); }
    public int getFcPlcfLst() { return getFc(PLCFLST); }
    public void setFcPlcfLst(int v) { setFc(PLCFLST, v); }
    public int getLcbPlcfLst() { return getLcb(PLCFLST); }
    public void setLcbPlcfLst(int v) { setLcb(PLCFLST, v); }
    public int getFcPlfLfo() { return getFc(PLFLFO); }
    public void setFcPlfLfo(int v) { setFc(PLFLFO, v); }
    public int getLcbPlfLfo() { return getLcb(PLFLFO); }
    public void setLcbPlfLfo(int v) { setLcb(PLFLFO, v); }
    public int getFcSttbListNames() { return getFc(STTBLISTNAMES); }
    public void setFcSttbListNames(int v) { setFc(STTBLISTNAMES, v); }
    public int getLcbSttbListNames() { return getLcb(STTBLISTNAMES); }
    public void setLcbSttbListNames(int v) { setLcb(STTBLISTNAMES, v); }
    public int getFcSttbfBkmk() { return getFc(STTBFBKMK); }
    public void setFcSttbfBkmk(int v) { setFc(STTBFBKMK, v); }
    public int getLcbSttbfBkmk() { return getLcb(STTBFBKMK); }
    public void setLcbSttbfBkmk(int v) { setLcb(STTBFBKMK, v); }
    public int getFcPlcfBkf() { return getFc(PLCFBKF); }
    public void setFcPlcfBkf(int v) { setFc(PLCFBKF, v); }
    public int getLcbPlcfBkf() { return getLcb(PLCFBKF); }
    public void setLcbPlcfBkf(int v) { setLcb(PLCFBKF, v); }
    public int getFcPlcfBkl() { return getFc(PLCFBKL); }
    public void setFcPlcfBkl(int v) { setFc(PLCFBKL, v); }
    public int getLcbPlcfBkl() { return getLcb(PLCFBKL); }
    public void setLcbPlcfBkl(int v) { setLcb(PLCFBKL, v); }
    public int getFcPlcffldMom() { return getFc(PLCFFLDMOM); }
    public void setFcPlcffldMom(int v) { setFc(PLCFFLDMOM, v); }
    public int getLcbPlcffldMom() { return getLcb(PLCFFLDMOM); }
    public void setLcbPlcffldMom(int v) { setLcb(PLCFFLDMOM, v); }
    public int getFcPlcffldHdr() { return getFc(PLCFFLDHDR); }
    public void setFcPlcffldHdr(int v) { setFc(PLCFFLDHDR, v); }
    public int getLcbPlcffldHdr() { return getLcb(PLCFFLDHDR); }
    public void setLcbPlcffldHdr(int v) { setLcb(PLCFFLDHDR, v); }
    public int getFcSttbfRMark() { return getFc(STTBFRMARK); }
    public void setFcSttbfRMark(int v) { setFc(STTBFRMARK, v); }
    public int getLcbSttbfRMark() { return getLcb(STTBFRMARK); }
    public void setLcbSttbfRMark(int v) { setLcb(STTBFRMARK, v); }
    public int getFcStwUser() { return getFc(STWUSER); }
    public void setFcStwUser(int v) { setFc(STWUSER, v); }
    public int getLcbStwUser() { return getLcb(STWUSER); }
    public void setLcbStwUser(int v) { setLcb(STWUSER, v); }
}
