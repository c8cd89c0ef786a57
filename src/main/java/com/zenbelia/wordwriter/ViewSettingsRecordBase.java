/*
 * Holds a document-properties record as one byte array and exposes named flags and small numbers
 * as views onto bit ranges of it. fillFields must run first: it copies the record and pads it to
 * at least 616 bytes, and serialize and every accessor then work on that array. getSize gives the
 * array's length, so a caller can size the output buffer for serialize. Getters decode their bits
 * on each call and setters write them back at once, so nothing is cached. Bytes that have no
 * accessor pass through to serialize unchanged.
 */
package com.zenbelia.wordwriter;

/**
 * The document properties (DOP) as stored in the table stream: Word 97's 500 bytes (DopBase,
 * Copts80, Dop97), then the Dop2000, Dop2002 and Dop2003 parts. The record is kept as its raw
 * bytes, so fields without accessors survive a round trip; each accessor reads or writes its bits
 * in place (MS-DOC 2.7).
 */
class ViewSettingsRecordBase
{
    /** Size of a Word 2003 DOP, the largest this class knows fields of. */
    private static final int DOP2003_SIZE = 616;

    /** Offsets of the stored dates (DTTM) of creation, last revision and last print. */
    private static final int DTTM_CREATED = 20;
    /**
     * The three dates sit four bytes apart at 20, 24 and 28, all inside the first 500 bytes, so
     * every stored record has them.
     */
    private static final int DTTM_REVISED = 24;
    private static final int DTTM_LAST_PRINT = 28;

    /**
     * Null until fillFields runs, and at least 616 bytes long afterwards. Every accessor indexes
     * it directly, so calling any of them first throws NullPointerException.
     */
    protected byte[] data;

    /**
     * Size of the record: before fillFields, the size of a Word 2003 DOP; afterwards, the length
     * read, which is never less.
     */
    public int getSize()
    {
        // For example, this is 616 before fillFields, still 616 after a 500-byte record is read,
        // and 700 after a 700-byte remainder is read.
        return data == null ? DOP2003_SIZE : data.length;
    }

    /**
     * Keeps the bytes from offset to the end of the array, padded to the Word 2003 size.
     */
    protected void fillFields(byte[] contents, int offset)
    {
        // The whole remainder of contents is kept. For example, with a 520-byte contents and
        // offset 20, 500 bytes are kept in a 616-byte array, and bytes 500 to 615 stay zero. If
        // offset is past the end of contents, the copy length is negative and arraycopy throws
        // IndexOutOfBoundsException.
        data = new byte[Math.max(DOP2003_SIZE, contents.length - offset)];
        // Only the bytes present are copied; the padding keeps the zeros from allocation.
        System.arraycopy(contents, offset, data, 0, contents.length - offset);
    }

    public void serialize(byte[] b, int offset)
    {
        // Writes the whole array, padding included, so b needs getSize() bytes free from offset. A
        // record read in at 500 bytes is written back as 616. With data still null, arraycopy
        // throws NullPointerException.
        System.arraycopy(data, 0, b, offset, data.length);
    }

    public DateTime getDttmCreated()
    {
        // DateTime receives the whole array and an offset, not a slice.
        return new DateTime(data, DTTM_CREATED);
    }

    public DateTime getDttmRevised()
    {
        return new DateTime(data, DTTM_REVISED);
    }

    public DateTime getDttmLastPrint()
    {
        return new DateTime(data, DTTM_LAST_PRINT);
    }

    public boolean isFFacingPages()
    {
        // Byte 0 holds the first two flags at masks 0x1 and 0x2. The & 0xFF turns the signed byte
        // into 0 to 255 before the mask test.
        return new BitField2(0x1).isSet((data[0] & 0xFF));
    }

    public void setFFacingPages(boolean value)
    {
        // Read-modify-write of one byte: the current byte goes into setBoolean, and the cast back
        // to byte keeps only the low eight bits of the result.
        data[0] = (byte) new BitField2(0x1).setBoolean((data[0] & 0xFF), value);
    }

    public boolean isFWidowControl()
    {
        return new BitField2(0x2).isSet((data[0] & 0xFF));
    }

    public void setFWidowControl(boolean value)
    {
        data[0] = (byte) new BitField2(0x2).setBoolean((data[0] & 0xFF), value);
    }

