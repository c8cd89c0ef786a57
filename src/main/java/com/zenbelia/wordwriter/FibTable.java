/*
 * Parses and edits a document's file information block, held in the byte buffer inherited from
 * BufferChain. readFrom fills that buffer from the stream in stages: a 32-byte fixed header, then
 * three counted blocks, each preceded by a 2-byte count. It records each block's count and start
 * offset so later lookups can index into the buffer. The other methods read or overwrite fixed
 * header fields, 4-byte slots in the second block and 8-byte offset/length pairs in the third, all
 * through the bases readFrom sets, so readFrom must run before any of them.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * The file information block (fib) read from the start of a document stream. It locates the
 * other structures of the document.
 */
class FibTable extends BufferChain {

    /**
     * Sizes the inherited buffer to FIB_BASE_SIZE, the fixed header that readFrom fills before any
     * counted block.
     */
    FibTable() {
        super(FIB_BASE_SIZE);
    }

    /**
     * Byte offsets into the fixed header; readFrom uses 2, 10, 12 and 32, and the fixed-field
     * getters and setters use 24 and 28.
     */
    private static final int HEADER_OFFSET_0 = 0;
    private static final int HEADER_OFFSET_2 = 2;
    private static final int HEADER_OFFSET_4 = 4;
    private static final int HEADER_OFFSET_6 = 6;
    private static final int HEADER_OFFSET_8 = 8;
    private static final int HEADER_OFFSET_10 = 10;

    /**
     * Bit masks over the 16-bit flags word; MASK_4, MASK_200, MASK_400 and MASK_800 are the ones
     * read or written in this class.
     */
    private static final int MASK_1 = 1;
    private static final int MASK_2 = 2;
    private static final int MASK_4 = 4;
    private static final int MASK_8 = 8;
    private static final int MASK_F0 = 0xF0;
    private static final int MASK_100 = 0x100;
    private static final int MASK_200 = 0x200;
    private static final int MASK_400 = 0x400;
    private static final int MASK_800 = 0x800;
    private static final int MASK_1000 = 0x1000;
    private static final int MASK_2000 = 0x2000;
    private static final int MASK_4000 = 0x4000;
    private static final int MASK_8000 = 32768;

    private static final int HEADER_OFFSET_12 = 12;
    private static final int HEADER_OFFSET_14 = 14;

    private static final int HEADER_OFFSET_18 = 18;
    private static final int HEADER_OFFSET_19 = 19;
    private static final int HEADER_OFFSET_20 = 20;
    private static final int HEADER_OFFSET_22 = 22;
    private static final int HEADER_OFFSET_24 = 24;
    private static final int HEADER_OFFSET_28 = 28;
    private static final int HEADER_OFFSET_32 = 32;

    /**
     * Slot indexes into the block at plcBase, passed to writeEntry; slot n lives at plcBase + 4 *
     * n.
     */
    private static final int PLC_INDEX_0 = 0;
    private static final int PLC_INDEX_1 = 1;
    private static final int PLC_INDEX_2 = 2;
    private static final int PLC_INDEX_3 = 3;
    private static final int PLC_INDEX_4 = 4;
    private static final int PLC_INDEX_5 = 5;
    private static final int PLC_INDEX_6 = 6;
    private static final int PLC_INDEX_7 = 7;
    private static final int PLC_INDEX_8 = 8;
    private static final int PLC_INDEX_9 = 9;
    private static final int PLC_INDEX_10 = 10;
    private static final int PLC_INDEX_11 = 11;
    private static final int PLC_INDEX_12 = 12;
    private static final int PLC_INDEX_13 = 13;
    private static final int PLC_INDEX_14 = 14;
    private static final int PLC_INDEX_15 = 15;
    private static final int PLC_INDEX_16 = 16;
    private static final int PLC_INDEX_17 = 17;
    private static final int PLC_INDEX_18 = 18;
    private static final int PLC_INDEX_19 = 19;
    private static final int PLC_INDEX_20 = 20;
    private static final int PLC_INDEX_21 = 21;

