/*
 * Models one property in a section: either a view onto raw bytes decoded on first request, or a
 * value set in memory whose type code setValue chooses. Id 0 is special throughout: it holds a
 * name dictionary, a HashMap from name to Long id, that is read, sized and written here by hand,
 * while other ids go through PropertyValueCodec. A loaded property whose value is never requested
 * or replaced is written back by copying its original bytes, so it relies on setLength. Static
 * tables map built-in names and ids for the two standard section kinds in both directions and
 * supply default values.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SummaryProperty
{
	private long propertyId;

	/**
	 * While false, data, dataOffset and length are the only source of the value, and write copies
	 * those bytes unchanged.
	 */
	private boolean valueSet = false;
	/**
	 * Type code passed to the codec; a loaded value takes it from the first 4 bytes at dataOffset.
	 */
	private int type;
	private Object value;
	private int codePage;

	private boolean fromDocumentSummary = false;

	private byte[] data;
	/**
	 * Position emitted by writeHeader in the section table, assigned by the section's calcOffsets.
	 */
	private long offset;
	/**
	 * Raw byte length of a loaded value, inferred by the section from the gap to the next offset.
	 */
	private int length;
	/**
	 * Absolute position of the value inside data.
	 */
	private long dataOffset;

	private String name;

	// Maps of lowercase built-in property names to their ids
	private static HashMap summaryInfoIds = new HashMap();
	private static HashMap documentSummaryIds = new HashMap();

	/**
	 * Some ids have two aliases, such as lastauthor and lastsavedby for 8 and createddate and
	 * creationdate for 12, so reverse lookup goes through findName instead.
	 */
	static
	{
		summaryInfoIds.put("codepage", new Long(1));
		summaryInfoIds.put("title", new Long(2));
		summaryInfoIds.put("subject", new Long(3));
		summaryInfoIds.put("author", new Long(4));
		summaryInfoIds.put("keywords", new Long(5));
		summaryInfoIds.put("comments", new Long(6));
		summaryInfoIds.put("template", new Long(7));
		summaryInfoIds.put("lastauthor", new Long(8));
		summaryInfoIds.put("lastsavedby", new Long(8));
		summaryInfoIds.put("revisionnumber", new Long(9));
		summaryInfoIds.put("edittime", new Long(10));
		summaryInfoIds.put("lastprinted", new Long(11));
		summaryInfoIds.put("createddate", new Long(12));
		summaryInfoIds.put("creationdate", new Long(12));
		summaryInfoIds.put("lastsaveddate", new Long(13));
		summaryInfoIds.put("pagecount", new Long(14));
		summaryInfoIds.put("wordcount", new Long(15));
		summaryInfoIds.put("charactercount", new Long(16));
		summaryInfoIds.put("thumbnail", new Long(17));
		summaryInfoIds.put("application", new Long(18));
		summaryInfoIds.put("documentsecurity", new Long(19));

		documentSummaryIds.put("codepage", new Long(1));
		documentSummaryIds.put("category", new Long(2));
		documentSummaryIds.put("presentationtarget", new Long(3));
		documentSummaryIds.put("bytes", new Long(4));
		documentSummaryIds.put("lines", new Long(5));
		documentSummaryIds.put("paragraphs", new Long(6));
		documentSummaryIds.put("slides", new Long(7));
		documentSummaryIds.put("notes", new Long(8));
		documentSummaryIds.put("hiddenslides", new Long(9));
		documentSummaryIds.put("mmclips", new Long(10));
		documentSummaryIds.put("scalecrop", new Long(11));
		documentSummaryIds.put("headingpairs", new Long(12));
		documentSummaryIds.put("titlesofparts", new Long(13));
		documentSummaryIds.put("manager", new Long(14));
		documentSummaryIds.put("company", new Long(15));
		documentSummaryIds.put("linksuptodate", new Long(16));
		// Stored as negative longs, so they differ from the 0xFFFFFFFFL not-found value but fall
		// outside the range IsBuiltInId accepts.
		documentSummaryIds.put("locale", new Long(-2147483648L));
		documentSummaryIds.put("modifytime", new Long(-2147483647L));
		documentSummaryIds.put("security", new Long(-2147483646L));
	}

	/**
	 * data may be null with dataOffset 0 for a property whose value will be set in memory.
	 */
	public SummaryProperty(long propertyId, byte[] data, long dataOffset)
	{
		this.propertyId = propertyId;
		this.dataOffset = dataOffset;
		this.data = data;
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	public void setCodePage(int codePage)
	{
		this.codePage = codePage;
	}

	public void setIsFromDocumentSummary(boolean isDocSummary)
	{
		fromDocumentSummary = isDocSummary;
	}

	/**
	 * The string type depends on codePage at the time of the call, so setCodePage must come first:
	 * with code page 1252, a string TextCodec can compress gets type 30, otherwise 31.
	 */
	public void setValue(Object value)
	{
		// Preload so that we know which type to write out

		if (value instanceof String)
		{
			// Code page 1200 always uses the 2-byte encoding
			if (codePage == 1200 ||
				!TextCodec.canCompress((String) value))
			{
				type = 31; // LPWSTR - Null terminated 2-byte string
			}
			else
			{
				type = 30; // LPSTR - Null terminated 1-byte string Using simple
						   // compression if possible
			}
		}
		else if (value instanceof Integer)
		{
			type = 3;
		}
		else if (value instanceof Short)
		{
			type = 2;
		}
		else if (value instanceof Date)
		{
			type = 64;
		}
		else if (value instanceof Boolean)
		{
			type = 11;
		}
		else
		{
			// Only the dictionary at id 0 may hold a HashMap; any other type throws before value
			// or valueSet change, so the previous value stays.
			if (propertyId == 0L && value instanceof HashMap)
			{
				type = 0; // VT_EMPTY
			}
			else
			{
				throw new IllegalArgumentException("Unsupported object type");
			}
		}

		this.value = value;
		valueSet = true;
	}

	/**
	 * For id 0, loadValue sets the name to CustomNameDictionary, but a dictionary given through
	 * setValue falls to findName and is named 0.
	 */
	public String getName()
	{
		if (name == null)
		{
			if (propertyId == 0L && !valueSet)
			{
				loadValue();
				// Name should be set in loadValue
			}
			else
			{
				name = SummaryProperty.findName((int) propertyId, fromDocumentSummary);
			}
		}

		return name;
	}

	public long getId()
	{
		return propertyId;
	}

	public Object getValue()
	{
		if (!valueSet)
		{
			loadValue();
		}

		return value;
	}

	/**
	 * Dictionary layout: a 4-byte entry count, then per entry a 4-byte id, a 4-byte name length
	 * and the name bytes, with null characters stripped from each name.
	 */
	private void loadValue()
	{
		if (propertyId == 0L)
		{
			HashMap dict = new HashMap();

			long position = dataOffset;
			int entries = (int) LittleEndianUtil.readIntU(data, (int) position);
			position += 4;

			for (int i = 0; i < entries; ++i)
			{
				long id = LittleEndianUtil.readIntU(data, (int) position);
				position += 4;

				long propNameLen = LittleEndianUtil.readIntU(data, (int) position);
				position += 4;

				String propName;
				// The stored count is rounded up to even and doubled into a byte count: 5 becomes
				// 6, reading 12 bytes.
				if (codePage == 1200) // Unicode - Take 2-byte characters
				{
					if (propNameLen % 2 != 0)
						++propNameLen;
					propName = TextCodec.encodeFrom2ByteLE(data, (int) position, (int) (propNameLen * 2));

					// Strip null characters from the property name
					propName = TextCodec.replaceAllOccurencesInString(propName, "\0", "");

					position += propNameLen * 2;
				}
				else
				{
					propName = TextCodec.encodeFrom1Byte(data, (int) position, (int) propNameLen);

					propName = TextCodec.replaceAllOccurencesInString(propName, "\0", "");

					position += propNameLen;
				}

				dict.put(propName, new Long(id));
			}

			name = "CustomNameDictionary";
			value = dict;
		}
		else
		{
			// Other ids begin with a 4-byte type code; the codec reads from the next byte and is
			// given the full stored length.
			type = (int) LittleEndianUtil.readIntU(data, (int) dataOffset);
			value = PropertyValueCodec.decode(type, data, (int) (dataOffset + 4), length);
		}

		valueSet = true;
	}

	/**
	 * Unset values report the stored raw length; set values are measured, the dictionary by hand
	 * and others by the codec.
	 */
	public int getLength()
	{
		if (!valueSet)
		{
			return length;
		}
		else
		{
			if (propertyId == 0L)
			{
				// Mirrors write: 4 for the count, 8 per entry plus the name with its null, and one
				// trailing byte. One 3-character name gives 4+8+4+1 = 17 at code page 1252; at
				// 1200 the 4 characters stay even and double to 8, giving 21.
				length = 4;

				for (Iterator iter = ((HashMap) value).entrySet().iterator(); iter.hasNext();)
				{
					Map.Entry currentProp = (Map.Entry) iter.next();
					String name = (String) currentProp.getKey();
					Long id = (Long) currentProp.getValue();

					int lenOfString;
					length += 4;
					length += 4;
						// 4 bytes for the id, 4 for the name length

					lenOfString = name.length() + 1;
						// lenOfString is the number of chars + a null

					if (codePage == 1200)
						// 2 bytes per char
					{
						if (lenOfString % 2 != 0)
							lenOfString++; // 2 byte representation of string
										   // has to be a multiple of 2
						length += lenOfString * 2;
					}
					else
					{
						length += lenOfString;
					}
				}

				++length;
					// Trailing padding byte

				return length;
			}
			else
			{
				return PropertyValueCodec.getLength(type, getValue(), true);
			}
		}
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	/**
	 * Writes this property's table entry: id and then offset, each as 4 little-endian bytes.
	 */
	public void writeHeader(OutputStream outputStream) throws IOException
	{
		byte[] temp = new byte[4];
		LittleEndianUtil.writeIntU(propertyId, temp, 0);
		outputStream.write(temp);

		LittleEndianUtil.writeIntU(offset, temp, 0);
		outputStream.write(temp);
	}

	public void write(OutputStream outputStream) throws IOException
	{
		byte[] temp;
		if (!valueSet)
		{
			// An untouched loaded property copies exactly length bytes from the source.
			outputStream.write(data, (int) dataOffset, length);
		}
		else
		{
			if (propertyId == 0L)
			{
				// Scratch buffer holding the 4-byte name length followed by the encoded name for
				// each entry.
				temp = new byte[256];
				HashMap dict = (HashMap) value;

				LittleEndianUtil.writeIntU(dict.size(), temp, 0);
				outputStream.write(temp, 0, 4);

				for (Iterator iter = dict.entrySet().iterator(); iter.hasNext();)
				{
					Map.Entry currentProp = (Map.Entry) iter.next();
					String name = (String) currentProp.getKey();
					Long id = (Long) currentProp.getValue();

					LittleEndianUtil.writeIntU(id.longValue(), temp, 0);
					outputStream.write(temp, 0, 4);

					long lenOfString;

					// Counts characters plus a terminating null; this count is written before the
					// Unicode rounding, so "abcd" stores 5 but writes 12 name bytes, which
					// loadValue reads back the same way.
					lenOfString = (name.length() + 1) * 0x0001L;

					LittleEndianUtil.writeIntU(lenOfString, temp, 0);

					byte[] propNameBytes;

					if (codePage == 1200) // Unicode
					{
						if (lenOfString % 2 != 0)
						{
							lenOfString += 1;
						}

						propNameBytes = TextCodec.decodeTo2ByteLE(name);

						System.arraycopy(propNameBytes, 0, temp, 4, propNameBytes.length);

						// Zero-fills from the end of the encoded name up to the rounded size,
						// which also supplies the null terminator.
						for (int i = propNameBytes.length; i < lenOfString * 2; i++)
						{
							temp[i + 4] = 0x00;
						}

						outputStream.write(temp, 0, (int) (lenOfString* 2 + 4));
					}
					else
					{
						propNameBytes = TextCodec.decodeTo1Byte(name);
						System.arraycopy(propNameBytes, 0, temp, 4, propNameBytes.length);

						for (int i = propNameBytes.length; i < lenOfString; i++)
						{
							temp[i + 4] = 0x00;
						}

						outputStream.write(temp, 0, (int) lenOfString + 4);
					}
				}

				// Trailing byte counted as the final +1 in getLength.
				outputStream.write(0x00);
			}
			else
			{
				// Non-dictionary values are encoded together with their type code by the codec.
				outputStream.write(PropertyValueCodec.encode(type, value, true));
			}
		}
	}

	/**
	 * Unknown ids come back as decimal text; the three high document summary cases are int
	 * constants, which match ids with the top bit set after the long is cast to int.
	 */
	public static String findName(int id, boolean isDocumentSummary)
	{
		if (isDocumentSummary)
		{
			switch (id)
			{
				case (0x80000000):
					return "Locale";
				case (0x80000001):
					return "ModifyTime";
				case (0x80000002):
					return "Security";
				case 1:
					return "CodePage";
				case 2:
					return "Category";
				case 3:
					return "PresentationTarget";
				case 4:
					return "Bytes";
				case 5:
					return "Lines";
				case 6:
					return "Paragraphs";
				case 7:
					return "Slides";
				case 8:
					return "Notes";
				case 9:
					return "HiddenSlides";
				case 10:
					return "MMClips";
				case 11:
					return "ScaleCrop";
				case 12:
					return "HeadingPairs";
				case 13:
					return "TitlesofParts";
				case 14:
					return "Manager";
				case 15:
					return "Company";
				case 16:
					return "LinksUpToDate";
				default:
					return new Long(id).toString();
			}
		}
		else
		{
			switch (id)
			{
				case 1:
					return "CodePage";

				case 2:
					return "Title";

				case 3:
					return "Subject";

				case 4:
					return "Author";

				case 5:
					return "Keywords";

				case 6:
					return "Comments";

				case 7:
					return "Template";

				case 8:
					return "LastAuthor";

				case 9:
					return "RevisionNumber";

				case 10:
					return "EditTime";

				case 11:
					return "LastPrinted";

				case 12:
					return "CreatedDate";

				case 13:
					return "LastSavedDate";

				case 14:
					return "PageCount";

				case 15:
					return "WordCount";

				case 16:
					return "CharacterCount";

				case 17:
					return "Thumbnail";

				case 18:
					return "Application";

				case 19:
					return "DocumentSecurity";

				default:
					return new Integer(id).toString();
			}
		}
	}

	/**
	 * Returns 0xFFFFFFFFL when the name is not in the table for the chosen section kind.
	 */
	public static long getBuiltInIdFromName(String name, boolean isDocumentSummary)
	{
		// Names here should be lowercase
		if (isDocumentSummary)
		{
			if (documentSummaryIds.containsKey(name))
			{
				return ((Long) documentSummaryIds.get(name)).longValue();
			}
		}
		else
		{
			if (summaryInfoIds.containsKey(name))
			{
				return ((Long) summaryInfoIds.get(name)).longValue();
			}
		}

		// 0xFFFFFFFF is reserved, so we won't get a false hit.
		return 0xFFFFFFFFL;
	}

	/**
	 * Unlisted ids default to an empty string; each Date default is the time of the call.
	 */
	public static Object getDefaultValueForBuiltIn(int id, boolean isDocumentSummary)
	{
		if (isDocumentSummary)
		{
			switch (id)
			{
				case 1: // CodePage
					return new Short((short) 1252);

				case 2: // Category
					return "";

				case 3: // PresentationTarget
					return "";

				case 4: // Bytes
					return new Integer(0);

				case 5: // Lines
					return new Integer(0);

				case 6: // Paragraphs
					return new Integer(0);

				case 7: // Slides
					return new Integer(0);

				case 8: // Notes
					return new Integer(0);

				case 9: // HiddenSlides
					return new Integer(0);

				case 10: // MMClips
					return new Integer(0);

				case 11: // ScaleCrop
					return new Boolean(true);

				case 14: // Manager
					return "";

				case 15: // Company
					return "";

				case 16: // LinksUpToDate
					return new Boolean(true);

				default:
					return "";
			}
		}
		else
		{
			switch (id)
			{
				case 1: // CodePage
					return new Short((short) 1252);

				case 2: // Title
					return "";

				case 3: // Subject
					return "";

				case 4: // Author
					return "";

				case 5: // Keywords
					return "";

				case 6: // Comments
					return "";

				case 7: // Template
					return "";

				case 8: // LastAuthor
					return "";

				case 9: // RevisionNumber
					return "";

				case 10: // EditTime
					return new Date();

				case 11: // LastPrinted
					return new Date();

				case 12: // CreatedDate
					return new Date();

				case 13: // LastSavedDate
					return new Date();

				case 14: // PageCount
					return new Integer(0);

				case 15: // WordCount
					return new Integer(0);

				case 16: // CharacterCount
					return new Integer(0);

				case 18: // Application
					return "";

				case 19: // DocumentSecurity
					return new Integer(0);

				default:
					return "";
			}
		}
	}

	/**
	 * Accepts only ids 1 to 16 or 1 to 19, so id 0 and the high document summary ids are not
	 * created by getProperty(long).
	 */
	public static boolean IsBuiltInId(long id, boolean isDocumentSummary)
	{
		if (isDocumentSummary)
		{
			return (id > 0 && id < 17);
		}
		else
		{
			return (id > 0 && id < 20);
		}
	}

	/**
	 * The name is lowercased first, so matching is case-insensitive; codepage appears in both
	 * tables.
	 */
	public static boolean belongsToDocumentSummary(String name)
	{
		return documentSummaryIds.containsKey(name.toLowerCase());
	}

	public static boolean belongsToSummaryInfo(String name)
	{
		return summaryInfoIds.containsKey(name.toLowerCase());
	}
}
