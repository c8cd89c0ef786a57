/*
 * Unit tests for the document model's table readers and writers. They cover text pieces and FC/CP
 * mapping, sub-document lengths, string, list, font, section, run, paragraph, FIB and bookmark
 * tables, and a full DocumentModel load and save. Some tests build tiny streams by hand. Others
 * read model-tables.doc or blank.doc with Apache POI's POIFSFileSystem and HWPFDocument, take the
 * FIB offsets, and parse the raw stream bytes with the model's own classes. Write paths go through
 * CompoundFileWriter or DataStreamWriter, and the output is read back to check the round trip.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FileInformationBlock;
import org.apache.poi.hwpf.model.SubdocumentType;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import org.apache.poi.util.LittleEndian;
import org.junit.jupiter.api.Test;

/**
 * The rules the document model's reader and writer rest on, through the tables DocumentModel
 * loads and writes.
 */
class ModelTablesTest {
    /**
     * Byte offset in the hand-built WordDocument stream where the first piece's text starts; file
     * offsets returned by CPtoFC are measured from here.
     */
    private static final int FC_MIN = 1024;

    /**
     * A WordDocument stream holding "Hello " as 8-bit text at fcMin and "Wörld\r" as Unicode
     * further on, and a table stream whose CLX (after one Prc) lists the two pieces.
     */
    private static byte[][] twoPieceStreams() {
        byte[] wordDocument = new byte[1200];
        System.arraycopy("Hello ".getBytes(StandardCharsets.ISO_8859_1), 0, wordDocument, FC_MIN, 6);
        // "Wörld\r" is 6 characters taking 12 bytes in UTF-16LE, placed at 1100 so that bytes 1030
        // to 1099 lie between the two pieces.
        System.arraycopy("W\u00f6rld\r".getBytes(StandardCharsets.UTF_16LE), 0, wordDocument, 1100, 12);
        // The sizes are 5 bytes for the Prc (type, 2-byte size, 2 grpprl bytes), 5 for the Pcdt
        // header (type, 4-byte length), 12 for the three CPs and 16 for two 8-byte piece
        // descriptors.
        byte[] table = new byte[5 + 5 + 12 + 16];
        table[0] = 1;
        LittleEndian.putShort(table, 1, (short) 2);
        table[3] = 0x08;
        table[4] = 0x08;
        table[5] = 2;
        // The Pcdt length covers the CP array and the descriptors, 28 bytes.
        LittleEndian.putInt(table, 6, 12 + 16);
        // The CPs 0, 6 and 12 bound the two pieces: 6 characters each.
        LittleEndian.putInt(table, 10, 0);
        LittleEndian.putInt(table, 14, 6);
        LittleEndian.putInt(table, 18, 12);
        // Bit 0x40000000 marks the first piece as 8-bit text, and its offset is stored doubled, so
        // 2048 names byte 1024.
        LittleEndian.putInt(table, 24, (FC_MIN * 2) | 0x40000000);
        // Without that bit the second piece is read as UTF-16 at byte 1100.
        LittleEndian.putInt(table, 32, 1100);
        LittleEndian.putShort(table, 36, (short) 0x0011);
        return new byte[][] {wordDocument, table};
    }

    @Test
    void positionsMapAcrossCompressedAndUnicodePieces() throws Exception {
        byte[][] streams = twoPieceStreams();
        ComplexFileTable clx = new ComplexFileTable(streams[0], streams[1], 0, FC_MIN);
        TextPieceTable pieces = clx.getTextPieceTable();
        FcCpMapper mapper = new FcCpMapper(pieces);

        assertEquals("Hello W\u00f6rld\r", pieces.getText(0, 12));
        assertEquals(3, mapper.FCtoCPStart(FC_MIN + 3));
        // Byte 1104 is 4 bytes, so 2 Unicode characters, into the piece that starts at CP 6,
        // giving CP 8.
        assertEquals(8, mapper.FCtoCPStart(1100 + 4));
        // The end mapping of the byte just past a piece gives that piece's end CP: 1024 + 6 maps
        // to 6, and 1100 + 12 maps to 12.
        assertEquals(6, mapper.FCtoCPEnd(FC_MIN + 6));
        assertEquals(12, mapper.FCtoCPEnd(1100 + 12));
        // an offset between the pieces starts the next piece and ends the one before
        assertEquals(6, mapper.FCtoCPStart(1050));
        assertEquals(6, mapper.FCtoCPEnd(1050));
        // writers get offsets from fcMin
        assertEquals(3, mapper.CPtoFC(3));
        // CP 8 sits at byte 1104, returned as 1104 - 1024 = 80.
        assertEquals(1100 - FC_MIN + 4, mapper.CPtoFC(8));
    }