    /**
     * Indexes of offset/length pairs in the block at fibEntryBase; pair n takes 8 bytes, offset at
     * fibEntryBase + 8 * n and length 4 bytes after it, so entry 12 uses bytes 96 and 100 past the
     * base.
     */
    private static final int FIB_ENTRY_0 = 0;
    private static final int FIB_ENTRY_1 = 1;
    private static final int FIB_ENTRY_2 = 2;
    private static final int FIB_ENTRY_3 = 3;
    private static final int FIB_ENTRY_4 = 4;
    private static final int FIB_ENTRY_5 = 5;
    private static final int FIB_ENTRY_6 = 6;
    private static final int FIB_ENTRY_7 = 7;
    private static final int FIB_ENTRY_8 = 8;
    private static final int FIB_ENTRY_9 = 9;
    private static final int FIB_ENTRY_10 = 10;
    private static final int FIB_ENTRY_11 = 11;
    private static final int FIB_ENTRY_12 = 12;
    private static final int FIB_ENTRY_13 = 13;
    private static final int FIB_ENTRY_14 = 14;
    private static final int FIB_ENTRY_15 = 15;
    private static final int FIB_ENTRY_16 = 16;
    private static final int FIB_ENTRY_17 = 17;
    private static final int FIB_ENTRY_18 = 18;
    private static final int FIB_ENTRY_19 = 19;
    private static final int FIB_ENTRY_20 = 20;
    private static final int FIB_ENTRY_21 = 21;
    private static final int FIB_ENTRY_22 = 22;
    private static final int FIB_ENTRY_23 = 23;
    private static final int FIB_ENTRY_24 = 24;
    private static final int FIB_ENTRY_25 = 25;
    private static final int FIB_ENTRY_26 = 26;
    private static final int FIB_ENTRY_27 = 27;
    private static final int FIB_ENTRY_28 = 28;
    private static final int FIB_ENTRY_29 = 29;
    private static final int FIB_ENTRY_30 = 30;
    private static final int FIB_ENTRY_31 = 31;
    private static final int FIB_ENTRY_32 = 32;
    private static final int FIB_ENTRY_33 = 33;
    private static final int FIB_ENTRY_34 = 34;
    private static final int FIB_ENTRY_35 = 35;
    private static final int FIB_ENTRY_36 = 36;
    private static final int FIB_ENTRY_37 = 37;
    private static final int FIB_ENTRY_38 = 38;
    private static final int FIB_ENTRY_39 = 39;
    private static final int FIB_ENTRY_40 = 40;
    private static final int FIB_ENTRY_41 = 41;
    private static final int FIB_ENTRY_42 = 42;
    private static final int FIB_ENTRY_43 = 43;
    private static final int FIB_ENTRY_44 = 44;
    private static final int FIB_ENTRY_45 = 45;
    private static final int FIB_ENTRY_46 = 46;
    private static final int FIB_ENTRY_47 = 47;
    private static final int FIB_ENTRY_48 = 48;
    private static final int FIB_ENTRY_49 = 49;
    private static final int FIB_ENTRY_50 = 50;
    private static final int FIB_ENTRY_51 = 51;
    private static final int FIB_ENTRY_52 = 52;
    private static final int FIB_ENTRY_53 = 53;
    private static final int FIB_ENTRY_54 = 54;
    private static final int FIB_ENTRY_55 = 55;
    private static final int FIB_ENTRY_56 = 56;
    private static final int FIB_ENTRY_57 = 57;
    private static final int FIB_ENTRY_58 = 58;
    private static final int FIB_ENTRY_59 = 59;
    private static final int FIB_ENTRY_60 = 60;
    private static final int FIB_ENTRY_61 = 61;
    private static final int FIB_ENTRY_62 = 62;
    private static final int FIB_ENTRY_63 = 63;
    private static final int FIB_ENTRY_64 = 64;
    private static final int FIB_ENTRY_65 = 65;
    private static final int FIB_ENTRY_66 = 66;
    private static final int FIB_ENTRY_67 = 67;
    private static final int FIB_ENTRY_68 = 68;
    private static final int FIB_ENTRY_69 = 69;
    private static final int FIB_ENTRY_70 = 70;
    private static final int FIB_ENTRY_71 = 71;
    private static final int FIB_ENTRY_72 = 72;
    private static final int FIB_ENTRY_73 = 73;
    private static final int FIB_ENTRY_74 = 74;
    private static final int FIB_ENTRY_75 = 75;
    private static final int FIB_ENTRY_76 = 76;
    private static final int FIB_ENTRY_77 = 77;
    private static final int FIB_ENTRY_78 = 78;
    private static final int FIB_ENTRY_79 = 79;
    private static final int FIB_ENTRY_80 = 80;
    private static final int FIB_ENTRY_81 = 81;
    private static final int FIB_ENTRY_82 = 82;
    private static final int FIB_ENTRY_83 = 83;
    private static final int FIB_ENTRY_84 = 84;
    private static final int FIB_ENTRY_85 = 85;
    private static final int FIB_ENTRY_86 = 86;
    private static final int FIB_ENTRY_87 = 87;
    private static final int FIB_ENTRY_88 = 88;
    private static final int FIB_ENTRY_89 = 89;
    private static final int FIB_ENTRY_90 = 90;
    private static final int FIB_ENTRY_91 = 91;
    private static final int FIB_ENTRY_92 = 92;
    private static final int FIB_ENTRY_93 = 93;
    private static final int FIB_ENTRY_94 = 94;
    private static final int FIB_ENTRY_95 = 95;
    private static final int FIB_ENTRY_96 = 96;
    private static final int FIB_ENTRY_97 = 97;
    private static final int FIB_ENTRY_98 = 98;
    private static final int FIB_ENTRY_99 = 99;
    private static final int FIB_ENTRY_100 = 100;
    private static final int FIB_ENTRY_101 = 101;
    private static final int FIB_ENTRY_102 = 102;
    private static final int FIB_ENTRY_103 = 103;
    private static final int FIB_ENTRY_104 = 104;
    private static final int FIB_ENTRY_105 = 105;
    private static final int FIB_ENTRY_106 = 106;
    private static final int FIB_ENTRY_107 = 107;
    private static final int FIB_ENTRY_115 = 115;
    private static final int FIB_ENTRY_117 = 117;
    private static final int FIB_ENTRY_126 = 126;
    private static final int FIB_ENTRY_127 = 127;
    private static final int FIB_ENTRY_129 = 129;
    private static final int FIB_ENTRY_130 = 130;
    private static final int FIB_ENTRY_132 = 132;
    private static final int FIB_ENTRY_137 = 137;
    private static final int FIB_ENTRY_138 = 138;
    private static final int FIB_ENTRY_139 = 139;
    private static final int FIB_ENTRY_140 = 140;
    private static final int FIB_ENTRY_141 = 141;
    private static final int FIB_ENTRY_142 = 142;
    private static final int FIB_ENTRY_143 = 143;
    private static final int FIB_ENTRY_148 = 148;
    private static final int FIB_ENTRY_149 = 149;
    private static final int FIB_ENTRY_154 = 154;
    private static final int FIB_ENTRY_155 = 155;
    private static final int FIB_ENTRY_156 = 156;
    private static final int FIB_ENTRY_164 = 164;
    /**
     * Length of the fixed header filled first; header fields up to byte 31 lie inside it, and the
     * 2-byte count at offset 32 is filled separately.
     */
    static final int FIB_BASE_SIZE = 32;
    /**
     * Extra bytes filled after the pair block only when fibEntryCount exceeds 101; extraBase
     * records where they start.
     */
    static final int FIB_EXTENSION_SIZE = 48;

