/*
 * Holds one picture block: a fixed 0x44-byte little-endian header, optional extra header bytes,
 * and a list of Office Art records after it. A picture is either parsed from a stream or built
 * empty from a size in twips. Parsing reads the header, buffers the records and expects a shape
 * container and then a blip record. Building assembles a default container and blip record.
 * setImageData tells BMP, GIF, PNG or JPEG apart by their leading bytes, derives the size in twips
 * and stores the bytes in the blip record. writeTo first recomputes the total size, then writes
 * the header fields in the order they are read, then each record.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Word picture container objects, which encompass an entire "Word Picture" on
 * disk, including all headers and the image data itself.  The image size is
 * found by parsing the image data manually, doing relative, unsigned integer
 * reads based on whatever image type we're reading.
 */
class PictureData
{
    /**
     * The first four bytes of a JFIF file: the SOI marker FF D8 followed by the APP0 marker FF E0.
     * JPEG data that starts with any other segment falls through the 0xff case unchanged with
     * picture type 1.
     */
    private static final byte[] JPEG_SOI = {(byte) 0xff, (byte) 0xd8,
                                            (byte) 0xff, (byte) 0xe0};
    private static final byte[] JFIF_ID = {'J', 'F', 'I', 'F', '\0'};
    private static final byte[] JPEG_SOF_MARKER = {(byte) 0xff, (byte) 0xc0};

    /**
     * Offsets are measured from the APP0 length field at byte 4. Two length bytes, the five-byte
     * identifier and two version bytes put the units byte at 9, the X density at 10 and the Y
     * density at 12.
     */
    private static final int JPEG_UNITS_INDEX = 9;
    private static final int JPEG_XDENSITY_INDEX = 10;
    private static final int JPEG_YDENSITY_INDEX = 12;
    private static final int JPEG_DENSITY_SIZE = 2;
    /**
     * Used only as a divisor: 1 / INCHES_PER_CM is about 2.54 centimetres per inch.
     */
    private static final float INCHES_PER_CM = 0.39370078f;
    /**
     * 72 points times 20 gives 1440 twips per inch. Each pixel-to-twip conversion below is pixels
     * / dpi * TWIPS_PER_INCH.
     */
    private static final float TWIPS_PER_INCH = 72.0f * 20;

    /**
     * Only the first four bytes are compared, and GIF87a and GIF89a headers share them.
     */
    private static final byte[] GIF_SIGNATURE = {'G', 'I', 'F', '8'};

    /**
     * The fixed eight-byte PNG signature; the IHDR chunk's length field follows right after it, at
     * offset 8.
     */
    private static final byte[] PNG_SIGNATURE = new byte[] {(byte) 0x89, 'P',
                                                            'N', 'G', '\r',
                                                            '\n', 0x1A, '\n'};
    private static final byte[] PNG_IHDR = {'I', 'H', 'D', 'R'};
    private static final byte[] PNG_IDAT = {'I', 'D', 'A', 'T'};
    private static final byte[] PNG_PHYS = {'p', 'H', 'Y', 's'};

    /**
     * Multiplying a pHYs pixels-per-metre count by this gives dots per inch, e.g. 3780 * 0.0254 =
     * 96.012.
     */
    private static final float METERS_PER_INCH = 0.0254f;
    private static final int PNG_UNIT_METRE = 0x8;
    private static final int PNG_UNIT_NONE = 0;
    private static final int PNG_PHYS_SIZE = 4;
    /**
     * Resolution assumed for BMP, GIF and PNG pixel counts, so one pixel becomes 1440 / 96 = 15
     * twips.
     */
    private static final float DEFAULT_DPI = 96.0f;

    private static final String PNG_MIME_TYPE = "image/png";

    /**
     * The ASCII bytes 'B' 'M' that begin a Windows bitmap file.
     */
    private static final byte[] BMP_SIGNATURE = {0x42, 0x4d};

    private static final int TYPE_PICTURE_FLAG = 0;
    private static final int TYPE_BITMAP_FLAG = 1;