    @Test
    void savedPiecesAreRereadAsUnicodeTextAfterFcMin() throws Exception {
        byte[][] streams = twoPieceStreams();
        ComplexFileTable clx = new ComplexFileTable(streams[0], streams[1], 0, FC_MIN);
        // Inserting at CP 6, the boundary of the two pieces, makes the text 16 characters long.
        clx.getTextPieceTable().insertText(6, "big ");

        CompoundFileWriter writer = new CompoundFileWriter("1Table");
        // 1536 bytes are written first, so the saved text begins at that offset, which is then
        // passed as fcMin on reread.
        writer.getStream("WordDocument").write(new byte[1536]);
        clx.writeTo(writer);
        byte[] wordDocument = writer.getStream("WordDocument").toByteArray();
        byte[] table = writer.getStream("1Table").toByteArray();

        // The CLX is read from offset 0 of the table stream, since writeTo is the first writer of
        // 1Table.
        ComplexFileTable reread = new ComplexFileTable(wordDocument, table, 0, 1536);
        TextPieceTable pieces = reread.getTextPieceTable();
        assertEquals("Hello big W\u00f6rld\r", pieces.getText(0, 16));
        // Four pieces' worth of text comes back as two pieces.
        assertEquals(2, pieces.getTextPieces().size());
        FcCpMapper mapper = new FcCpMapper(pieces);
        // All saved text is UTF-16, so CP 10 lies 10 * 2 = 20 bytes after fcMin.
        assertEquals(20, mapper.CPtoFC(10));
        assertEquals(10, mapper.FCtoCPStart(1536 + 20));
        // the mapper of the written table already gives the new offsets
        assertEquals(20, new FcCpMapper(clx.getTextPieceTable()).CPtoFC(10));
    }

    @Test
    void subDocumentsFollowTheMainText() {
        // The first three counts are 10, 0 and 5, so CPs 0 to 9 are main text, the second kind is
        // empty and the third runs from CP 10 to 14.
        SubDocumentTable subDocuments = new SubDocumentTable(10, 0, 5, 0, 0, 0, 0, 0);
        assertTrue(subDocuments.containsSubDocuments());
        // The start of kind 2 is the sum of the lengths before it: 10 + 0.
        assertEquals(10, subDocuments.getStart(2));
        assertEquals(0, subDocuments.getSubDocType(9));
        // CP 12 falls inside the 5 CPs starting at 10.
        assertEquals(2, subDocuments.getSubDocType(12));
        // the paragraph mark after all sub-documents
        assertEquals(8, subDocuments.getSubDocType(15));

        // The header count grows from 5 to 8 after this call, as the assertions check, and the
        // total becomes 10 + 8 = 18.
        subDocuments.textInserted(2, 3);
        subDocuments.textInserted(8, 1);
        assertEquals(18, subDocuments.getTotalDocLength());
        assertEquals(8, subDocuments.getCcpHdd());

        SubDocumentTable mainOnly = new SubDocumentTable(4, 0, 0, 0, 0, 0, 0, 0);
        assertFalse(mainOnly.containsSubDocuments());
        // With no sub-documents, the CP just past the main text is still reported as main text,
        // not as the closing mark.
        assertEquals(0, mainOnly.getSubDocType(4));
    }

    @Test
    void tablesAFileLeavesOutStayEmpty() throws Exception {
        byte[] none = new byte[0];
        assertEquals(0, new StringTable(none, 0, 0).size());
        assertEquals(0, new SttbTable(none, 0, 0).size());
        // A zero length means the file holds no such table; each reader then holds no entries.
        assertEquals(0, new BookmarkPlex(none, 0, 0, 4).size());

        DataStreamWriter writer = new DataStreamWriter();
        ListTable lists = new ListTable();
        // An empty list table writes no list, override or name bytes, so the writer offset stays
        // 0.
        assertEquals(0, lists.writeListDataTo(writer));
        lists.writeListOverridesTo(writer);
        lists.writeListNamesTo(writer);
        assertEquals(0, writer.getOffset());
    }