    /**
     * Copied from header offset 2; within this class only readFrom assigns it.
     */
    public int fibVersion;
    /**
     * Read from header offset 12; readFrom rejects the whole block when it is below 0xBF.
     */
    private int headerSize;
    /**
     * Cached copy of the 16-bit word at header offset 10; the flag setters change this copy and
     * then write it back, and getTableStreamName and isFlag4Set read only the copy.
     */
    private int flags;
    /**
     * Number of 16-bit values in the first counted block, read from offset 32.
     */
    public int tableCount;
    /**
     * Buffer offset at which the first counted block begins, taken from position right after its
     * count is filled.
     */
    private int tableStart;
    /**
     * Number of 4-byte slots at plcBase; readEntry and writeEntry treat indexes at or above it as
     * absent.
     */
    private int plcCount;
    private int plcBase;
    /**
     * Number of 8-byte pairs at fibEntryBase; the pair read helpers return 0 and the write helpers
     * do nothing for indexes at or above it, so shorter tables are handled without bounds errors.
     */
    private int fibEntryCount;
    private int fibEntryBase;
    /**
     * Set only when fibEntryCount is exactly 136.
     */
    public boolean is136Layout;
    /**
     * Set when fibEntryCount is 164 or more; it turns on the length check at the end of readFrom.
     */
    public boolean is164Layout;
    /**
     * Start of the 48-byte extension; assigned only when fibEntryCount exceeds 101, otherwise it
     * stays 0.
     */
    private int extraBase;

    /**
     * Consumes the header, the first counted block, the slot block, the pair block and the
     * optional extension in that order, and returns the position reached after the last of them.
     * Each count is read from the 2 bytes just filled, which sit where the preceding block ends,
     * and the next block's size is derived from it. Throws DocException when the header size is
     * below 0xBF or when a disallowed length is nonzero in the 164-entry layout.
     */
    int readFrom(InputStream stream) throws IOException, DocException {
        super.fillFrom(stream, FIB_BASE_SIZE);

        // These header fields are read before the check below because headerSize decides whether
        // the rest is parsed at all.
        fibVersion = readUInt16(HEADER_OFFSET_2);
        headerSize = readUInt16(HEADER_OFFSET_12);
        flags = readUInt16(HEADER_OFFSET_10);

        // Smaller header sizes end the read here, before any counted block is taken from the
        // stream.
        if (headerSize < 0xBF) {
            throw new DocException(ErrorMessages.invalidHeader());
        }

        // The 2-byte count sits just past the 32-byte header, at offset 32.
        super.fillFrom(stream, 2);
        tableCount = readUInt16(HEADER_OFFSET_32);

        tableStart = super.position;
        // Each value is 16 bits, so the block is 2 * tableCount bytes; tableCount 14 gives 28
        // bytes, and the slot count is then read at tableStart + 28.
        int firstFibEntry = tableCount * 2;
        super.fillFrom(stream, firstFibEntry);

        super.fillFrom(stream, 2);
        // The slot count is read from the 2 bytes filled just before, which directly follow the
        // first block.
        plcCount = readUInt16(tableStart + firstFibEntry);
        plcBase = super.position;
        // Each slot is 4 bytes: plcCount 22 gives 88 bytes, and the pair count is then read at
        // plcBase + 88.
        int plcSize = 4 * plcCount;
        super.fillFrom(stream, plcSize);

        super.fillFrom(stream, 2);
        fibEntryCount = readUInt16(plcBase + plcSize);
        fibEntryBase = super.position;
        // Each entry is an 8-byte pair of a 4-byte offset and a 4-byte length: fibEntryCount 93
        // gives 744 bytes.
        int fibSize = 2 * (4 * fibEntryCount);
        super.fillFrom(stream, fibSize);

        // A count of 102 or more pulls in the 48-byte extension right after the pairs; 101 or
        // fewer skips it.
        if (fibEntryCount > 101) {
            extraBase = super.position;
            super.fillFrom(stream, FIB_EXTENSION_SIZE);
        }

        // Captured after the optional extension, so the returned position covers every byte this
        // method consumed.
        int pos = super.position;

        // 0x88 is 136; only an exact match sets this flag.
        if (fibEntryCount == 0x88) {
            is136Layout = true;
        }

        // 0xA4 is 164; any larger count also qualifies.
        if (fibEntryCount >= 0xA4) {
            is164Layout = true;
        }

        // In the newer layout, entries 140..164 must be empty except for the listed ones
        if (is164Layout) {
            // Index 164 is included; with exactly 164 entries readLengthEntry returns 0 for it, so
            // it cannot trigger the exception. Only the length halves are tested, not the offsets.
            for (int i = 140; i <= 164; i++) {
                if (readLengthEntry(i) != 0 && i != 141 && i != 142 && i != 143 && i != 148 && i != 149
                        && i != 154 && i != 155 && i != 156) {
                    throw new DocException(ErrorMessages.unexpectedFibEntry());
                }
            }
        }

        return pos;

    }

