package com.zenbelia.wordwriter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.poi.hpsf.ClassID;

/**
 * The PropertySetStream class houses one of the two property streams,
 * summary information and document summary information, stored in Word
 * documents.
 */

/*
 * PROPERTY SET STREAM
 * -------------------
 * wByteOrder        - 0xFFFE                    2 bytes
 * wFormat           - format                    2 bytes
 * dwOSVersion       - OS version                4 bytes
 * clsId             - class id                  16 bytes
 *
 * cSections         - Either 1 or 2             4 bytes
 *
 * [array of section entries, 20 bytes each;
 *  either 1 or 2 depending
 *  on cSections]
 */
class PropertySetStream {

    /**
     *
     * Summary information property set.
     *
     */
    public static final int SUMMARY_PROPERTY_SET = 0;

    /**
     *
     * Document summary information property set.
     *
     */
    public static final int DOCUMENT_SUMMARY_PROPERTY_SET = 1;

    /**
     * Constant used to indicate a summary information section.
     */
    public static final int SUMMARY_SECTION = 0;

    /**
     * Constant used to indicate a document summary information section.
     */
    public static final int DOCUMENT_SUMMARY_SECTION = 1;

    /**
     * Constant used to indicate a custom properties section.
     */
    public static final int CUSTOM_PROPERTIES_SECTION = 2;

    /**
     * Creates a new property set stream of the given
     * type reading from the given document.
     *
     * @param doc The document.
     * @param setType The property set type.
     */
    public PropertySetStream(DocumentSource doc, int setType) {
        // Nothing is read from the document here; reading is left to hydrate.
        source = doc;
        this.setType = setType;
    }

    /**
     *
     * Hydrates this property set. Tries to read an existing
     * property set stream with the given type. If one is not
     * found, then a new one is created. If one is found, then
     * its contents are added to this property set stream.
     *
     * <p>
     * If a summary property set is requested, then a new summary
     * property set section is created. If a document property set
     * is requested, then a new document summary property set section
     * and a custom properties section are created.
     * </p>
     *
     * @throws PropertySetException If the property set type is incorrect or
     *                              an error occurs trying to read the property set.
     */
    public void hydrate() {
        try {
            DocumentStream documentStream;

            try {
                // A missing stream shows up as FileNotFoundException from openStream, which the
                // catch below treats as "create an empty set".
                if (setType == SUMMARY_PROPERTY_SET) {
                    documentStream = source.openStream(SUMMARY_STREAM_NAME);
                } else if (setType == DOCUMENT_SUMMARY_PROPERTY_SET) {
                    documentStream = source.openStream(DOCUMENT_SUMMARY_STREAM_NAME);
                } else {
                    throw new PropertySetException("Internal error: Invalid property set type");
                }
            } catch (FileNotFoundException e) {
                // With no stored stream, empty sections are created with an all-zero class id,
                // matching the section layout of the set type.
                if (setType == SUMMARY_PROPERTY_SET) {
                    classId = new ClassID(summaryClassId, 0);
                    addSection(SUMMARY_SECTION);
                } else if (setType == DOCUMENT_SUMMARY_PROPERTY_SET) {
                    classId = new ClassID(documentClassId, 0);
                    addSection(DOCUMENT_SUMMARY_SECTION);
                    addSection(CUSTOM_PROPERTIES_SECTION);
                } else {
                    throw new PropertySetException("Internal error: Invalid property set type");
                }

                // The set is marked hydrated so that write serialises these new sections rather
                // than copying a stream that does not exist.
                hydrated = true;
                return;
            }

            InputStream inputStream = documentStream.getStream();
            // The buffer is sized from available(), and a single read call is made. This relies on
            // the stream reporting and returning all of its bytes at once.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            // Twenty-eight bytes is the fixed header: byte order 2, format 2, OS version 4, class
            // id 16 and section count 4.
            if (buffer.length < HEADER_SIZE) {
                throw new PropertySetException("Invalid property set stream: header is truncated");
            }

            long offset = 0;

            // skip the byte order mark
            offset += LittleEndianUtil.SHORT_SIZE;
            // The stored format and OS version are kept so that write reproduces them.
            format = LittleEndianUtil.readShortU(buffer, (int) offset);
            offset += LittleEndianUtil.SHORT_SIZE;
            osVersion = LittleEndianUtil.readIntU(buffer, (int) offset);
            offset += LittleEndianUtil.INT_SIZE;

            classId = new ClassID(buffer, (int) offset);
            offset += 16;

            long sectionCount = LittleEndianUtil.readIntU(buffer, (int) offset);
            offset += LittleEndianUtil.INT_SIZE;

            // The count is bounded against the bytes that remain. For example, 40 remaining bytes
            // allow at most 2 entries of 20 bytes each, which keeps a corrupt count from running
            // past the buffer.
            if (sectionCount > (buffer.length - offset) / SECTION_ENTRY_SIZE) {
                throw new PropertySetException("Invalid property set stream: section count exceeds stream size");
            }

            for (int i = 0; i < sectionCount; ++i) {
                // Each section is built from the whole buffer plus the offset of its own 20-byte
                // entry in the section list.
                sections.add(new PropertySetStream2(buffer, offset));

                // size of one section entry
                offset += SECTION_ENTRY_SIZE;
            }
        } catch (IOException ioe) {
            // The IOException is rethrown as an unchecked exception, because hydrate is called
            // from getSection, which declares no checked exceptions.
            throw new PropertySetException(ioe.getMessage());
        }

        hydrated = true;
    }