    public boolean isFHyphCapitals()
    {
        // Byte 5 carries four flags, at masks 0x8, 0x10, 0x40 and 0x80; bits 0x1, 0x2, 0x4 and
        // 0x20 have no accessor here.
        return new BitField2(0x8).isSet((data[5] & 0xFF));
    }

    public void setFHyphCapitals(boolean value)
    {
        data[5] = (byte) new BitField2(0x8).setBoolean((data[5] & 0xFF), value);
    }

    public boolean isFAutoHyphen()
    {
        return new BitField2(0x10).isSet((data[5] & 0xFF));
    }

    public void setFAutoHyphen(boolean value)
    {
        data[5] = (byte) new BitField2(0x10).setBoolean((data[5] & 0xFF), value);
    }

    public boolean isFLinkStyles()
    {
        return new BitField2(0x40).isSet((data[5] & 0xFF));
    }

    public void setFLinkStyles(boolean value)
    {
        data[5] = (byte) new BitField2(0x40).setBoolean((data[5] & 0xFF), value);
    }

    public boolean isFRevMarking()
    {
        // Mask 0x80 is why & 0xFF matters. A stored byte 0x80 is -128 as a Java byte and widens to
        // 0xFFFFFF80 without the mask; with it the value is 128, leaving bit 7 as the only set
        // bit.
        return new BitField2(0x80).isSet((data[5] & 0xFF));
    }

    public void setFRevMarking(boolean value)
    {
        data[5] = (byte) new BitField2(0x80).setBoolean((data[5] & 0xFF), value);
    }

    public boolean isFBackup()
    {
        // Byte 6 has flags at 0x1, 0x4, 0x8, 0x10 and 0x20; 0x2, 0x40 and 0x80 have no accessor.
        return new BitField2(0x1).isSet((data[6] & 0xFF));
    }

    public void setFBackup(boolean value)
    {
        data[6] = (byte) new BitField2(0x1).setBoolean((data[6] & 0xFF), value);
    }

    public boolean isFPagHidden()
    {
        return new BitField2(0x4).isSet((data[6] & 0xFF));
    }

    public void setFPagHidden(boolean value)
    {
        data[6] = (byte) new BitField2(0x4).setBoolean((data[6] & 0xFF), value);
    }

    public boolean isFPagResults()
    {
        return new BitField2(0x8).isSet((data[6] & 0xFF));
    }

    public void setFPagResults(boolean value)
    {
        data[6] = (byte) new BitField2(0x8).setBoolean((data[6] & 0xFF), value);
    }

    public boolean isFLockAtn()
    {
        return new BitField2(0x10).isSet((data[6] & 0xFF));
    }

    public void setFLockAtn(boolean value)
    {
        data[6] = (byte) new BitField2(0x10).setBoolean((data[6] & 0xFF), value);
    }

    public boolean isFMirrorMargins()
    {
        return new BitField2(0x20).isSet((data[6] & 0xFF));
    }

    public void setFMirrorMargins(boolean value)
    {
        data[6] = (byte) new BitField2(0x20).setBoolean((data[6] & 0xFF), value);
    }

    public boolean isFProtEnabled()
    {
        // Byte 7 has flags at 0x2, 0x4, 0x8, 0x10 and 0x40, each read and written singly in the
        // same way.
        return new BitField2(0x2).isSet((data[7] & 0xFF));
    }

    public void setFProtEnabled(boolean value)
    {
        data[7] = (byte) new BitField2(0x2).setBoolean((data[7] & 0xFF), value);
    }

    public boolean isFDispFormFldSel()
    {
        return new BitField2(0x4).isSet((data[7] & 0xFF));
    }

    public void setFDispFormFldSel(boolean value)
    {
        data[7] = (byte) new BitField2(0x4).setBoolean((data[7] & 0xFF), value);
    }

    public boolean isFRMView()
    {
        return new BitField2(0x8).isSet((data[7] & 0xFF));
    }

    public void setFRMView(boolean value)
    {
        data[7] = (byte) new BitField2(0x8).setBoolean((data[7] & 0xFF), value);
    }

    public boolean isFRMPrint()
    {
        return new BitField2(0x10).isSet((data[7] & 0xFF));
    }

    public void setFRMPrint(boolean value)
    {
        data[7] = (byte) new BitField2(0x10).setBoolean((data[7] & 0xFF), value);
    }

