/*
 * Loads a Word binary document from a compound file into in-memory tables, tracks edits to it, and
 * writes it back out. The constructor reads the WordDocument, table and Data streams, parses the
 * file information block (FIB) and builds each table from the offsets the FIB lists. It then makes
 * the model a DocumentElement spanning the main text and registers it as a listener for its own
 * changes. The listener methods shift registered ranges, bookmarks, fields, sub-document counts
 * and FIB plexes after each edit. write serializes the tables in a fixed order, records each new
 * offset and size in the FIB, and copies the remaining streams from the source storage.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

class DocumentModel extends DocumentElement implements TextChangeListener, DocumentSettings, WordDocumentWriter {
    /**
     * Names of the compound-file streams that are read and written; which of the two table stream
     * names applies depends on the FIB's fWhichTblStm flag.
     */
    private static final String wordDocumentStreamName = "WordDocument";
    private static final String table0StreamName = "0Table";
    private static final String table1StreamName = "1Table";
    private static final String dataStreamName = "Data";
    /**
     * These two names begin with the character \5; they are added to the write list only when
     * summary properties were requested.
     */
    private static final String summaryInfoStreamName = "\5SummaryInformation";
    private static final String docSummaryInfoStreamName = "\5DocumentSummaryInformation";

    /**
     * Parsed FIB; its offset and size fields locate every table in tableStream, and write
     * overwrites them with the new layout.
     */
    protected FileInformationBlock2 fileInformationBlock;
    /**
     * Raw stream bytes as read by loadStreams; dataStream is an empty array when the file has no
     * Data stream.
     */
    protected byte[] wordDocumentStream;
    protected byte[] tableStream;
    protected byte[] dataStream;
    /**
     * Document properties record read from the FIB's Dop location; every settings getter, setter
     * and adapter below works on this one instance, and write serializes it last.
     */
    protected ViewSettingsRecord docProperties;
    protected ComplexFileTable complexFileTable;
    protected TextPieceTable textPieceTable;
    protected CharacterTable characterTable;
    protected ParagraphTable paragraphTable;
    protected SectionTable sectionTable;
    protected StyleSheet2 styleSheet;
    protected StringTable authorsTable;
    protected StringTable userStyleTable;
    protected BookmarkTable bookmarks;
    protected FontTable fontTable;
    protected ListTable listTables;
    protected TableCharacterTable tableCharacters;
    protected HeaderFooterTable headerFooterTable;
    protected InlineStorage inlineStorage;
    protected ArrayList pendingElements = new ArrayList();
    /**
     * Ranges handed out by registerRange; the listener methods shift each of them on every insert
     * or delete.
     */
    protected RangeList registeredRanges = new RangeList();
    protected SubDocumentTable subDocumentTable;
    /**
     * Field tables for the main text and the headers, under the keys 0 and 2 that getFields
     * accepts.
     */
    protected FieldTable mainFields;
    protected FieldTable headerFields;
    protected HyperlinkStorage hyperlinkStorage;
    /**
     * Read-only root of the source compound file; write copies streams from it and
     * getDocumentProperties builds the summary properties from it.
     */
    private DocumentSource rootStorage;
    /**
     * Created lazily by getDocumentProperties; while it is null, write neither emits nor lists the
     * summary streams.
     */
    private DocumentPropertiesFacade summaryProperties;

    /**
     * Builds nothing: every table field stays null until other code sets it.
     */
    protected DocumentModel() {
    }

    /**
     * Any failure inside loadStreams is reported as a single IOException with the fixed message
     * below.
     */
    public DocumentModel(InputStream input) throws Exception {

        try {
            loadStreams(input);
        } catch (Exception e) {
            throw new IOException(
                    "This document is not a compatible Word document. WordWriter supports documents created with Word 97, Word 2000, Word XP, and Word 2003.");
        }

        // Order matters below: the Data stream backs inline storage, and the string tables exist
        // before the style sheet that takes authorsTable.
        inlineStorage = new InlineStorage(dataStream);
        authorsTable = new StringTable(tableStream, fileInformationBlock
                .getFcSttbfRMark(), fileInformationBlock.getLcbSttbfRMark());
        userStyleTable = new SttbTable(tableStream, fileInformationBlock
                .getFcStwUser(), fileInformationBlock.getLcbStwUser());

        int fcMin = fileInformationBlock.getFcMin();
        docProperties = new ViewSettingsRecord(fileInformationBlock.getNFib(), tableStream,
                fileInformationBlock.getFcDop(), fileInformationBlock.getLcbDop());

        complexFileTable = new ComplexFileTable(wordDocumentStream, tableStream,
                fileInformationBlock.getFcClx(), fcMin);

        // The text piece table from the Clx feeds the FcCpMapper that the character and paragraph
        // tables share, so the complex file table must be read first.
        textPieceTable = complexFileTable.getTextPieceTable();
        FcCpMapper fcCpMapper = new FcCpMapper(textPieceTable);

        characterTable = new CharacterTable(fcCpMapper, wordDocumentStream, tableStream,
                fileInformationBlock.getFcPlcfbteChpx(), fileInformationBlock.getLcbPlcfbteChpx());

        paragraphTable = new ParagraphTable(fcCpMapper, wordDocumentStream, tableStream,
                dataStream,
                fileInformationBlock.getFcPlcfbtePapx(), fileInformationBlock.getLcbPlcfbtePapx());

        // Sections also receive the main-text length ccpText from the FIB.
        sectionTable = new SectionTable(wordDocumentStream, tableStream,
                fileInformationBlock.getFcPlcfsed(), fileInformationBlock.getLcbPlcfsed(),
                fileInformationBlock.getCcpText());

        fontTable = new FontTable(tableStream, fileInformationBlock.getFcSttbfffn(),
                fileInformationBlock.getLcbSttbfffn());

        // The style sheet takes the font and authors tables, so both are built before it.
        styleSheet = new StyleSheet2(fontTable, authorsTable, tableStream,
                fileInformationBlock.getFcStshf());

        tableCharacters = new TableCharacterTable(tableStream, fileInformationBlock.getFcPlcfTch(),
                fileInformationBlock.getLcbPlcfTch());

        // The sub-document table holds the character count of each text part the FIB lists; the
        // header/footer table below is built on it, and later edits update these counts.
        subDocumentTable = new SubDocumentTable(fileInformationBlock.getCcpText(),
                fileInformationBlock.getCcpFtn(), fileInformationBlock.getCcpHdd(),
                fileInformationBlock.getCcpMcr(), fileInformationBlock.getCcpAtn(),
                fileInformationBlock.getCcpEdn(), fileInformationBlock.getCcpTxbx(),
                fileInformationBlock.getCcpHdrTxbx());

        headerFooterTable = new HeaderFooterTable(tableStream, fileInformationBlock.getFcPlcfHdd(),
                fileInformationBlock.getLcbPlcfHdd(), subDocumentTable);

        int fcPlcLst = fileInformationBlock.getFcPlcfLst();
        int fcPlLfo = fileInformationBlock.getFcPlfLfo();

        // No list data in the file: use an empty list table
        if (fcPlcLst == 0 || fileInformationBlock.getLcbPlcfLst() == 0) {
            listTables = new ListTable();
        } else {
            // The list table is read from the list-name, Lst and Lfo locations the FIB gives.
            listTables = new ListTable(tableStream, fileInformationBlock.getFcSttbListNames(),
                    fileInformationBlock.getLcbSttbListNames(), fileInformationBlock.getFcPlcfLst(),
                    fileInformationBlock.getFcPlfLfo());
        }

        // Bookmark starts, ends and names come from the table stream through loadBookmarks.
        bookmarks = loadBookmarks();

        // The last argument, 0 here and 2 below, matches the key getFields uses to return each
        // field table.
        mainFields = new FieldTable(tableStream, fileInformationBlock.getFcPlcffldMom(),
                fileInformationBlock.getLcbPlcffldMom(), 0);
        headerFields = new FieldTable(tableStream, fileInformationBlock.getFcPlcffldHdr(),
                fileInformationBlock.getLcbPlcffldHdr(), 2);

        // Hyperlink data goes with the added pictures, after the original Data stream bytes.
        hyperlinkStorage = new HyperlinkStorage(inlineStorage);

        // the document itself spans the whole main text
        this.document = this;
        this.textSource = this;
        this.start = 0;
        // end is ccpText, so this element covers the main text only; getTotalLength, taken from
        // the last text piece, can be larger.
        this.end = characterLength();
        // The child sections, paragraphs, runs and pieces come directly from the parsed tables.
        sections = sectionTable.getSections();
        paragraphs = paragraphTable.getParagraphs();
        textRuns = characterTable.getTextRuns();
        textPieces = textPieceTable.getTextPieces();
        // Sub-document type 0 is the same value the main field table was built with.
        subDocType = 0;
        // Registers the model as its own listener so edits made through a DocumentElement reach
        // textInserted, textDeleted and the other callbacks below.
        addChangeListener(this);
    }

    /**
     * Reads the WordDocument stream first because the FIB inside it decides, through fWhichTblStm,
     * whether the table stream is 0Table or 1Table; the Data stream is optional.
     */
    private void loadStreams(InputStream input) throws IOException {
        rootStorage = StgFactory.getCompoundFile(input).getReadOnlyStorage();
        InputStream wordDocumentInputStream = rootStorage.openStream(wordDocumentStreamName)
                .getStream();
        wordDocumentStream = new byte[wordDocumentInputStream.available()];
        wordDocumentInputStream.read(wordDocumentStream);

        fileInformationBlock =
                new FileInformationBlock2(wordDocumentStream);
        String tableStreamName = table0StreamName;
        if (fileInformationBlock.isFWhichTblStm()) {
            tableStreamName = table1StreamName;
        }
        InputStream tableInputStream = rootStorage.openStream(tableStreamName).getStream();
        tableStream = new byte[tableInputStream.available()];
        tableInputStream.read(tableStream);
        // The FIB's variable fields can only be filled once both the WordDocument and table bytes
        // are in memory.
        fileInformationBlock.fillVariableFields(wordDocumentStream, tableStream);
        try {
            InputStream dataInputStream = rootStorage.openStream(dataStreamName).getStream();
            dataStream = new byte[dataInputStream.available()];
            dataInputStream.read(dataStream);
        } catch (FileNotFoundException e) {
            // No data stream exists in this document
            dataStream = new byte[0];
        }
    }

    /**
     * Reads until end of stream in 4096-byte chunks and returns everything read; an empty stream
     * yields an empty array.
     */
    private byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int currentByte = input.read(buffer); currentByte != -1; currentByte = input.read(buffer)) {
            output.write(buffer, 0, currentByte);
        }
        return output.toByteArray();
    }

    public StyleSheet2 getStyleSheet() {
        return styleSheet;
    }

    public FileInformationBlock2 getFileInformationBlock() {
        return fileInformationBlock;
    }

    public ViewSettingsRecord getDocProperties() {
        return docProperties;
    }

    public HeaderFooterTable getHeaderFooterTable() {
        return headerFooterTable;
    }

    /**
     * Main-text length from the sub-document table, which updateAfterInsert and updateAfterDelete
     * keep current, rather than the FIB value read at load.
     */
    public int characterLength() {
        return subDocumentTable.getCcpText();
    }

    public ListTable getListTables() {
        return listTables;
    }

    /**
     * Serializes the model into a new compound file on output. When loadedIntoMemory is true, the
     * original WordDocument and table bytes are kept and the new tables are appended after them;
     * otherwise the WordDocument stream starts with zero padding for the FIB and the table stream
     * starts empty. Each table step records its start offset, writes, and stores the offset
     * difference as its size, so the order of the steps fixes the layout.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    public void write(OutputStream output, boolean loadedIntoMemory) throws IOException {
        // Uses the same FIB flag as loading, so the rewritten table stream takes the name the FIB
        // points to.
        String tableStreamName;
        if (fileInformationBlock.isFWhichTblStm()) {
            tableStreamName = table1StreamName;
        } else {
            tableStreamName = table0StreamName;
        }

        // names of the streams written below
        ArrayList oldStorageEntries = new ArrayList();

        oldStorageEntries.add(wordDocumentStreamName);
        oldStorageEntries.add(dataStreamName);

        oldStorageEntries.add(tableStreamName);

        // Summary streams are listed only after getDocumentProperties has created
        // summaryProperties, which also writes them further down.
        if (summaryProperties != null) {
            oldStorageEntries.add(summaryInfoStreamName);
            oldStorageEntries.add(docSummaryInfoStreamName);
        }

        // Must run before anything is serialized: it may insert or delete a final paragraph, and
        // those edits update the tables, sub-document counts and FIB plexes through the listener
        // methods.
        ensureFinalParagraph();

        CompoundFileWriter writer = new CompoundFileWriter(tableStreamName);
        DataStreamWriter wordDocumentStreamWriter = writer.getStream(wordDocumentStreamName);
        DataStreamWriter tableStreamWriter = writer.getStream(tableStreamName);
        DataStreamWriter dataStreamWriter = writer.getStream(dataStreamName);

        fileInformationBlock.clearOffsetsSizes(loadedIntoMemory);

        // If the file was not loaded into memory, pad the fib to the next segment
        int numBytesToWrite = 0;
        int fibLength = fileInformationBlock.getSize();
        if (!loadedIntoMemory) {
            // Example: a FIB of 898 bytes gives 898 % 512 = 386, so 126 more bytes are added and
            // numBytesToWrite is 1024.
            numBytesToWrite = fibLength + (512 - fibLength % 512);
        }

        int fcStshfOffset = 0;
        int fcMin = 0;
        int fcMac = 0;

        // This is the byte offset for character position 0.
        if (!loadedIntoMemory) {
            // The zeros leave room at the front of the stream for the FIB bytes that
            // fileInformationBlock.writeTo receives at the end; fcMin is the offset right after
            // them.
            wordDocumentStreamWriter.write(new byte[numBytesToWrite]);
            fcMin = wordDocumentStreamWriter.getOffset();
        } else {
            wordDocumentStreamWriter.write(wordDocumentStream);
            tableStreamWriter.write(tableStream);

            // The style sheet goes right after the original table bytes, so its offset equals
            // their length.
            fcStshfOffset = tableStreamWriter.getOffset();
            fcMin = wordDocumentStreamWriter.getOffset();

            // The text start is rounded up to a 512-byte boundary; for example, a 5000-byte stream
            // gets 120 zero bytes, making fcMin 5120.
            if (fcMin % 512 != 0) {
                wordDocumentStreamWriter.write(new byte[512 - (fcMin % 512)]);
                fcMin = wordDocumentStreamWriter.getOffset();
            }
        }

        // The order is fixed: original Data bytes, then the pictures and hyperlink records added
        // since, whose offsets assume they follow the original bytes directly.
        dataStreamWriter.write(dataStream);

        inlineStorage.writeTo(dataStreamWriter); // write to byte[] dataStream

        // From here on, each table starts where the previous one ended; fcStshfOffset serves as
        // the running table-stream offset, not only for the style sheet.
        fileInformationBlock.setFcStshf(fcStshfOffset);
        styleSheet.writeTo(tableStreamWriter);
        fileInformationBlock.setLcbStshf(tableStreamWriter.getOffset() - fcStshfOffset);

        fcStshfOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcClx(fcStshfOffset);
        // complexFileTable.writeTo receives the whole writer, but its recorded size is measured on
        // the table stream alone.
        complexFileTable.writeTo(writer);
        fileInformationBlock.setLcbClx(tableStreamWriter.getOffset() - fcStshfOffset);

        fcStshfOffset = tableStreamWriter.getOffset();
        // fcMac is the WordDocument offset after the Clx step and before the character table step.
        fcMac = wordDocumentStreamWriter.getOffset();
        fileInformationBlock.setFcPlcfbteChpx(fcStshfOffset);
        // The character and paragraph tables both receive the fcMin computed above, which differs
        // between the two loading modes.
        characterTable.writeTo(writer, fcMin);
        fileInformationBlock.setLcbPlcfbteChpx(tableStreamWriter.getOffset() - fcStshfOffset);

        fcStshfOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcPlcfbtePapx(fcStshfOffset);
        paragraphTable.writeTo(writer, fcMin);
        fileInformationBlock.setLcbPlcfbtePapx(tableStreamWriter.getOffset() - fcStshfOffset);

        fcStshfOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcPlcfsed(fcStshfOffset);
        // Sections also receive getTotalLength(), the end of the last text piece, and not only the
        // main-text length.
        sectionTable.writeTo(writer, fcMin, getTotalLength());
        fileInformationBlock.setLcbPlcfsed(tableStreamWriter.getOffset() - fcStshfOffset);

        fcStshfOffset = tableStreamWriter.getOffset();
        // List data, overrides and names are written back to back; writeListDataTo reports its own
        // size, while the other two are measured by offset.
        if (listTables != null) {
            fileInformationBlock.setFcPlcfLst(fcStshfOffset);
            int lcbPlcfLst = listTables.writeListDataTo(tableStreamWriter);
            fileInformationBlock.setLcbPlcfLst(lcbPlcfLst);

            fcStshfOffset = tableStreamWriter.getOffset();
            fileInformationBlock.setFcPlfLfo(tableStreamWriter.getOffset());
            listTables.writeListOverridesTo(tableStreamWriter);
            fileInformationBlock.setLcbPlfLfo(tableStreamWriter.getOffset() - fcStshfOffset);

            fcStshfOffset = tableStreamWriter.getOffset();
            fileInformationBlock.setFcSttbListNames(fcStshfOffset);
            listTables.writeListNamesTo(tableStreamWriter);
            fileInformationBlock.setLcbSttbListNames(tableStreamWriter.getOffset() - fcStshfOffset);

            fcStshfOffset = tableStreamWriter.getOffset();
        }

        // Fonts follow the list structures directly, or follow the section table when listTables
        // is null.
        fileInformationBlock.setFcSttbfffn(fcStshfOffset);
        fontTable.writeTo(writer);
        fileInformationBlock.setLcbSttbfffn(tableStreamWriter.getOffset() - fcStshfOffset);

        // facStw_User tracks the running offset through the optional tables below; an empty table
        // is skipped and gets no new offset or size here.
        int facStw_User = tableStreamWriter.getOffset();
        if (authorsTable.size() > 0) {
            fileInformationBlock.setFcSttbfRMark(facStw_User);
            tableStreamWriter.write(authorsTable.toByteArray());
            fileInformationBlock.setLcbSttbfRMark(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();
        }
        if (userStyleTable.size() > 0) {
            fileInformationBlock.setFcStwUser(facStw_User);
            tableStreamWriter.write(userStyleTable.toByteArray());
            fileInformationBlock.setLcbStwUser(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();
        }

        // Bookmarks are stored as three consecutive structures, start plex, end plex and names,
        // with the end position set just before serialization.
        if (bookmarks.size() > 0) {
            bookmarks.setEndCp(subDocumentTable.getTotalDocLength() + 2); // for final newline and eod mark
            fileInformationBlock.setFcPlcfBkf(facStw_User);
            tableStreamWriter.write(bookmarks.getStartPlex().toByteArray());
            fileInformationBlock.setLcbPlcfBkf(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();

            fileInformationBlock.setFcPlcfBkl(facStw_User);
            tableStreamWriter.write(bookmarks.getEndPlex().toByteArray());
            fileInformationBlock.setLcbPlcfBkl(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();

            fileInformationBlock.setFcSttbfBkmk(facStw_User);
            tableStreamWriter.write(bookmarks.getNames().toByteArray());
            fileInformationBlock.setLcbSttbfBkmk(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();
        }

        if (mainFields.length() > 0) {
            mainFields.setEndCp(subDocumentTable.getTotalDocLength() + 2); // for final newline and eod mark
            fileInformationBlock.setFcPlcffldMom(facStw_User);
            tableStreamWriter.write(mainFields.toByteArray());
            fileInformationBlock.setLcbPlcffldMom(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();
        }

        if (headerFields.length() > 0) {
            headerFields.setEndCp(subDocumentTable.getCcpHdd() + 2); // for final newline and eod mark
            fileInformationBlock.setFcPlcffldHdr(facStw_User);
            tableStreamWriter.write(headerFields.toByteArray());
            fileInformationBlock.setLcbPlcffldHdr(tableStreamWriter.getOffset() - facStw_User);
            facStw_User = tableStreamWriter.getOffset();
        }

        // The header/footer table is written unconditionally, even when it holds nothing.
        fileInformationBlock.setFcPlcfHdd(facStw_User);
        tableStreamWriter.write(headerFooterTable.toByteArray());
        fileInformationBlock.setLcbPlcfHdd(tableStreamWriter.getOffset() - facStw_User);

        fcStshfOffset = tableStreamWriter.getOffset();
        // The document properties record is the last entry in the table stream, sized by its own
        // getSize.
        fileInformationBlock.setFcDop(fcStshfOffset);
        byte[] propertyBytes = new byte[docProperties.getSize()];
        fileInformationBlock.setLcbDop(docProperties.getSize());
        docProperties.serialize(propertyBytes, 0);
        tableStreamWriter.write(propertyBytes);

        // Text bounds and sub-document counts go into the FIB only now, after ensureFinalParagraph
        // and every table step have run.
        fileInformationBlock.setFcMin(fcMin);
        fileInformationBlock.setFcMac(fcMac);
        // cbMac is the full length of the WordDocument stream after all writes.
        fileInformationBlock.setCbMac(wordDocumentStreamWriter.getOffset());

        int ccpText = subDocumentTable.getCcpText();
        fileInformationBlock.setCcpText(ccpText);
        fileInformationBlock.setCcpFtn(subDocumentTable.getCcpFtn());
        fileInformationBlock.setCcpHdd(subDocumentTable.getCcpHdd());

        byte[] fibBytes = wordDocumentStreamWriter.toByteArray();
        // Streams shorter than 4096 bytes, the compound file format's mini-stream cutoff, are
        // zero-padded to 4096; for example, 3000 bytes gain 1096 zeros.
        if (fibBytes.length < 4096) {
            byte[] paddedBytes = new byte[4096];
            System.arraycopy(fibBytes, 0, paddedBytes, 0, fibBytes.length);
            fibBytes = paddedBytes;
        }
        // Runs after every offset and size setter above and before the table bytes are taken,
        // since it receives tableStreamWriter and anything it adds there must end up in
        // tableByteArray.
        fileInformationBlock.writeTo(fibBytes, tableStreamWriter, loadedIntoMemory);

        byte[] tableByteArray = tableStreamWriter.toByteArray();
        if (tableByteArray.length < 4096) {
            byte[] paddedBytes = new byte[4096];
            System.arraycopy(tableByteArray, 0, paddedBytes, 0, tableByteArray.length);
            tableByteArray = paddedBytes;
        }

        byte[] dataByteArray = dataStreamWriter.toByteArray();
        // An empty Data stream becomes 4096 zero bytes, so a Data stream is created in every case.
        if (dataByteArray == null || dataByteArray.length == 0) {
            dataByteArray = new byte[4096];
        }
        if (dataByteArray.length < 4096) {
            byte[] paddedBytes = new byte[4096];
            System.arraycopy(dataByteArray, 0, paddedBytes, 0, dataByteArray.length);
            dataByteArray = paddedBytes;
        }

        // Copy from old file to new file.
        CompoundFile compoundFile = StgFactory.getCompoundFile(output);
        DocumentSink destination = compoundFile.getStorage();

        // The three rebuilt streams are created first, then the summary streams if any, and then
        // copyTo handles the stored storage.
        destination.createStream(wordDocumentStreamName, new ByteArrayInputStream(fibBytes));
        destination.createStream(tableStreamName, new ByteArrayInputStream(tableByteArray));
        destination.createStream(dataStreamName, new ByteArrayInputStream(dataByteArray));

        if (summaryProperties != null) {
            summaryProperties.write(destination);
        }

        // Stream out the elements that have not changed from the old file
        String[] copyEntryNames = (String[])oldStorageEntries.toArray(new String[0]);
        // The entries list holds exactly the streams created above, including the summary pair
        // only when summaryProperties exists.
        rootStorage.copyTo(copyEntryNames, destination);

        // The compound file is closed only after every stream has been created and copied.
        compoundFile.close();
    }

    /**
     * Checks the last paragraph against the total document length before saving. When
     * sub-documents are present and the last paragraph ends exactly at that length, an empty
     * paragraph with default SafeProperties is inserted there. Without sub-documents, a last
     * paragraph starting at or past that length is deleted. Both edits go through DocumentElement
     * and so reach the listener methods. The paragraph list must not be empty, or the get call
     * fails.
     */
    private void ensureFinalParagraph() {
        Paragraph2 finalParagraph = (Paragraph2) paragraphs.get(paragraphs.size() - 1);
        int textLength = subDocumentTable.getTotalDocLength();

        if (subDocumentTable.containsSubDocuments()) {
            // Example: a total length of 120 and a last paragraph spanning 100 to 120 triggers the
            // insert at 120; a last paragraph ending at 118 does not.
            if (textLength == finalParagraph.getEnd()) {
                // need more room to write final paragraph
                DocumentElement finalNewLine = new DocumentElement(textLength, textLength, this,
                        8,
                        0);
                finalNewLine.insertAfter(new SafeProperties(), 0);
            }
        } else {
            // Example: with a total length of 120, a last paragraph starting at 120 is deleted,
            // while one starting at 119 is kept.
            if (finalParagraph.getStart() >= textLength) {
                // need to remove the final paragraph
                new DocumentElement(finalParagraph.getStart(), finalParagraph.getEnd(), this,
                                    8, 0).delete();
            }
        }
    }

    /**
     * Alternate save path that keeps the original WordDocument and table bytes and the original
     * Clx location. It appends new character, paragraph, section, style sheet, font and property
     * tables to the table stream using a fixed fcMin of 1024, then stores the result in a POIFS
     * file system. It uses the 1Table name regardless of the FIB flag and does not call
     * ensureFinalParagraph.
     */
    public void experimentalWrite(OutputStream output, boolean loadedIntoMemory)
            throws IOException {
        CompoundFileWriter writer = new CompoundFileWriter();
        DataStreamWriter wordDocumentStreamWriter = writer.getStream(wordDocumentStreamName);
        DataStreamWriter tableStreamWriter = writer.getStream(table1StreamName);
        DataStreamWriter dataStreamWriter = writer.getStream(dataStreamName);
        dataStreamWriter.write(dataStream);

        wordDocumentStreamWriter.write(wordDocumentStream);
        tableStreamWriter.write(tableStream);
        dataStreamWriter.write(dataStream);

        // The Clx offset and size are saved before clearOffsetsSizes and restored after it, so the
        // FIB keeps pointing at the Clx inside the copied table bytes.
        int fcClx = fileInformationBlock.getFcClx();
        int lcbClx = fileInformationBlock.getLcbClx();
        fileInformationBlock.getFcPlcfbteChpx();
        fileInformationBlock.getLcbPlcfbteChpx();
        fileInformationBlock.getFcPlcfbtePapx();
        fileInformationBlock.getLcbPlcfbtePapx();
        fileInformationBlock.getFcPlcfsed();
        fileInformationBlock.getLcbPlcfsed();
        fileInformationBlock.clearOffsetsSizes(loadedIntoMemory);

        // keep the original clx location
        fileInformationBlock.setFcClx(fcClx);
        fileInformationBlock.setLcbClx(lcbClx);

        // Each table follows the same pattern as write (record offset, write, store size),
        // starting after the copied table bytes.
        int fcClxOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcPlcfbteChpx(fcClxOffset);
        int fcMin = 1024;
        characterTable.writeTo(writer, fcMin);
        fileInformationBlock.setLcbPlcfbteChpx(tableStreamWriter.getOffset() - fcClxOffset);

        fcClxOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcPlcfbtePapx(fcClxOffset);
        paragraphTable.writeTo(writer, fcMin);
        fileInformationBlock.setLcbPlcfbtePapx(tableStreamWriter.getOffset() - fcClxOffset);

        fcClxOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcPlcfsed(fcClxOffset);
        sectionTable.writeTo(writer, fcMin, getTotalLength());
        fileInformationBlock.setLcbPlcfsed(tableStreamWriter.getOffset() - fcClxOffset);

        fcClxOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcStshf(fcClxOffset);
        styleSheet.writeTo(tableStreamWriter);
        fileInformationBlock.setLcbStshf(tableStreamWriter.getOffset() - fcClxOffset);

        fcClxOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcSttbfffn(fcClxOffset);
        fontTable.writeTo(writer);
        fileInformationBlock.setLcbSttbfffn(tableStreamWriter.getOffset() - fcClxOffset);

        fcClxOffset = tableStreamWriter.getOffset();
        fileInformationBlock.setFcDop(fcClxOffset);
        byte[] propertyBytes = new byte[docProperties.getSize()];

        fileInformationBlock.setLcbDop(docProperties.getSize());
        docProperties.serialize(propertyBytes, 0);
        tableStreamWriter.write(propertyBytes);

        byte[] wordDocumentBytes = wordDocumentStreamWriter.toByteArray();
        fileInformationBlock.writeTo(wordDocumentBytes, tableStreamWriter, loadedIntoMemory);
        // Clears the six bytes just before offset 1024, the fcMin used above.
        wordDocumentBytes[1018] = 0;
        wordDocumentBytes[1019] = 0;
        wordDocumentBytes[1020] = 0;
        wordDocumentBytes[1021] = 0;
        wordDocumentBytes[1022] = 0;
        wordDocumentBytes[1023] = 0;

        byte[] tableByteArray = tableStreamWriter.toByteArray();
        byte[] dataByteArray = dataStreamWriter.toByteArray();

        if (wordDocumentBytes.length < 4096) {
            byte[] paddedBytes = new byte[4096];
            System.arraycopy(wordDocumentBytes, 0, paddedBytes, 0, wordDocumentBytes.length);
            wordDocumentBytes = paddedBytes;
        }
        // The FIB is written again into the final array, whether or not padding replaced it.
        fileInformationBlock.writeTo(wordDocumentBytes, tableStreamWriter, loadedIntoMemory);

        if (tableByteArray.length < 4096) {
            byte[] paddedBytes = new byte[4096];
            System.arraycopy(tableByteArray, 0, paddedBytes, 0, tableByteArray.length);
            tableByteArray = paddedBytes;
        }

        if (dataByteArray == null || dataByteArray.length == 0) {
            dataByteArray = new byte[4096];
        }
        if (dataByteArray.length < 4096) {
            byte[] paddedBytes = new byte[4096];
            System.arraycopy(dataByteArray, 0, paddedBytes, 0, dataByteArray.length);
            dataByteArray = paddedBytes;
        }

        // Only WordDocument and 1Table go into the new file system, under literal names rather
        // than the constants.
        POIFSFileSystem builder = new POIFSFileSystem();
        builder.createDocument(new ByteArrayInputStream(wordDocumentBytes), "WordDocument");
        builder.createDocument(new ByteArrayInputStream(tableByteArray), "1Table");
        builder.writeFilesystem(output);
    }

    public ComplexFileTable getComplexFileTable() {
        return complexFileTable;
    }

    public CharacterTable getCharacterTable() {
        return characterTable;
    }

    /**
     * Returns the main field table for key 0 and the header field table for key 2; any other key
     * gives null.
     */
    public FieldTable getFields(int sub) {
        switch (sub) {
            case 0:
                return mainFields;
            case 2:
                return headerFields;
            default:
                return null;
        }
    }

    public HyperlinkStorage getHyperlinkStorage() {
        return hyperlinkStorage;
    }

    /**
     * Stores a HYPERLINK field's data as Word keeps it in the Data stream and returns its offset:
     * a NilPICFAndBinData (size, header size 0x44, 62 zero bytes) holding an HFD (no bits, the
     * standard hyperlink's CLSID) whose Hyperlink Object (version 2, hlstmfHasMoniker and
     * hlstmfIsAbsolute) has a URL moniker (its CLSID, the address's size, the address).
     */
    public int writeHyperlink(java.net.URL url) throws Exception {
        byte[] address = (url.toString() + '\0').getBytes("UTF-16LE");
        // 0x71 bytes of fixed fields precede the address, so the 18-byte example yields a 131-byte
        // record; unset bytes stay zero, which supplies the zero-filled areas.
        byte[] record = new byte[0x71 + address.length];
        // {79EAC9D0-BAF9-11CE-8C82-00AA004BA90B}
        byte[] clsid = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE,
                0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
        // Offset 0 holds the whole record length, address included, which is 131 in the example.
        LittleEndianUtil.writeInt(record.length, record, 0);
        LittleEndianUtil.writeShort((short) 0x44, record, 4);
        System.arraycopy(clsid, 0, record, 0x45, 16);
        // The value 3 written next carries both flags named above.
        LittleEndianUtil.writeInt(2, record, 0x55);
        LittleEndianUtil.writeInt(3, record, 0x59);
        // the URL moniker's CLSID differs from the standard hyperlink's in its first byte
        clsid[0] = (byte) 0xE0;
        System.arraycopy(clsid, 0, record, 0x5D, 16);
        // The address size in bytes, followed by the address itself at 0x71, which runs to the end
        // of the record.
        LittleEndianUtil.writeInt(address.length, record, 0x6D);
        System.arraycopy(address, 0, record, 0x71, address.length);
        return hyperlinkStorage.add(record);
    }

    public ParagraphTable getParagraphTable() {
        return paragraphTable;
    }

    public SectionTable getSectionTable() {
        return sectionTable;
    }

    public TextPieceTable getTextTable() {
        return complexFileTable.getTextPieceTable();
    }

    public SubDocumentTable getSubDocTable() {
        return subDocumentTable;
    }

    /**
     * End of the last text piece, covering all text parts rather than only the main text that
     * characterLength reports; fails if there are no pieces.
     */
    public int getTotalLength() {
        return ((TextPiece)textPieces.get(textPieces.size() - 1)).getEnd();
    }

    public byte[] getDataStream() {
        return dataStream;
    }

    public byte[] getTableStream() {
        return tableStream;
    }

    /**
     * Returns the id to pass to unregisterRange; a registered range is adjusted by every later
     * insert or delete until it is removed.
     */
    public int registerRange(DocumentElement range) {
        return registeredRanges.add(range);
    }

    public void unregisterRange(int rangeId) {
        registeredRanges.remove(rangeId);
    }

    public FontTable getFontTable() {
        return fontTable;
    }

    public StringTable getAuthorsTable() {
        return authorsTable;
    }

    public TableCharacterTable getTableCharacters() {
        return tableCharacters;
    }

    public InlineStorage getInlineStorage() {
        return inlineStorage;
    }

    /**
     * Deletes length characters from beginCp by wrapping them in a temporary DocumentElement over
     * this model; a length of 0 gives an empty range.
     */
    public void delete(int beginCp, int length) {
        int endCp = beginCp + length;
        DocumentElement range = new DocumentElement(beginCp, endCp, this);
        range.delete();
    }

    /**
     * The document as a whole allows text, paragraph and section edits.
     */
    @Override
    protected boolean allowsTextEdits() {
        return true;
    }

    @Override
    protected boolean allowsParagraphEdits() {
        return true;
    }

    @Override
    protected boolean allowsSectionEdits() {
        return true;
    }

    /**
     * Adjusts all registered ranges that are affected by this text insert.
     */
    public void textInserted(int startCp, int length, DocumentElement source) {
        RangeList.RangeIterator iter = registeredRanges.iterator();
        while (iter.hasNext()) {
            DocumentElement range = (DocumentElement) iter.next();
            range.adjustForTextInsert(startCp, length, source);
        }
        iter.cleanup();

        // Ranges are adjusted before the sub-document counts, bookmarks, fields and FIB plexes are
        // updated.
        updateAfterInsert(startCp, length, source);
    }

    /**
     * Adds length to the count of the sub-document the edit happened in, then reads end back from
     * the new main-text length and refreshes. After that it shifts the bookmarks, both field
     * tables and the FIB plexes by the same amount.
     */
    private void updateAfterInsert(int startCp, int length, DocumentElement source) {
        subDocumentTable.textInserted(source.getSubDocType(), length);
        end = characterLength();
        refresh();

        bookmarks.updateForInsert(startCp, length, source);
        mainFields.updateForInsert(startCp, length, source);
        headerFields.updateForInsert(startCp, length, source);
        fileInformationBlock.updatePlexesForInsert(startCp, length, source);
    }

    /**
     * Adjusts all registered ranges that are affected by this text delete.
     */
    public void textDeleted(int startCp, int length, DocumentElement source) {
        // Unlike the insert path, bookmarks and fields are shifted here before the sub-document
        // count and end are reduced.
        Iterator iter = registeredRanges.iterator();
        while (iter.hasNext()) {
            DocumentElement range = (DocumentElement) iter.next();
            range.adjustForTextDelete(startCp, length, source);
        }

        bookmarks.updateForDelete(startCp, length, source);
        mainFields.updateForDelete(startCp, length, source);
        headerFields.updateForDelete(startCp, length, source);
        updateAfterDelete(startCp, length, source);
    }

    /**
     * Reduces the count of the edited sub-document by length, resets end from the new main-text
     * length, refreshes, then shifts the FIB plexes.
     */
    private void updateAfterDelete(int startCp, int length, DocumentElement source) {
        subDocumentTable.textDeleted(source.getSubDocType(), length);
        end = characterLength();
        refresh();

        fileInformationBlock.updatePlexesForDelete(startCp, length, source);
    }

    /**
     * The paragraph with start character position <code>startCp</code> is
     * already in the paragraph list.
     */
    public void paragraphInserted(int startCp, int length, DocumentElement source) {
        // Ranges get the paragraph-specific adjustment, then the same insert bookkeeping runs as
        // for plain text.
        RangeList.RangeIterator iter = registeredRanges.iterator();
        while (iter.hasNext()) {
            DocumentElement range = (DocumentElement) iter.next();
            range.adjustForParagraphInsert(startCp, length, source);
        }
        iter.cleanup();

        updateAfterInsert(startCp, length, source);
    }

    /**
     * Shifts ranges for the new section's text and applies the shared insert updates; only after
     * that is the header/footer table told which section index was added.
     */
    public void sectionInserted(int cp, int newSectionLength, int sectionIndex, DocumentElement source) {
        RangeList.RangeIterator iter = registeredRanges.iterator();
        while (iter.hasNext()) {
            DocumentElement element = (DocumentElement) iter.next();
            element.adjustForSectionInsert(cp, newSectionLength, source);
        }
        iter.cleanup();
        updateAfterInsert(cp, newSectionLength, source);
        headerFooterTable.sectionInserted(sectionIndex);
    }

    /**
     * The settings below read from and write to docProperties, so changes land in the record that
     * write serializes.
     */
    @Override
    public Document.Autoformat getAutoformatType() {
        return Document.Autoformat.findByValue(docProperties.getAdt());
    }

    @Override
    public boolean getBackupWhenSaved() {
        return docProperties.isFBackup();
    }

    @Override
    public WordChangeTracking getChangeTracking() {
        // Each call returns a new adapter built on docProperties.
        return new WordChangeTrackingAdapter(docProperties);
    }

    public CompatibilitySettings getCompatibilitySettings() {
        return new CompatibilitySettingsAdapter(docProperties);
    }

    @Override
    public Date getDateCreated() {
        // Dates come from the record's date-time fields converted with toDate.
        return docProperties.getDttmCreated().toDate();
    }

    @Override
    public Date getDatePrinted() {
        return docProperties.getDttmLastPrint().toDate();
    }

    @Override
    public Date getDateRevised() {
        return docProperties.getDttmRevised().toDate();
    }

    @Override
    public int getDefaultTabWidth() {
        return docProperties.getDxaTab();
    }

    public DocumentProtection getDocumentProtection() {
        return new DocumentProtectionAdapter(docProperties);
    }

    @Override
    public Document.Gutter getGutterPosition() {
        // Enum values are looked up from the raw record value with findByValue.
        return Document.Gutter.findByValue(docProperties.getIGutterPos());
    }

    @Override
    public WordHyphenSettings getHyphenSettings() {
        return new WordHyphenSettingsAdapter(docProperties);
    }

    @Override
    public boolean getMergeStylesFromTemplate() {
        return docProperties.isFLinkStyles();
    }

    @Override
    public int getNumCharacters() {
        return 0;
    }

    @Override
    public int getNumPagesOnLastOpen() {
        return docProperties.getCPg();
    }

    @Override
    public int getNumParagraphs() {
        return 0;
    }

    @Override
    public int getNumWords() {
        return 0;
    }

    @Override
    public boolean getPrintDataInFormFields() {
        return docProperties.isFPrintFormData();
    }

    @Override
    public boolean getPrintFacingPages() {
        return docProperties.isFFacingPages();
    }

    @Override
    public boolean getSaveDataInFormField() {
        return docProperties.isFSaveFormData();
    }

    @Override
    public boolean getUseWidowControl() {
        return docProperties.isFWidowControl();
    }

    @Override
    public WordViewSettings getViewSettings() {
        return new ViewSettingsWrapper(docProperties);
    }

    @Override
    public void setAutoformatType(Document.Autoformat autoformat) {
        // The (short) cast keeps only the low 16 bits of getValue().
        docProperties.setAdt((short)autoformat.getValue());
    }

    @Override
    public void setBackupWhenSaved(boolean backupWhenSaved) {
        docProperties.setFBackup(backupWhenSaved);
    }

    @Override
    public void setDefaultTabWidth(int defaultTabWidth) {
        docProperties.setDxaTab(defaultTabWidth);
    }

    @Override
    public void setGutterPosition(Document.Gutter gutterPos) {
        // The (byte) cast keeps only the low 8 bits of getValue().
        docProperties.setIGutterPos((byte)gutterPos.getValue());
    }

    @Override
    public void setMergeStylesFromTemplate(boolean mergeStylesFromTemplate) {
        docProperties.setFLinkStyles(mergeStylesFromTemplate);
    }

    @Override
    public void setPrintDataInFormFields(boolean printDataInFormFields) {
        docProperties.setFPrintFormData(printDataInFormFields);
    }

    @Override
    public void setPrintFacingPages(boolean printBackToBack) {
        // Delegates to setPrintFacingPagesInternal, which is also public and does the same store.
        setPrintFacingPagesInternal(printBackToBack);
    }

    public void setPrintFacingPagesInternal(boolean facingPages) {
        docProperties.setFFacingPages(facingPages);
    }

    /**
     * Looks the name up in the bookmark table and returns null when it is unknown; otherwise
     * returns a BookmarkRange from range[0] to range[1] whose sub-document type is taken from its
     * start position.
     */
    @Override
    public BookmarkRange getBookmark(String name) {
        int[] range = bookmarks.getRange(name);
        BookmarkRange bookmarkRange = null;
        if (range != null) {
            bookmarkRange = new BookmarkRange(name, range[0], range[1],
                    this, subDocumentTable.getSubDocType(range[0]));
        }
        return bookmarkRange;
    }

    @Override
    public void setSaveDataInFormField(boolean fSaveData) {
        docProperties.setFSaveFormData(fSaveData);
    }

    @Override
    public void setUseWidowControl(boolean useWidowControl) {
        docProperties.setFWidowControl(useWidowControl);
    }

    @Override
    public StyleSheet getStyles() {
        return styleSheet.getStyles();
    }

    /**
     * Created on the first call from the source storage and reused afterwards; once it exists,
     * write emits the summary streams from it.
     */
    public DocumentPropertiesFacade getDocumentProperties() {
        if (summaryProperties == null) {
            summaryProperties = new DocumentPropertiesFacade(rootStorage);
        }
        return summaryProperties;
    }

    @Override
    public DataImportProperties createDataImportProperties() {
        return new DataImportPropertiesAdapter(new DataImportOptions());
    }

    @Override
    public DocumentElement[] getChildren() {
        // The document's children are its sections.
        return getSections();
    }

    @Override
    public Element.Type getElementType() {
        return Element.Type.Document;
    }

    @Override
    public CharacterProperties createFont() {
        // new text inherits the character formatting of the "Normal" style
        CharacterProperties defaultCp = null;
        try {
            defaultCp = (CharacterProperties) styleSheet.getCharacterStyle(0).clone();
        } catch (CloneNotSupportedException e) {
            // falls back to a new instance below
        }
        // Reached with null only when cloning threw; the fallback uses the font and authors
        // tables.
        if (defaultCp == null) {
            defaultCp = new CharacterProperties(getFontTable(), getAuthorsTable());
        }
        return defaultCp;
    }

    @Override
    public SafeProperties createParagraphFormatting() {
        SafeProperties clone = null;
        try {
            // new paragraphs inherit the paragraph formatting of the "Normal" style
            clone = (SafeProperties) styleSheet.getParagraphStyle(0).clone();
        } catch (CloneNotSupportedException e) {
            // falls back to a new instance below
        }
        // Reached with null only when cloning threw; the fallback is empty SafeProperties.
        if (clone == null) {
            clone = new SafeProperties();
        }
        return clone;
    }

    @Override
    public TableProperties createTableFormatting() {
        // Table formatting has no style-based default; a fresh TableProperties is returned on
        // every call.
        return new TableProperties();
    }

    /**
     * Builds the bookmark table from the start plex, end plex and name table that the FIB locates
     * in the table stream; tableStream and the FIB must already be loaded.
     */
    private BookmarkTable loadBookmarks() {
        BookmarkPlex bookmarkBegins = new BookmarkPlex(tableStream, fileInformationBlock.getFcPlcfBkf(),
                fileInformationBlock.getLcbPlcfBkf(), 4);
        BookmarkPlex bookmarkEnds = new BookmarkPlex(tableStream, fileInformationBlock.getFcPlcfBkl(),
                fileInformationBlock.getLcbPlcfBkl(), 0);
        StringTable names = new StringTable(tableStream, fileInformationBlock.getFcSttbfBkmk(),
                fileInformationBlock.getLcbSttbfBkmk());
        return new BookmarkTable(names, bookmarkBegins, bookmarkEnds);
    }

    public BookmarkTable getBookmarks() {
        return bookmarks;
    }

}