    private static final short OFFICE_ART_GROUP_TYPE = (short) 0xF00A;
    private static final short OFFICE_ART_BLIP_TYPE = (short) 0xF00B;
    private static final short OFFICE_ART_OPT_TYPE = (short) 0xF010;
    private static final short OFFICE_ART_DGG_TYPE = (short) 0xF004;
    private static final short OFFICE_ART_BSE_TYPE = (short) 0xF007;

    private static final String DEFAULT_PICTURE_NAME = "..\\bl.jpg\0";
    public static final short SHAPE_FLAG_DEFAULT = (short) 0x0400;
    public static final short SHAPE_FLAG_PICTURE = (short) 0x4104;
    private static final short OFFICE_ART_NAME_OPT = (short) 0xC105;

    private static final short OPT_WIDTH_FLAG = (short) 0x0106;
    private static final short OPT_FLAGS_MASK = (short) 0x01ff;

    private static final int BOOL_PROPERTY_ID = 0x7F;
    private static final int LINE_OK_FLAG = 0x00800000;
    private static final int FILL_OK_MASK = 0x033f;
    private static final int FILL_FLAG = 0x00100000;

    /** The size in bytes of the fixed picture header. */
    public static final int HEADER_SIZE = 0x44;

    public static final int RECORD_TYPE_98 = 0x62;

    public static final int RECORD_TYPE_99 =  0x63;

    public static final int RECORD_TYPE_100 = 0x64;

    /**
     * Byte count of the header plus all records. It is filled from the stream and recomputed by
     * writeTo before being written.
     */
    private int totalSize;
    /**
     * Declared header length including extraData; the stream constructor rejects values below
     * HEADER_SIZE.
     */
    private int headerSize = HEADER_SIZE;
    /**
     * Set to 100 for new pictures; otherwise written back exactly as read.
     */
    public short scalePercent;
    private short headerFlags;
    private short headerFlagsTwo;
    private short headerFlagsThree;
    /**
     * Fourteen header bytes that are read and written back verbatim, without interpretation.
     */
    private byte[] reservedHeader = new byte[14];

    /** Width of the picture in twips. */
    public short width;

    /** Height of the picture in twips. */
    public short height;
    /**
     * Scale factors in thousandths, so 1000 means 100%; both constructors leave them at 1000.
     */
    private short scaleXNumerator;
    private short scaleYNumerator;
    /**
     * Stored as ints but read and written as 16-bit values, so writeTo keeps only the low 16 bits.
     */
    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;
    private short pictureFlags;

    private static final BitFlag MASK_16 = new BitFlag(0x10);
    private static final BitFlag MASK_32 = new BitFlag(0x20);
    private static final BitFlag MASK_64 = new BitFlag(0x40);
    private static final BitFlag MASK_64_ALT = new BitFlag(0x40);
    private static final BitFlag MASK_FF00 = new BitFlag(0xFF00);

    private BorderRecord borderTop;
    private BorderRecord borderLeft;
    private BorderRecord borderBottom;
    private BorderRecord borderRight;

    private short originX;
    private short originY;
    private short reservedTail;
    /**
     * Header bytes beyond the fixed HEADER_SIZE, kept so writeTo can reproduce them. It is empty
     * for pictures built from a size.
     */
    private byte[] extraData;

    /**
     * Top-level Office Art records in file order. The code expects index 0 to be the shape
     * container and index 1 the image record, and totalLength and writeTo walk the list in this
     * order.
     */
    public ArrayList records;
    /**
     * Size in twips after any stored scale has been applied, captured before setImageData can
     * change width and height.
     */
    public short originalHeight;

    public short originalWidth;

    /**
     * The record at index 0 of records; shapeProperties and shapeOptions are found among its
     * children.
     */
    private ShapeContainer rootContainer;
    /**
     * Both constructors place this at index 1 of records; setImageData fills in its type, uid,
     * size and blip data.
     */
    public PictureBlipRecord imageRecord;

    public ShapePropertiesRecord shapeProperties;
    /**
     * The child that holds the property entries; noLine and noFill are derived from it.
     */
    public PropertyTable shapeOptions;

    /**
     * Set only by the stream constructor, so a picture built from a size leaves both flags false.
     */
    public boolean noLine;
    public boolean noFill;