    public boolean isFLockRev()
    {
        return new BitField2(0x40).isSet((data[7] & 0xFF));
    }

    public void setFLockRev(boolean value)
    {
        data[7] = (byte) new BitField2(0x40).setBoolean((data[7] & 0xFF), value);
    }

    public int getDxaTab()
    {
        // Mask 0xFFFF covers the whole 16-bit word at bytes 10 and 11, so the field is read as one
        // number rather than as bits.
        return new BitField2(0xFFFF).getValue(ByteReader.getUShort(data, 10));
    }

    public void setDxaTab(int value)
    {
        // Writes back through putUShort at the same offset the getter reads, so bytes 10 and 11
        // are the only ones changed.
        ByteReader.putUShort(data, 10, new BitField2(0xFFFF).setValue(ByteReader.getUShort(data, 10), value));
    }

    public int getDxaHotz()
    {
        // The same whole-word pattern is used at offsets 14, 16, 46 and 88.
        return new BitField2(0xFFFF).getValue(ByteReader.getUShort(data, 14));
    }

    public void setDxaHotz(int value)
    {
        ByteReader.putUShort(data, 14, new BitField2(0xFFFF).setValue(ByteReader.getUShort(data, 14), value));
    }

    public int getCConsecHypLim()
    {
        return new BitField2(0xFFFF).getValue(ByteReader.getUShort(data, 16));
    }

    public void setCConsecHypLim(int value)
    {
        ByteReader.putUShort(data, 16, new BitField2(0xFFFF).setValue(ByteReader.getUShort(data, 16), value));
    }

    public int getCPg()
    {
        // Offset 46 lies between the dates, which end with the one at 28, and the flags word at
        // 54.
        return new BitField2(0xFFFF).getValue(ByteReader.getUShort(data, 46));
    }

    public void setCPg(int value)
    {
        ByteReader.putUShort(data, 46, new BitField2(0xFFFF).setValue(ByteReader.getUShort(data, 46), value));
    }

    public boolean isFPrintFormData()
    {
        // The word at 54 holds three flags at 0x400, 0x800 and 0x1000 (bits 10 to 12). Its other
        // bits have no accessor, but they survive because each setter starts from the stored word.
        return new BitField2(0x400).isSet(ByteReader.getUShort(data, 54));
    }

    public void setFPrintFormData(boolean value)
    {
        ByteReader.putUShort(data, 54, new BitField2(0x400).setBoolean(ByteReader.getUShort(data, 54), value));
    }

    public boolean isFSaveFormData()
    {
        return new BitField2(0x800).isSet(ByteReader.getUShort(data, 54));
    }

    public void setFSaveFormData(boolean value)
    {
        ByteReader.putUShort(data, 54, new BitField2(0x800).setBoolean(ByteReader.getUShort(data, 54), value));
    }

    public boolean isFShadeFormData()
    {
        return new BitField2(0x1000).isSet(ByteReader.getUShort(data, 54));
    }

    public void setFShadeFormData(boolean value)
    {
        ByteReader.putUShort(data, 54, new BitField2(0x1000).setBoolean(ByteReader.getUShort(data, 54), value));
    }

    public byte getWvkSaved()
    {
        // The word at 82 packs four fields: 0x7 (bits 0 to 2), 0xFF8 (bits 3 to 11), 0x3000 (bits
        // 12 and 13) and 0x8000 (bit 15). Bit 14 (0x4000) has no accessor.
        return (byte) new BitField2(0x7).getValue(ByteReader.getUShort(data, 82));
    }

    public void setWvkSaved(byte value)
    {
        // The byte argument is widened to int on the call to setValue. The current word at 82 is
        // passed in, so the result is built from the stored word rather than from zero.
        ByteReader.putUShort(data, 82, new BitField2(0x7).setValue(ByteReader.getUShort(data, 82), value));
    }

    public short getWScaleSaved()
    {
        // Mask 0xFF8 spans nine bits, from bit 3 through bit 11, the widest field in the word at
        // 82.
        return (short) new BitField2(0xFF8).getValue(ByteReader.getUShort(data, 82));
    }

    public void setWScaleSaved(short value)
    {
        ByteReader.putUShort(data, 82, new BitField2(0xFF8).setValue(ByteReader.getUShort(data, 82), value));
    }

    public byte getZkSaved()
    {
        // Mask 0x3000 covers the two bits 12 and 13, so the field is read as a small number.
        return (byte) new BitField2(0x3000).getValue(ByteReader.getUShort(data, 82));
    }