    /**
     * Zeroes both halves of pairs 102 through 107. Pairs at or past fibEntryCount are skipped by
     * the write helpers, so with 93 entries nothing changes and with 105 entries only 102 to 104
     * are cleared.
     */
    void clearReservedEntries() throws DocException {
        writeOffsetEntry(FIB_ENTRY_102, 0);
        writeLengthEntry(FIB_ENTRY_102, 0);
        writeOffsetEntry(FIB_ENTRY_103, 0);
        writeLengthEntry(FIB_ENTRY_103, 0);
        writeOffsetEntry(FIB_ENTRY_104, 0);
        writeLengthEntry(FIB_ENTRY_104, 0);
        writeOffsetEntry(FIB_ENTRY_105, 0);
        writeLengthEntry(FIB_ENTRY_105, 0);
        writeOffsetEntry(FIB_ENTRY_106, 0);
        writeLengthEntry(FIB_ENTRY_106, 0);
        writeOffsetEntry(FIB_ENTRY_107, 0);
        writeLengthEntry(FIB_ENTRY_107, 0);

    }

    /**
     * Reads the offset half of a pair at fibEntryBase + 8 * index, so index 33 reads 4 bytes at
     * fibEntryBase + 264. An index the table lacks reads as 0, which callers cannot tell apart
     * from a stored zero.
     */
    private long readOffsetEntry(int index) throws DocException {
        if (fibEntryCount <= index) {
            return 0;
        }

        return readUInt32(fibEntryBase + 2 * index * 4);

    }

    /**
     * Tests the MASK_4 field of the cached flags, comparing the extracted value with 1.
     */
    boolean isFlag4Set() {
        return BitField16.extractBits(flags, MASK_4) == 1;

    }

    /**
     * The length half sits 4 bytes after its offset, so index 33 reads fibEntryBase + 268; indexes
     * at or above fibEntryCount return 0.
     */
    private long readLengthEntry(int index) throws DocException {
        if (fibEntryCount <= index) {
            return 0;
        }

        return readUInt32(fibEntryBase + (2 * index + 1) * 4);

    }

    /**
     * Slot index of the block at plcBase, 4 bytes each; indexes at or above plcCount read as 0.
     * Only this helper applies that bound, while the getEntry methods read fixed byte offsets
     * directly.
     */
    private long readEntry(int index) throws DocException {
        if (plcCount <= index) {
            return 0;
        }

        return readUInt32(plcBase + index * 4);

    }

    /**
     * The MASK_200 field of the cached flags picks the name: clear gives "0Table", set gives
     * "1Table".
     */
    String getTableStreamName() {
        return BitField16.extractBits(flags, MASK_200) == 0 ? "0Table" : "1Table";
    }

    long getTableOffset12() throws DocException {
        return readOffsetEntry(FIB_ENTRY_12);
    }

    long getTableLength12() throws DocException {
        return readLengthEntry(FIB_ENTRY_12);
    }

    long getTableOffset33() throws DocException {
        return readOffsetEntry(FIB_ENTRY_33);
    }

    long getTableLength33() throws DocException {
        return readLengthEntry(FIB_ENTRY_33);
    }

    long getTableOffset86() throws DocException {
        return readOffsetEntry(FIB_ENTRY_86);
    }

    long getTableLength86() throws DocException {
        return readLengthEntry(FIB_ENTRY_86);
    }

    long getTableOffset13() throws DocException {
        return readOffsetEntry(FIB_ENTRY_13);
    }

    long getTableLength13() throws DocException {
        return readLengthEntry(FIB_ENTRY_13);
    }

    /**
     * The number is a byte offset, not a slot index: 28 bytes past plcBase is slot 7, the slot
     * setEntry7 writes. No plcCount check is made here, so the slot must exist in the buffer.
     */
    long getEntry28() throws DocException {
        return readUInt32(plcBase + 28);
    }

    /**
     * Byte offset 32 is slot 8, the one setEntry8 writes.
     */
    long getEntry32() throws DocException {
        return readUInt32(plcBase + 32);
    }