    /**
     * Creates an empty picture of the given size in twips.
     */
    public PictureData(int width, int height)
    {
        // 1000 thousandths is a 1:1 scale, the same value the stream constructor resets to after
        // parsing.
        scaleXNumerator = 1000;
        scaleYNumerator = 1000;

        // The values are narrowed to short, so sizes above 32767 twips wrap to negative values.
        this.width = (short) width;
        this.height = (short) height;
        this.originalWidth = this.width;
        this.originalHeight = this.height;

        this.scalePercent = 100;

        this.borderTop = new BorderRecord();
        this.borderLeft = new BorderRecord();
        this.borderBottom = new BorderRecord();
        this.borderRight = new BorderRecord();
        this.extraData = new byte[0];

        // Passing null builds the default record tree with an image record that has no image
        // bytes; setImageData supplies the type and data later.
        initialize(null);
    }

    /**
     * Reads the fields writeTo writes, in the same order, all little-endian. With each border
     * taking the four bytes writeTo gives it, the fixed part is 14 + 14 + 18 + 16 + 6 = 68 bytes,
     * which is HEADER_SIZE. The records follow, then the stored scale is folded into the size and
     * the line and fill flags are read from the shape options.
     */
    public PictureData(InputStream input) throws IOException
    {
        totalSize = LittleEndianReader.readInt(input);
        headerSize = LittleEndianReader.readShort(input);
        scalePercent = LittleEndianReader.readShort(input);
        headerFlags = LittleEndianReader.readShort(input);
        headerFlagsTwo = LittleEndianReader.readShort(input);
        headerFlagsThree = LittleEndianReader.readShort(input);

        input.read(reservedHeader);

        width = LittleEndianReader.readShort(input);
        height = LittleEndianReader.readShort(input);

        scaleXNumerator = LittleEndianReader.readShort(input);
        scaleYNumerator = LittleEndianReader.readShort(input);

        cropLeft = LittleEndianReader.readShort(input);
        cropTop = LittleEndianReader.readShort(input);
        cropRight = LittleEndianReader.readShort(input);
        cropBottom = LittleEndianReader.readShort(input);
        pictureFlags = LittleEndianReader.readShort(input);

        this.borderTop = new BorderRecord(input);
        this.borderLeft = new BorderRecord(input);
        this.borderBottom = new BorderRecord(input);
        this.borderRight = new BorderRecord(input);

        originX = LittleEndianReader.readShort(input);
        originY = LittleEndianReader.readShort(input);
        reservedTail = LittleEndianReader.readShort(input);

        // These checks guarantee that the extra length and recordsSize below are non-negative. A
        // header of exactly 0x44 bytes gives an empty extra array.
        if (headerSize < HEADER_SIZE)
        {
            throw new IOException("Invalid picture header size: " + headerSize);
        }
        if (totalSize < headerSize)
        {
            throw new IOException("Invalid picture size: " + totalSize);
        }

        byte[] extra = new byte[headerSize - HEADER_SIZE];
        input.read(extra);
        this.extraData = extra;

        // read records

        int recordsSize = totalSize - headerSize;
        // readBytes keeps reading until all recordsSize bytes have arrived and throws EOFException
        // if the stream ends early.
        byte[] recordBuf = readBytes(input, recordsSize);

        records = new ArrayList();

        OfficeArtRecordReader reader = new OfficeArtRecordReader();

        // The reader finds the record at pos, and the record then parses itself from the shared
        // buffer. pos advances by the record's own size, and the loop ends once pos reaches or
        // passes recordsSize.
        int pos = 0;
        while (pos < recordsSize)
        {
            OfficeArtRecord record = reader.readRecord(recordBuf, pos);
            record.readFrom(recordBuf, pos, reader);
            records.add(record);
            pos += record.size();
        }

        /* Apply the stored scale factors to the size and reset them to 100%.
         */
        width = (short) (width * scaleXNumerator * 0.001f);
        height = (short) (height * scaleYNumerator * 0.001f);

        // Example: a stored width of 1440 with scaleXNumerator 500 gives 1440 * 500 * 0.001 = 720.
        // That becomes both width and originalWidth, while the scale goes back to 1000.
        originalWidth = width;
        originalHeight = height;

        scaleXNumerator = 1000;
        scaleYNumerator = 1000;

        // The casts throw ClassCastException if the first two records are not a ShapeContainer and
        // a PictureBlipRecord, and get throws if fewer than two records were parsed.
        rootContainer = (ShapeContainer) records.get(0);
        imageRecord = (PictureBlipRecord) records.get(1);

        // Looked up by record type among the container's children, using the same types initialize
        // gives these two records. shapeOptions is dereferenced just below, so a container without
        // a child of OFFICE_ART_BLIP_TYPE fails there.
        shapeProperties = (ShapePropertiesRecord)
                rootContainer.findChild(OFFICE_ART_GROUP_TYPE);
        shapeOptions = (PropertyTable)
                rootContainer.findChild(OFFICE_ART_BLIP_TYPE);

        FlaggedEntry _lineEntry = (ValueEntry) shapeOptions.getProperty(BOOL_PROPERTY_ID);
        // A missing property counts as no line; only the exact value LINE_OK_FLAG turns noLine
        // off. noFill follows the same rule with FILL_OK_MASK and FILL_FLAG.
        noLine = (_lineEntry == null || _lineEntry.value != LINE_OK_FLAG);

        FlaggedEntry _fillEntry = (FlaggedEntry) shapeOptions.getProperty(FILL_OK_MASK);
        noFill = (_fillEntry == null || _fillEntry.value != FILL_FLAG);
    }

