/*
 * Models the two-byte descriptor that sits on a field mark. The first byte holds a boundary type
 * in its low five bits and other bits above it, and the second byte holds the field type code. It
 * can be read from a buffer at an offset or built from two bytes. toByteArray writes the same two
 * bytes back in the same order, so a read followed by a write round-trips. Static masks split both
 * bytes, and each getter decodes from the stored bytes on every call.
 */
package com.zenbelia.wordwriter;

class FieldDescriptor
{
	// Boundary type
	public static final int BT_START = 0x13;
	/**
	 * Like BT_START, these boundary values stay below 32, so each fits in the five bits that
	 * boundaryTypeMask covers.
	 */
	public static final int BT_MIDDLE = 0x14;
	public static final int BT_END = 0x15;

	// Field types
	public static final int UNKNOWN_KEYWORD = 1;
	/**
	 * The field type codes run from 1 to 91, all below 128, so each fits a signed byte and
	 * getFieldType returns it unchanged.
	 */
	public static final int POSSIBLE_BOOKMARK = 2;
	public static final int BOOKMARK_REFERENCE = 3;
	public static final int INDEX_ENTRY = 4;
	public static final int FOOTNOTE_REFERENCE = 5;
	public static final int SET_COMMAND = 6;
	public static final int IF_COMMAND = 7;
	public static final int CREATE_INDEX = 8;
	public static final int TOC_ENTRY = 9;
	public static final int STYLE_REFERENCE = 10;
	public static final int DOCUMENT_REFERENCE = 11;
	public static final int SEQUENCE_MARK = 12;
	public static final int CREATE_TOC = 13;
	public static final int QUOTE_INFO = 14;
	public static final int QUOTE_TITLE = 15;
	public static final int QUOTE_SUBJECT = 16;
	public static final int QUOTE_AUTHOR = 17;
	public static final int QUOTE_KEYWORDS = 18;
	public static final int QUOTE_COMMENTS = 19;
	public static final int QUOTE_LAST_REVISED_BY = 20;
	public static final int QUOTE_CREATIONDATE = 21;
	public static final int QUOTE_REVISIONDATE = 22;
	public static final int QUOTE_PRINTDATE = 23;
	public static final int QUOTE_REVISION_NUM = 24;
	public static final int QUOTE_EDIT_TIME = 25;
	public static final int QUOTE_NUM_PAGES = 26;
	public static final int QUOTE_NUM_WORDS = 27;
	public static final int QUOTE_NUM_CHARS = 28;
	public static final int QUOTE_FILE_NAME = 29;
	public static final int QUOTE_TEMPLATE_NAME = 30;
	public static final int QUOTE_CURRENT_DATE = 31;
	public static final int QUOTE_CURRENT_TIME = 32;
	public static final int QUOTE_CURRENT_PAGE = 33;
	public static final int EVAL_EXPRESSION = 34;
	public static final int INSERT_LITERAL_TXT = 35;
	public static final int INCLUDE_COMMAND = 36;
	public static final int PAGE_REFERENCE = 37;
	public static final int ASK_COMMAND = 38;
	public static final int FILLIN_COMMAND = 39;
	public static final int DATA_COMMAND = 40;
	public static final int NEXT_COMMAND = 41;
	public static final int NEXTIF_COMMAND = 42;
	public static final int SKIPIF_COMMAND = 43;
	public static final int NUM_PRINT_MERGE = 44;
	public static final int DDE_REFERENCE = 45;
	public static final int DDE_AUTO_REF = 46;
	public static final int GLOSSARY_ENTRY = 47;
	public static final int NO_PRINT_TRANSLATION = 48;
	public static final int FORMULA = 49;
	public static final int GOTO_BUTTON = 50;
	public static final int MACRO_BUTTON = 51;
	public static final int AUTONUM_OUTLINE = 52;
	public static final int AUTONUM_LEGAL = 53;
	public static final int AUTONUM_ARABIC = 54;
	public static final int TIFF = 55;
	public static final int LINK = 56;
	public static final int SYMBOL = 57;
	public static final int EMBEDDED_OBJECT = 58;
	public static final int MERGE_FIELD = 59;
	public static final int USER_NAME = 60;
	public static final int USER_INITIAL = 61;
	public static final int USER_ADDRESS = 62;
	public static final int BAR_CODE = 63;
	public static final int DOCUMENT_VAR = 64;
	public static final int SECTION = 65;
	public static final int SECTION_PAGES = 66;
	public static final int INCLUDE_PICTURE = 67;
	public static final int INCLUDE_TEXT = 68;
	public static final int FILE_SIZE = 69;
	public static final int FORM_TXT_BOX = 70;
	public static final int FORM_CHECK_BOX = 71;
	public static final int NOTE_REF = 72;
	public static final int CREATE_TABLE_OF_AUTHORITIES = 73;
	public static final int MARK_TABLE_OF_AUTHORITIES = 74;
	public static final int MERGE_REC_SEQ_NUM = 75;
	public static final int MACRO = 76;
	public static final int PRIVATE = 77;
	public static final int INSERT_DATABASE = 78;
	public static final int AUTOTEXT = 79;
	public static final int COMPARE = 80;
	public static final int PLUGIN_PRIVATE = 81;
	public static final int SUBSCRIBER = 82;
	public static final int FORM_LIST_BOX = 83;
	public static final int ADVANCE = 84;
	public static final int DOCUMENT_PROP = 85;
	public static final int UNKNOWN = 86;
	public static final int OCX = 87;
	public static final int HYPERLINK = 88;
	public static final int AUTOTEXTLIST = 89;
	public static final int LISTELEMENT = 90;
	public static final int HTML_CONTROL = 91;


