/*
 * Holds one picture record: a fixed 68-byte header of size, scale, crop and border fields,
 * followed by a list of Escher records made of a shape container and a BSE record that carries the
 * image bytes. The stream constructor parses an existing record, while the (width, height)
 * constructor builds default records with no image data. initImage then takes raw image bytes,
 * detects the format from its first bytes, works out width and height in twips from the pixel size
 * and DPI, and fills the BSE blip. serialize writes the header and then the records into a
 * caller-supplied buffer sized from getTotalSize. exportImageData decodes the stored blip and
 * rescales it from twips back to pixels using the kept DPI.
 */
package com.zenbelia.wordwriter;

import com.zenbelia.wordwriter.lib.jimi.core.Jimi;
import com.zenbelia.wordwriter.lib.jimi.core.raster.JimiRasterImage;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBitmapBlip;
import org.apache.poi.ddf.EscherBoolProperty;
import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class PictureData
{
	private static final byte[] jpegStartMarker = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0 };
	private static final byte[] jfifIdentifier = { (byte) 0x4a, (byte) 0x46, (byte) 0x49, (byte) 0x46, (byte) 0x00 };
	private static final byte[] jpegSof0Marker = { (byte) 0xff, (byte) 0xc0 };

	private static final int blipUnusedTag = 9;
	private static final int unusedTenValue = 10;
	private static final int headerFlagsValue = 12;
	private static final int bitmapKindTwo = 2;
	private static final int zeroValue = 0;

	/**
	 * Its reciprocal turns dots per centimetre into dots per inch (about 2.54).
	 */
	private static final float INCHES_PER_CM = 0.39370078f;
	private static final float TWIPS_PER_INCH = 1440.0f;

	private static final byte[] jpegExifMarker = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe1 };
	private static final byte[] gifSignature = { (byte) 0x47, (byte) 0x49, (byte) 0x46, (byte) 0x38 };
	private static final byte[] pngSignature = {
			(byte) 0x89, (byte) 0x50, (byte) 0x4e, (byte) 0x47, (byte) 0x0d, (byte) 0x0a, (byte) 0x1a, (byte) 0x0a };
	private static final byte[] pngIhdrChunk = { (byte) 0x49, (byte) 0x48, (byte) 0x44, (byte) 0x52 };
	private static final byte[] pngIdatChunk = { (byte) 0x49, (byte) 0x44, (byte) 0x41, (byte) 0x54 };
	private static final byte[] pngPhysChunk = { (byte) 0x70, (byte) 0x48, (byte) 0x59, (byte) 0x73 };

	/**
	 * Multiplying a pixels-per-metre value by this gives pixels per inch, e.g. 3780 * 0.0254 =
	 * 96.012.
	 */
	private static final float METERS_PER_INCH = 0.0254f;
	private static final int dataOffsetEight = 8;
	private static final int emptyFlag = 0;
	private static final int intSize = 4;
	/**
	 * Used whenever an image gives no usable density, and as the fallback for a DPI of zero at the
	 * end of initImage.
	 */
	private static final float DEFAULT_DPI = 96.0f;

	private static final String MIME_PNG = "image/png";
	private static final String MIME_JPEG = "image/jpeg";
	private static final String MIME_BMP = "image/bmp";

	private static final byte[] bmpSignature = { (byte) 0x42, (byte) 0x4d };

	private static final int zeroIndex = 0;
	private static final int oneIndex = 1;

	private static final short escherShapeRecordId = (short) 0xf00a;
	private static final short escherOptionsRecordId = (short) 0xf00b;
	private static final short escherClientDataId = (short) 0xf010;
	private static final short escherContainerRecordId = (short) 0xf004;
	private static final short escherBseContainerId = (short) 0xf007;

	private static final String placeholderFileName = "..\\bl.jpg\0";

	public static final short BASE_SHAPE_ID = 1024;
	public static final short IDPROP_ID = (short) 0x4104;
	private static final short escherBlipPropertyId = (short) 0xc105;
	private static final short escherFlagsPropId = (short) 262;
	private static final short escherProtectionPropId = (short) 511;
	private static final int escherBlipFlagsPropId = 127;
	private static final int escherLockFlagValue = 0x800000;
	private static final int escherSizeRelPropId = 831;
	private static final int escherSizeRelValue = 0x100000;

	/**
	 * Byte length of the fixed header, as summed from the fields serialize writes: 4 + 2 + 2 + 2 +
	 * 2 + 2 + 14 + 4 * 2 + 4 * 2 + 2 + 4 * 4 + 3 * 2 = 68.
	 */
	public static final int SIZE = 68;

	public static final int TIFF = 98, BMP = 99, ESCHER = 100;

	private int totalSize;
	/**
	 * Pictures built in memory keep the bare fixed length, while parsed ones keep the stream
	 * value, which is at least SIZE.
	 */
	private int headerLength = SIZE;
	private short mappingMode;
	private short extentX;
	private short extentY;
	private short reservedShort;
	private byte[] reservedBytes = new byte[14];
	private short width;
	private short height;
	private short widthScale;
	private short heightScale;
	private int cropLeft;
	private int cropTop;
	private int cropRight;
	private int cropBottom;
	private short flags;
	private static final BitField2 mask16 = new BitField2(0x10);
	private static final BitField2 mask32 = new BitField2(0x20);
	private static final BitField2 mask64 = new BitField2(0x40);
	private static final BitField2 mask64Secondary = new BitField2(0x40);
	private static final BitField2 mask65280 = new BitField2(0xff00);
	private BiffBorder borderTop;
	private BiffBorder borderLeft;
	private BiffBorder borderBottom;
	private BiffBorder borderRight;
	private short originX;
	private short originY;
	private short reservedTail;
	/**
	 * Header bytes past the fixed 68, kept as read and written back unchanged so the header length
	 * round-trips.
	 */
	private byte[] headerExtraBytes;
	/**
	 * Element 0 is the shape container and element 1 the BSE record; the stream constructor and
	 * buildDefaultRecords both keep this order.
	 */
	private ArrayList escherRecords;
	private short originalHeight;
	private short originalWidth;
	private EscherContainerRecord blipContainer;
	private EscherBSERecord bseRecord;
	private EscherSpRecord shapeRecord;
	private EscherOptRecord optionsRecord;
	private boolean lockAspect;
	private boolean sizeRelative;
	/**
	 * Pixels per inch along each axis, used to convert between pixel counts and twips (1440 per
	 * inch).
	 */
	private float horizontalDpi;
	private float verticalDpi;

	/**
	 * The given size becomes both the current and the original size, and a scale of 1000 means a
	 * factor of 1 (value * 1000 * 0.001).
	 */
	public PictureData(int width, int height)
	{
		widthScale = 1000;
		heightScale = 1000;
		this.width = (short) width;
		this.height = (short) height;
		originalWidth = this.width;
		originalHeight = this.height;
		mappingMode = 100;
		borderTop = new BiffBorder();
		borderLeft = new BiffBorder();
		borderBottom = new BiffBorder();
		borderRight = new BiffBorder();
		// An empty extra block keeps getHeaderSize equal to SIZE and headerLength consistent with
		// serialize.
		headerExtraBytes = new byte[0];
		buildDefaultRecords(null);
	}

	@SuppressWarnings("NumericCastThatLosesPrecision")
	public PictureData(InputStream stream) throws IOException
	{
		// Fields are read in the same order serialize writes them, so a parsed record writes back
		// with the same header layout.
		totalSize = ByteReader.readInt(stream);
		headerLength = ByteReader.readShort(stream);
		mappingMode = ByteReader.readShort(stream);
		extentX = ByteReader.readShort(stream);
		extentY = ByteReader.readShort(stream);
		reservedShort = ByteReader.readShort(stream);
		stream.read(reservedBytes);
		width = ByteReader.readShort(stream);
		height = ByteReader.readShort(stream);
		widthScale = ByteReader.readShort(stream);
		heightScale = ByteReader.readShort(stream);
		cropLeft = ByteReader.readShort(stream);
		cropTop = ByteReader.readShort(stream);
		cropRight = ByteReader.readShort(stream);
		cropBottom = ByteReader.readShort(stream);
		flags = ByteReader.readShort(stream);
		borderTop = new BiffBorder(stream);
		borderLeft = new BiffBorder(stream);
		borderBottom = new BiffBorder(stream);
		borderRight = new BiffBorder(stream);
		originX = ByteReader.readShort(stream);
		originY = ByteReader.readShort(stream);
		reservedTail = ByteReader.readShort(stream);
		// Checked only after the whole fixed part is read: the header must cover at least SIZE
		// bytes and the total must cover the header, otherwise the lengths below would go
		// negative.
		if (headerLength < SIZE || totalSize < headerLength)
		{
			throw new IOException("Invalid picture header size");
		}
		headerExtraBytes = new byte[headerLength - SIZE];
		stream.read(headerExtraBytes);
		int offset = 0;
		// The records fill whatever follows the header, e.g. totalSize 500 with headerLength 68
		// leaves 432 bytes, read in full so the factory can parse from an array.
		int end = totalSize - headerLength;
		byte[] records = readRecordBytes(stream, end);
		escherRecords = new ArrayList();
		RecordFactory factory = new RecordFactory();
		for (; offset < end; )
		{
			EscherRecord record = factory.createRecord(records, offset);
			record.fillFields(records, offset, factory);
			escherRecords.add(record);
			int recordSize = record.getRecordSize();
			// A size of zero or less would never advance offset, so the loop would spin forever;
			// it is rejected instead.
			if (recordSize <= 0)
			{
				throw new IOException("Invalid picture record size");
			}
			offset += recordSize;
		}
		// The scale is folded into the size and then reset to 1000, e.g. width 2000 at widthScale
		// 500 becomes 2000 * 500 * 0.001 = 1000, so the written values describe the same displayed
		// size.
		width = (short) (width * widthScale * 0.001f);
		height = (short) (height * heightScale * 0.001f);
		originalWidth = width;
		originalHeight = height;
		widthScale = 1000;
		heightScale = 1000;
		// Parsed records carry no density, so exportImageData assumes 96 DPI for them.
		horizontalDpi = DEFAULT_DPI;
		verticalDpi = DEFAULT_DPI;
		// Relies on the record order described at escherRecords; any other layout fails here with
		// a ClassCastException.
		blipContainer = (EscherContainerRecord) escherRecords.get(0);
		bseRecord = (EscherBSERecord) escherRecords.get(1);
		shapeRecord = (EscherSpRecord) blipContainer.getChildById(escherShapeRecordId);
		optionsRecord = (EscherOptRecord) blipContainer.getChildById(escherOptionsRecordId);
		EscherSimpleProperty escherPropertyByID = (EscherSimpleProperty) optionsRecord.lookup(escherBlipFlagsPropId);
		// True unless the property is present and holds exactly escherLockFlagValue; a missing
		// property therefore yields true.
		lockAspect = escherPropertyByID == null || escherPropertyByID.getPropertyValue() != escherLockFlagValue;
		escherPropertyByID = (EscherSimpleProperty) optionsRecord.lookup(escherSizeRelPropId);
		sizeRelative = escherPropertyByID == null || escherPropertyByID.getPropertyValue() != escherSizeRelValue;
	}

	public void serialize(byte[] buffer, int offset)
	{
		// Uses SIZE plus the extra bytes, which equals headerLength in both constructor paths, so
		// the result matches getTotalSize and the buffer must hold that many bytes from offset.
		totalSize = SIZE + headerExtraBytes.length;
		for (int index = 0; index < escherRecords.size(); ++index)
		{
			EscherRecord record = (EscherRecord) escherRecords.get(index);
			totalSize += record.getRecordSize();
		}
		ByteReader.putInt(buffer, offset, totalSize);
		offset += 4;
		ByteReader.putShort(buffer, offset, (short) headerLength);
		offset += 2;
		ByteReader.putShort(buffer, offset, mappingMode);
		offset += 2;
		ByteReader.putShort(buffer, offset, extentX);
		offset += 2;
		ByteReader.putShort(buffer, offset, extentY);
		offset += 2;
		ByteReader.putShort(buffer, offset, reservedShort);
		offset += 2;
		System.arraycopy(reservedBytes, 0, buffer, offset, reservedBytes.length);
		offset += reservedBytes.length;
		ByteReader.putShort(buffer, offset, width);
		offset += 2;
		ByteReader.putShort(buffer, offset, height);
		offset += 2;
		ByteReader.putShort(buffer, offset, widthScale);
		offset += 2;
		ByteReader.putShort(buffer, offset, heightScale);
		offset += 2;
		ByteReader.putShort(buffer, offset, (short) cropLeft);
		offset += 2;
		ByteReader.putShort(buffer, offset, (short) cropTop);
		offset += 2;
		ByteReader.putShort(buffer, offset, (short) cropRight);
		offset += 2;
		ByteReader.putShort(buffer, offset, (short) cropBottom);
		offset += 2;
		ByteReader.putShort(buffer, offset, flags);
		offset += 2;
		// Each border occupies 4 bytes, so the four take 16 of the 68 header bytes.
		ByteReader.putInt(buffer, offset, borderTop.toInt());
		offset += 4;
		ByteReader.putInt(buffer, offset, borderLeft.toInt());
		offset += 4;
		ByteReader.putInt(buffer, offset, borderBottom.toInt());
		offset += 4;
		ByteReader.putInt(buffer, offset, borderRight.toInt());
		offset += 4;
		ByteReader.putShort(buffer, offset, originX);
		offset += 2;
		ByteReader.putShort(buffer, offset, originY);
		offset += 2;
		ByteReader.putShort(buffer, offset, reservedTail);
		offset += 2;
		// Extra header bytes sit between the fixed fields and the records, mirroring where the
		// stream constructor reads them.
		if (headerExtraBytes.length > 0)
		{
			System.arraycopy(headerExtraBytes, 0, buffer, offset, headerExtraBytes.length);
			offset += headerExtraBytes.length;
		}
		// Records go out in list order, each at the running offset advanced by its own reported
		// size.
		for (int recordIndex = 0; recordIndex < escherRecords.size(); ++recordIndex)
		{
			EscherRecord record = (EscherRecord) escherRecords.get(recordIndex);
			record.serialize(offset, buffer);
			offset += record.getRecordSize();
		}
	}

	@SuppressWarnings({ "NumericCastThatLosesPrecision", "CallToThreadDumpStack" })
	private void buildDefaultRecords(byte[] imageData)
	{
		if (imageData == null)
		{
			imageData = new byte[0];
		}
		escherRecords = new ArrayList(2);
		EscherContainerRecord container = new EscherContainerRecord();
		container.setRecordId(escherContainerRecordId);
		container.setOptions((short) 15);
		shapeRecord = new EscherSpRecord();
		shapeRecord.setShapeId(1025);
		shapeRecord.setFlags(2560);
		shapeRecord.setOptions((short) 1202);
		shapeRecord.setRecordId(escherShapeRecordId);
		container.addChildRecord(shapeRecord);
		optionsRecord = new EscherOptRecord();
		optionsRecord.setOptions((short) 67);
		optionsRecord.setRecordId(escherOptionsRecordId);
		optionsRecord.addEscherProperty(new EscherSimpleProperty(IDPROP_ID, 1));
		try
		{
			// The complex property's length is the encoded byte count: ten characters including
			// the trailing NUL give 20 bytes in UTF-16LE.
			byte[] pathData = placeholderFileName.getBytes("UTF-16LE");
			EscherComplexProperty pathProperty = new EscherComplexProperty(escherBlipPropertyId, pathData.length);
			pathProperty.setComplexData(pathData);
			optionsRecord.addEscherProperty(pathProperty);
		}
		catch (UnsupportedEncodingException ex)
		{
			// UTF-16LE is a charset every Java platform must provide, so this branch only leaves
			// the path property out if that ever fails.
			ex.printStackTrace();
		}
		optionsRecord.addEscherProperty(new EscherSimpleProperty(escherFlagsPropId, 2));
		optionsRecord.addEscherProperty(new EscherBoolProperty(escherProtectionPropId, 0x80000));
		container.addChildRecord(optionsRecord);
		EscherUnknownRecord unknownRecord = new EscherUnknownRecord();
		unknownRecord.setRemainingData(new byte[] { 0, 0, 0, (byte) 0x80 });
		unknownRecord.setOptions((short) 0);
		unknownRecord.setRecordId(escherClientDataId);
		container.addChildRecord(unknownRecord);
		escherRecords.add(container);
		// The 16-byte uid stays unfilled when there is no image data, and is replaced by the
		// DataHash result otherwise.
		byte[] uid = new byte[16];
		if (imageData.length > 0)
		{
			DataHash hashCalculator = new DataHash(imageData);
			hashCalculator.calculate();
			uid = hashCalculator.getHash();
		}
		bseRecord = new EscherBSERecord();
		bseRecord.setUnused2((byte) 9);
		bseRecord.setUnused3((byte) 1);
		bseRecord.setTag((short) 255);
		bseRecord.setRef(1);
		bseRecord.setRecordId(escherBseContainerId);
		bseRecord.setBlipRecord(new EscherBitmapBlip());
		if (imageData.length > 0)
		{
			try
			{
				initImage(imageData, uid);
			}
			catch (Exception ex)
			{
				// Any failure while parsing the image, including unsupported formats, is rethrown
				// as IllegalArgumentException carrying the original exception text.
				throw new IllegalArgumentException("Encountered the following error while trying to parse image data: "
						+ ex.toString());
			}
		}
		escherRecords.add(bseRecord);
	}

	public short getHeight()
	{
		return height;
	}

	public void setHeight(short height)
	{
		this.height = height;
	}

	public void setWidth(short width)
	{
		this.width = width;
	}

	public short getWidth()
	{
		return width;
	}

	public short getOriginalHeight()
	{
		return originalHeight;
	}

	public short getOriginalWidth()
	{
		return originalWidth;
	}

	public int getMappingMode()
	{
		return mappingMode;
	}

	/**
	 * The number of bytes serialize will write: headerLength plus the current size of each record,
	 * so it reflects any edits made to the records.
	 */
	public int getTotalSize()
	{
		int size = headerLength;
		for (int index = 0; index < escherRecords.size(); ++index)
		{
			size += ((EscherRecord) escherRecords.get(index)).getRecordSize();
		}
		return size;
	}

	public int getHeaderSize()
	{
		return SIZE + headerExtraBytes.length;
	}

	/**
	 * Returns the field itself, so changes to this list change what serialize writes and what
	 * getTotalSize reports.
	 */
	public ArrayList getEscherRecords()
	{
		return escherRecords;
	}

	public EscherBSERecord getBSERecord()
	{
		return bseRecord;
	}

	public EscherSpRecord getShapeRecord()
	{
		return shapeRecord;
	}

	public EscherOptRecord getOptionsRecord()
	{
		return optionsRecord;
	}

	public boolean getLockAspect()
	{
		return lockAspect;
	}

	public void setLockAspect(boolean lockAspect)
	{
		this.lockAspect = lockAspect;
	}

	public boolean getSizeRelative()
	{
		return sizeRelative;
	}

	public void setSizeRelative(boolean sizeRelative)
	{
		this.sizeRelative = sizeRelative;
	}

	public int getBlipType()
	{
		return bseRecord.getBlipTypeWin32();
	}

	public byte[] exportRawImageData()
	{
		return bseRecord.getBlipRecord().getPicturedata();
	}

	/**
	 * type 5 selects JPEG, 6 PNG and 7 BMP, the same codes initImage stores as blip types. The
	 * output pixel size is twips / 1440 * DPI, e.g. 2880 twips at 96 DPI gives 192 pixels. The
	 * last argument of getScaledInstance, 4, is Image.SCALE_SMOOTH.
	 */
	public byte[] exportImageData(int type) throws Exception
	{
		byte[] rawImage = bseRecord.getBlipRecord().getPicturedata();
		getBlipType();
		String mimeType = null;
		switch (type)
		{
			case 5:
				mimeType = MIME_JPEG;
				break;
			case 6:
				mimeType = MIME_PNG;
				break;
			case 7:
				mimeType = MIME_BMP;
				break;
			default:
				break;
		}
		Image scaledInstance = Jimi.getImage(new ByteArrayInputStream(rawImage), 2)
				.getScaledInstance((int) (width / TWIPS_PER_INCH * horizontalDpi), (int) (height / TWIPS_PER_INCH * verticalDpi), 4);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Jimi.putImage(mimeType, scaledInstance, stream);
		return stream.toByteArray();
	}

	@SuppressWarnings("MethodWithMultipleReturnPoints")
	public void initImage(byte[] imageData, byte[] uid) throws Exception
	{
		int blipType = 1;
		switch (imageData[0])
		{
			case (byte) 0xff:
				if (matchesSignatureAt(imageData, jpegStartMarker, 0))
				{
					int cursor = jpegStartMarker.length;
					// With cursor at 4, this reads the JFIF units byte at offset 13, then the X
					// and Y densities at offsets 14 and 16; with units 2 a density of 118 becomes
					// (int) (118 * 2.54) = 299.
					int densityUnits = readBigEndianValue(imageData, cursor + 9, 1);
					// density unit 2 means dots per centimetre
					horizontalDpi = (int) (readBigEndianValue(imageData, cursor + 10,
							2) * (densityUnits == 2 ? 1 / INCHES_PER_CM : 1));
					verticalDpi = (int) (readBigEndianValue(imageData, cursor + 12,
							2) * (densityUnits == 2 ? 1 / INCHES_PER_CM : 1));
					// Units 0 give only an aspect ratio, so a density of 1 becomes 96, while other
					// values are kept as they are.
					if (densityUnits == 0)
					{
						horizontalDpi = horizontalDpi == 1f ? DEFAULT_DPI : horizontalDpi;
						verticalDpi = verticalDpi == 1f ? DEFAULT_DPI : verticalDpi;
					}
					// skip segments until a start-of-frame marker is found
					int segment;
					int next;
					// Starts past the APP0 segment using its length at offset 4. Each step moves 2
					// bytes past a marker to its length field and then jumps by that length, until
					// a start-of-frame marker is reached.
					for (segment = cursor + readBigEndianValue(imageData, cursor, 2); !isFrameMarkerAt(imageData,
							segment); segment = next + readBigEndianValue(imageData, next, 2))
					{
						next = segment + jpegSof0Marker.length;
					}
					// Skips the 2-byte marker, the 2-byte length and the 1-byte precision, so
					// height comes first and width follows; e.g. 600 pixels at 300 DPI gives 2880
					// twips.
					cursor = segment + (jpegSof0Marker.length + 2 + 1);
					height = (short) (readBigEndianValue(imageData, cursor + 0, 2) / verticalDpi * TWIPS_PER_INCH);
					cursor += 2;
					width = (short) (readBigEndianValue(imageData, cursor + 0, 2) / horizontalDpi * TWIPS_PER_INCH);
					blipType = 5;
				}
				else
				{
					// EXIF and other JPEGs without a JFIF header are decoded and written again
					if (matchesSignatureAt(imageData, jpegExifMarker, 0) || imageData[1] == (byte) 0xd8)
					{
						JimiRasterImage rasterImage = Jimi.getRasterImage(new ByteArrayInputStream(imageData), 2);
						width = (short) (rasterImage.getWidth() / DEFAULT_DPI * TWIPS_PER_INCH);
						height = (short) (rasterImage.getHeight() / DEFAULT_DPI * TWIPS_PER_INCH);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						Jimi.putImage(MIME_JPEG, rasterImage, stream);
						imageData = stream.toByteArray();
						blipType = 5;
					}
				}
				break;
			case (byte) 0x89:
				if (matchesSignatureAt(imageData, pngSignature, 0))
				{
					int dataOffset = pngSignature.length;
					// The IHDR length follows the 8-byte signature, and width and height are the
					// first two 4-byte fields after the chunk type; e.g. 800 pixels gives 800 / 96
					// * 1440 = 12000 twips.
					int ihdrLength = readBigEndianValue(imageData, dataOffset, 4);
					dataOffset += 4;
					if (matchesSignatureAt(imageData, pngIhdrChunk, dataOffset))
					{
						dataOffset += pngIhdrChunk.length;
						width = (short) (readBigEndianValue(imageData, dataOffset,
								intSize) / DEFAULT_DPI * TWIPS_PER_INCH);
						height = (short) (readBigEndianValue(imageData, dataOffset + 4,
								intSize) / DEFAULT_DPI * TWIPS_PER_INCH);
						blipType = 6;
						// skip the IHDR data and its CRC
						dataOffset += ihdrLength + 4;
						int sizeValue = readBigEndianValue(imageData, dataOffset, 4);
						dataOffset += 4;
						// walk the chunks up to IDAT, looking for pHYs
						while (true)
						{
							if (matchesSignatureAt(imageData, pngIdatChunk, dataOffset))
							{
								break;
							}
							if (matchesSignatureAt(imageData, pngPhysChunk, dataOffset))
							{
								dataOffset += pngPhysChunk.length;
								// Unit 1 means pixels per metre; the twips computed at 96 DPI are
								// rescaled by 96 / DPI, so 3780 px/m leaves the size almost
								// unchanged.
								if (readBigEndianValue(imageData, dataOffset + 8, 1) == 1)
								{
									horizontalDpi = readBigEndianValue(imageData,
											dataOffset + 0, 4) * METERS_PER_INCH;
									verticalDpi = readBigEndianValue(imageData,
											dataOffset + 4, 4) * METERS_PER_INCH;
									width = (short) (width * DEFAULT_DPI / horizontalDpi);
									height = (short) (height * DEFAULT_DPI / verticalDpi);
								}
								break;
							}
							// readBigEndianValue turns a 4-byte length with the top bit set into a
							// negative int, which would move the offset backwards.
							if (sizeValue < 0)
							{
								throw new WriterException("Invalid PNG file");
							}
							dataOffset += pngIdatChunk.length + sizeValue + 4;
							sizeValue = readBigEndianValue(imageData, dataOffset, 4);
							dataOffset += 4;
						}
						break;
					}
					// Reached only when the signature matches but IHDR does not follow it.
					throw new WriterException("Invalid PNG file");
				}
				break;
			case 71:
				if (matchesSignatureAt(imageData, gifSignature, 0))
				{
					// GIF and BMP are decoded, measured at 96 DPI and re-encoded as PNG, so both
					// are stored with blip type 6.
					JimiRasterImage rasterImage = Jimi.getRasterImage(new ByteArrayInputStream(imageData), 2);
					width = (short) (rasterImage.getWidth() / DEFAULT_DPI * TWIPS_PER_INCH);
					height = (short) (rasterImage.getHeight() / DEFAULT_DPI * TWIPS_PER_INCH);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					Jimi.putImage(MIME_PNG, rasterImage, stream);
					imageData = stream.toByteArray();
					blipType = 6;
				}
				break;
			case 66:
				if (matchesSignatureAt(imageData, bmpSignature, 0))
				{
					JimiRasterImage rasterImage = Jimi.getRasterImage(new ByteArrayInputStream(imageData), MIME_BMP, 2);
					width = (short) (rasterImage.getWidth() / DEFAULT_DPI * TWIPS_PER_INCH);
					height = (short) (rasterImage.getHeight() / DEFAULT_DPI * TWIPS_PER_INCH);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					Jimi.putImage(MIME_PNG, rasterImage, stream);
					imageData = stream.toByteArray();
					blipType = 6;
				}
				break;
			default:
				throw new WriterException("Unsupported image type. WordWriter supports GIF, PNG, JPG, and BMP");
		}
		bseRecord.setBlipTypeMacOS((byte) blipType);
		bseRecord.setBlipTypeWin32((byte) blipType);
		// The type sits above the low bits, e.g. JPEG 5 gives 0x52 and PNG 6 gives 0x62.
		bseRecord.setOptions((short) (blipType << 4 | 2));
		bseRecord.setUid(uid);
		bseRecord.setSize(imageData.length + 25);
		EscherBitmapBlip subRecord = (EscherBitmapBlip) bseRecord.getBlipRecord();
		subRecord.setUID(uid);
		int recordIdValue;
		int optionsValue;
		switch (blipType)
		{
			case 5:
				recordIdValue = 0xF01D;
				optionsValue = 0x46A0;
				break;
			default:
				recordIdValue = 0xF01E;
				optionsValue = 0x6E00;
				break;
		}
		subRecord.setPictureData(imageData);
		subRecord.setRecordId((short) recordIdValue);
		subRecord.setOptions((short) optionsValue);
		// Paths that never set a density, such as GIF, BMP or PNG without pHYs on a fresh picture,
		// end at 96 here, so the later scaling in exportImageData does not collapse to zero.
		if (horizontalDpi == 0f)
		{
			horizontalDpi = DEFAULT_DPI;
		}
		if (verticalDpi == 0f)
		{
			verticalDpi = DEFAULT_DPI;
		}
	}

	/**
	 * Loops because read may return fewer bytes than asked for. An early end of stream throws, and
	 * a length of 0 returns an empty array.
	 */
	private static byte[] readRecordBytes(InputStream stream, int length) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0)
		{
			int count = stream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (count < 0)
			{
				throw new IOException("Unexpected end of picture data");
			}
			out.write(chunk, 0, count);
			remaining -= count;
		}
		return out.toByteArray();
	}

	/**
	 * Combines length bytes, most significant first, e.g. 0x01 0x2c with length 2 gives 300. With
	 * length 4 a top bit of 1 gives a negative int, and offsets past the array throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int readBigEndianValue(byte[] data, int offset, int length)
	{
		int value = 0;
		for (int index = 0; index < length; ++index)
		{
			value |= (data[offset + index] & 0xFF) << (length - index - 1) * 8;
		}
		return value;
	}

	/**
	 * Accepts 0xff followed by 0xc0 to 0xcf except 0xc4, 0xc8 and 0xcc, which the JPEG standard
	 * does not use for frame headers.
	 */
	private boolean isFrameMarkerAt(byte[] data, int offset)
	{
		int marker = data[offset + 1] & 0xFF;
		return data[offset] == jpegSof0Marker[0] && marker >= 0xc0 && marker <= 0xcf && marker != 0xc4
				&& marker != 0xc8 && marker != 0xcc;
	}

	/**
	 * Compares byte by byte from offset and stops at the first mismatch; data shorter than offset
	 * plus the signature length throws ArrayIndexOutOfBoundsException.
	 */
	private boolean matchesSignatureAt(byte[] data, byte[] signature, int offset)
	{
		for (int index = 0; index < signature.length; ++index)
		{
			if (data[offset + index] != signature[index])
			{
				return false;
			}
		}
		return true;
	}
}
