/*
 * Holds one section of an OLE property set. It either builds a new summary info, document summary
 * or custom properties section in memory, or parses an existing section out of a byte array, and
 * keeps its properties in a map keyed by Long id. Parsed properties point into the source bytes
 * and decode lazily, with lengths inferred from their sorted offsets. Lookups by name or id create
 * missing built-in or custom entries on demand. Writing needs an order: set values, call
 * setOffset, then calcOffsets to assign property offsets and the section size, then writeHeader
 * for the format id and pointer, and write for the body.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hpsf.ClassID;

class PropertySetStream2
{
	private long size;
	private ClassID formatId;

	/**
	 * Maps Long id to SummaryProperty; calcOffsets and write both walk values() in HashMap order,
	 * so the map must not change between those two calls or the table offsets and the written data
	 * disagree.
	 */
	private HashMap properties = new HashMap();
	private boolean isDocumentSummary = false;
	private boolean isCustomProperties = false;

	private int codePage;
	// section header
	private long sectionOffset;

	/**
	 * Highest id below 2^31 seen so far; a new custom property takes ++maxId so it cannot reuse a
	 * loaded or initial id.
	 */
	private long maxId;

	/**
	 * Bytes of the whole parsed stream, shared with each loaded SummaryProperty; null for a
	 * section built from scratch.
	 */
	private byte[] data;

	private static final byte[] summaryFmtIdReversed =
	{
		(byte) 0xF2, (byte) 0x9F, (byte) 0x85, (byte) 0xE0, 0x4F,
			(byte) 0xF9, 0x10, 0x68, (byte) 0xAB, (byte) 0x91, 0x8, 0x00, 0x2B,
			0x27, (byte) 0xB3, (byte) 0xD9
	}; //{E0859FF2-F94F-6810-AB91-08002B27B3D9}
	/**
	 * Compared byte by byte with the parsed ClassID bytes in the loading constructor to flag a
	 * document summary section.
	 */
	private static final byte[] documentSummaryFmtId =
	{
		(byte) 0xD5, (byte) 0xCD, (byte) 0xD5, (byte) 0x02, 0x2E,
			(byte) 0x9C, 0x10, 0x1B, (byte) 0x93, (byte) 0x97, 0x08, 0x00, 0x2B,
			0x2C, (byte) 0xF9, (byte) 0xAE
	}; //{D5CDD502-2E9C-101B-9397-08002B2CF9AE}
	/**
	 * Compared the same way to flag a custom properties section.
	 */
	private static final byte[] customPropertiesFmtId =
	{
		(byte) 0xD5, (byte) 0xCD, (byte) 0xD5, (byte) 0x05, 0x2E,
			(byte) 0x9C, 0x10, 0x1B, (byte) 0x93, (byte) 0x97, 0x08, 0x00, 0x2B,
			0x2C, (byte) 0xF9, (byte) 0xAE
	}; //{D5CDD505-2E9C-101B-9397-08002B2CF9AE}

	/**
	 * This array and the two below are passed to ClassID at offset 0 when the type constructor
	 * creates a new section.
	 */
	private static final byte[] summaryInfoFmtId =
	{
		(byte) 0xe0, (byte) 0x85, (byte) 0x9f, (byte) 0xf2, (byte) 0xf9,
			(byte) 0x4f, (byte) 0x68, (byte) 0x10, (byte) 0xab, (byte) 0x91,
			(byte) 0x08, (byte) 0x00, (byte) 0x2b, (byte) 0x27, (byte) 0xb3,
			(byte) 0xd9
	}; //{F29F85E0-4FF9-1068-AB91-08002B27B3D9}
	private static final byte[] documentSummaryCreateFmtId =
	{
		(byte) 0x02, (byte) 0xd5, (byte) 0xcd, (byte) 0xd5, (byte) 0x9c,
			(byte) 0x2e, (byte) 0x1b, (byte) 0x10, (byte) 0x93, (byte) 0x97,
			(byte) 0x08, (byte) 0x00, (byte) 0x2b, (byte) 0x2c, (byte) 0xf9,
			(byte) 0xae
	}; // {D5CDD502-2E9C-101B-9397-08002B2CF9AE}
	private static final byte[] customPropertiesCreateFmtId =
	{
		(byte) 0x05, (byte) 0xd5, (byte) 0xcd, (byte) 0xd5, (byte) 0x9c,
			(byte) 0x2e, (byte) 0x1b, (byte) 0x10, (byte) 0x93, (byte) 0x97,
			(byte) 0x08, (byte) 0x00, (byte) 0x2b, (byte) 0x2c, (byte) 0xf9,
			(byte) 0xae
	}; //{D5CDD505-2E9C-101B-9397-08002B2CF9AE}

	/**
	 * Type 0 builds a summary info section, 1 a document summary section, and 2 a custom section
	 * that also starts with an empty dictionary as property 0; any other value throws. Each then
	 * gets property 1 holding Short 1252 as its code page, so maxId starts at 1 and the first
	 * custom id handed out is 2.
	 */
	PropertySetStream2(int type)
	{
		if (type == 0)
		{
			formatId = new ClassID(summaryInfoFmtId, 0);
		}
		else if (type == 1)
		{
			isDocumentSummary = true;
			formatId = new ClassID(documentSummaryCreateFmtId, 0);
		}
		else if (type == 2)
		{
			isCustomProperties = true;
			formatId = new ClassID(customPropertiesCreateFmtId, 0);

			SummaryProperty property = new SummaryProperty(0, null, 0);
			property.setValue(new HashMap());
			properties.put(new Long(0), property);
		}
		else
		{
			throw new IllegalArgumentException ("Invalid section type specified");
		}

		SummaryProperty codePageProp = new SummaryProperty(1, null, 0);
		codePageProp.setValue(new Short((short) 1252));
		codePage = 1252;

		properties.put(new Long(1), codePageProp);

		maxId = 1;
		// We do not do anything about padding, because it always gets written even if it isn't contained in the
		// stream
	}

	/**
	 * The format id starts at offset; the 4-byte value after it is used as an absolute position in
	 * bytes, where the section begins with its 4-byte size and 4-byte property count.
	 */
	PropertySetStream2(byte[] bytes, long offset)
	{
		data = bytes;

		int curPos = (int) offset;

		formatId = new ClassID(data, curPos);
		curPos += 16;

		sectionOffset = LittleEndianUtil.readIntU(data, curPos);
		curPos = (int) sectionOffset;

		size = LittleEndianUtil.readIntU(data, curPos);
		curPos += 4;

		int propertyCount = (int) LittleEndianUtil.readIntU(data, curPos);
		curPos += 4;

		byte[] tempId = formatId.getBytes();
		// Assumes document summary and clears the flag on the first mismatching byte; custom
		// properties is tested only when that fails, so at most one flag ends up true.
		isDocumentSummary = true;

		for (int i = 0; i < 16; i++)
		{
			if (tempId[i] != documentSummaryFmtId[i])
			{
				isDocumentSummary = false;
				break;
			}
		}

		if (!isDocumentSummary)
		{
			isCustomProperties = true;

			for (int i = 0; i < 16; i++)
			{
				if (tempId[i] != customPropertiesFmtId[i])
				{
					isCustomProperties = false;
					break;
				}
			}
		}

		loadProperties(propertyCount);
	}

	public boolean getIsDocumentSummary()
	{
		return isDocumentSummary;
	}

	public boolean getIsCustomProperties()
	{
		return isCustomProperties;
	}

	/**
	 * Reads count pairs of id and offset from the table after the 8-byte size/count header;
	 * offsets are relative to sectionOffset, and no value is decoded here beyond the code page.
	 */
	private void loadProperties(int count)
	{
		long listPtr = sectionOffset + 8;
		long id;
		long offset;

		List addedProperties = new ArrayList();

		for (int i = 0; i < count; ++i)
		{
			id = LittleEndianUtil.readIntU(data, (int) listPtr);
			listPtr += 4;

			// Ids with the top bit set stay out of maxId so new custom ids continue in the
			// ordinary range.
			if (id > maxId && id < 2147483648L)
				maxId = id;

			offset = LittleEndianUtil.readIntU(data, (int) listPtr);
			listPtr += 4;

			SummaryProperty summaryProperty = new SummaryProperty(id, data, sectionOffset + offset);

			addedProperties.add(new OffsetProperty(offset, summaryProperty));

			summaryProperty.setIsFromDocumentSummary(isDocumentSummary);

			properties.put(new Long(id), summaryProperty);
		}

		// Property 1 must be present and decode to a Short, otherwise this lookup or cast throws.
		codePage = ((Short) ((SummaryProperty) properties.get(new Long(1))).getValue()).shortValue();

		// The table stores no lengths, so each is the gap to the next higher offset: offsets 48,
		// 60 and 100 give lengths 12 and 40.
		Collections.sort(addedProperties, new OffsetComparator());

		for (int i = 0; i < addedProperties.size() - 1; ++i)
		{
				OffsetProperty propA, propB;
				propA = (OffsetProperty) addedProperties.get(i);
				propB = (OffsetProperty) addedProperties.get(i + 1);
				propA.property.setLength((int) (propB.offset - propA.offset));
				propA.property.setCodePage(codePage);
		}

		// The highest offset runs to the section size: with size 120, the property at 100 gets 20
		// bytes.
		OffsetProperty lastProp = (OffsetProperty) addedProperties.get(addedProperties.size() - 1);
		lastProp.property.setLength((int) (size - lastProp.offset));
		lastProp.property.setCodePage(codePage);
	}

	/**
	 * Outside a custom section, names match existing properties case-insensitively, then fall back
	 * to creating a built-in from the lowercased name; unknown names throw.
	 */
	public SummaryProperty getProperty(String name)
	{
		if (!isCustomProperties)
		{
			SummaryProperty currentProp;
			for (Iterator iter = properties.values().iterator(); iter.hasNext();)
			{
				currentProp = ((SummaryProperty) iter.next());

				if (name.equalsIgnoreCase(currentProp.getName()))
				{
					return currentProp;
				}
			}

			long builtinId = SummaryProperty.getBuiltInIdFromName(name.toLowerCase(), isDocumentSummary);
			if (builtinId != 0xFFFFFFFFL)
			{
				return createBuiltInProperty(builtinId);
			}
			else
			{
				throw new IllegalArgumentException("Property " + name + " does not exist or is not a built-in property.");
			}
		}
		else
		{
			if (!properties.containsKey(new Long(0)))
			{
				// a custom section stored without a dictionary (no custom properties yet)
				SummaryProperty dictionary = new SummaryProperty(0, null, 0);
				dictionary.setValue(new HashMap());
				properties.put(new Long(0), dictionary);
			}
			HashMap dict = (HashMap) ((SummaryProperty) properties.get(new Long(0))).getValue();

			// Custom names are looked up in the property 0 dictionary case-sensitively, unlike the
			// built-in search above.
			Long resultIdObj = (Long) dict.get(name);

			SummaryProperty resultProperty = null;

			if (resultIdObj != null)
			{
				resultProperty = getProperty(resultIdObj.longValue());
			}

			// A missing name gets the next id and an empty string value: right after the type
			// constructor, maxId is 1, so the first new name maps to 2 in both the map and the
			// dictionary.
			if (resultProperty == null)
			{
				long id = ++maxId;
				resultProperty = new SummaryProperty(id, null, 0);
				resultProperty.setCodePage(codePage);
				resultProperty.setValue("");
				properties.put(new Long(id), resultProperty);

				dict.put(name, new Long(id));
			}

			return resultProperty;
		}
	}

	/**
	 * Returns the stored property, or creates and stores a default for an id in the built-in range
	 * of this section kind; any other id throws.
	 */
	public SummaryProperty getProperty(long id)
	{
		if (properties.containsKey((new Long(id))))
		{
			return (SummaryProperty) properties.get(new Long(id));
		}
		else if (SummaryProperty.IsBuiltInId(id, isDocumentSummary))
		{
			return createBuiltInProperty(id);
		}
		else
		{
			throw new IllegalArgumentException(
				"The property for the specified id does not exist and is not an Id for a built-in property.");
		}
	}

	public long getLength()
	{
		// Returns the amount of space occupied, including padding
		int bytesToPad = (int) (size % 4);
		// Rounds up to a multiple of 4: size 45 leaves remainder 1 and yields 48.
		if (bytesToPad > 0)
			return size + (4 - bytesToPad);
		else
			return size;
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public Object[] getProperties()
	{
		return properties.values().toArray();
	}

	/**
	 * Replaces the parsed absolute position; writeHeader then emits this value plus 20.
	 */
	public void setOffset(int offset)
	{
		sectionOffset = offset;
	}

	/**
	 * Emits the 16-byte format id and a 4-byte little-endian pointer; after setOffset(28), the
	 * pointer written is 48.
	 */
	public void writeHeader(OutputStream outputStream) throws IOException
	{
		byte[] temp = new byte[16];
		formatId.write(temp, 0);
		outputStream.write(temp);

		LittleEndianUtil.writeIntU(16 + 4 + sectionOffset, temp, 0); // 16 bytes for formatId and 4 for the offset itself.
		outputStream.write(temp, 0, 4);
	}

	/**
	 * Emits size, property count, the id/offset table and then each value in the same map order,
	 * followed by zero padding to the length getLength reports. size must come from calcOffsets
	 * run after the last change, or the table and data disagree.
	 */
	public void write(OutputStream outputStream) throws IOException
	{
		byte[] temp = new byte[4];

		LittleEndianUtil.writeIntU(size, temp, 0);
		outputStream.write(temp);

		LittleEndianUtil.writeIntU(getPropertyCount(), temp, 0);
		outputStream.write(temp);

		for (Iterator iter = properties.values().iterator(); iter.hasNext();)
		{
			SummaryProperty currentProp = (SummaryProperty) iter.next();
			currentProp.writeHeader(outputStream);
		}

		for (Iterator iter = properties.values().iterator(); iter.hasNext();)
		{
			SummaryProperty currentProp = (SummaryProperty) iter.next();
			currentProp.write(outputStream);
		}

		int bytesToPad = (int) (size % 4);
		if (bytesToPad > 0)
		{
			byte[] padding = new byte[4 - bytesToPad];
			outputStream.write(padding);
		}
	}

	public void calcOffsets()
	{
		// Must be called AFTER setting of property values
		// and AFTER setting this stream's offset

		int currentAddress = 8 + getPropertyCount() * 8;

		int addedPerCall = 0;
		// The first value follows the 8-byte header and one 8-byte table entry per property: with
		// 3 properties it starts at 32, and each later offset adds the previous getLength.
		for (Iterator iter = properties.values().iterator(); iter.hasNext();)
		{
			SummaryProperty currentProp = (SummaryProperty) iter.next();
			currentProp.setOffset(currentAddress);

			currentAddress += currentProp.getLength();
			// No padding here
		}

		// size covers header, table and values but not the trailing pad that write and getLength
		// add.
		size = currentAddress;
	}

	/**
	 * The code page is set before setValue because setValue reads it to choose the string type;
	 * storing the result in the map makes later lookups and writes see it.
	 */
	private SummaryProperty createBuiltInProperty(long id)
	{
		SummaryProperty resultProperty = new SummaryProperty(id, null, 0);
		resultProperty.setCodePage(codePage);
		resultProperty.setValue(SummaryProperty.getDefaultValueForBuiltIn((int) id, isDocumentSummary));
		resultProperty.setIsFromDocumentSummary(isDocumentSummary);

		properties.put(new Long(id), resultProperty);

		return resultProperty;
	}

	/**
	 * Also drops the code page and any dictionary entry; getProperty can recreate them.
	 */
	public void clear()
	{
		properties.clear();
	}

	/**
	 * Pairs a parsed property with its raw table offset so the list can be sorted to infer
	 * lengths.
	 */
	private class OffsetProperty
	{
		public long offset;
		public SummaryProperty property;

		public OffsetProperty(long offset, SummaryProperty property)
		{
			this.offset = offset;
			this.property = property;
		}
	}

	/**
	 * Sorts by ascending offset using comparisons rather than subtraction, so far-apart long
	 * offsets cannot wrap the int result.
	 */
	private class OffsetComparator implements Comparator
	{
		public int compare(Object a, Object b)
		{
			if (((OffsetProperty) a).offset < ((OffsetProperty) b).offset)
				return -1;
			else if (((OffsetProperty) a).offset > ((OffsetProperty) b).offset)
				return 1;
			else
				return 0;
		}
	}
}