    /**
     * Byte offset 16 is slot 4, matching setEntry4.
     */
    long getEntry16() throws DocException {
        return readUInt32(plcBase + 16);
    }

    /**
     * Byte offset 20 is slot 5, matching setEntry5.
     */
    long getEntry20() throws DocException {
        return readUInt32(plcBase + 20);
    }

    /**
     * Byte offset 40 is slot 10, matching setEntry10.
     */
    long getEntry40() throws DocException {
        return readUInt32(plcBase + 40);
    }

    /**
     * Byte offset 12 is slot 3, matching setEntry3.
     */
    long getEntry12() throws DocException {
        return readUInt32(plcBase + 12);
    }

    /**
     * Byte offset 36 is slot 9, matching setEntry9.
     */
    long getEntry36() throws DocException {
        return readUInt32(plcBase + 36);
    }

    long getTableOffset31() throws DocException {
        return readOffsetEntry(FIB_ENTRY_31);
    }

    /**
     * Reads the fixed header at byte 28 rather than a pair, so it does not depend on
     * fibEntryCount.
     */
    long getFixed28() throws DocException {
        return readUInt32(HEADER_OFFSET_28);
    }

    /**
     * Fixed header field at byte 24; no setter for it exists in this class.
     */
    long getFixed24() throws DocException {
        return readUInt32(HEADER_OFFSET_24);
    }

    long getTableOffset42() throws DocException {
        return readOffsetEntry(FIB_ENTRY_42);
    }

    long getTableOffset43() throws DocException {
        return readOffsetEntry(FIB_ENTRY_43);
    }

    long getTableOffset68() throws DocException {
        return readOffsetEntry(FIB_ENTRY_68);
    }

    long getTableOffset66() throws DocException {
        return readOffsetEntry(FIB_ENTRY_66);
    }

    long getTableOffset58() throws DocException {
        return readOffsetEntry(FIB_ENTRY_58);
    }

    long getTableOffset64() throws DocException {
        return readOffsetEntry(FIB_ENTRY_64);
    }

    long getTableOffset75() throws DocException {
        return readOffsetEntry(FIB_ENTRY_75);
    }

    long getTableOffset67() throws DocException {
        return readOffsetEntry(FIB_ENTRY_67);
    }

    long getTableOffset65() throws DocException {
        return readOffsetEntry(FIB_ENTRY_65);
    }

    long getTableOffset63() throws DocException {
        return readOffsetEntry(FIB_ENTRY_63);
    }

    long getTableOffset93() throws DocException {
        return readOffsetEntry(FIB_ENTRY_93);
    }

    long getTableOffset4() throws DocException {
        return readOffsetEntry(FIB_ENTRY_4);
    }

    long getTableOffset5() throws DocException {
        return readOffsetEntry(FIB_ENTRY_5);
    }

    long getTableOffset89() throws DocException {
        return readOffsetEntry(FIB_ENTRY_89);
    }

    long getTableOffset22() throws DocException {
        return readOffsetEntry(FIB_ENTRY_22);
    }

    long getTableOffset23() throws DocException {
        return readOffsetEntry(FIB_ENTRY_23);
    }

    long getTableOffset46() throws DocException {
        return readOffsetEntry(FIB_ENTRY_46);
    }

    long getTableOffset47() throws DocException {
        return readOffsetEntry(FIB_ENTRY_47);
    }

    long getTableOffset19() throws DocException {
        return readOffsetEntry(FIB_ENTRY_19);
    }

    long getTableOffset48() throws DocException {
        return readOffsetEntry(FIB_ENTRY_48);
    }

    long getTableOffset18() throws DocException {
        return readOffsetEntry(FIB_ENTRY_18);
    }

    long getTableOffset17() throws DocException {
        return readOffsetEntry(FIB_ENTRY_17);
    }

    long getTableOffset59() throws DocException {
        return readOffsetEntry(FIB_ENTRY_59);
    }

    long getTableOffset16() throws DocException {
        return readOffsetEntry(FIB_ENTRY_16);
    }

    long getTableOffset57() throws DocException {
        return readOffsetEntry(FIB_ENTRY_57);
    }

    long getTableOffset2() throws DocException {
        return readOffsetEntry(FIB_ENTRY_2);
    }

    long getTableOffset3() throws DocException {
        return readOffsetEntry(FIB_ENTRY_3);
    }

    long getTableOffset10() throws DocException {
        return readOffsetEntry(FIB_ENTRY_10);
    }

    long getTableOffset90() throws DocException {
        return readOffsetEntry(FIB_ENTRY_90);
    }

    long getTableOffset11() throws DocException {
        return readOffsetEntry(FIB_ENTRY_11);
    }

    /**
     * This reads entry 76, the header text-box break table that follows entry 58's text.
     */
    long getTableOffset58Alias() throws DocException {
        return readOffsetEntry(FIB_ENTRY_76);
    }

    public long getTableOffset98() throws DocException {
        return readOffsetEntry(FIB_ENTRY_98);
    }

    long getTableOffset88() throws DocException {
        return readOffsetEntry(FIB_ENTRY_88);
    }

    long getTableOffset8() throws DocException {
        return readOffsetEntry(FIB_ENTRY_8);
    }