    @Test
    void stringTableKeepsExtraDataAndOldFormatStrings() {
        // old format: count, cbExtra 2, then 1-byte lengths and 8-bit text
        byte[] old = {2, 0, 2, 0, 2, 'a', 'b', 7, 0, 1, 'c', 9, 0};
        // Each entry is a 1-byte length, the 8-bit characters and 2 bytes of extra data: 7,0 for
        // "ab" and 9,0 for "c".
        StringTable strings = new StringTable(old, 0, old.length);
        assertEquals("ab", strings.getString(0));
        assertEquals(1, strings.indexOf("c"));

        // The inserted name has characters outside the first byte range, and it is read back
        // intact after saving.
        strings.insert(1, "\u00e9t\u00e9");
        byte[] saved = strings.toByteArray();
        StringTable reread = new StringTable(saved, 0, saved.length);
        assertEquals(3, reread.size());
        assertEquals("\u00e9t\u00e9", reread.getString(1));
        // Saved bytes use 2-byte lengths and UTF-16 text: 6 header bytes, a 2-byte length and 4
        // bytes of "ab" put the first string's extra data, 7, at index 12.
        assertEquals(7, saved[6 + 2 + 4]);
    }

    @Test
    void listsAndFontsOfAFileAreWrittenBackAsRead() throws Exception {
        byte[] table;
        FileInformationBlock fib;
        try (InputStream in = getClass().getResourceAsStream("/model-tables.doc")) {
            POIFSFileSystem fs = new POIFSFileSystem(in);
            table = fs.createDocumentInputStream("1Table").readAllBytes();
            fib = new HWPFDocument(fs).getFileInformationBlock();
        }
        ListTable lists = new ListTable(table, 0, 0,
                fib.getFcPlfLst(), fib.getFcPlfLfo());
        // Looking an override up by its list id gives back the override's own index, 1.
        int lsid = lists.getOverride(1).getLsid();
        assertEquals(1, lists.getOverrideIndex(lsid));
        assertEquals(WordNumberFormat.Arabic, lists.getLevel(lsid, 0).getNumberFormat());

        DataStreamWriter writer = new DataStreamWriter();
        // The returned count equals the file's lcbPlfLst, while the writer offset afterwards also
        // covers the level data written after the list records.
        assertEquals(fib.getLcbPlfLst(), lists.writeListDataTo(writer));
        int levelsEnd = writer.getOffset();
        lists.writeListOverridesTo(writer);
        byte[] written = writer.toByteArray();
        // The list records and their levels must match the file byte for byte, starting at
        // fcPlfLst.
        assertArrayEquals(Arrays.copyOfRange(table, fib.getFcPlfLst(), fib.getFcPlfLst() + levelsEnd),
                Arrays.copyOfRange(written, 0, levelsEnd));
        // The overrides written right after the levels must equal the file's PlfLfo bytes.
        assertArrayEquals(Arrays.copyOfRange(table, fib.getFcPlfLfo(), fib.getFcPlfLfo() + fib.getLcbPlfLfo()),
                Arrays.copyOfRange(written, levelsEnd, written.length));

        FontTable fonts = new FontTable(table, fib.getFcSttbfffn(), fib.getLcbSttbfffn());
        assertEquals("Arial", fonts.getMainFont(2));
        assertEquals(2, fonts.getFontIndex("Arial"));
        // A name not yet in the table is appended, so its index is the last one.
        int added = fonts.getFontIndex("Courier New");
        assertEquals(fonts.size() - 1, added);
        assertEquals("Courier New", fonts.getMainFont(added));
    }