    private PropertySetStream2 addSection(int index) {
        PropertySetStream2 section = new PropertySetStream2(index);
        sections.add(section);

        return section;
    }

    /**
     * Gets the section corresponding to the given index. An
     * existing property stream will be hydrated if necessary.
     *
     * @param index The section's index.
     * @return The property stream section.
     *
     * @throws IllegalArgumentException If the specified index doesn't exist.
     */
    public PropertySetStream2 getSection(int index) {
        if (!hydrated) {
            hydrate();
        }

        // A document summary stream stored with only one section gets its custom section created
        // on first access to index 1.
        if (index >= 0 && index < sections.size()) {
            return (PropertySetStream2) sections.get(index);
        } else if (sections.size() == 1 && index == DOCUMENT_SUMMARY_SECTION) {
            //custom properties section
            return addSection(CUSTOM_PROPERTIES_SECTION);
        } else {
            throw new IllegalArgumentException("The specified index does not exist.");
        }
    }

    /**
     * Writes the stream to the document sink. If the stream
     * has not been hydrated, an exact copy of the original stream
     * is written.
     *
     * @param doc The document sink.
     * @throws IOException If an error occurs while writting to the sink.
     */
    public void write(DocumentSink doc) throws IOException {
        // A set that was never touched is copied byte for byte, so untouched metadata round-trips
        // unchanged.
        if (!hydrated) {
            copyOriginalStream(doc);
            return;
        }

        int offset = 0;
        ExpandableByteArrayOutputStream stream = new ExpandableByteArrayOutputStream();
        byte[] bytes = new byte[4];

        // The following assumes that byteOrder is always 0xFFFE and sectionCount is either 1 or 2

        // Write header //
        // Byte order as FFFE
        stream.write(byteOrder);

        // The offset tracks the header size so far; it becomes the position of the first section's
        // data.
        offset += LittleEndianUtil.SHORT_SIZE;

        // format
        LittleEndianUtil.writeShortU((short) format, bytes, 0);
        stream.write(bytes, 0, 2);

        offset += LittleEndianUtil.SHORT_SIZE;

        // OS version
        LittleEndianUtil.writeIntU(osVersion, bytes, 0);
        stream.write(bytes);

        offset += LittleEndianUtil.INT_SIZE;

        // clsID
        byte[] classIdBytes = new byte[16];
        classId.write(classIdBytes, 0);
        stream.write(classIdBytes);

        offset += classId.length();

        // The section count is written as a constant instead of being taken from the list: 1 for
        // summary information, and 2 otherwise.
        if (setType == SUMMARY_PROPERTY_SET) {
            // Section count as 1 rather than recalculating
            LittleEndianUtil.writeIntU(1, bytes, 0);
            stream.write(bytes);

            offset += LittleEndianUtil.INT_SIZE;

            // Offsets must be calculated before setOffset and writeHeader, because the header
            // records where the section data starts.
            PropertySetStream2 section = getSection(SUMMARY_SECTION);
            section.calcOffsets();
            section.setOffset(offset);
            section.writeHeader(stream);
            section.write(stream);

        } else {
            // Section count as 2 rather than recalculating
            LittleEndianUtil.writeIntU(2, bytes, 0);
            stream.write(bytes);

            offset += LittleEndianUtil.INT_SIZE;

            PropertySetStream2 summarySection = getSection(SUMMARY_SECTION);
            PropertySetStream2 documentSummarySection = getSection(DOCUMENT_SUMMARY_SECTION);

            summarySection.calcOffsets();

            // This skips the second 20-byte section entry, so the summary data starts after both
            // entries. For example, 28 + 20 + 20 = 68.
            offset += SECTION_ENTRY_SIZE;

            summarySection.setOffset(offset);

            // The second section's data starts immediately after the first section's data.
            offset += summarySection.getLength();

            documentSummarySection.calcOffsets();
            documentSummarySection.setOffset(offset);


            // write headers
            summarySection.writeHeader(stream);
            // Both section entries are written before any section data, to match the layout of the
            // stream header.
            documentSummarySection.writeHeader(stream);

            // write actual stuff
            summarySection.write(stream);
            documentSummarySection.write(stream);

        }

        // The internal buffer is wrapped without copying, limited to its valid length.
        ByteArrayStream byteStream = new ByteArrayStream(stream.getInternalBuffer(), 0, stream.getSize());

        if (setType == SUMMARY_PROPERTY_SET) {
            doc.createStream(SUMMARY_STREAM_NAME, byteStream);
        } else {
            doc.createStream(DOCUMENT_SUMMARY_STREAM_NAME, byteStream);
        }
    }