    /**
     * Reads exactly len bytes in chunks of at most 8192. The output buffer starts at min(len,
     * 8192) bytes and grows as data arrives, and a len of 0 returns an empty array.
     */
    private static byte[] readBytes(InputStream input, int len)
            throws IOException
    {
        ByteArrayOutputStream out =
                new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] chunk = new byte[8192];
        int remaining = len;
        while (remaining > 0)
        {
            // read may return fewer bytes than asked for. remaining tracks the shortfall, so the
            // loop keeps reading, and a negative count means the stream ended early.
            int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0)
            {
                throw new EOFException("Unexpected end of picture data");
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Builds the records from scratch: a container holding shape properties, shape options and a
     * blip-store child, followed by the image record. The constructor passes null, so the uid
     * stays 16 zero bytes and setImageData is not called.
     */
    private void initialize(byte[] imageData)
    {
        if (imageData == null)
        {
            imageData = new byte[0];
        }

        // Room for the container and the image record, the two entries the rest of the class
        // indexes.
        records = new ArrayList(2);

        ShapeContainer container = new ShapeContainer();
        container.recordType = OFFICE_ART_DGG_TYPE;
        container.version = 0xF;

        shapeProperties = new ShapePropertiesRecord();
        shapeProperties.shapeId = 0x0401;
        shapeProperties.shapeFlags = (short) 0x0A00;
        shapeProperties.version = 0x04B2;
        shapeProperties.recordType = OFFICE_ART_GROUP_TYPE;
        container.addChild(shapeProperties);

        shapeOptions = new PropertyTable();
        shapeOptions.version = 0x0043;
        shapeOptions.recordType = OFFICE_ART_BLIP_TYPE;
        // Options are added in this order: SHAPE_FLAG_PICTURE, the UTF-16LE name, OPT_WIDTH_FLAG
        // and OPT_FLAGS_MASK.
        shapeOptions.add(new FlaggedEntry(SHAPE_FLAG_PICTURE, 1));
        // Every Java platform must support UTF-16LE. If the catch ever ran, it would only print a
        // trace and the name entry would be left out.
        try
        {
            RawDataEntry entry =
                    new RawDataEntry(OFFICE_ART_NAME_OPT,
                                     DEFAULT_PICTURE_NAME.getBytes(
                                             "UTF-16LE"));
            shapeOptions.add(entry);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        shapeOptions.add(new FlaggedEntry(OPT_WIDTH_FLAG, 2));
        shapeOptions.add(new ValueEntry(OPT_FLAGS_MASK, 0x00080000));

        container.addChild(shapeOptions);

        BlipStoreEntry blipStore = new BlipStoreEntry();
        byte[] emptyUid = new byte[4];
        emptyUid[3] = (byte) 0x80;
        blipStore.blipBytes = emptyUid;
        blipStore.compressed = true;
        blipStore.version = 0x0;
        blipStore.recordType = OFFICE_ART_OPT_TYPE;
        container.addChild(blipStore);

        records.add(container);

        byte[] uid = new byte[16];

        // A uid is computed only when there is image data. setImageData stores the same array in
        // both the image record and its blip data.
        if (imageData.length > 0)
        {
            ImageCompressor test = new ImageCompressor(imageData);
            test.compute();
            uid = test.getUid();
        }

        imageRecord = new PictureBlipRecord();
        imageRecord.headerBlock = 0x9;
        imageRecord.cacheFlag = 1;
        imageRecord.tagByte = 255;
        imageRecord.usageCount = 1;
        imageRecord.recordType = OFFICE_ART_BSE_TYPE;
        imageRecord.blipData = new BlipData();

        // Any failure while identifying or converting the image is rethrown as an unchecked
        // IllegalArgumentException carrying the original message. That includes the DocException
        // for unknown formats.
        if (imageData.length > 0)
        {
            try
            {
                setImageData(imageData, uid);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException(
                        "Encountered the following error while trying"
                        + " to parse image data: " + e.toString());
            }
        }

        // Added after the container, so the image record sits at index 1, where the stream
        // constructor also expects it.
        records.add(imageRecord);
    }

    /**
     * True if a start-of-frame marker (SOF0 to SOF15, not DHT, JPG or DAC) is at offt.
     */
    private boolean isFrameMarkerAt(byte[] data, int offt)
    {
        // offt + 1 is read before offt is checked, so offt must be at most data.length - 2. For
        // example, FF C0 (baseline) and FF C2 (progressive) match, while FF C4 does not.
        int marker = data[offt + 1] & 0xff;
        return data[offt] == JPEG_SOF_MARKER[0] && marker >= 0xc0 && marker <= 0xcf
               && marker != 0xc4 && marker != 0xc8 && marker != 0xcc;
    }

    /**
     * Compares the image data in the buffer starting at offset with an array of
     * bytes. This is a simple helper function.
     * <p>
     * @param data A buffer of image data.
     * @param token A buffer of data to compare data to.
     * @param offt An offset into the buffer.
     * @return True if all of token.length bytes of data match what is in data
     *         starting at offt; false otherwise.
     */
    private boolean matchesAt(byte[] data, byte[] token, int offt)
    {
        // An index past the end of data throws ArrayIndexOutOfBoundsException instead of returning
        // false, so callers rely on data being long enough at offt.
        for (int i = 0; i < token.length; i++)
        {
            if (data[offt + i] != token[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads data unsigned from an arbitrary location of a buffer. Useful for
     * reading big endian quantities.
     * <p>
     * @param data A buffer of data to read from.
     * @param off The offset in the buffer to read from.
     * @param len The length of the number in bytes to be reading (i.e, 2 for
     *            a 16-bit number, 4 for a 32-bit number).
     * @return The read unsigned data.
     */
    private int readUnsigned(byte[] data, int off, int len)
    {
        int dest = 0;

        for (int i = 0; i < len; i++)
        {
            // Big-endian: the first byte lands in the highest position. Bytes 01 02 with len 2
            // give 0x0102 = 258; with len 4, a first byte of 0x80 or more makes the result
            // negative.
            dest |= (data[off + i] & 0xff) << ((len - i - 1) * 8);
        }

        return dest;
    }


    /**
     * Size in bytes of this picture block's header, including any extra
     * header data.
     * <p>
     * @return The size of the header in bytes
     */
    public int size()
    {
        // Counts the fixed header plus extraData but not the records; totalLength adds those.
        return HEADER_SIZE + extraData.length;
    }

    public int totalLength()
    {
        // Adds every record's size to the stored headerSize, walking the records the same way
        // writeTo does when it computes totalSize.
        int size = headerSize;

        for (int i = 0; i < records.size(); i++)
        {
            size += ((OfficeArtRecord) records.get(i)).size();
        }

        return size;
    }

    /**
     * Dispatches on the first byte. A recognised signature sets width and height in twips and a
     * type of 5 for JPEG or 6 for PNG, and BMP and GIF data are replaced by the bytes Jimi.a
     * leaves in bout. If the first byte matches a case but the full signature does not, the type
     * stays 1 and the data is untouched. Any other first byte throws DocException, and an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setImageData(byte[] newData, byte[] uid)
            throws Exception
    {
        int imageType = 1;

        switch (newData[0])
        {
            case 'B':
                if (matchesAt(newData, BMP_SIGNATURE, 0))
                {
                    DecodedImage decoded =
                            Jimi.d(new ByteArrayInputStream(newData), "image/bmp",
                                           2);

                    // Under the 96 dpi assumption each reported unit becomes 15 twips, so a width
                    // of 100 gives 1500.
                    this.width = (short) (decoded.getWidth() / DEFAULT_DPI
                                          * TWIPS_PER_INCH);
                    this.height = (short) (decoded.getHeight() / DEFAULT_DPI
                                           * TWIPS_PER_INCH);

                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    // newData now holds whatever Jimi.a wrote to bout for PNG_MIME_TYPE, and type
                    // 6 matches the one the PNG branch uses.
                    Jimi.a(PNG_MIME_TYPE, decoded, bout);
                    newData = bout.toByteArray();
                    imageType = 6;
                }
                break;
            case 'G':
                if (matchesAt(newData, GIF_SIGNATURE, 0))
                {
                    DecodedImage decoded =
                            Jimi.d(new ByteArrayInputStream(newData),
                                           2);

                    this.width = (short) (decoded.getWidth() / DEFAULT_DPI
                                          * TWIPS_PER_INCH);
                    this.height = (short) (decoded.getHeight() / DEFAULT_DPI
                                           * TWIPS_PER_INCH);

                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    Jimi.a(PNG_MIME_TYPE, decoded, bout);
                    newData = bout.toByteArray();
                    imageType = 6;
                }
                break;
            case (byte) 0x89:
                if (matchesAt(newData, PNG_SIGNATURE, 0))
                {
                    // Offset 8 holds IHDR's 4-byte data length and offset 12 the IHDR tag, so the
                    // width is read at 16 and the height at 20.
                    int offt = PNG_SIGNATURE.length;
                    int PNG_IHDR_size =
                            readUnsigned(
                            newData, offt, 4);
                    offt += 4;
                    if (matchesAt(newData, PNG_IHDR, offt))
                    {
                        // skip the IHDR token to get to the width and height
                        // of the PNG in pixels.

                        offt += PNG_IHDR.length;
                        // Example: 200 px gives 200 / 96 * 1440 = 3000 twips. More than 2184 px
                        // exceeds 32767 twips and wraps when cast to short.
                        this.width = (short) (readUnsigned(
                                newData, offt, 4) / DEFAULT_DPI
                                              * TWIPS_PER_INCH);
                        this.height = (short) (readUnsigned(
                                newData, offt + 4, 4) / DEFAULT_DPI
                                               * TWIPS_PER_INCH);

                        imageType = 6;

                        // skip the rest of the IHDR and its CRC
                        offt += PNG_IHDR_size + 4;

                        // The chunk length refers to only chunk data, ie.
                        // does not count the length bytes, type tokens,
                        //  or CRC bytes.

                        int PNG_chunk_len = readUnsigned(newData, offt, 4);
                        // For a standard 13-byte IHDR, offt moves from 16 to 33, the next chunk's
                        // length field. After that length is read, offt is 37, on the chunk's type
                        // tag, which the loop tests.
                        offt += 4;

                        // Scans chunk by chunk until it finds IDAT or pHYs. If neither appears
                        // before the data ends, matchesAt throws ArrayIndexOutOfBoundsException.
                        while (!matchesAt(newData, PNG_IDAT, offt))
                        {
                            if (matchesAt(newData, PNG_PHYS, offt))
                            {
                                // Moves onto the pHYs data, which holds X per unit at 0, Y at 4
                                // and the unit byte at 8, where 1 means metres. Any other unit
                                // leaves the 96 dpi sizes unchanged.
                                offt += PNG_PHYS.length;

                                // unit 1: pixels per metre
                                if (readUnsigned(newData, offt
                                                  + 2 * PNG_PHYS_SIZE, 1)
                                    == 1)
                                {
                                    // Example: 2835 pixels per metre is about 72.009 dpi, so a
                                    // 3000-twip width becomes 3000 * 96 / 72.009, truncated to
                                    // 3999.
                                    float xdpi = readUnsigned(newData, offt, 4)
                                                 *
                                                 METERS_PER_INCH;
                                    float ydpi = readUnsigned(
                                            newData, offt + PNG_PHYS_SIZE, 4)
                                                 *
                                                 METERS_PER_INCH;
                                    width = (short) (width * DEFAULT_DPI / xdpi);
                                    height = (short) (height * DEFAULT_DPI / ydpi);
                                }

                                // Stops at the first pHYs whether or not its unit was metres, so
                                // later chunks are never examined.
                                break;
                            }
                            else
                            {
                                // Skips the 4-byte type (PNG_IDAT.length serves only as that
                                // length), the chunk data and the 4-byte CRC, landing on the next
                                // length field.
                                offt += PNG_IDAT.length + PNG_chunk_len + 4;
                                PNG_chunk_len = readUnsigned(newData, offt, 4);
                                offt += 4;
                            }
                        }

                    }
                    else
                    {
                        throw new DocException("Invalid PNG file");
                    }
                }
                break;
            case (byte) 0xff:
                if (matchesAt(newData, JPEG_SOI, 0))
                {
                    // Type 5 is chosen from the signature alone; the sizes below depend on the
                    // APP0 segment being a JFIF header at offset 4.
                    imageType = 5;

                    int offt = JPEG_SOI.length;
                    int APP0_len = readUnsigned(newData, offt, 2);

                    int density_unit = readUnsigned(
                            newData, offt + JPEG_UNITS_INDEX, 1);
                    // Units 0 and 1 take the density as it is, while unit 2 (per centimetre) is
                    // multiplied by about 2.54. For example, 28 per cm gives 71.12, truncated to
                    // 71.
                    int xdensity =
                            (int) ((float) readUnsigned(
                            newData, offt + JPEG_XDENSITY_INDEX, 2)
                                   * (density_unit == 2 ? 1 / INCHES_PER_CM : 1.0f));
                    int ydensity =
                            (int) ((float) readUnsigned(
                            newData, offt + JPEG_YDENSITY_INDEX, 2)
                                   * (density_unit == 2 ? 1 / INCHES_PER_CM : 1.0f));

                    // The APP0 length counts its own two bytes, so adding it to offt, which sits
                    // on that length, lands on the next marker. A 16-byte APP0 moves offt from 4
                    // to 20.
                    offt += APP0_len;
                    int SOF_len;

                    // Each non-frame segment is skipped as 2 marker bytes plus its length value,
                    // which again includes the length bytes. Running off the end without finding a
                    // frame marker throws ArrayIndexOutOfBoundsException.
                    while (!isFrameMarkerAt(newData, offt))
                    {
                        offt += JPEG_SOF_MARKER.length;
                        SOF_len = readUnsigned(newData, offt, 2);
                        offt += SOF_len;
                    }

                    /* skip SOF marker and length as well as data sample precision byte */
                    offt += JPEG_SOF_MARKER.length + 2 + 1;
                    // read height and width of the JPEG in pixels.
                    this.height = (short) ((float) readUnsigned(
                            newData, offt, 2) / ydensity
                                           * TWIPS_PER_INCH);
                    // Frame headers store the height before the width. Example: 720 px high at 72
                    // dpi gives 720 / 72 * 1440 = 14400 twips. A density of 0 divides by zero in
                    // float arithmetic and does not throw.
                    offt += 2;
                    this.width = (short) ((float) readUnsigned(
                            newData, offt, 2) / xdensity
                                          * TWIPS_PER_INCH);
                }
                break;
            default:
                // Reached only when the first byte is none of 'B', 'G', 0x89 or 0xff.
                throw new DocException("Unsupported image type."
                                       + " WordWriter supports GIF, PNG, JPG, and BMP");
        }

        // The picture and blip types share the same number. The version puts it above a low nibble
        // of 2, so 5 gives 0x52 and 6 gives 0x62.
        imageRecord.pictureType = (byte) imageType;
        imageRecord.blipType = (byte) imageType;
        imageRecord.version = (short) ((imageType << 4) | 0x02);
        imageRecord.uid = uid;
        imageRecord.dataSize = newData.length + 25;

        BlipData blip = imageRecord.blipData;
        blip.uid = uid;

        int typeTwoBytes;
        int typeThreeBytes;

        // JPEG (5) gets one record type and version pair; every other type, including PNG (6) and
        // the fallback 1, gets the other pair.
        switch (imageType)
        {
            case 5:
                // The short cast sign-extends 0xF01D into a negative int; the later (short) cast
                // on recordType restores the same 16 bits.
                typeTwoBytes = (short) 0xF01D;
                typeThreeBytes = 0x46A0;
                break;
            default:
                typeTwoBytes = (short) 0xF01E;
                typeThreeBytes = 0x6E00;
                break;
        }

        blip.imageData = newData;
        blip.recordType = (short) typeTwoBytes;
        blip.version = (short) typeThreeBytes;
    }

    /**
     * The caller must give dest room for totalSize bytes from offt. The header fields are written
     * in the order the stream constructor reads them, followed by extraData and each record.
     */
    public void writeTo(byte[] dest, int offt)
    {
        // Recomputed from HEADER_SIZE, extraData and the current records, so the written size
        // reflects changes made since construction.
        this.totalSize = HEADER_SIZE + extraData.length;

        for (int i = 0; i < records.size(); i++)
        {
            OfficeArtRecord rec = (OfficeArtRecord) records.get(i);
            this.totalSize += rec.size();
        }

        LittleEndianReader.writeInt(dest, offt, this.totalSize);
        offt += 4;
        LittleEndianReader.writeShort(dest, offt, (short) this.headerSize);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.scalePercent);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.headerFlags);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.headerFlagsTwo);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.headerFlagsThree);
        offt += 2;
        System.arraycopy(reservedHeader, 0, dest, offt, reservedHeader.length);
        offt += reservedHeader.length;