    @Test
    void changedSectionPropertiesAreWrittenIntoTheSepx() throws Exception {
        byte[] wordDocument;
        byte[] table;
        FileInformationBlock fib;
        try (InputStream in = getClass().getResourceAsStream("/model-tables.doc")) {
            POIFSFileSystem fs = new POIFSFileSystem(in);
            wordDocument = fs.createDocumentInputStream("WordDocument").readAllBytes();
            table = fs.createDocumentInputStream("1Table").readAllBytes();
            fib = new HWPFDocument(fs).getFileInformationBlock();
        }
        // The main-text length bounds the last section: the second section's end equals it.
        int ccpText = fib.getSubdocumentTextStreamLength(SubdocumentType.MAIN);
        SectionTable sections = new SectionTable(wordDocument, table, fib.getFcPlcfsed(),
                fib.getLcbPlcfsed(), ccpText);
        SectionProperties2 first = (SectionProperties2) sections.getSections().get(0);
        SectionProperties2 second = (SectionProperties2) sections.getSections().get(1);
        assertEquals(ccpText, second.getEnd());
        int orientation = second.getSectionProperties().getDmOrientPage();
        assertEquals(2, orientation);
        // Two properties of the first section are changed; the rest must come back unchanged after
        // the write.
        first.getSectionProperties().setDxaLeft(2000);
        first.getSectionProperties().setFTitlePage(true);

        CompoundFileWriter writer = new CompoundFileWriter("1Table");
        // One byte is written ahead, so the section properties are not stored at offset 0 of
        // WordDocument.
        writer.getStream("WordDocument").write(new byte[1]);
        sections.writeTo(writer, 1024, ccpText + 10);
        byte[] plex = writer.getStream("1Table").toByteArray();
        // The rewritten section plex begins at offset 0 of the new table stream.
        SectionTable reread = new SectionTable(writer.getStream("WordDocument").toByteArray(), plex, 0,
                plex.length, ccpText);
        SectionProperties first2 = ((SectionProperties2) reread.getSections().get(0)).getSectionProperties();
        assertEquals(2000, first2.getDxaLeft());
        assertTrue(first2.getFTitlePage());
        // An untouched property, the page width, survives the rewrite of the changed section
        // properties.
        assertEquals(first.getSectionProperties().getXaPage(), first2.getXaPage());
        assertEquals(orientation, ((SectionProperties2) reread.getSections().get(1)).getSectionProperties().getDmOrientPage());
        assertEquals(second.getStart(), ((SectionProperties2) reread.getSections().get(1)).getStart());
    }

    @Test
    void runsTakeTheirStyleWithTheirOwnSprmsOnTop() throws Exception {
        byte[] wordDocument;
        byte[] table;
        FileInformationBlock fib;
        try (InputStream in = getClass().getResourceAsStream("/model-tables.doc")) {
            POIFSFileSystem fs = new POIFSFileSystem(in);
            wordDocument = fs.createDocumentInputStream("WordDocument").readAllBytes();
            table = fs.createDocumentInputStream("1Table").readAllBytes();
            fib = new HWPFDocument(fs).getFileInformationBlock();
        }
        // The text pieces come from the file's CLX and fcMin, and the mapper built on them turns
        // the run and paragraph tables' file offsets into CPs.
        ComplexFileTable clx = new ComplexFileTable(wordDocument, table, fib.getFcClx(), fib.getFibBase().getFcMin());
        FcCpMapper mapper = new FcCpMapper(clx.getTextPieceTable());
        CharacterTable runs = new CharacterTable(mapper, wordDocument, table, fib.getFcPlcfbteChpx(),
                fib.getLcbPlcfbteChpx());
        ParagraphTable paragraphs = new ParagraphTable(mapper, wordDocument, table, new byte[0],
                fib.getFcPlcfbtePapx(), fib.getLcbPlcfbtePapx());
        FontTable fonts = new FontTable(table, fib.getFcSttbfffn(), fib.getLcbSttbfffn());
        // The style sheet resolves fonts through the file's font table; an empty string table is
        // passed alongside.
        StyleSheet2 styleSheet = new StyleSheet2(fonts, new StringTable(), table, fib.getFcStshf());

        // paragraphs follow each other from the first character to the last
        int end = 0;
        // Each paragraph must start where the previous one ended, and the last must end at the end
        // of the first text piece.
        for (Object paragraph : paragraphs.getParagraphs()) {
            assertEquals(end, ((Paragraph2) paragraph).getStart());
            end = ((Paragraph2) paragraph).getEnd();
        }
        assertEquals(((TextPiece) clx.getTextPieceTable().getTextPieces().get(0)).getEnd(), end);

        Paragraph2 first = (Paragraph2) paragraphs.getParagraphs().get(0);
        StyleModel style = styleSheet.getStyles().getStyle(first.getIstd());
        assertEquals(NamedStyle.BuiltIn.Normal, style.getBuiltInStyleName());
        CharacterPropertyEntry plain = (CharacterPropertyEntry) runs.getTextRuns().get(0);
        CharacterPropertyEntry bold = (CharacterPropertyEntry) runs.getTextRuns().get(1);
        // The second run covers exactly the word "bold" in the fixture text.
        assertEquals("bold", clx.getTextPieceTable().getText(bold.getStart(), bold.getEnd()));
        short istd = (short) first.getIstd();
        assertFalse(plain.getCharacterProperties(styleSheet, istd).isFBold());
        // Properties are computed from the style given by istd with the run's own sprms applied on
        // top, so only the second run comes out bold, while a font name is still present.
        CharacterProperties boldProperties = bold.getCharacterProperties(styleSheet, istd);
        assertTrue(boldProperties.isFBold());
        assertEquals("Times New Roman", boldProperties.getFontName());
    }