	/**
	 * In the first byte, the low five bits (mask 31, 0x1F) carry the boundary type and the top
	 * three bits (mask 224, 0xE0) the rest; the two masks cover all eight bits without overlap.
	 */
	private byte boundaryBits;
	private static final BitField2 boundaryTypeMask = new BitField2(31);
	private static final BitField2 boundaryFlagsMask = new BitField2(224);


	/**
	 * The second byte is the field type code, and each mask below picks a single bit of this same
	 * byte, from 0x01 up to 0x80.
	 */
	private byte fieldType;
	private static final BitField2 differMask = new BitField2(0x01);
	private static final BitField2 zombieEmbedMask = new BitField2(0x02);
	private static final BitField2 resultDirtyMask = new BitField2(0x04);
	private static final BitField2 formulaErrorMask = new BitField2(0x08);
	private static final BitField2 lockedMask = new BitField2(0x10);
	private static final BitField2 privateResultMask = new BitField2(0x20);
	private static final BitField2 nestedMask = new BitField2(0x40);
	private static final BitField2 hasStepMask = new BitField2(0x80);

	/**
	 * Reads buffer[offset] and then buffer[offset + 1]. The buffer needs at least offset + 2
	 * bytes, or an ArrayIndexOutOfBoundsException is thrown. The bytes are copied into fields, so
	 * later changes to the buffer do not reach this object.
	 */
	public FieldDescriptor(byte[] buffer, int offset)
	{
		this.boundaryBits = buffer[offset++];
		this.fieldType = buffer[offset];
	}

	/**
	 * No masking is done here, so whatever bits boundarybits carries above the low five are kept
	 * as given.
	 */
	public FieldDescriptor(byte boundarybits, byte fieldType)
	{
		this.boundaryBits = boundarybits;
		this.fieldType = fieldType;
	}

	public int getBoundaryType()
	{
		// Reads through the 31 mask, so only the low five bits count toward the result and the top
		// three are ignored.
		return boundaryTypeMask.getValue(boundaryBits);
	}

	public void setBoundaryType(int value)
	{
		// Only the bits under the 31 mask are meant to change, leaving the top three as they were,
		// and the result is narrowed back to a byte.
		boundaryBits = (byte)boundaryTypeMask.setValue(boundaryBits, value);
	}

	public int getFieldType()
	{
		// The byte widens to int with sign extension, so codes up to 127 come back as they are,
		// but a byte such as 0x8C would read as -116.
		return fieldType;
	}

	public void setFieldType(byte value)
	{
		// Overwrites the whole byte, including any bits the flag masks below would test.
		fieldType = value;
	}

	public boolean getDiffer()
	{
		// Each flag getter tests one bit of the fieldType byte and reports true when that bit is
		// set.
		return differMask.getValue(fieldType) != 0;
	}

	public boolean getZombieEmbed()
	{
		return zombieEmbedMask.getValue(fieldType) != 0;
	}

	public boolean getResultDirty()
	{
		return resultDirtyMask.getValue(fieldType) != 0;
	}

	public boolean getLocked()
	{
		return lockedMask.getValue(fieldType) != 0;
	}

	public boolean getPrivateResult()
	{
		return privateResultMask.getValue(fieldType) != 0;
	}

	public boolean getNested()
	{
		return nestedMask.getValue(fieldType) != 0;
	}

	public boolean getHasStep()
	{
		return hasStepMask.getValue(fieldType) != 0;
	}

	public byte[] toByteArray()
	{
		// The result is always two bytes, boundary byte first, matching the order the buffer
		// constructor reads.
		byte[] buffer = new byte[2];
		buffer[0] = boundaryBits;
		buffer[1] = fieldType;

		return buffer;
	}
}