    long getTableOffset14() throws DocException {
        return readOffsetEntry(FIB_ENTRY_14);
    }

    long getTableOffset6() throws DocException {
        return readOffsetEntry(FIB_ENTRY_6);
    }

    long getTableOffset55() throws DocException {
        return readOffsetEntry(FIB_ENTRY_55);
    }

    long getTableOffset56() throws DocException {
        return readOffsetEntry(FIB_ENTRY_56);
    }

    long getTableOffset54() throws DocException {
        return readOffsetEntry(FIB_ENTRY_54);
    }

    long getTableOffset41() throws DocException {
        return readOffsetEntry(FIB_ENTRY_41);
    }

    long getTableOffset40() throws DocException {
        return readOffsetEntry(FIB_ENTRY_40);
    }

    long getTableOffset21() throws DocException {
        return readOffsetEntry(FIB_ENTRY_21);
    }

    /**
     * Pairs 138 and 139 exist only when fibEntryCount exceeds the index; a 136-entry table returns
     * 0 here.
     */
    long getTableOffset138() throws DocException {
        return readOffsetEntry(FIB_ENTRY_138);
    }

    long getTableOffset139() throws DocException {
        return readOffsetEntry(FIB_ENTRY_139);
    }

    /**
     * 142, 143, 148, 149 and 155 are among the indexes readFrom allows to be nonzero in the
     * 164-entry layout.
     */
    long getTableOffset142() throws DocException {
        return readOffsetEntry(FIB_ENTRY_142);
    }

    long getTableOffset143() throws DocException {
        return readOffsetEntry(FIB_ENTRY_143);
    }

    long getTableOffset148() throws DocException {
        return readOffsetEntry(FIB_ENTRY_148);
    }

    long getTableOffset149() throws DocException {
        return readOffsetEntry(FIB_ENTRY_149);
    }

    long getTableOffset155() throws DocException {
        return readOffsetEntry(FIB_ENTRY_155);
    }

    /**
     * Pairs 115 to 132 are present only in tables with more entries than the index; a 136-entry
     * table has all of them.
     */
    long getTableOffset115() throws DocException {
        return readOffsetEntry(FIB_ENTRY_115);
    }

    long getTableOffset117() throws DocException {
        return readOffsetEntry(FIB_ENTRY_117);
    }

    long getTableOffset126() throws DocException {
        return readOffsetEntry(FIB_ENTRY_126);
    }

    long getTableOffset127() throws DocException {
        return readOffsetEntry(FIB_ENTRY_127);
    }

    long getTableOffset129() throws DocException {
        return readOffsetEntry(FIB_ENTRY_129);
    }

    long getTableOffset130() throws DocException {
        return readOffsetEntry(FIB_ENTRY_130);
    }

    long getTableOffset132() throws DocException {
        return readOffsetEntry(FIB_ENTRY_132);
    }

    long getTableLength31() throws DocException {
        return readLengthEntry(FIB_ENTRY_31);
    }

    long getTableLength42() throws DocException {
        return readLengthEntry(FIB_ENTRY_42);
    }

    long getTableLength43() throws DocException {
        return readLengthEntry(FIB_ENTRY_43);
    }

    long getTableLength68() throws DocException {
        return readLengthEntry(FIB_ENTRY_68);
    }

    long getTableLength66() throws DocException {
        return readLengthEntry(FIB_ENTRY_66);
    }

    long getTableLength58() throws DocException {
        return readLengthEntry(FIB_ENTRY_58);
    }

    long getTableLength64() throws DocException {
        return readLengthEntry(FIB_ENTRY_64);
    }

    long getTableLength75() throws DocException {
        return readLengthEntry(FIB_ENTRY_75);
    }

    long getTableLength67() throws DocException {
        return readLengthEntry(FIB_ENTRY_67);
    }

    long getTableLength65() throws DocException {
        return readLengthEntry(FIB_ENTRY_65);
    }

    long getTableLength63() throws DocException {
        return readLengthEntry(FIB_ENTRY_63);
    }

    long getTableLength93() throws DocException {
        return readLengthEntry(FIB_ENTRY_93);
    }

    long getTableLength4() throws DocException {
        return readLengthEntry(FIB_ENTRY_4);
    }

    long getTableLength5() throws DocException {
        return readLengthEntry(FIB_ENTRY_5);
    }

    long getTableLength89() throws DocException {
        return readLengthEntry(FIB_ENTRY_89);
    }

    long getTableLength22() throws DocException {
        return readLengthEntry(FIB_ENTRY_22);
    }

    long getTableLength23() throws DocException {
        return readLengthEntry(FIB_ENTRY_23);
    }

    long getTableLength46() throws DocException {
        return readLengthEntry(FIB_ENTRY_46);
    }

    long getTableLength47() throws DocException {
        return readLengthEntry(FIB_ENTRY_47);
    }

    long getTableLength19() throws DocException {
        return readLengthEntry(FIB_ENTRY_19);
    }

    long getTableLength48() throws DocException {
        return readLengthEntry(FIB_ENTRY_48);
    }

    long getTableLength18() throws DocException {
        return readLengthEntry(FIB_ENTRY_18);
    }