    @Test
    void blankDocumentFibIsWrittenAndReadBack() throws Exception {
        byte[] wordDocument;
        byte[] table;
        try (InputStream in = getClass().getResourceAsStream("/blank.doc")) {
            POIFSFileSystem fs = new POIFSFileSystem(in);
            wordDocument = fs.createDocumentInputStream("WordDocument").readAllBytes();
            table = fs.createDocumentInputStream("1Table").readAllBytes();
        }
        // a full save of a fast-saved document: it is no longer complex
        wordDocument[10] |= 0x04;
        // The fixed part of the FIB is read from the start of WordDocument, and fWhichTblStm shows
        // the table stream is 1Table.
        FileInformationBlock2 fib = new FileInformationBlock2(wordDocument);
        assertTrue(fib.isFWhichTblStm());
        // The offset and length pairs are filled from both streams before any table is located.
        fib.fillVariableFields(wordDocument, table);
        // what DocumentModel parses from blank.doc
        assertTrue(fib.getLcbClx() > 0);
        assertTrue(fib.getLcbDop() > 0);
        assertEquals("\r", new ComplexFileTable(wordDocument, table, fib.getFcClx(), fib.getFcMin())
                .getTextPieceTable().getText(0, fib.getCcpText()));
        // Entry 0's length is kept, to compare after the FIB copies that entry's bytes into the
        // new table stream.
        int lcbStshfOrig = fib.getLcb(0);

        // All offsets and lengths are cleared, then only the CLX, text length and fcMin are set
        // again.
        fib.clearOffsetsSizes(false);
        assertEquals(0, fib.getLcbClx());
        DataStreamWriter tableWriter = new DataStreamWriter();
        // Ten bytes already in the table writer let the test see where the copied entry 0 lands.
        tableWriter.write(new byte[10]);
        fib.setFcClx(4);
        fib.setLcbClx(21);
        fib.setCcpText(3);
        fib.setFcMin(1536);
        byte[] written = new byte[2048];
        // Writing the FIB also appends entry 0's bytes to the table writer and records their new
        // offset.
        fib.writeTo(written, tableWriter, false);

        FileInformationBlock2 reread = new FileInformationBlock2(written);
        assertTrue(reread.isFWhichTblStm());
        // The complex-file flag set on the input is cleared in the written FIB.
        assertEquals(0, written[10] & 0x04);
        assertEquals(fib.getSize(), reread.getSize());
        assertEquals(4, reread.getFcClx());
        assertEquals(21, reread.getLcbClx());
        assertEquals(3, reread.getCcpText());
        assertEquals(1536, reread.getFcMin());
        // the PlcfTch cache is dropped; the original style sheet copy follows the table stream
        assertEquals(0, reread.getLcbPlcfTch());
        // Entry 0 now points past the 10 prefix bytes, with its original length, so the writer
        // ends at 10 + that length.
        assertEquals(10, reread.getFc(0));
        assertEquals(lcbStshfOrig, reread.getLcb(0));
        assertEquals(10 + lcbStshfOrig, tableWriter.getOffset());
    }

