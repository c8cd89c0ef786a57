/*
 * Holds one 4-byte bookmark limit record: a 16-bit index followed by a 16-bit word of packed bit
 * fields, both little-endian. The byte-array constructor parses that layout and toByteArray writes
 * it back in the same order, so a parsed record round-trips unchanged.
 */
package com.zenbelia.wordwriter;

class BookmarkLimitRecord {

	private short bklIndex;
	private short itcBits;
	
	// This class allows us to mask in and 
	// extract its values back out of a 16-bit short

	private static final BitField2 itcMask = new BitField2(0x007F);
	/**
	 * Covers bit 7, between the low index field and the high fields.
	 */
	private static final BitField2 flagMask = new BitField2(0x0080);
	
	private static final BitField2 itcHighMask = new BitField2(0x7F00);
	private static final BitField2 itcFlagMask = new BitField2(0x8000);
	
	/**
	 * Needs four bytes from startEntry; for startEntry 10 it reads bytes 10–11 into bklIndex and
	 * 12–13 into itcBits.
	 */
	public BookmarkLimitRecord(byte[] fileEntry, int startEntry) {
		this.bklIndex = LittleEndianUtil.readShort(fileEntry, startEntry);
		startEntry += 2;
	
		this.itcBits = LittleEndianUtil.readShort(fileEntry, startEntry);
	}

	public BookmarkLimitRecord() {}
		
	public void setEnd(int end) {
		// The int is narrowed to 16 bits, so values above 32767 wrap: 40000 is stored, and read
		// back by getBKLIndex, as -25536.
		this.bklIndex = (short)(end); 
	}
	
	public int getBKLIndex() { return this.bklIndex; }
	
	public void setItcIndex(int index, int value) {
	
		// Index goes under 0x007F, then value is written under 0x7F00 and again under 0x8000.
		this.itcBits = (short)itcMask.setValue(this.itcBits, index);
		this.itcBits = (short)itcHighMask.setValue(this.itcBits, value);
		this.itcBits = (short)itcFlagMask.setValue(this.itcBits, value);
	}
	
	public byte[] toByteArray() {
		byte[] byteArray = new byte[4];
		
		LittleEndianUtil.writeShort(bklIndex, byteArray, 0);
		LittleEndianUtil.writeShort(itcBits, byteArray, 2);
			
		return byteArray;
	}
}