    public void setZkSaved(byte value)
    {
        ByteReader.putUShort(data, 82, new BitField2(0x3000).setValue(ByteReader.getUShort(data, 82), value));
    }

    public byte getIGutterPos()
    {
        // A single bit, mask 0x8000, read as a number through getValue rather than as a boolean.
        return (byte) new BitField2(0x8000).getValue(ByteReader.getUShort(data, 82));
    }

    public void setIGutterPos(byte value)
    {
        ByteReader.putUShort(data, 82, new BitField2(0x8000).setValue(ByteReader.getUShort(data, 82), value));
    }

    public boolean isFNoTabForInd()
    {
        // The flags at 84 use a 32-bit getInt because some masks lie above bit 15. Bits used are 0
        // to 7, 10, 11, 16, 19 and 21; putInt rewrites all four bytes, 84 to 87.
        return new BitField2(0x1).isSet(ByteReader.getInt(data, 84));
    }

    public void setFNoTabForInd(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x1).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFNoSpaceRaiseLower()
    {
        return new BitField2(0x2).isSet(ByteReader.getInt(data, 84));
    }

    public void setFNoSpaceRaiseLower(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x2).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFSupressSpdfAfterPageBreak()
    {
        return new BitField2(0x4).isSet(ByteReader.getInt(data, 84));
    }

    public void setFSupressSpdfAfterPageBreak(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x4).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFWrapTrailSpaces()
    {
        return new BitField2(0x8).isSet(ByteReader.getInt(data, 84));
    }

    public void setFWrapTrailSpaces(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x8).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFMapPrintTextColor()
    {
        return new BitField2(0x10).isSet(ByteReader.getInt(data, 84));
    }

    public void setFMapPrintTextColor(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x10).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFNoColumnBalance()
    {
        return new BitField2(0x20).isSet(ByteReader.getInt(data, 84));
    }

    public void setFNoColumnBalance(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x20).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFConvMailMergeEsc()
    {
        return new BitField2(0x40).isSet(ByteReader.getInt(data, 84));
    }

    public void setFConvMailMergeEsc(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x40).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFSupressTopSpacing()
    {
        return new BitField2(0x80).isSet(ByteReader.getInt(data, 84));
    }

    public void setFSupressTopSpacing(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x80).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFShowBreaksInFrames()
    {
        return new BitField2(0x400).isSet(ByteReader.getInt(data, 84));
    }

    public void setFShowBreaksInFrames(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x400).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFSwapBordersFacingPgs()
    {
        return new BitField2(0x800).isSet(ByteReader.getInt(data, 84));
    }

    public void setFSwapBordersFacingPgs(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x800).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFSuppressTopSPacingMac5()
    {
        // Mask 0x10000 is bit 16, beyond a 16-bit word, which is why this value is read as an int.
        return new BitField2(0x10000).isSet(ByteReader.getInt(data, 84));
    }

    public void setFSuppressTopSPacingMac5(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x10000).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFNoLeading()
    {
        return new BitField2(0x80000).isSet(ByteReader.getInt(data, 84));
    }

    public void setFNoLeading(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x80000).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public boolean isFMWSmallCaps()
    {
        return new BitField2(0x200000).isSet(ByteReader.getInt(data, 84));
    }

    public void setFMWSmallCaps(boolean value)
    {
        ByteReader.putInt(data, 84, new BitField2(0x200000).setBoolean(ByteReader.getInt(data, 84), value));
    }

    public short getAdt()
    {
        // The whole 16-bit word at 88 is read and then cast to short.
        return (short) new BitField2(0xFFFF).getValue(ByteReader.getUShort(data, 88));
    }

    public void setAdt(short value)
    {
        ByteReader.putUShort(data, 88, new BitField2(0xFFFF).setValue(ByteReader.getUShort(data, 88), value));
    }

    public byte getLvl()
    {
        // The word at 410 packs mask 0x1E (bits 1 to 4) together with single flags at 0x800,
        // 0x1000 and 0x2000; bit 0 has no accessor.
        return (byte) new BitField2(0x1E).getValue(ByteReader.getUShort(data, 410));
    }

    public void setLvl(byte value)
    {
        ByteReader.putUShort(data, 410, new BitField2(0x1E).setValue(ByteReader.getUShort(data, 410), value));
    }

