/*
 * Reads a document's file information block from a stream and gives typed, offset-based access to
 * its fields inside the inherited ChainedBuffer. The block is read in sections whose lengths come
 * from counts stored in the data: a fixed base, then 16-bit values, 32-bit values and fc/lcb pairs
 * (a 32-bit location followed by a 32-bit length), plus an optional extra block. readFib must run
 * first, because it records where each variable section starts and every later accessor computes
 * its byte offset from those starts. Index-based accessors check the stored counts, returning 0 or
 * skipping the write past the end of a section. The last group of one-line methods gives
 * descriptive names to the numbered accessors.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Every accessor addresses bytes of the inherited buffer by absolute offset. charOffset, fcOffset
 * and lcbOffset all start at 0, so only the fixed-base fields below byte 32 mean anything before
 * readFib has run.
 */
class FileInformationBlock extends ChainedBuffer {

    // Byte offsets within the fixed FIB header
    private static final int OFFSET_W_IDENT = 0;
    /**
     * readFib stores this 16-bit value in wIdent, and getVersion returns it, not the value
     * compared against 191.
     */
    private static final int OFFSET_N_FIB = 2;
    private static final int OFFSET_UNUSED = 4;
    private static final int OFFSET_LID = 6;
    private static final int OFFSET_PN_NEXT = 8;
    /**
     * This 16-bit word is decoded with the FLAG_ masks below. readFib caches it in the flags
     * field, and putFlag writes it back here.
     */
    private static final int OFFSET_FLAGS = 10;

    // Bits of the flags word at OFFSET_FLAGS
    private static final int FLAG_DOT = 1;
    private static final int FLAG_GLSY = 2;
    private static final int FLAG_COMPLEX = 4;
    private static final int FLAG_HAS_PIC = 8;
    /**
     * 240 is 0xF0, a four-bit field covering bits 4 to 7, unlike the other single-bit masks around
     * it.
     */
    private static final int MASK_QUICK_SAVES = 240;
    private static final int FLAG_ENCRYPTED = 256;
    /**
     * getTableStreamName and isTableStreamOne test only this bit to choose between the two table
     * stream names.
     */
    private static final int FLAG_WHICH_TBL_STM = 512;
    private static final int FLAG_READ_ONLY_RECOMMENDED = 1024;
    private static final int FLAG_WRITE_RESERVATION = 2048;
    private static final int FLAG_EXT_CHAR = 4096;
    private static final int FLAG_LOAD_OVERRIDE = 8192;
    private static final int FLAG_FAR_EAST = 16384;
    /**
     * 32768 is the top bit of the 16-bit flags word, so these masks together cover all sixteen
     * bits.
     */
    private static final int FLAG_OBFUSCATED = 32768;

    /**
     * readFib reads this 16-bit value into version and throws when it is below 191.
     */
    private static final int OFFSET_N_FIB_BACK = 12;
    /**
     * The value at 14 spans four bytes (14 to 17), so the fields at 18 and 19 are single bytes and
     * the 16-bit reserved fields resume at 20.
     */
    private static final int OFFSET_L_KEY = 14;
    private static final int OFFSET_ENVR = 18;
    private static final int OFFSET_FLAGS2 = 19;
    private static final int OFFSET_RESERVED3 = 20;
    private static final int OFFSET_RESERVED4 = 22;
    /**
     * getFcStshf reads this fixed base word, not the FCLCB_STSHF pair in the variable section.
     */
    private static final int OFFSET_FC_MIN = 24;
    /**
     * getFcDop reads this word, and setFcDop and setDocumentLength both overwrite it.
     */
    private static final int OFFSET_FC_MAC = 28;
    /**
     * 32 equals FIB_BASE_SIZE, so the count of 16-bit values lies just past the fixed base and
     * readFib needs a separate 2-byte read to reach it.
     */
    private static final int OFFSET_CSW = 32;

    // Indices into the array of 32-bit values
    private static final int LW_CB_MAC = 0;
    private static final int LW_RESERVED1 = 1;
    private static final int LW_RESERVED2 = 2;
    private static final int LW_CCP_TEXT = 3;
    private static final int LW_CCP_FTN = 4;
    private static final int LW_CCP_HDD = 5;
    private static final int LW_RESERVED3 = 6;
    private static final int LW_CCP_ATN = 7;
    private static final int LW_CCP_EDN = 8;
    private static final int LW_CCP_TXBX = 9;
    private static final int LW_CCP_HDR_TXBX = 10;
    private static final int LW_RESERVED4 = 11;
    private static final int LW_RESERVED5 = 12;
    /**
     * setClx13, reached through setCharBinTableEntryCount, writes this index at fcOffset + 52.
     */
    private static final int LW_RESERVED6 = 13;
    private static final int LW_RESERVED7 = 14;
    private static final int LW_RESERVED8 = 15;
    /**
     * setClx16 writes this index at fcOffset + 64.
     */
    private static final int LW_RESERVED9 = 16;
    private static final int LW_RESERVED10 = 17;
    private static final int LW_RESERVED11 = 18;
    private static final int LW_RESERVED12 = 19;
    private static final int LW_RESERVED13 = 20;
    private static final int LW_RESERVED14 = 21;