    @Test
    void bookmarkEndsStayPairedWithTheirStarts() {
        byte[] none = new byte[0];
        // Both plexes start empty; 4 is passed for the start plex and 0 for the end plex.
        BookmarkTable bookmarks = new BookmarkTable(new StringTable(none, 0, 0),
                new BookmarkPlex(none, 0, 0, 4), new BookmarkPlex(none, 0, 0, 0));
        bookmarks.insertNewBookmark("outer", 2, 20, 0, 0);
        // starts later and ends earlier: its end goes before the first one's end
        bookmarks.insertNewBookmark("inner", 5, 8, 0, 0);
        bookmarks.insertNewBookmark("first", 0, 30, 0, 0);
        assertArrayEquals(new int[] {2, 20}, bookmarks.getRange("outer"));
        assertArrayEquals(new int[] {5, 8}, bookmarks.getRange("inner"));

        // text put at the end of a bookmark joins it; a delete across a start moves it to the cut
        bookmarks.updateForInsert(8, 4, null);
        // Inserting 4 characters at CP 8 extends "inner" from 5..8 to 5..12, and shifts "outer"'s
        // end from 20 to 24 and "first"'s from 30 to 34.
        assertArrayEquals(new int[] {5, 12}, bookmarks.getRange("inner"));
        // Deleting 3 characters from CP 1 moves "outer"'s start 2 to the cut at 1 and its end 24
        // to 21; "first" keeps start 0 and ends at 31.
        bookmarks.updateForDelete(1, 3, null);
        assertArrayEquals(new int[] {1, 21}, bookmarks.getRange("outer"));
        assertArrayEquals(new int[] {0, 31}, bookmarks.getRange("first"));

        // After the end CP is set, the start plex, end plex and names are serialized and rebuilt
        // into a new table.
        bookmarks.setEndCp(40);
        byte[] begins = bookmarks.getStartPlex().toByteArray();
        byte[] ends = bookmarks.getEndPlex().toByteArray();
        byte[] names = bookmarks.getNames().toByteArray();
        BookmarkTable reread = new BookmarkTable(new StringTable(names, 0, names.length),
                new BookmarkPlex(begins, 0, begins.length, 4), new BookmarkPlex(ends, 0, ends.length, 0));
        assertEquals(3, reread.size());
        // "inner" went from 5..12 to 2..9 with the delete, and that range survives the round trip.
        assertArrayEquals(new int[] {2, 9}, reread.getRange("inner"));
        // A name not in the table gives null rather than a range.
        assertEquals(null, reread.getRange("missing"));
    }

    @Test
    void aDocumentWith0TableIsSavedWithTheTableStreamItsFibNames() throws Exception {
        POIFSFileSystem fs;
        try (InputStream in = getClass().getResourceAsStream("/blank.doc")) {
            fs = new POIFSFileSystem(in);
        }
        byte[] wordDocument = fs.createDocumentInputStream("WordDocument").readAllBytes();
        byte[] table = fs.createDocumentInputStream("1Table").readAllBytes();
        // Clearing this FIB flag makes the FIB name 0Table, so the table stream is moved to that
        // name next.
        wordDocument[11] &= ~0x02;
        // The streams are replaced so that the container holds WordDocument and 0Table, with no
        // 1Table.
        fs.getRoot().getEntry("WordDocument").delete();
        fs.getRoot().getEntry("1Table").delete();
        fs.createDocument(new ByteArrayInputStream(wordDocument), "WordDocument");
        fs.createDocument(new ByteArrayInputStream(table), "0Table");
        ByteArrayOutputStream original = new ByteArrayOutputStream();
        fs.writeFilesystem(original);

        // The model is loaded from the rebuilt container and saved again in full.
        DocumentModel model = new DocumentModel(new ByteArrayInputStream(original.toByteArray()));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        model.write(saved, false);
        POIFSFileSystem reread = new POIFSFileSystem(new ByteArrayInputStream(saved.toByteArray()));
        // The save keeps the table stream the FIB names, and POI still reads the document's single
        // paragraph mark.
        assertTrue(reread.getRoot().hasEntry("0Table"));
        assertEquals("\r", new HWPFDocument(reread).getRange().text());
    }
}