        // Both constructors leave the scale numerators at 1000, so a reader applying them gets
        // this size back unchanged.
        LittleEndianReader.writeShort(dest, offt, this.width);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.height);
        offt += 2;

        LittleEndianReader.writeShort(dest, offt, this.scaleXNumerator);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.scaleYNumerator);
        offt += 2;

        LittleEndianReader.writeShort(dest, offt, (short) this.cropLeft);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, (short) this.cropTop);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, (short) this.cropRight);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, (short) this.cropBottom);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.pictureFlags);
        offt += 2;

        // Each border is written as a 4-byte int taken from toInt.
        LittleEndianReader.writeInt(dest, offt, this.borderTop.toInt());
        offt += 4;
        LittleEndianReader.writeInt(dest, offt, this.borderLeft.toInt());
        offt += 4;
        LittleEndianReader.writeInt(dest, offt, this.borderBottom.toInt());
        offt += 4;
        LittleEndianReader.writeInt(dest, offt, this.borderRight.toInt());
        offt += 4;

        LittleEndianReader.writeShort(dest, offt, this.originX);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.originY);
        offt += 2;
        LittleEndianReader.writeShort(dest, offt, this.reservedTail);
        offt += 2;

        if (extraData.length > 0)
        {
            System.arraycopy(extraData, 0, dest, offt, extraData.length);
            offt += extraData.length;
        }

        for (int i = 0; i < records.size(); i++)
        {
            OfficeArtRecord rec = (OfficeArtRecord) records.get(i);
            // Records take the offset first and the buffer second, the reverse of this method's
            // parameters; offt then advances by each record's own size.
            rec.writeTo(offt, dest);
            offt += rec.size();
        }
    }
}