    /**
     * The original stream is copied as is. When the source has no such stream, nothing is written.
     */
    private void copyOriginalStream(DocumentSink doc) throws IOException {
        try {
            if (setType == SUMMARY_PROPERTY_SET) {
                doc.createStream(SUMMARY_STREAM_NAME, source.openStream(SUMMARY_STREAM_NAME).getStream());
            } else {
                doc.createStream(DOCUMENT_SUMMARY_STREAM_NAME, source.openStream(DOCUMENT_SUMMARY_STREAM_NAME).getStream());
            }
        } catch (FileNotFoundException e) {
            return;
        }
    }

    /**
     * Clears the property set stream.
     */
    public void clear() {
        // Clearing reads each section through getSection, so it hydrates the set first; a cleared
        // set is therefore written from its sections rather than copied.
        if (setType == SUMMARY_PROPERTY_SET) {
            getSection(SUMMARY_SECTION).clear();
        } else {
            getSection(SUMMARY_SECTION).clear();
            getSection(DOCUMENT_SUMMARY_SECTION).clear();
        }
    }

    private DocumentSource source;
    private boolean hydrated = false;
    /**
     * The byte order mark is stored as FE FF, which is 0xFFFE read little-endian.
     */
    private byte[] byteOrder = new byte[] {(byte)0xFE, (byte)0xFF};
    private long format = 0x0000;
    private long osVersion = 0x00020105L;
    private ClassID classId;
    private int setType;
    private ArrayList sections = new ArrayList();
    private static final byte[] summaryClassId = new byte[16];
    private static final byte[] documentClassId = new byte[16];
    private static final String SUMMARY_STREAM_NAME = "\005SummaryInformation";
    private static final String DOCUMENT_SUMMARY_STREAM_NAME = "\005DocumentSummaryInformation";
    private static final String[] STREAM_NAMES = {SUMMARY_STREAM_NAME, DOCUMENT_SUMMARY_STREAM_NAME};
    /**
     * HEADER_SIZE is the fixed part of the stream header. SECTION_ENTRY_SIZE is the size of one
     * entry in the section list that follows it.
     */
    private static final int HEADER_SIZE = 28;
    private static final int SECTION_ENTRY_SIZE = 20;

    static {
        for (int i = 0; i < 16; ++i) {
            summaryClassId[i] = 0;
            documentClassId[i] = 0;
        }
    }
}