    public boolean isFSnapBorder()
    {
        return new BitField2(0x800).isSet(ByteReader.getUShort(data, 410));
    }

    public void setFSnapBorder(boolean value)
    {
        ByteReader.putUShort(data, 410, new BitField2(0x800).setBoolean(ByteReader.getUShort(data, 410), value));
    }

    public boolean isFIncludeHeader()
    {
        return new BitField2(0x1000).isSet(ByteReader.getUShort(data, 410));
    }

    public void setFIncludeHeader(boolean value)
    {
        ByteReader.putUShort(data, 410, new BitField2(0x1000).setBoolean(ByteReader.getUShort(data, 410), value));
    }

    public boolean isFIncludeFooter()
    {
        return new BitField2(0x2000).isSet(ByteReader.getUShort(data, 410));
    }

    public void setFIncludeFooter(boolean value)
    {
        ByteReader.putUShort(data, 410, new BitField2(0x2000).setBoolean(ByteReader.getUShort(data, 410), value));
    }

    public boolean isFEnvelopeVis()
    {
        // First accessor past byte 500. A record read in shorter than 505 bytes has zero padding
        // here, so the getter returns false, and a value that is set lands in bytes that serialize
        // then writes out.
        return new BitField2(0x2).isSet(ByteReader.getUShort(data, 504));
    }

    public void setFEnvelopeVis(boolean value)
    {
        ByteReader.putUShort(data, 504, new BitField2(0x2).setBoolean(ByteReader.getUShort(data, 504), value));
    }

    public boolean isFNoTabForInd2K()
    {
        // The flags word at 508 reuses every mask of the word at 84 and adds 0x1000 to 0x4000 and
        // 0x400000 to 0x80000000. The two words are separate bytes: setting one never changes the
        // other.
        return new BitField2(0x1).isSet(ByteReader.getInt(data, 508));
    }