    // Indices into the array of fc/lcb pairs
    private static final int FCLCB_STSHF_ORIG = 0;
    private static final int FCLCB_STSHF = 1;
    private static final int FCLCB_PLCFFND_REF = 2;
    private static final int FCLCB_PLCFFND_TXT = 3;
    private static final int FCLCB_PLCFAND_REF = 4;
    private static final int FCLCB_PLCFAND_TXT = 5;
    private static final int FCLCB_PLCF_SED = 6;
    private static final int FCLCB_PLC_PAD = 7;
    private static final int FCLCB_PLCF_PHE = 8;
    private static final int FCLCB_STTBF_GLSY = 9;
    private static final int FCLCB_PLCF_GLSY = 10;
    private static final int FCLCB_PLCF_HDD = 11;
    private static final int FCLCB_PLCF_BTE_CHPX = 12;
    private static final int FCLCB_PLCF_BTE_PAPX = 13;
    private static final int FCLCB_PLCF_SEA = 14;
    private static final int FCLCB_STTBF_FFN = 15;
    private static final int FCLCB_PLCF_FLD_MOM = 16;
    private static final int FCLCB_PLCF_FLD_HDR = 17;
    private static final int FCLCB_PLCF_FLD_FTN = 18;
    private static final int FCLCB_PLCF_FLD_ATN = 19;
    private static final int FCLCB_PLCF_FLD_MCR = 20;
    private static final int FCLCB_STTBF_BKMK = 21;
    private static final int FCLCB_PLCF_BKF = 22;
    private static final int FCLCB_PLCF_BKL = 23;
    private static final int FCLCB_CMDS = 24;
    private static final int FCLCB_UNUSED1 = 25;
    private static final int FCLCB_STTBF_MCR = 26;
    private static final int FCLCB_PR_DRVR = 27;
    private static final int FCLCB_PR_ENV_PORT = 28;
    private static final int FCLCB_PR_ENV_LAND = 29;
    private static final int FCLCB_WSS = 30;
    private static final int FCLCB_DOP = 31;
    private static final int FCLCB_STTBF_ASSOC = 32;
    private static final int FCLCB_CLX = 33;
    private static final int FCLCB_PLCF_PGD_FTN = 34;
    private static final int FCLCB_AUTOSAVE_SOURCE = 35;
    private static final int FCLCB_GRP_XST_ATN_OWNERS = 36;
    private static final int FCLCB_STTBF_ATN_BKMK = 37;
    private static final int FCLCB_UNUSED2 = 38;
    private static final int FCLCB_UNUSED3 = 39;
    private static final int FCLCB_PLC_SPA_MOM = 40;
    private static final int FCLCB_PLC_SPA_HDR = 41;
    private static final int FCLCB_PLCF_ATN_BKF = 42;
    private static final int FCLCB_PLCF_ATN_BKL = 43;
    private static final int FCLCB_PMS = 44;
    private static final int FCLCB_FORM_FLD_STTBS = 45;
    private static final int FCLCB_PLCFEND_REF = 46;
    private static final int FCLCB_PLCFEND_TXT = 47;
    private static final int FCLCB_PLCF_FLD_EDN = 48;
    private static final int FCLCB_UNUSED4 = 49;
    private static final int FCLCB_DGG_INFO = 50;
    private static final int FCLCB_STTBF_RMARK = 51;
    private static final int FCLCB_STTBF_CAPTION = 52;
    private static final int FCLCB_STTBF_AUTO_CAPTION = 53;
    private static final int FCLCB_PLCF_WKB = 54;
    private static final int FCLCB_PLCF_SPL = 55;
    private static final int FCLCB_PLCFTXBX_TXT = 56;
    private static final int FCLCB_PLCF_FLD_TXBX = 57;
    private static final int FCLCB_PLCF_HDR_TXBX_TXT = 58;
    private static final int FCLCB_PLCFFLD_HDR_TXBX = 59;
    private static final int FCLCB_STW_USER = 60;
    private static final int FCLCB_STTB_TTMBD = 61;
    private static final int FCLCB_COOKIE_DATA = 62;
    private static final int FCLCB_PGD_MOTHER_OLD_OLD = 63;
    private static final int FCLCB_BKD_MOTHER_OLD_OLD = 64;
    private static final int FCLCB_PGD_FTN_OLD_OLD = 65;
    private static final int FCLCB_BKD_FTN_OLD_OLD = 66;
    private static final int FCLCB_PGD_EDN_OLD_OLD = 67;
    private static final int FCLCB_BKD_EDN_OLD_OLD = 68;
    private static final int FCLCB_STTBF_INTL_FLD = 69;
    private static final int FCLCB_ROUTE_SLIP = 70;
    private static final int FCLCB_STTB_SAVED_BY = 71;
    private static final int FCLCB_STTB_FNM = 72;
    private static final int FCLCB_PLF_LST = 73;
    private static final int FCLCB_PLF_LFO = 74;
    private static final int FCLCB_PLCF_TXBX_BKD = 75;
    private static final int FCLCB_PLCF_TXBX_HDR_BKD = 76;
    private static final int FCLCB_DOC_UNDO_WORD9 = 77;
    private static final int FCLCB_RGB_USE = 78;
    private static final int FCLCB_USP = 79;
    private static final int FCLCB_USKF = 80;
    private static final int FCLCB_PLCUPC_RGB_USE = 81;
    private static final int FCLCB_PLCUPC_USP = 82;
    private static final int FCLCB_STTB_GLSY_STYLE = 83;
    private static final int FCLCB_PLGOSL = 84;
    private static final int FCLCB_PLCOCX = 85;
    private static final int FCLCB_PLCF_BTE_LVC = 86;
    private static final int FCLCB_FT_MODIFIED = 87;
    /**
     * Pair 88 is the slot getFc88 reads and also the one setFcPlcfBteChpx and setLcbPlcfBteChpx
     * write, so setPlex12Offset and getPlex12Offset meet here.
     */
    private static final int FCLCB_PLCF_LVC_PRE10 = 88;
    private static final int FCLCB_PLCF_ASUMY = 89;
    private static final int FCLCB_PLCF_GRAM = 90;
    private static final int FCLCB_STTB_LIST_NAMES = 91;
    private static final int FCLCB_STTBF_USSR = 92;
    private static final int FCLCB_PLCF_TCH = 93;
    private static final int FCLCB_RMD_THREADING = 94;
    private static final int FCLCB_MID = 95;
    private static final int FCLCB_STTB_RGTPLC = 96;
    private static final int FCLCB_MSO_ENVELOPE = 97;
    private static final int FCLCB_PLCF_LAD = 98;
    private static final int FCLCB_RG_DOFR = 99;
    private static final int FCLCB_PLCOSL = 100;
    private static final int FCLCB_PLCF_COOKIE_OLD = 101;
    /**
     * clearPlcfOffsets zeroes both halves of pairs 102 through 107. The OLD_OLD pairs 63 to 68 are
     * left as they are.
     */
    private static final int FCLCB_PGD_MOTHER_OLD = 102;
    private static final int FCLCB_BKD_MOTHER_OLD = 103;
    private static final int FCLCB_PGD_FTN_OLD = 104;
    private static final int FCLCB_BKD_FTN_OLD = 105;
    private static final int FCLCB_PGD_EDN_OLD = 106;
    private static final int FCLCB_BKD_EDN_OLD = 107;
    /**
     * Numbering jumps from 107 to 115 and later has more gaps. The skipped pairs still take 8
     * bytes each, because offsets come from the index and not from the constants listed.
     */
    private static final int FCLCB_PLCF_BKF_FACTOID = 115;
    private static final int FCLCB_PLCF_BKL_FACTOID = 117;
    private static final int FCLCB_PMS_NEW = 126;
    private static final int FCLCB_ODSO = 127;
    private static final int FCLCB_PLCFPMI_NEW_XP = 129;
    private static final int FCLCB_PLCFPMI_MIXED_XP = 130;
    private static final int FCLCB_PLCFFACTOID = 132;
    private static final int FCLCB_STTBF_BKMK_SDT = 137;
    private static final int FCLCB_PLCF_BKF_SDT = 138;
    private static final int FCLCB_PLCF_BKL_SDT = 139;
    private static final int FCLCB_CUSTOM_XFORM = 140;
    private static final int FCLCB_STTBF_BKMK_PROT = 141;
    private static final int FCLCB_PLCF_BKF_PROT = 142;
    private static final int FCLCB_PLCF_BKL_PROT = 143;
    private static final int FCLCB_PLCFPMI_NEW = 148;
    private static final int FCLCB_PLCFPMI_NEW_INLINE = 149;
    private static final int FCLCB_PGD_MOTHER = 154;
    private static final int FCLCB_BKD_MOTHER = 155;
    private static final int FCLCB_AFD_MOTHER = 156;
    /**
     * This is a pair count, not an index. readFib sets is2003OrAbove when lcbCount reaches it.
     */
    private static final int FCLCB_COUNT_2003 = 164;