    long getTableLength17() throws DocException {
        return readLengthEntry(FIB_ENTRY_17);
    }

    long getTableLength59() throws DocException {
        return readLengthEntry(FIB_ENTRY_59);
    }

    long getTableLength16() throws DocException {
        return readLengthEntry(FIB_ENTRY_16);
    }

    long getTableLength57() throws DocException {
        return readLengthEntry(FIB_ENTRY_57);
    }

    long getTableLength2() throws DocException {
        return readLengthEntry(FIB_ENTRY_2);
    }

    long getTableLength3() throws DocException {
        return readLengthEntry(FIB_ENTRY_3);
    }

    long getTableLength10() throws DocException {
        return readLengthEntry(FIB_ENTRY_10);
    }

    long getTableLength90() throws DocException {
        return readLengthEntry(FIB_ENTRY_90);
    }

    long getTableLength11() throws DocException {
        return readLengthEntry(FIB_ENTRY_11);
    }

    /**
     * This reads entry 76, the header text-box break table that follows entry 58's text.
     */
    long getTableLength58Alias() throws DocException {
        return readLengthEntry(FIB_ENTRY_76);
    }

    public long getTableLength98() throws DocException {
        return readLengthEntry(FIB_ENTRY_98);
    }

    long getTableLength88() throws DocException {
        return readLengthEntry(FIB_ENTRY_88);
    }

    long getTableLength8() throws DocException {
        return readLengthEntry(FIB_ENTRY_8);
    }

    long getTableLength14() throws DocException {
        return readLengthEntry(FIB_ENTRY_14);
    }

    long getTableLength6() throws DocException {
        return readLengthEntry(FIB_ENTRY_6);
    }

    long getTableLength55() throws DocException {
        return readLengthEntry(FIB_ENTRY_55);
    }

    long getTableLength56() throws DocException {
        return readLengthEntry(FIB_ENTRY_56);
    }

    long getTableLength54() throws DocException {
        return readLengthEntry(FIB_ENTRY_54);
    }

    long getTableLength41() throws DocException {
        return readLengthEntry(FIB_ENTRY_41);
    }

    long getTableLength40() throws DocException {
        return readLengthEntry(FIB_ENTRY_40);
    }

    long getTableLength21() throws DocException {
        return readLengthEntry(FIB_ENTRY_21);
    }

    long getTableLength138() throws DocException {
        return readLengthEntry(FIB_ENTRY_138);
    }

    long getTableLength139() throws DocException {
        return readLengthEntry(FIB_ENTRY_139);
    }

    long getTableLength142() throws DocException {
        return readLengthEntry(FIB_ENTRY_142);
    }

    long getTableLength143() throws DocException {
        return readLengthEntry(FIB_ENTRY_143);
    }

    long getTableLength148() throws DocException {
        return readLengthEntry(FIB_ENTRY_148);
    }

    long getTableLength149() throws DocException {
        return readLengthEntry(FIB_ENTRY_149);
    }

    long getTableLength155() throws DocException {
        return readLengthEntry(FIB_ENTRY_155);
    }

    long getTableLength115() throws DocException {
        return readLengthEntry(FIB_ENTRY_115);
    }

    long getTableLength117() throws DocException {
        return readLengthEntry(FIB_ENTRY_117);
    }

    long getTableLength126() throws DocException {
        return readLengthEntry(FIB_ENTRY_126);
    }

    long getTableLength127() throws DocException {
        return readLengthEntry(FIB_ENTRY_127);
    }

    long getTableLength129() throws DocException {
        return readLengthEntry(FIB_ENTRY_129);
    }

    long getTableLength130() throws DocException {
        return readLengthEntry(FIB_ENTRY_130);
    }

    long getTableLength132() throws DocException {
        return readLengthEntry(FIB_ENTRY_132);
    }

    /**
     * Targets the same byte that readOffsetEntry reads, fibEntryBase + 8 * index, through
     * writeUInt64. Indexes at or past fibEntryCount are dropped without error, leaving a shorter
     * table as it is.
     */
    private void writeOffsetEntry(int index, long value) throws DocException {
        if (fibEntryCount <= index) {
            return;
        }

        writeUInt64(fibEntryBase + 2 * index * 4, value);

    }

    /**
     * Updates the cached flags first and then stores the whole 16-bit word at header offset 10, so
     * isFlag4Set and the buffer agree afterwards.
     */
    void setFlag4(boolean flag) throws DocException {
        flags = BitField16.insertBits(flags, MASK_4, flag ? 1 : 0);
        writeUInt16(HEADER_OFFSET_10, flags);
    }

    /**
     * Same bound as writeOffsetEntry, at the length position 4 bytes past the offset.
     */
    private void writeLengthEntry(int index, long value) throws DocException {
        if (fibEntryCount <= index) {
            return;
        }

        writeUInt64(fibEntryBase + (2 * index + 1) * 4, value);

    }

    /**
     * Writes slot index at plcBase + 4 * index; indexes at or past plcCount are ignored, so
     * setEntry16 does nothing when plcCount is 16 or less.
     */
    private void writeEntry(int index, long value) throws DocException {
        if (plcCount <= index) {
            return;
        }

        writeUInt64(plcBase + index * 4, value);

    }