    public void setFNoTabForInd2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x1).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFNoSpaceRaiseLower2K()
    {
        return new BitField2(0x2).isSet(ByteReader.getInt(data, 508));
    }

    public void setFNoSpaceRaiseLower2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x2).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFSuppressSpBfAfterPgBrk2K()
    {
        return new BitField2(0x4).isSet(ByteReader.getInt(data, 508));
    }

    public void setFSuppressSpBfAfterPgBrk2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x4).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFWrapTrailSpaces2K()
    {
        return new BitField2(0x8).isSet(ByteReader.getInt(data, 508));
    }

    public void setFWrapTrailSpaces2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x8).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFMapPrintTextColor2K()
    {
        return new BitField2(0x10).isSet(ByteReader.getInt(data, 508));
    }

    public void setFMapPrintTextColor2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x10).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFNoColumnBalance2K()
    {
        return new BitField2(0x20).isSet(ByteReader.getInt(data, 508));
    }

    public void setFNoColumnBalance2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x20).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFConvMailMergeEsc2K()
    {
        return new BitField2(0x40).isSet(ByteReader.getInt(data, 508));
    }

    public void setFConvMailMergeEsc2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x40).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFSuppressTopSpacing2K()
    {
        return new BitField2(0x80).isSet(ByteReader.getInt(data, 508));
    }

    public void setFSuppressTopSpacing2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x80).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFShowBreaksInFrames2K()
    {
        return new BitField2(0x400).isSet(ByteReader.getInt(data, 508));
    }

    public void setFShowBreaksInFrames2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x400).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFSwapBordersFacingPgs2K()
    {
        return new BitField2(0x800).isSet(ByteReader.getInt(data, 508));
    }

    public void setFSwapBordersFacingPgs2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x800).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFLeaveBackSlashAlone2K()
    {
        // Bits 12 to 14 (0x1000, 0x2000, 0x4000) exist only in the word at 508, not in the one at
        // 84.
        return new BitField2(0x1000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFLeaveBackSlashAlone2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x1000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFExpShRtn2K()
    {
        return new BitField2(0x2000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFExpShRtn2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x2000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFDntULTrlSpc2K()
    {
        return new BitField2(0x4000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFDntULTrlSpc2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x4000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFSuppressTopSpacingMac52K()
    {
        return new BitField2(0x10000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFSuppressTopSpacingMac52K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x10000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFNoExtLeading2K()
    {
        return new BitField2(0x80000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFNoExtLeading2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x80000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFMWSmallCaps2K()
    {
        return new BitField2(0x200000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFMWSmallCaps2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x200000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isF2ptExtLeadingOnly2K()
    {
        // From 0x400000 up, every bit through bit 31 has an accessor, so bits 22 to 31 of the word
        // at 508 are all named.
        return new BitField2(0x400000).isSet(ByteReader.getInt(data, 508));
    }

    public void setF2ptExtLeadingOnly2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x400000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFTruncFontHeight2K()
    {
        return new BitField2(0x800000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFTruncFontHeight2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x800000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFSubOnSize2K()
    {
        return new BitField2(0x1000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFSubOnSize2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x1000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFLineWrapLikeWord62K()
    {
        return new BitField2(0x2000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFLineWrapLikeWord62K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x2000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFWW6BorderRules2K()
    {
        return new BitField2(0x4000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFWW6BorderRules2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x4000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFExactOnTop2K()
    {
        return new BitField2(0x8000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFExactOnTop2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x8000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFExtraAfter2K()
    {
        return new BitField2(0x10000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFExtraAfter2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x10000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFWPSpace2K()
    {
        return new BitField2(0x20000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFWPSpace2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x20000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFWPJust2K()
    {
        return new BitField2(0x40000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFWPJust2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x40000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFPrintMet2K()
    {
        // Mask 0x80000000 is bit 31, the int sign bit; as a Java int literal it is negative.
        return new BitField2(0x80000000).isSet(ByteReader.getInt(data, 508));
    }

    public void setFPrintMet2K(boolean value)
    {
        ByteReader.putInt(data, 508, new BitField2(0x80000000).setBoolean(ByteReader.getInt(data, 508), value));
    }

    public boolean isFSpLayoutLikeWW82K()
    {
        // A second 32-bit flags word at 512, right after the one at 508. Its masks 0x4, 0x10 and
        // 0x1000 have no accessor but are kept by the read-modify-write setters.
        return new BitField2(0x1).isSet(ByteReader.getInt(data, 512));
    }

    public void setFSpLayoutLikeWW82K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x1).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFFtnLayoutLikeWW82K()
    {
        return new BitField2(0x2).isSet(ByteReader.getInt(data, 512));
    }

    public void setFFtnLayoutLikeWW82K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x2).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFDontAdjustLineHeightInTable2K()
    {
        return new BitField2(0x8).isSet(ByteReader.getInt(data, 512));
    }

    public void setFDontAdjustLineHeightInTable2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x8).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFUseAutospaceForFullWidthAlpha2K()
    {
        return new BitField2(0x20).isSet(ByteReader.getInt(data, 512));
    }

    public void setFUseAutospaceForFullWidthAlpha2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x20).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFAlignTablesRowByRow2K()
    {
        return new BitField2(0x40).isSet(ByteReader.getInt(data, 512));
    }

    public void setFAlignTablesRowByRow2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x40).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFLayoutRawTableWidth2K()
    {
        return new BitField2(0x80).isSet(ByteReader.getInt(data, 512));
    }

    public void setFLayoutRawTableWidth2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x80).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFLayoutTableRowsApart2K()
    {
        return new BitField2(0x100).isSet(ByteReader.getInt(data, 512));
    }

    public void setFLayoutTableRowsApart2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x100).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFUseWord97LineBreakingRules2K()
    {
        return new BitField2(0x200).isSet(ByteReader.getInt(data, 512));
    }

    public void setFUseWord97LineBreakingRules2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x200).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFDontBreakWrappedTables2K()
    {
        return new BitField2(0x400).isSet(ByteReader.getInt(data, 512));
    }

    public void setFDontBreakWrappedTables2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x400).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFDontSnapToGridInCell2K()
    {
        return new BitField2(0x800).isSet(ByteReader.getInt(data, 512));
    }

    public void setFDontSnapToGridInCell2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x800).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFApplyBreakingRules2K()
    {
        return new BitField2(0x2000).isSet(ByteReader.getInt(data, 512));
    }

    public void setFApplyBreakingRules2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x2000).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFDontWrapTextWithPunct2K()
    {
        return new BitField2(0x4000).isSet(ByteReader.getInt(data, 512));
    }

    public void setFDontWrapTextWithPunct2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x4000).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFDontUseAsianBreakRules2K()
    {
        return new BitField2(0x8000).isSet(ByteReader.getInt(data, 512));
    }

    public void setFDontUseAsianBreakRules2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x8000).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFUseWord2002TableStyleRules2K()
    {
        // Bits 16 and 17 of the word at 512 are the highest it uses.
        return new BitField2(0x10000).isSet(ByteReader.getInt(data, 512));
    }

    public void setFUseWord2002TableStyleRules2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x10000).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFGrowAutoFit2K()
    {
        return new BitField2(0x20000).isSet(ByteReader.getInt(data, 512));
    }

    public void setFGrowAutoFit2K(boolean value)
    {
        ByteReader.putInt(data, 512, new BitField2(0x20000).setBoolean(ByteReader.getInt(data, 512), value));
    }

    public boolean isFHidFcc()
    {
        // The 16-bit word at 548 holds flags at 0x800, 0x1000, 0x2000 and 0x4000 (bits 11 to 14).
        return new BitField2(0x800).isSet(ByteReader.getUShort(data, 548));
    }

    public void setFHidFcc(boolean value)
    {
        ByteReader.putUShort(data, 548, new BitField2(0x800).setBoolean(ByteReader.getUShort(data, 548), value));
    }

    public boolean isFAcetateShowMarkup()
    {
        return new BitField2(0x1000).isSet(ByteReader.getUShort(data, 548));
    }

    public void setFAcetateShowMarkup(boolean value)
    {
        ByteReader.putUShort(data, 548, new BitField2(0x1000).setBoolean(ByteReader.getUShort(data, 548), value));
    }

    public boolean isFAcetateShowAtn()
    {
        return new BitField2(0x2000).isSet(ByteReader.getUShort(data, 548));
    }

    public void setFAcetateShowAtn(boolean value)
    {
        ByteReader.putUShort(data, 548, new BitField2(0x2000).setBoolean(ByteReader.getUShort(data, 548), value));
    }

    public boolean isFAcetateShowInsDel()
    {
        return new BitField2(0x4000).isSet(ByteReader.getUShort(data, 548));
    }

    public void setFAcetateShowInsDel(boolean value)
    {
        ByteReader.putUShort(data, 548, new BitField2(0x4000).setBoolean(ByteReader.getUShort(data, 548), value));
    }

    public boolean isFStyleLock()
    {
        // getInt at 594 covers bytes 594 to 597, ending just before byte 598, which the next
        // accessors read as a single byte.
        return new BitField2(0x2).isSet(ByteReader.getInt(data, 594));
    }

    public void setFStyleLock(boolean value)
    {
        ByteReader.putInt(data, 594, new BitField2(0x2).setBoolean(ByteReader.getInt(data, 594), value));
    }

    public boolean isFAutoFmtOverride()
    {
        return new BitField2(0x4).isSet(ByteReader.getInt(data, 594));
    }

    public void setFAutoFmtOverride(boolean value)
    {
        ByteReader.putInt(data, 594, new BitField2(0x4).setBoolean(ByteReader.getInt(data, 594), value));
    }

    public boolean isFAcetateShowInkAtn()
    {
        // Byte 598 is read singly with & 0xFF, the same way as bytes 0 and 5 to 7, and lies in the
        // zero-padded region when the stored record is shorter.
        return new BitField2(0x2).isSet((data[598] & 0xFF));
    }

    public void setFAcetateShowInkAtn(boolean value)
    {
        data[598] = (byte) new BitField2(0x2).setBoolean((data[598] & 0xFF), value);
    }

    public boolean isFEnforceDocProt()
    {
        return new BitField2(0x8).isSet((data[598] & 0xFF));
    }

    public void setFEnforceDocProt(boolean value)
    {
        data[598] = (byte) new BitField2(0x8).setBoolean((data[598] & 0xFF), value);
    }

    public byte getIDocCurProt()
    {
        // Mask 0x70 spans three bits, 4 to 6. The same byte also holds the flags at 0x2 and 0x8.
        return (byte) new BitField2(0x70).getValue((data[598] & 0xFF));
    }

    public void setIDocCurProt(byte value)
    {
        // The stored byte is read first, so the 0x2 and 0x8 flags come through from it. Offset 598
        // is the highest any accessor touches, and it stays inside the 616-byte minimum, so no
        // accessor runs past the padded array.
        data[598] = (byte) new BitField2(0x70).setValue((data[598] & 0xFF), value);
    }
}