    /**
     * Length of the first read in readFib and the size passed to ChainedBuffer by the constructor.
     * All OFFSET_ constants below 32 fall inside it.
     */
    static final int FIB_BASE_SIZE = 32; 
    /**
     * Number of extra bytes readFib reads after the fc/lcb pairs, and only when lcbCount exceeds
     * 101.
     */
    static final int EXTRA_BLOCK_SIZE = 48;
    
    /**
     * Holds the 16-bit value from OFFSET_N_FIB, which getVersion returns.
     */
    private int wIdent = 0;
    private int version = 0; // Version field checked against the minimum supported format
    /**
     * Cached copy of the header word at OFFSET_FLAGS. putFlag changes this field first and then
     * writes it out, so the cache and the buffer stay equal.
     */
    private int flags = 0;
    private int charCount = 0; // Count of 16-bit values following the header
    private int charOffset = 0; // Offset of the 16-bit values
    private int fcCount = 0; // Count of 32-bit values
    private int fcOffset = 0; // Offset of the 32-bit values
    private int lcbCount = 0; // Count of fc/lcb pairs
    private int lcbOffset = 0; // Offset of start of the fc/lcb pairs in the buffer
    private boolean isXP = false; // Is this an XP file (lcbCount == 136)
    private boolean is2003OrAbove = false; // Is this a 2003 or above file (lcbCount >= 164)
    /**
     * Buffer offset where the 48-byte extra block starts. It stays 0 when lcbCount is 101 or less,
     * because that block is then never read.
     */
    private int extraOffset = 0;

    /**
     * Starts the buffer at the 32-byte base size. Section offsets stay 0 until readFib runs.
     */
    FileInformationBlock() {
        super(FIB_BASE_SIZE);
    }
    
    /**
     * Reads the block in a fixed order, because each count must already be in the buffer before
     * the section it sizes is read, and each section's start offset is taken from getPosition just
     * before its bytes arrive. The position past the last section read is returned. An old format
     * stops the read with a WriterException before anything after the base is read.
     */
    int readFib(InputStream stream) throws IOException, WriterException {
        int position;

        // Reads the fixed base. The wIdent, version and flags reads below depend only on these 32
        // bytes.
        super.readFrom(stream, FIB_BASE_SIZE);
        this.wIdent = this.getUInt16(OFFSET_N_FIB);
        this.version = this.getUInt16(OFFSET_N_FIB_BACK);
        this.flags = this.getUInt16(OFFSET_FLAGS);

        // File format is too old
        if(this.version < 191) {
            throw new WriterException(WordWriterMessages.getTemplateFileFormatTooOldException());
        }

        // Brings in the 2-byte count at OFFSET_CSW, which lies just past the base.
        super.readFrom(stream, 2);
        this.charCount = this.getUInt16(OFFSET_CSW);
        // Recorded after the count and before the values, so charOffset points at the first 16-bit
        // value and not at the count.
        this.charOffset = this.getPosition();
        // A count of 0 reads nothing, and the next count then sits directly at charOffset.
        super.readFrom(stream, this.charCount * 2);
        super.readFrom(stream, 2);
        // The 32-bit count follows the 16-bit values directly. For example, with charCount 14 the
        // values take 28 bytes and fcCount is read at charOffset + 28.
        this.fcCount = this.getUInt16(this.charOffset + this.charCount * 2);
        this.fcOffset = this.getPosition();
        // Each 32-bit value takes 4 bytes. With fcCount 22 this reads 88 bytes, and the pair count
        // follows at fcOffset + 88.
        super.readFrom(stream, this.fcCount * 4);
        super.readFrom(stream, 2);
        // Found at fcOffset + fcCount * 4, right after the last 32-bit value.
        this.lcbCount = this.getUInt16(this.fcOffset + this.fcCount * 4);
        this.lcbOffset = this.getPosition();
        // Read all the fc/lcb pairs
        super.readFrom(stream, this.lcbCount * 4 * 2);

        // Strictly greater, so a block with exactly 101 pairs gets no extra block and extraOffset
        // stays 0.
        if (this.lcbCount > 101) {
            this.extraOffset = this.getPosition();
            super.readFrom(stream, EXTRA_BLOCK_SIZE);
        }

        position = this.getPosition();
        // Only an exact count of 136 marks XP. Counts such as 137 or 140 leave isXP false.
        if (this.lcbCount == 136) {
            this.isXP = true;
        }
        // A 136-pair block is XP but not 2003-or-above, so the two flags are never both set by one
        // read.
        if (this.lcbCount >= FCLCB_COUNT_2003) {
            this.is2003OrAbove = true;
        }

        return position;
    }

    /**
     * Reads 32-bit entry index at fcOffset + index * 4. An index at or past fcCount returns 0
     * without touching the buffer.
     */
    private long getClxEntry(int index) throws WriterException {
        long result = 0;

        if (this.fcCount > index) {
            result = this.getInt32(this.fcOffset + index * 4);
        }

        return result;
    }

    /**
     * Example: index 12 reads lcbOffset + 96. An index at or past lcbCount returns 0, so callers
     * cannot tell an absent pair from one stored as 0.
     */
    private long getFcAt(int index) throws WriterException {
        long result = 0;

        if (this.lcbCount > index) {
            result = this.getInt32(this.lcbOffset + 2 * index * 4);
        }

        return result;
    }
    
    /**
     * Reads the word 4 bytes after the matching fc, at lcbOffset + (2 * index + 1) * 4. Index 12
     * reads lcbOffset + 100. The same lcbCount guard returns 0 past the end.
     */
    private long getLcbAt(int index) throws WriterException {
        long result = 0;

        if (this.lcbCount > index) {
            result = this.getInt32(this.lcbOffset + (2 * index + 1) * 4);
        }

        return result;
    }

    /**
     * Returns the count read from OFFSET_CSW, the number of 16-bit values in the first variable
     * section, not a byte length.
     */
    int getCharCount() {
        return this.charCount;
    }

    /**
     * Returns wIdent, the value from OFFSET_N_FIB, not the version field checked in readFib.
     */
    int getVersion() {
        return this.wIdent;
    }
    
    public boolean getIsXP() {
        return this.isXP;
    }
    
    public boolean getIs2003OrAbove() {
        return this.is2003OrAbove;
    }

    /**
     * When the bit selected by FLAG_WHICH_TBL_STM is clear the result is "0Table", otherwise
     * "1Table". isTableStreamOne tests the same bit, so the two stay consistent.
     */
    String getTableStreamName() {
        return (BitField.getValue(this.flags, FLAG_WHICH_TBL_STM) == 0) ? "0Table" : "1Table";
    }
    
    boolean isTableStreamOne() {
        return (BitField.getValue(this.flags, FLAG_WHICH_TBL_STM) != 0);
    }
    
    /**
     * Reads offset 24 of the fixed base, so there is no count check and the value is available as
     * soon as the base is read.
     */
    long getFcStshf() throws WriterException {
        return this.getInt32(OFFSET_FC_MIN);
    }
    
    /**
     * Reads the same word at offset 28 that setFcDop and setDocumentLength write.
     */
    long getFcDop() throws WriterException {
        return this.getInt32(OFFSET_FC_MAC);
    }
    