    /**
     * Same update-then-store order as setFlag4, for the MASK_400 field.
     */
    void setFlag1024(boolean flag) throws DocException {
        flags = BitField16.insertBits(flags, MASK_400, flag ? 1 : 0);
        writeUInt16(HEADER_OFFSET_10, flags);
    }

    /**
     * Same update-then-store order as setFlag4, for the MASK_800 field.
     */
    void setFlag2048(boolean flag) throws DocException {
        flags = BitField16.insertBits(flags, MASK_800, flag ? 1 : 0);
        writeUInt16(HEADER_OFFSET_10, flags);
    }

    void setTableOffset12(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_12, offset);
    }

    void setTableLength12(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_12, length);
    }

    void setTableOffset33(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_33, offset);
    }

    void setTableLength33(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_33, length);
    }

    /**
     * Pair 44 has setters but no getter in this class.
     */
    void setTableOffset44(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_44, offset);
    }

    void setTableLength44(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_44, length);
    }

    void setTableOffset13(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_13, offset);
    }

    void setTableLength13(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_13, length);
    }

    /**
     * Slot 7 is given as a literal; it is the slot that getEntry28 reads back.
     */
    void setEntry7(long offset) throws DocException {
        writeEntry(7, offset);
    }

    void setEntry8(long offset) throws DocException {
        writeEntry(PLC_INDEX_8, offset);
    }

    void setEntry4(long offset) throws DocException {
        writeEntry(PLC_INDEX_4, offset);
    }

    void setEntry5(long offset) throws DocException {
        writeEntry(PLC_INDEX_5, offset);
    }

    /**
     * Slot 10 is the one getEntry40 reads back.
     */
    void setEntry10(long offset) throws DocException {
        writeEntry(PLC_INDEX_10, offset);
    }

    void setEntry3(long offset) throws DocException {
        writeEntry(PLC_INDEX_3, offset);
    }

    void setEntry9(long offset) throws DocException {
        writeEntry(PLC_INDEX_9, offset);
    }

    void setEntry13(long offset) throws DocException {
        writeEntry(PLC_INDEX_13, offset);
    }

    void setEntry16(long offset) throws DocException {
        writeEntry(PLC_INDEX_16, offset);
    }

    void setTableOffset64(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_64, offset);
    }

    void setTableOffset40(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_40, offset);
    }

    /**
     * Writes the header field at byte 28 that getFixed28 reads; it lies in the header readFrom
     * fills first, so no entry count limits it.
     */
    void setFixed28(long value) throws DocException {
        writeUInt64(HEADER_OFFSET_28, value);
    }

    void setTableOffset19(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_19, offset);
    }

    void setTableOffset48(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_48, offset);
    }

    void setTableOffset18(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_18, offset);
    }

    void setTableOffset17(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_17, offset);
    }

    void setTableOffset59(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_59, offset);
    }

    void setTableOffset16(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_16, offset);
    }

    void setTableOffset57(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_57, offset);
    }

    void setTableOffset88(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_88, offset);
    }

    void setTableOffset6(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_6, offset);
    }

    void setTableOffset93(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_93, offset);
    }

    /**
     * Pair 148 is one of the indexes readFrom allows to be nonzero when the layout has 164 or more
     * entries.
     */
    void setTableOffset148(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_148, offset);
    }

    /**
     * Writes to pairs 115 through 132 take effect only when fibEntryCount is larger than the
     * index.
     */
    void setTableOffset115(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_115, offset);
    }

    void setTableOffset117(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_117, offset);
    }

    void setTableOffset126(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_126, offset);
    }

    void setTableOffset127(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_127, offset);
    }

    void setTableOffset129(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_129, offset);
    }

    void setTableOffset130(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_130, offset);
    }

    void setTableOffset132(long offset) throws DocException {
        writeOffsetEntry(FIB_ENTRY_132, offset);
    }

    void setTableLength64(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_64, length);
    }

    void setTableLength40(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_40, length);
    }

    void setTableLength19(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_19, length);
    }

    void setTableLength48(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_48, length);
    }

    void setTableLength18(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_18, length);
    }

    void setTableLength17(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_17, length);
    }

    void setTableLength59(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_59, length);
    }

    void setTableLength16(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_16, length);
    }

    void setTableLength57(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_57, length);
    }

    /**
     * Pair 88 fits in any table with more than 88 entries, such as a 93-entry one.
     */
    void setTableLength88(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_88, length);
    }

    void setTableLength6(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_6, length);
    }

    void setTableLength93(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_93, length);
    }

    void setTableLength148(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_148, length);
    }

    void setTableLength115(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_115, length);
    }

    void setTableLength117(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_117, length);
    }

    void setTableLength126(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_126, length);
    }

    void setTableLength127(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_127, length);
    }

    void setTableLength129(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_129, length);
    }

    void setTableLength130(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_130, length);
    }

    /**
     * The length half of pair 132 sits at fibEntryBase + (2 * 132 + 1) * 4 = fibEntryBase + 1060;
     * with 136 entries it is written, with 93 it is skipped.
     */
    void setTableLength132(long length) throws DocException {
        writeLengthEntry(FIB_ENTRY_132, length);
    }

}