    /**
     * The numbered accessors are named by pair index. 33 resolves to FCLCB_CLX, and the aliases
     * getFcClx and getLcbClx forward here.
     */
    long getFc33() throws WriterException {
        return this.getFcAt(FCLCB_CLX);
    }
    
    long getLcb33() throws WriterException {
        return this.getLcbAt(FCLCB_CLX);
    }
    
    long getFc12() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BTE_CHPX);
    }
    
    long getLcb12() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BTE_CHPX);
    }
    
    long getFc13() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BTE_PAPX);
    }
    
    long getLcb13() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BTE_PAPX);
    }
    
    long getFc86() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BTE_LVC);
    }
    
    long getLcb86() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BTE_LVC);
    }
    
    /**
     * Reads a fixed byte offset, 12, which is 32-bit index 3, the word setClx3 writes. Unlike
     * getClxEntry there is no fcCount check, so the 32-bit section must hold at least four values.
     */
    long getClx12() throws WriterException {
        return this.getInt32(this.fcOffset + 12);
    }
    
    /**
     * Byte 16 is index 4, the word setClx4 writes.
     */
    long getClx16() throws WriterException {
        return this.getInt32(this.fcOffset + 16);
    }
    
    /**
     * Byte 20 is index 5, the word setClx5 writes.
     */
    long getClx20() throws WriterException {
        return this.getInt32(this.fcOffset + 20);
    }
    
    /**
     * Byte 28 is index 7, the word setClx7 writes. Index 6 at byte 24 has no reader here.
     */
    long getClx28() throws WriterException {
        return this.getInt32(this.fcOffset + 28);
    }
    
    /**
     * Byte 32 is index 8, the word setClx8 writes.
     */
    long getClx32() throws WriterException {
        return this.getInt32(this.fcOffset + 32);
    }
    
    /**
     * Byte 36 is index 9, the word setClx9 writes.
     */
    long getClx36() throws WriterException {
        return this.getInt32(this.fcOffset + 36);
    }
    
    /**
     * Byte 40 is index 10, the word setClx10 writes.
     */
    long getClx40() throws WriterException {
        return this.getInt32(this.fcOffset + 40);
    }
    
    long getFc16() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_FLD_MOM);
    }
    
    long getLcb16() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_FLD_MOM);
    }
    
    long getFc18() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_FLD_FTN);
    }
    
    long getLcb18() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_FLD_FTN);
    }
    
    long getFc17() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_FLD_HDR);
    }
    
    long getLcb17() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_FLD_HDR);
    }
    
    long getFc19() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_FLD_ATN);
    }
    
    long getLcb19() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_FLD_ATN);
    }
    
    long getFc48() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_FLD_EDN);
    }
    
    long getLcb48() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_FLD_EDN);
    }
    
    long getFc57() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_FLD_TXBX);
    }
    
    long getLcb57() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_FLD_TXBX);
    }
    
    long getFc59() throws WriterException {
        return this.getFcAt(FCLCB_PLCFFLD_HDR_TXBX);
    }
    
    long getLcb59() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFFLD_HDR_TXBX);
    }
    
    long getFc22() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKF);
    }
    
    long getLcb22() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKF);
    }
    
    long getFc23() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKL);
    }
    
    long getLcb23() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKL);
    }
    
    long getFc21() throws WriterException {
        return this.getFcAt(FCLCB_STTBF_BKMK);
    }
    
    long getLcb21() throws WriterException {
        return this.getLcbAt(FCLCB_STTBF_BKMK);
    }
    
    long getFc14() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_SEA);
    }
    
    long getLcb14() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_SEA);
    }
    
    long getFc54() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_WKB);
    }
    
    long getLcb54() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_WKB);
    }
    
    long getFc10() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_GLSY);
    }
    
    long getLcb10() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_GLSY);
    }
    
    long getFc93() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_TCH);
    }
    
    long getLcb93() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_TCH);
    }
    
    long getFc6() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_SED);
    }
    
    long getLcb6() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_SED);
    }
    
    long getFc8() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_PHE);
    }
    
    long getLcb8() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_PHE);
    }
    
    /**
     * Reads pair 88, the same slot the setFcPlcfBteChpx setter writes.
     */
    long getFc88() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_LVC_PRE10);
    }
    
    long getLcb88() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_LVC_PRE10);
    }
    
    /**
     * Writes pair 88 (FCLCB_PLCF_LVC_PRE10), not pair 12. It is reached through setPlex12Offset,
     * whose getter also reads pair 88.
     */
    void setFcPlcfBteChpx(long block) throws WriterException {
        this.setFcAt(FCLCB_PLCF_LVC_PRE10, block);
    }
    
    /**
     * Length half of pair 88, written through setPlex12Length.
     */
    void setLcbPlcfBteChpx(long block) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_LVC_PRE10, block);
    }
    
    long getFc89() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_ASUMY);
    }
    
    long getLcb89() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_ASUMY);
    }

    /**
     * Reads pair 98. These two methods are public, unlike the numbered getters around them.
     */
    public long get_fcPlcflad() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_LAD);
    }

    public long get_lcbPlcflad() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_LAD);
    }

    /**
     * Pair 129 exists only when lcbCount exceeds 129. A 101-pair block returns 0 here, while a
     * 136-pair block returns the stored value.
     */
    long getFc129() throws WriterException {
        return this.getFcAt(FCLCB_PLCFPMI_NEW_XP);
    }
    
    long getLcb129() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFPMI_NEW_XP);
    }
    
    long getFc132() throws WriterException {
        return this.getFcAt(FCLCB_PLCFFACTOID);
    }
    
    long getLcb132() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFFACTOID);
    }
    
    long getFc115() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKF_FACTOID);
    }
    
    long getLcb115() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKF_FACTOID);
    }
    
    long getFc117() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKL_FACTOID);
    }
    
    long getLcb117() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKL_FACTOID);
    }
    
    long getFc130() throws WriterException {
        return this.getFcAt(FCLCB_PLCFPMI_MIXED_XP);
    }
    
    long getLcb130() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFPMI_MIXED_XP);
    }
    
    long getFc127() throws WriterException {
        return this.getFcAt(FCLCB_ODSO);
    }
    
    long getLcb127() throws WriterException {
        return this.getLcbAt(FCLCB_ODSO);
    }
    
    long getFc126() throws WriterException {
        return this.getFcAt(FCLCB_PMS_NEW);
    }
    
    long getLcb126() throws WriterException {
        return this.getLcbAt(FCLCB_PMS_NEW);
    }
    
    long getFc31() throws WriterException {
        return this.getFcAt(FCLCB_DOP);
    }
    
    long getLcb31() throws WriterException {
        return this.getLcbAt(FCLCB_DOP);
    }
    
    long getFc3() throws WriterException {
        return this.getFcAt(FCLCB_PLCFFND_TXT);
    }
    
    long getLcb3() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFFND_TXT);
    }
    
    long getFc2() throws WriterException {
        return this.getFcAt(FCLCB_PLCFFND_REF);
    }
    
    long getLcb2() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFFND_REF);
    }
    
    long getFc11() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_HDD);
    }
    
    long getLcb11() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_HDD);
    }
    
    long getFc5() throws WriterException {
        return this.getFcAt(FCLCB_PLCFAND_TXT);
    }
    
    long getLcb5() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFAND_TXT);
    }
    
    long getFc4() throws WriterException {
        return this.getFcAt(FCLCB_PLCFAND_REF);
    }
    
    long getLcb4() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFAND_REF);
    }
    
    long getFc47() throws WriterException {
        return this.getFcAt(FCLCB_PLCFEND_TXT);
    }
    
    long getLcb47() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFEND_TXT);
    }
    
    long getFc46() throws WriterException {
        return this.getFcAt(FCLCB_PLCFEND_REF);
    }
    
    long getLcb46() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFEND_REF);
    }
    
    long getFc56() throws WriterException {
        return this.getFcAt(FCLCB_PLCFTXBX_TXT);
    }
    
    long getLcb56() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFTXBX_TXT);
    }
    
    long getFc58() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_HDR_TXBX_TXT);
    }
    
    long getLcb58() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_HDR_TXBX_TXT);
    }
    
    long getFc42() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_ATN_BKF);
    }
    
    long getLcb42() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_ATN_BKF);
    }
    
    long getFc43() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_ATN_BKL);
    }
    
    long getLcb43() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_ATN_BKL);
    }
    
    long getFc64() throws WriterException {
        return this.getFcAt(FCLCB_BKD_MOTHER_OLD_OLD);
    }
    
    long getLcb64() throws WriterException {
        return this.getLcbAt(FCLCB_BKD_MOTHER_OLD_OLD);
    }
    
    long getFc66() throws WriterException {
        return this.getFcAt(FCLCB_BKD_FTN_OLD_OLD);
    }
    
    long getLcb66() throws WriterException {
        return this.getLcbAt(FCLCB_BKD_FTN_OLD_OLD);
    }
    
    long getFc68() throws WriterException {
        return this.getFcAt(FCLCB_BKD_EDN_OLD_OLD);
    }
    
    long getLcb68() throws WriterException {
        return this.getLcbAt(FCLCB_BKD_EDN_OLD_OLD);
    }
    
    long getFc75() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_TXBX_BKD);
    }
    
    long getLcb75() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_TXBX_BKD);
    }
    
    /**
     * Despite the name, this reads pair 76 (FCLCB_PLCF_TXBX_HDR_BKD), not pair 58.
     */
    long getFc58b() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_TXBX_HDR_BKD);
    }
    
    long getLcb58b() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_TXBX_HDR_BKD);
    }
    
    long getFc63() throws WriterException {
        return this.getFcAt(FCLCB_PGD_MOTHER_OLD_OLD);
    }
    
    long getLcb63() throws WriterException {
        return this.getLcbAt(FCLCB_PGD_MOTHER_OLD_OLD);
    }
    
    long getFc65() throws WriterException {
        return this.getFcAt(FCLCB_PGD_FTN_OLD_OLD);
    }
    
    long getLcb65() throws WriterException {
        return this.getLcbAt(FCLCB_PGD_FTN_OLD_OLD);
    }
    
    long getFc67() throws WriterException {
        return this.getFcAt(FCLCB_PGD_EDN_OLD_OLD);
    }
    
    long getLcb67() throws WriterException {
        return this.getLcbAt(FCLCB_PGD_EDN_OLD_OLD);
    }
    
    long getFc55() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_SPL);
    }
    
    long getLcb55() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_SPL);
    }
    
    long getFc90() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_GRAM);
    }
    
    long getLcb90() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_GRAM);
    }
    
    long getFc40() throws WriterException {
        return this.getFcAt(FCLCB_PLC_SPA_MOM);
    }
    
    long getLcb40() throws WriterException {
        return this.getLcbAt(FCLCB_PLC_SPA_MOM);
    }
    
    long getFc41() throws WriterException {
        return this.getFcAt(FCLCB_PLC_SPA_HDR);
    }
    
    long getLcb41() throws WriterException {
        return this.getLcbAt(FCLCB_PLC_SPA_HDR);
    }
    
    long getFc138() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKF_SDT);
    }
    
    long getLcb138() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKF_SDT);
    }
    
    long getFc139() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKL_SDT);
    }
    
    long getLcb139() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKL_SDT);
    }
    
    long getFc142() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKF_PROT);
    }
    
    long getLcb142() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKF_PROT);
    }
    
    long getFc143() throws WriterException {
        return this.getFcAt(FCLCB_PLCF_BKL_PROT);
    }
    
    long getLcb143() throws WriterException {
        return this.getLcbAt(FCLCB_PLCF_BKL_PROT);
    }
    
    long getFc148() throws WriterException {
        return this.getFcAt(FCLCB_PLCFPMI_NEW);
    }
    
    long getLcb148() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFPMI_NEW);
    }
    
    long getFc149() throws WriterException {
        return this.getFcAt(FCLCB_PLCFPMI_NEW_INLINE);
    }
    
    long getLcb149() throws WriterException {
        return this.getLcbAt(FCLCB_PLCFPMI_NEW_INLINE);
    }
    
    /**
     * Pair 155 needs lcbCount above 155, so a 136-pair XP block returns 0 and only blocks with 164
     * or more pairs yield a stored value.
     */
    long getFc155() throws WriterException {
        return this.getFcAt(FCLCB_BKD_MOTHER);
    }
    
    long getLcb155() throws WriterException {
        return this.getLcbAt(FCLCB_BKD_MOTHER);
    }
    
    /**
     * Writes nothing and raises nothing when index is at or past fcCount, so callers get no signal
     * that a write was dropped.
     */
    private void setClxEntry(int index, long location) throws WriterException {
        if (this.fcCount > index) {
            this.putInt32(this.fcOffset + index * 4, location);
        }
    }

    /**
     * Writes the fc at lcbOffset + 8 * index. As with reading, an index at or past lcbCount is
     * skipped silently.
     */
    private void setFcAt(int index, long location) throws WriterException {
        if (this.lcbCount > index) {
            this.putInt32(this.lcbOffset + 2 * index * 4, location);
        }
    }

    /**
     * Writes the lcb 4 bytes after its fc, under the same lcbCount guard as setFcAt.
     */
    private void setLcbAt(int index, long count) throws WriterException {
        if (this.lcbCount > index) {
            this.putInt32(this.lcbOffset + (2 * index + 1) * 4, count);
        }
    }
        
    /**
     * Updates one bit of the flags word and writes it back at OFFSET_FLAGS in the header.
     */
    private void putFlag(int mask, boolean flag) throws WriterException {
        // Updates the cached word first so that later putFlag calls build on earlier ones. All
        // sixteen bits are then written back, which leaves the unchanged bits as they were.
        this.flags = BitField.putValue(this.flags, mask, (flag) ? 1 : 0);
        this.putUInt16(OFFSET_FLAGS, this.flags);
    }

    /**
     * Sets or clears the FLAG_COMPLEX bit (mask 4).
     */
    void setFlagA(boolean flag) throws WriterException {
        this.putFlag(FLAG_COMPLEX, flag);
    }

    /**
     * Sets or clears the FLAG_READ_ONLY_RECOMMENDED bit (mask 1024).
     */
    void setFlagB(boolean flag) throws WriterException {
        this.putFlag(FLAG_READ_ONLY_RECOMMENDED, flag);
    }

    /**
     * Sets or clears the FLAG_WRITE_RESERVATION bit (mask 2048).
     */
    void setFlagC(boolean flag) throws WriterException {
        this.putFlag(FLAG_WRITE_RESERVATION, flag);
    }

    /**
     * Writes offset 28 directly in the base, with no count guard, because the base is always read
     * in full.
     */
    void setFcDop(long location) throws WriterException {
        this.putInt32(OFFSET_FC_MAC, location);
    }

    /**
     * Index 3 is byte 12 of the 32-bit section, the word getClx12 reads back.
     */
    void setClx3(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_TEXT, clx);
    }

    void setClx4(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_FTN, clx);
    }

    void setClx5(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_HDD, clx);
    }

    void setClx7(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_ATN, clx);
    }

    void setClx8(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_EDN, clx);
    }

    void setClx9(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_TXBX, clx);
    }

    void setClx10(long clx) throws WriterException {
        this.setClxEntry(LW_CCP_HDR_TXBX, clx);
    }

    /**
     * Writes the fc of pair 33 at lcbOffset + 264. setFcClx forwards here.
     */
    void setFc33(long fc) throws WriterException {
        this.setFcAt(FCLCB_CLX, fc);
    }

    void setLcb33(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_CLX, lcb);
    }

    void setFc12(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_BTE_CHPX, fc);
    }

    void setLcb12(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_BTE_CHPX, lcb);
    }

    void setFc13(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_BTE_PAPX, fc);
    }

    void setLcb13(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_BTE_PAPX, lcb);
    }

    /**
     * Index 13 is byte 52 of the 32-bit section. Nothing in this class reads that word back.
     */
    void setClx13(long clx) throws WriterException {
        this.setClxEntry(LW_RESERVED6, clx);
    }

    /**
     * Index 16 is byte 64 of the 32-bit section. Nothing in this class reads that word back.
     */
    void setClx16(long clx) throws WriterException {
        this.setClxEntry(LW_RESERVED9, clx);
    }

    void setFc44(long fc) throws WriterException {
        this.setFcAt(FCLCB_PMS, fc);
    }

    void setLcb44(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PMS, lcb);
    }

    void setFc93(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_TCH, fc);
    }

    void setLcb93(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_TCH, lcb);
    }

    void setFc6(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_SED, fc);
    }

    void setLcb6(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_SED, lcb);
    }

    void setFc64(long fc) throws WriterException {
        this.setFcAt(FCLCB_BKD_MOTHER_OLD_OLD, fc);
    }

    void setLcb64(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_BKD_MOTHER_OLD_OLD, lcb);
    }

    void setFc40(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLC_SPA_MOM, fc);
    }

    void setLcb40(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLC_SPA_MOM, lcb);
    }

    /**
     * Pair 127 is written only when lcbCount exceeds 127, for example in a 136-pair block. In a
     * 101-pair block the call does nothing.
     */
    void setFc127(long fc) throws WriterException {
        this.setFcAt(FCLCB_ODSO, fc);
    }

    void setLcb127(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_ODSO, lcb);
     }

    void setFc126(long fc) throws WriterException {
        this.setFcAt(FCLCB_PMS_NEW, fc);
    }

    void setLcb126(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PMS_NEW, lcb);
    }

    /**
     * Pair 129 is written only when lcbCount exceeds 129. The two halves are guarded separately,
     * but both use the same condition, so they succeed or skip together.
     */
    void setFc129(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCFPMI_NEW_XP, fc);
    }

    void setLcb129(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCFPMI_NEW_XP, lcb);
    }

    void setFc130(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCFPMI_MIXED_XP, fc);
    }

    void setLcb130(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCFPMI_MIXED_XP, lcb);
    }

    void setFc132(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCFFACTOID, fc);
    }

    void setLcb132(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCFFACTOID, lcb);
    }

    void setFc115(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_BKF_FACTOID, fc);
    }

    void setLcb115(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_BKF_FACTOID, lcb);
    }

    void setFc117(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_BKL_FACTOID, fc);
    }

    void setLcb117(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_BKL_FACTOID, lcb);
    }

    void setFc148(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCFPMI_NEW, fc);
    }

    void setLcb148(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCFPMI_NEW, lcb);
    }

    void setFc16(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_FLD_MOM, fc);
    }

    void setLcb16(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_FLD_MOM, lcb);
    }

    void setFc18(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_FLD_FTN, fc);
    }

    void setLcb18(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_FLD_FTN, lcb);
    }

    void setFc17(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_FLD_HDR, fc);
    }

    void setLcb17(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_FLD_HDR, lcb);
    }

    void setFc19(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_FLD_ATN, fc);
    }

    void setLcb19(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_FLD_ATN, lcb);
    }

    void setFc48(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_FLD_EDN, fc);
    }

    void setLcb48(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_FLD_EDN, lcb);
    }

    void setFc57(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCF_FLD_TXBX, fc);
    }

    void setLcb57(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCF_FLD_TXBX, lcb);
    }

    void setFc59(long fc) throws WriterException {
        this.setFcAt(FCLCB_PLCFFLD_HDR_TXBX, fc);
    }

    void setLcb59(long lcb) throws WriterException {
        this.setLcbAt(FCLCB_PLCFFLD_HDR_TXBX, lcb);
    }

    /**
     * Zeroes both halves of pairs 102 through 107. Each write is guarded, so with lcbCount of 102
     * or less nothing changes, and with 136 pairs all six pairs are cleared. Pairs 63 to 68 are
     * not touched.
     */
    void clearPlcfOffsets() throws WriterException {
        this.setFcAt(FCLCB_PGD_MOTHER_OLD, 0);
        this.setLcbAt(FCLCB_PGD_MOTHER_OLD, 0);

        this.setFcAt(FCLCB_BKD_MOTHER_OLD, 0);
        this.setLcbAt(FCLCB_BKD_MOTHER_OLD, 0);

        this.setFcAt(FCLCB_PGD_FTN_OLD, 0);
        this.setLcbAt(FCLCB_PGD_FTN_OLD, 0);

        this.setFcAt(FCLCB_BKD_FTN_OLD, 0);
        this.setLcbAt(FCLCB_BKD_FTN_OLD, 0);

        this.setFcAt(FCLCB_PGD_EDN_OLD, 0);
        this.setLcbAt(FCLCB_PGD_EDN_OLD, 0);

        this.setFcAt(FCLCB_BKD_EDN_OLD, 0);
        this.setLcbAt(FCLCB_BKD_EDN_OLD, 0);
    }
    

    //
    // Names the merge writer and the plex builders use. The FIB always starts the WordDocument
    // stream, so its offset there is 0.
    //
    long getLength() { return getRecSize(); }
    long getOffset() { return 0; }
    /**
     * The CLX aliases read and write pair 33 through the numbered accessors, so they get the same
     * 0 or skip when lcbCount is 33 or less.
     */
    long getFcClx() throws WriterException { return getFc33(); }
    long getLcbClx() throws WriterException { return getLcb33(); }
    void setFcClx(long fc) throws WriterException { setFc33(fc); }
    void setLcbClx(long lcb) throws WriterException { setLcb33(lcb); }
    // fcMac: the end of the document text in the WordDocument stream.
    void setDocumentLength(long end) throws WriterException { setFcDop(end); }
    long getCharBinTableOffset() throws WriterException { return getFc12(); }
    long getCharBinTableSize() throws WriterException { return getLcb12(); }
    void setCharBinTableOffset(long value) throws WriterException { setFc12(value); }
    void setCharBinTableSize(long value) throws WriterException { setLcb12(value); }
    /**
     * Stores into 32-bit index 13 (byte 52) through setClx13. There is no matching getter.
     */
    void setCharBinTableEntryCount(long value) throws WriterException { setClx13(value); }
    /**
     * getMainTextLength and getHeaderPlexSize both read byte 12 of the 32-bit section, the same
     * word setHeaderPlexSize writes.
     */
    long getMainTextLength() throws WriterException { return getClx12(); }
    long getHeaderPlexSize() throws WriterException { return getClx12(); }
    /**
     * Writes index 3 through setClx3, which is byte 12, so it round-trips with getHeaderPlexSize
     * and getMainTextLength.
     */
    void setHeaderPlexSize(long value) throws WriterException { setClx3(value); }
    /**
     * Header plex 0 is pair 16 (FCLCB_PLCF_FLD_MOM), and its setters write the same pair.
     */
    long getHeaderPlex0Offset() throws WriterException { return getFc16(); }
    long getHeaderPlex0Length() throws WriterException { return getLcb16(); }
    void setHeaderPlex0Offset(long value) throws WriterException { setFc16(value); }
    void setHeaderPlex0Length(long value) throws WriterException { setLcb16(value); }
    /**
     * Header plex 1 is pair 155 and has only getters. It returns 0 unless lcbCount exceeds 155.
     */
    long getHeaderPlex1Offset() throws WriterException { return getFc155(); }
    long getHeaderPlex1Length() throws WriterException { return getLcb155(); }
    /**
     * Each layout text length reads a fixed byte of the 32-bit section and is set through the
     * index that maps to it. Layout0 uses byte 16 and index 4.
     */
    long getLayout0TextLength() throws WriterException { return getClx16(); }
    void setLayout0TextLength(long value) throws WriterException { setClx4(value); }
    /**
     * Layout0's field plex is pair 18, both read and written.
     */
    long getLayout0FieldPlexOffset() throws WriterException { return getFc18(); }
    long getLayout0FieldPlexSize() throws WriterException { return getLcb18(); }
    void setLayout0FieldPlexOffset(long value) throws WriterException { setFc18(value); }
    void setLayout0FieldPlexSize(long value) throws WriterException { setLcb18(value); }
    long getLayout0Plex1Offset() throws WriterException { return getFc3(); }
    long getLayout0Plex1Size() throws WriterException { return getLcb3(); }
    /**
     * Layout0 plex 2 is pair 66 and plex 3 is pair 65, so the pair order runs opposite to the plex
     * numbering.
     */
    long getLayout0Plex2Offset() throws WriterException { return getFc66(); }
    long getLayout0Plex2Size() throws WriterException { return getLcb66(); }
    long getLayout0Plex3Offset() throws WriterException { return getFc65(); }
    long getLayout0Plex3Size() throws WriterException { return getLcb65(); }
    /**
     * Layout1 uses byte 20 of the 32-bit section, matching index 5 in its setter.
     */
    long getLayout1TextLength() throws WriterException { return getClx20(); }
    void setLayout1TextLength(long value) throws WriterException { setClx5(value); }
    long getLayout1FieldPlexOffset() throws WriterException { return getFc17(); }
    long getLayout1FieldPlexSize() throws WriterException { return getLcb17(); }
    void setLayout1FieldPlexOffset(long value) throws WriterException { setFc17(value); }
    void setLayout1FieldPlexSize(long value) throws WriterException { setLcb17(value); }
    /**
     * Layout1 plex 1 is pair 11 and plex 2 is pair 41. Both have only getters.
     */
    long getLayout1Plex1Offset() throws WriterException { return getFc11(); }
    long getLayout1Plex1Size() throws WriterException { return getLcb11(); }
    long getLayout1Plex2Offset() throws WriterException { return getFc41(); }
    long getLayout1Plex2Size() throws WriterException { return getLcb41(); }
    /**
     * Layout2 uses byte 28, matching index 7 in its setter.
     */
    long getLayout2TextLength() throws WriterException { return getClx28(); }
    void setLayout2TextLength(long value) throws WriterException { setClx7(value); }
    long getLayout2FieldPlexOffset() throws WriterException { return getFc19(); }
    long getLayout2FieldPlexSize() throws WriterException { return getLcb19(); }
    void setLayout2FieldPlexOffset(long value) throws WriterException { setFc19(value); }
    void setLayout2FieldPlexSize(long value) throws WriterException { setLcb19(value); }
    long getLayout2Plex1Offset() throws WriterException { return getFc5(); }
    long getLayout2Plex1Size() throws WriterException { return getLcb5(); }
    /**
     * Layout3 uses byte 32, matching index 8. Its plexes 2 and 3 are pairs 68 and 67.
     */
    long getLayout3TextLength() throws WriterException { return getClx32(); }
    void setLayout3TextLength(long value) throws WriterException { setClx8(value); }
    long getLayout3FieldPlexOffset() throws WriterException { return getFc48(); }
    long getLayout3FieldPlexSize() throws WriterException { return getLcb48(); }
    void setLayout3FieldPlexOffset(long value) throws WriterException { setFc48(value); }
    void setLayout3FieldPlexSize(long value) throws WriterException { setLcb48(value); }
    long getLayout3Plex1Offset() throws WriterException { return getFc47(); }
    long getLayout3Plex1Size() throws WriterException { return getLcb47(); }
    long getLayout3Plex2Offset() throws WriterException { return getFc68(); }
    long getLayout3Plex2Size() throws WriterException { return getLcb68(); }
    long getLayout3Plex3Offset() throws WriterException { return getFc67(); }
    long getLayout3Plex3Size() throws WriterException { return getLcb67(); }
    /**
     * Layout4 uses byte 36, matching index 9. Its plex 2 is pair 75.
     */
    long getLayout4TextLength() throws WriterException { return getClx36(); }
    void setLayout4TextLength(long value) throws WriterException { setClx9(value); }
    long getLayout4FieldPlexOffset() throws WriterException { return getFc57(); }
    long getLayout4FieldPlexSize() throws WriterException { return getLcb57(); }
    void setLayout4FieldPlexOffset(long value) throws WriterException { setFc57(value); }
    void setLayout4FieldPlexSize(long value) throws WriterException { setLcb57(value); }
    long getLayout4Plex1Offset() throws WriterException { return getFc56(); }
    long getLayout4Plex1Size() throws WriterException { return getLcb56(); }
    long getLayout4Plex2Offset() throws WriterException { return getFc75(); }
    long getLayout4Plex2Size() throws WriterException { return getLcb75(); }
    /**
     * Layout5 uses byte 40, matching index 10.
     */
    long getLayout5TextLength() throws WriterException { return getClx40(); }
    void setLayout5TextLength(long value) throws WriterException { setClx10(value); }
    long getLayout5FieldPlexOffset() throws WriterException { return getFc59(); }
    long getLayout5FieldPlexSize() throws WriterException { return getLcb59(); }
    void setLayout5FieldPlexOffset(long value) throws WriterException { setFc59(value); }
    void setLayout5FieldPlexSize(long value) throws WriterException { setLcb59(value); }
    long getLayout5Plex1Offset() throws WriterException { return getFc58(); }
    long getLayout5Plex1Size() throws WriterException { return getLcb58(); }
    /**
     * Layout5 plex 2 is read through getFc58b, which uses pair 76.
     */
    long getLayout5Plex2Offset() throws WriterException { return getFc58b(); }
    long getLayout5Plex2Size() throws WriterException { return getLcb58b(); }
    /**
     * Plex numbers are not pair indices, and some numbers (9, 13, 16, 25 and others) have no
     * accessor. Plex 1 is pair 10.
     */
    long getPlex1Offset() throws WriterException { return getFc10(); }
    long getPlex1Length() throws WriterException { return getLcb10(); }
    long getPlex2Offset() throws WriterException { return getFc4(); }
    long getPlex2Length() throws WriterException { return getLcb4(); }
    long getPlex3Offset() throws WriterException { return getFc14(); }
    long getPlex3Length() throws WriterException { return getLcb14(); }
    long getPlex4Offset() throws WriterException { return getFc6(); }
    long getPlex4Length() throws WriterException { return getLcb6(); }
    long getPlex5Offset() throws WriterException { return getFc8(); }
    long getPlex5Length() throws WriterException { return getLcb8(); }
    long getPlex6Offset() throws WriterException { return getFc43(); }
    long getPlex6Length() throws WriterException { return getLcb43(); }
    long getPlex7Offset() throws WriterException { return getFc22(); }
    long getPlex7Length() throws WriterException { return getLcb22(); }
    long getPlex8Offset() throws WriterException { return getFc23(); }
    long getPlex8Length() throws WriterException { return getLcb23(); }
    long getPlex10Offset() throws WriterException { return getFc42(); }
    long getPlex10Length() throws WriterException { return getLcb42(); }
    /**
     * Plex 11 is pair 139, so it returns 0 for a 136-pair XP block and gives a stored value only
     * when lcbCount exceeds 139.
     */
    long getPlex11Offset() throws WriterException { return getFc139(); }
    long getPlex11Length() throws WriterException { return getLcb139(); }
    /**
     * Plex 12 reads pair 88, the same pair setPlex12Offset and setPlex12Length write through the
     * PlcfBteChpx-named setters.
     */
    long getPlex12Offset() throws WriterException { return getFc88(); }
    long getPlex12Length() throws WriterException { return getLcb88(); }
    long getPlex14Offset() throws WriterException { return getFc2(); }
    long getPlex14Length() throws WriterException { return getLcb2(); }
    long getPlex15Offset() throws WriterException { return getFc46(); }
    long getPlex15Length() throws WriterException { return getLcb46(); }
    long getPlex17Offset() throws WriterException { return getFc93(); }
    long getPlex17Length() throws WriterException { return getLcb93(); }
    long getPlex18Offset() throws WriterException { return getFc64(); }
    long getPlex18Length() throws WriterException { return getLcb64(); }
    long getPlex19Offset() throws WriterException { return getFc63(); }
    long getPlex19Length() throws WriterException { return getLcb63(); }
    long getPlex20Offset() throws WriterException { return getFc55(); }
    long getPlex20Length() throws WriterException { return getLcb55(); }
    long getPlex21Offset() throws WriterException { return getFc54(); }
    long getPlex21Length() throws WriterException { return getLcb54(); }
    long getPlex22Offset() throws WriterException { return getFc138(); }
    long getPlex22Length() throws WriterException { return getLcb138(); }
    /**
     * Plexes 23 and 24 are pairs 115 and 117, so a 101-pair block returns 0 for both.
     */
    long getPlex23Offset() throws WriterException { return getFc115(); }
    long getPlex23Length() throws WriterException { return getLcb115(); }
    long getPlex24Offset() throws WriterException { return getFc117(); }
    long getPlex24Length() throws WriterException { return getLcb117(); }
    long getPlex27Offset() throws WriterException { return getFc40(); }
    long getPlex27Length() throws WriterException { return getLcb40(); }
    long getPlex28Offset() throws WriterException { return getFc142(); }
    long getPlex28Length() throws WriterException { return getLcb142(); }
    long getPlex29Offset() throws WriterException { return getFc143(); }
    long getPlex29Length() throws WriterException { return getLcb143(); }
    /**
     * Plex 31 is pair 129, plex 32 is pair 89 and plex 33 is pair 130. Each returns 0 past
     * lcbCount.
     */
    long getPlex31Offset() throws WriterException { return getFc129(); }
    long getPlex31Length() throws WriterException { return getLcb129(); }
    long getPlex32Offset() throws WriterException { return getFc89(); }
    long getPlex32Length() throws WriterException { return getLcb89(); }
    long getPlex33Offset() throws WriterException { return getFc130(); }
    long getPlex33Length() throws WriterException { return getLcb130(); }
    /**
     * Only plexes 4, 12, 17, 18, 23, 24 and 27 have setters. Each forwards to a guarded setFcAt or
     * setLcbAt, so a write past lcbCount is dropped.
     */
    void setPlex4Offset(long value) throws WriterException { setFc6(value); }
    void setPlex4Length(long value) throws WriterException { setLcb6(value); }
    void setPlex12Offset(long value) throws WriterException { setFcPlcfBteChpx(value); }
    void setPlex12Length(long value) throws WriterException { setLcbPlcfBteChpx(value); }
    void setPlex17Offset(long value) throws WriterException { setFc93(value); }
    void setPlex17Length(long value) throws WriterException { setLcb93(value); }
    void setPlex18Offset(long value) throws WriterException { setFc64(value); }
    void setPlex18Length(long value) throws WriterException { setLcb64(value); }
    void setPlex23Offset(long value) throws WriterException { setFc115(value); }
    void setPlex23Length(long value) throws WriterException { setLcb115(value); }
    void setPlex24Offset(long value) throws WriterException { setFc117(value); }
    void setPlex24Length(long value) throws WriterException { setLcb117(value); }
    /**
     * Plex 27 is pair 40 (FCLCB_PLC_SPA_MOM), the same pair getPlex27Offset and getPlex27Length
     * read.
     */
    void setPlex27Offset(long value) throws WriterException { setFc40(value); }
    void setPlex27Length(long value) throws WriterException { setLcb40(value); }
}
