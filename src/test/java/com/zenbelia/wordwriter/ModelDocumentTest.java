package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.hwpf.model.NilPICFAndBinData;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * WordApplication's document jobs as a caller runs them, started behind the licence check on
 * DocumentWrapper over DocumentModel: create, open and walk, save and reopen, then the edits.
 */
class ModelDocumentTest {

    private static Document open(InputStream in) throws Exception {
        return new DocumentWrapper(new DocumentModel(in));
    }

    private static Document openResource(String name) throws Exception {
        InputStream in = ModelDocumentTest.class.getResourceAsStream("/model/" + name);
        assertNotNull(in, name);
        return open(in);
    }

    /** Saves as WordApplication.save does (preserve on) and returns the file's bytes. */
    private static byte[] save(Document doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new WordApplication().save(doc, out);
        assertTrue(out.size() > 0, "nothing was written");
        return out.toByteArray();
    }

    /** The main text of a saved file as an independent reader sees it. */
    private static String extracted(byte[] file) throws IOException {
        return new HWPFDocument(new ByteArrayInputStream(file)).getRange().text();
    }

    private static Document reopen(Document doc) throws Exception {
        return open(new ByteArrayInputStream(save(doc)));
    }

    private static String[] paragraphTexts(Element parent) {
        Element[] paragraphs = parent.getElements(Element.Type.Paragraph);
        String[] texts = new String[paragraphs.length];
        for (int i = 0; i < paragraphs.length; i++) {
            texts[i] = paragraphs[i].getText();
        }
        return texts;
    }

    @Test
    void createGivesOneSectionWithOneEmptyParagraph() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Section[] sections = doc.getSections();
        assertEquals(1, sections.length);
        Element[] paragraphs = sections[0].getChildren();
        assertEquals(1, paragraphs.length);
        assertEquals(Element.Type.Paragraph, paragraphs[0].getElementType());
        assertEquals("\r", paragraphs[0].getText());
    }

    @Test
    void openWalksSectionsParagraphsRunsHeadersBookmarksAndFields() throws Exception {
        Document doc = openResource("walk.doc");
        Section[] sections = doc.getSections();
        assertEquals(1, sections.length);

        Element[] paragraphs = sections[0].getChildren();
        assertEquals(5, paragraphs.length);
        assertEquals("First paragraph with bold words.\r", paragraphs[0].getText());
        assertEquals("Dear \u00abName\u00bb, welcome.\r", paragraphs[1].getText());
        assertEquals("Last paragraph.\r", paragraphs[4].getText());

        Element[] runs = paragraphs[0].getElements(Element.Type.CharacterRun);
        StringBuffer joined = new StringBuffer();
        boolean boldSeen = false;
        for (int i = 0; i < runs.length; i++) {
            joined.append(runs[i].getText());
            if (runs[i].getText().equals("bold")) {
                boldSeen = ((CharacterRun) runs[i]).getFont().getBold();
            }
        }
        assertEquals(paragraphs[0].getText(), joined.toString());
        assertTrue(boldSeen, "the run 'bold' reads as bold");

        assertEquals("Header text\r", sections[0].getHeader(Section.HeaderFooterType.All).getText());
        assertEquals("Footer text\r", sections[0].getFooter(Section.HeaderFooterType.All).getText());

        assertEquals("Marked text", doc.getBookmark("Mark").getText());

        Element[] mergeFields = doc.getElements(Element.Type.MergeField);
        assertEquals(1, mergeFields.length);
        assertTrue(((Field) mergeFields[0]).getCode().contains("MERGEFIELD"));
        assertEquals("\u00abName\u00bb", mergeFields[0].getText());
        Element[] links = doc.getElements(Element.Type.Hyperlink);
        assertEquals(1, links.length);
        assertEquals("Example", links[0].getText());
    }

    @Test
    void saveReopensWithTheSameText() throws Exception {
        Document doc = openResource("walk.doc");
        byte[] file = save(doc);
        String original = new HWPFDocument(ModelDocumentTest.class.getResourceAsStream("/model/walk.doc"))
                .getRange().text();
        assertEquals(original, extracted(file));

        Document again = open(new ByteArrayInputStream(file));
        assertEquals(paragraphTexts(doc).length, paragraphTexts(again).length);
        assertEquals("Marked text", again.getBookmark("Mark").getText());
        assertEquals("Header text\r", again.getSections()[0].getHeader(Section.HeaderFooterType.All).getText());
    }

    @Test
    void saveWithoutPreserveAlsoReopens() throws Exception {
        Document doc = openResource("walk.doc");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((DocumentModel) ((DocumentWrapper) doc).getModel()).write(out, false);
        assertTrue(extracted(out.toByteArray()).startsWith("First paragraph with bold words.\r"));
    }

    @Test
    void aFileThatIsNotWord97IsRefused() {
        IOException e = assertThrows(IOException.class,
                () -> open(new ByteArrayInputStream("{\\rtf1 not a Word 97 file}".getBytes("US-ASCII"))));
        assertEquals("This document is not a compatible Word document. WordWriter supports documents created with"
                + " Word 97, Word 2000, Word XP, and Word 2003.", e.getMessage());
    }

    @Test
    void wordApplicationSavesToAPathAndToAServletResponse(@TempDir java.nio.file.Path dir) throws Exception {
        Document doc = openResource("walk.doc");
        WordApplication application = new WordApplication();
        String path = dir.resolve("saved.doc").toString();
        application.save(doc, path);
        assertTrue(extracted(java.nio.file.Files.readAllBytes(dir.resolve("saved.doc")))
                .startsWith("First paragraph with bold words.\r"));

        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
        final ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) {
                body.write(b);
            }

            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }
        };
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
                HttpServletResponse.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getOutputStream")) {
                        return out;
                    }
                    if (method.getName().equals("setHeader") || method.getName().equals("setContentType")) {
                        headers.put(method.getName().equals("setHeader") ? (String) args[0] : "Content-Type",
                                (String) args[args.length - 1]);
                    }
                    return null;
                });
        application.save(doc, response, "walk copy.doc", false);
        assertEquals("application/vnd.ms-word", headers.get("Content-Type"));
        assertEquals("attachment; filename=\"walk copy.doc\"", headers.get("Content-Disposition"));
        assertTrue(extracted(body.toByteArray()).startsWith("First paragraph with bold words.\r"));
    }

    @Test
    void aSaveThatCannotBeWrittenFails(@TempDir java.nio.file.Path dir) throws Exception {
        Document doc = openResource("walk.doc");
        WordApplication application = new WordApplication();
        assertThrows(IOException.class, () -> application.save(doc, dir.resolve("missing").resolve("saved.doc").toString()));
        assertThrows(IOException.class, () -> application.save(doc, new java.io.OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        }));
    }

    @Test
    void withoutALicenceOpenAndCreateAreRefused() {
        WordApplication application = new WordApplication();
        PropertySetException created = assertThrows(PropertySetException.class, () -> application.create());
        assertTrue(created.getMessage().startsWith("Unable to access run-time license class"), created.getMessage());
        assertThrows(PropertySetException.class,
                () -> application.open(ModelDocumentTest.class.getResourceAsStream("/model/walk.doc")));
    }

    @Test
    void insertedParagraphsAndTextAreSavedAndSeen() throws Exception {
        Document doc = openResource("walk.doc");
        Paragraph first = (Paragraph) doc.getSections()[0].getChildren()[0];
        Paragraph added = first.insertParagraphAfter(null);
        added.insertTextAfter("New text", true);
        added.insertTextAfter(" and more", false);
        first.insertParagraphBefore(null).insertTextAfter("Opening", false);
        first.getPosition(5).insertText(",", false);

        String text = extracted(save(doc));
        assertTrue(text.startsWith("Opening\rFirst, paragraph with bold words.\rNew text and more\rDear"), text);

        Element[] paragraphs = reopen(doc).getSections()[0].getChildren();
        assertEquals("New text and more\r", paragraphs[2].getText());
        Element newRun = paragraphs[2].getElements(Element.Type.CharacterRun)[0];
        assertEquals("New text", newRun.getText());
        assertTrue(((CharacterRun) newRun).getFont().getBold());
    }

    @Test
    void aSavedDocumentOpensAsATemplate() throws Exception {
        Document doc = open(ModelDocumentTest.class.getResourceAsStream("/blank.doc"));
        doc.getSections()[0].getChildren()[0].insertTextAfter("Block", false).createBookmark("Block");

        WordTemplate template = new WordTemplate();
        template.open(new WordApplication(), doc);
        assertEquals("Block", template.getBookmarks()[0]);
        assertEquals("Block", new Application().save(doc).getBookmarks()[0]);
    }

    @Test
    void insertedMergeFieldHyperlinkBookmarkAndBreakAreSeenAfterReopen() throws Exception {
        Document doc = openResource("walk.doc");
        Element last = doc.getSections()[0].getChildren()[4];
        Paragraph paragraph = last.insertParagraphAfter(null);
        paragraph.insertMergeFieldAfter("City", "Town");
        paragraph.insertHyperlinkAfter("http://example.org/", "Site");
        paragraph.insertBreakAfter(Element.BreakType.Line);
        paragraph.insertTextAfter("Kept", false).createBookmark("Kept");

        Document again = reopen(doc);
        Element[] mergeFields = again.getElements(Element.Type.MergeField);
        assertEquals(2, mergeFields.length);
        assertEquals("City", ((MergeField) mergeFields[1]).getFieldName());
        Element[] links = again.getElements(Element.Type.Hyperlink);
        assertEquals("http://example.org/", ((Hyperlink) links[1]).getUrlString());
        assertEquals("Kept", again.getBookmark("Kept").getText());
        assertEquals("\u00abTown\u00bbSite\u000bKept\r", again.getSections()[0].getChildren()[5].getText());
    }

    @Test
    void insertedFieldMarksAreSpecialCharacters() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Element paragraph = doc.getSections()[0].getChildren()[0];
        paragraph.insertMergeFieldAfter("Tenant", null);
        paragraph.insertHyperlinkAfter("http://example.org/", "more info");
        Range range = new HWPFDocument(new ByteArrayInputStream(save(doc))).getRange();
        int marks = 0;
        for (int i = 0; i < range.numCharacterRuns(); i++) {
            org.apache.poi.hwpf.usermodel.CharacterRun run = range.getCharacterRun(i);
            String runMarks = run.text().replaceAll("[^\u0013-\u0015]", "");
            assertTrue(runMarks.isEmpty() || run.isSpecialCharacter(), run.text());
            marks += runMarks.length();
        }
        assertEquals(6, marks);
    }

    @Test
    void insertedHyperlinksDataIsAtItsPictureLocation() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Element paragraph = doc.getSections()[0].getChildren()[0];
        byte[] png = ImagesTest.image("png", 4, 4);
        paragraph.insertImageAfter(new ByteArrayInputStream(png));
        paragraph.insertHyperlinkAfter("http://example.org/", "Site");
        paragraph.insertImageAfter(new ByteArrayInputStream(png));
        HWPFDocument saved = new HWPFDocument(new ByteArrayInputStream(save(doc)));
        Range range = saved.getRange();
        org.apache.poi.hwpf.usermodel.CharacterRun data = range.getCharacterRun(3);
        assertEquals("\u0001", data.text());
        assertTrue(data.isSpecialCharacter() && data.isData());
        byte[] hfd = new NilPICFAndBinData(saved.getDataStream(), data.getPicOffset()).getBinData();
        String url = new String("http://example.org/".getBytes("UTF-16LE"), "ISO-8859-1");
        assertTrue(new String(hfd, "ISO-8859-1").contains(url));
        // the picture stored after the hyperlink's data is found where its character points
        assertTrue(java.util.Arrays.equals(png, saved.getPicturesTable().getAllPictures().get(1).getContent()));
    }

    @Test
    void deletedElementIsGoneAfterReopen() throws Exception {
        Document doc = openResource("walk.doc");
        doc.getSections()[0].getChildren()[3].deleteElement();
        Document again = reopen(doc);
        Element[] paragraphs = again.getSections()[0].getChildren();
        assertEquals(4, paragraphs.length);
        assertEquals("Last paragraph.\r", paragraphs[3].getText());
        // the bookmark over the deleted text is left empty
        assertEquals("", again.getBookmark("Mark").getText());
    }

    @Test
    void createdSectionIsSavedAsASecondSection() throws Exception {
        Document doc = openResource("walk.doc");
        doc.getSections()[0].getChildren()[1].createSectionAfter();
        Section[] sections = reopen(doc).getSections();
        assertEquals(2, sections.length);
        assertEquals(3, sections[0].getChildren().length);
        assertTrue(sections[1].getText().startsWith("Visit "));
    }

    @Test
    void insertedListKeepsItsEntriesAndLevels() throws Exception {
        Document doc = openResource("walk.doc");
        List list = doc.getSections()[0].getChildren()[4].insertListAfter(true);
        list.addEntry(0).insertTextAfter("One", false);
        list.addEntry(1).insertTextAfter("Two", false);
        list.getLevel(0).setNumberFormat(WordNumberFormat.RomanUpper);

        Element[] lists = reopen(doc).getElements(Element.Type.List);
        assertEquals(1, lists.length);
        List again = (List) lists[0];
        assertEquals(2, again.getNumEntries());
        assertEquals("One\r", again.getEntry(0).getText());
        assertEquals(1, again.getEntry(1).getLevelNum());
        assertEquals(WordNumberFormat.RomanUpper, again.getLevel(0).getNumberFormat());
    }

    @Test
    void listEntriesTakeTheIndentOfTheirLevel() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        List list = doc.getSections()[0].getChildren()[0].insertListAfter(false);
        for (int level = 0; level < 3; level++) {
            list.addEntry(level).insertTextAfter("Level " + level, false);
        }
        org.apache.poi.hwpf.usermodel.Range range = new HWPFDocument(new ByteArrayInputStream(save(doc))).getRange();
        for (int level = 0; level < 3; level++) {
            assertEquals(list.getLevel(level).getIndent(), range.getParagraph(level + 1).getIndentFromLeft());
        }
        assertTrue(range.getParagraph(1).getIndentFromLeft() < range.getParagraph(3).getIndentFromLeft());
    }

    @Test
    void insertedTableKeepsItsCellsWidthsHeightsMergesAndRowBookmark() throws Exception {
        Document doc = openResource("walk.doc");
        Table table = doc.getSections()[0].getChildren()[4].insertTableAfter(2, 3);
        table.getCell(1, 2).insertTextAfter("B3", false);
        table.setPreferredColumnWidth(0, 2000);
        table.setPreferredColumnWidthUnits(0, TableCell.CellWidthUnits.Twips);
        table.setRowHeight(1, 500);
        table.setRowHeightExact(1, true);
        table.getCell(0, 1).setFirstVerticalMerged(true);
        table.getCell(1, 1).setVerticalMerged(true);
        table.getCell(0, 0).setVertAlignment(TableCell.VerticalAlignment.Center);
        table.getCell(0, 2).getBorder(Border.Location.Bottom).setLineWidth(12);
        table.getCell(0, 2).getShading().setBackgroundColor(java.awt.Color.YELLOW);
        table.getAbsolutePositioning().setX(720);
        table.createBookmarkOnRow(1, "Row2");

        Document again = reopen(doc);
        Element[] tables = again.getElements(Element.Type.Table);
        assertEquals(1, tables.length);
        Table read = (Table) tables[0];
        assertEquals(2, read.getNumRows());
        assertEquals(3, read.getNumColumns());
        assertTrue(read.getCell(1, 2).getText().startsWith("B3"));
        assertEquals(2000, read.getPreferredColumnWidth(0));
        assertEquals(TableCell.CellWidthUnits.Twips, read.getPreferredColumnWidthUnits(0));
        assertEquals(500, read.getRowHeight(1));
        assertTrue(read.getRowHeightExact(1));
        assertTrue(read.getCell(0, 1).getFirstVerticalMerged());
        assertTrue(read.getCell(1, 1).getVerticalMerged());
        assertEquals(TableCell.VerticalAlignment.Center, read.getCell(0, 0).getVertAlignment());
        assertEquals(12, read.getCell(0, 2).getBorder(Border.Location.Bottom).getLineWidth());
        assertEquals(java.awt.Color.YELLOW, read.getCell(0, 2).getShading().getBackgroundColor());
        assertEquals(720, read.getAbsolutePositioning().getX());
        assertTrue(again.getBookmark("Row2").getText().startsWith("\u0007\u0007B3"));
        assertThrows(IndexOutOfBoundsException.class, () -> read.getCell(2, 0));
    }

    @Test
    void aTableAtTheEndOfTheTextIsFollowedByAParagraph() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Table table = doc.getSections()[0].getChildren()[0].insertTableAfter(1, 2);
        table.getCell(0, 0).insertTextAfter("A1", false);
        org.apache.poi.hwpf.usermodel.Range range = new HWPFDocument(new ByteArrayInputStream(save(doc))).getRange();
        assertEquals("\rA1\u0007\u0007\u0007\r", range.text());
        assertTrue(range.getParagraph(1).isInTable());
        assertTrue(!range.getParagraph(range.numParagraphs() - 1).isInTable());
    }

    @Test
    void importedArrayFillsATable() throws Exception {
        Document doc = openResource("walk.doc");
        Table table = doc.getSections()[0].getChildren()[4].importData(
                new Object[][] {{"a", "b"}, {"c", "d"}}, new String[] {"X", "Y"}, null);
        assertEquals(2, table.getNumRows());
        assertTrue(table.getCell(1, 1).getText().startsWith("d"));
    }

    @Test
    void importedResultSetFillsATableAndCallsTheFormatterPerCell() throws Exception {
        Document doc = openResource("walk.doc");
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:model")) {
            try (Statement st = db.createStatement()) {
                st.execute("CREATE TABLE fruit (name VARCHAR(20), qty INT)");
            }
            try (PreparedStatement insert = db.prepareStatement("INSERT INTO fruit VALUES (?, ?)")) {
                insert.setString(1, "Apple");
                insert.setInt(2, 3);
                insert.executeUpdate();
                insert.setString(1, "Pear");
                insert.setInt(2, 5);
                insert.executeUpdate();
            }
            final java.util.List<String> formatted = new java.util.ArrayList<String>();
            DataImportProperties properties = doc.createDataImportProperties();
            properties.setAutoFormatter(new AutoFormatter() {
                public void formatCell(TableCell cell, int row, int rows, AutoFormatter.Edge edge) {
                    formatted.add(row + "/" + rows + ":" + edge);
                }
            });
            try (PreparedStatement query = db.prepareStatement("SELECT name, qty FROM fruit WHERE qty > ? ORDER BY qty")) {
                query.setInt(1, 0);
                Table table = doc.getSections()[0].getChildren()[4].importData(query.executeQuery(), properties);
                assertEquals(3, table.getNumRows());
                assertTrue(table.getCell(0, 0).getText().startsWith("NAME"));
                assertTrue(table.getCell(2, 1).getText().startsWith("5"));
            }
            assertEquals(6, formatted.size());
            assertEquals("0/3:TopLeft", formatted.get(0));
            assertEquals("2/3:BottomRight", formatted.get(5));
        }
        assertEquals(1, reopen(doc).getElements(Element.Type.Table).length);
    }

    @Test
    void insertedImageIsFoundAgainAsAnInlineImage() throws Exception {
        Document doc = openResource("walk.doc");
        byte[] jpeg = StgFactory.getResourceFromPackage("", "line.jpg").readAllBytes();
        ((Paragraph) doc.getSections()[0].getChildren()[4]).insertImageAfter(new ByteArrayInputStream(jpeg));

        Element[] images = reopen(doc).getElements(Element.Type.InlineImage);
        assertEquals(1, images.length);
        InlineImage image = (InlineImage) images[0];
        assertEquals(InlineImage.Format.JPEG, image.getImageFormat());
        assertEquals(jpeg.length, image.getImage().readAllBytes().length);
    }

    @Test
    void fontParagraphAndSectionFormattingAreSavedAndSeen() throws Exception {
        Document doc = openResource("walk.doc");
        Section section = doc.getSections()[0];
        Paragraph paragraph = (Paragraph) section.getChildren()[4];
        CharacterRun run = (CharacterRun) paragraph.getChildren()[0];
        Font font = run.getFont();
        font.setItalic(true);
        font.setFontSize(16.0);
        font.setFontName("Arial");
        run.setFont(font);
        Font underlined = doc.createFont();
        underlined.setUnderline(Font.UnderlineType.Single);
        paragraph.insertTextAfter(" under", underlined);
        ParagraphFormatting formatting = paragraph.getFormatting();
        formatting.setTextJustification(ParagraphFormatting.Justification.Center);
        formatting.setSpaceBefore(240);
        paragraph.setFormatting(formatting);
        section.setPageOrientation(Section.Orientation.Landscape);
        section.setLeftMargin(1000);

        Document again = reopen(doc);
        Section sectionAgain = again.getSections()[0];
        Paragraph paragraphAgain = (Paragraph) sectionAgain.getChildren()[4];
        Element[] runs = paragraphAgain.getChildren();
        Font fontAgain = ((CharacterRun) runs[0]).getFont();
        assertTrue(fontAgain.getItalic());
        assertEquals(16.0, fontAgain.getFontSize());
        assertEquals("Arial", fontAgain.getFontName());
        assertEquals(" under", runs[1].getText());
        assertEquals(Font.UnderlineType.Single, ((CharacterRun) runs[1]).getFont().getUnderline());
        assertEquals(ParagraphFormatting.Justification.Center, paragraphAgain.getFormatting().getTextJustification());
        assertEquals(240, paragraphAgain.getFormatting().getSpaceBefore());
        assertEquals(Section.Orientation.Landscape, sectionAgain.getPageOrientation());
        assertEquals(1000, sectionAgain.getLeftMargin());
    }

    @Test
    void documentSettingsAreSavedAndSeen() throws Exception {
        Document doc = openResource("walk.doc");
        doc.setDefaultTabWidth(360);
        doc.setPrintFacingPages(true);
        doc.setUseWidowControl(false);
        doc.getDocumentProperties().setTitle("A title");
        doc.getDocumentProtection().setDocumentProtected(DocumentProtection.ProtectionLevel.ReadOnly);
        doc.getDocumentProtection().setEnforceDocumentProtection(true);
        doc.getViewSettings().setZoomPercentage(150);
        doc.getHyphenSettings().setAutoHyphen(true);

        Document again = reopen(doc);
        assertEquals(360, again.getDefaultTabWidth());
        assertTrue(again.getPrintFacingPages());
        assertTrue(!again.getUseWidowControl());
        assertEquals("A title", again.getDocumentProperties().getTitle());
        assertEquals(DocumentProtection.ProtectionLevel.ReadOnly, again.getDocumentProtection().getDocumentProtected());
        assertEquals(150, again.getViewSettings().getZoomPercentage());
        assertTrue(again.getHyphenSettings().getAutoHyphen());
        assertEquals("Normal", again.getStyles().getStyle("Normal").getName());
    }

    @Test
    void heldElementsFollowEditsMadeBeforeThem() throws Exception {
        Document doc = openResource("walk.doc");
        Element first = doc.getSections()[0].getChildren()[0];
        Paragraph later = first.insertParagraphAfter(null);
        later.insertTextAfter("later", false);
        Paragraph earlier = first.insertParagraphBefore(null);
        earlier.insertTextAfter("earlier", false);
        // the paragraph made first moved by the eight characters put before it
        assertEquals("later\r", later.getText());
        later.insertTextAfter("!", false);
        assertEquals("earlier\rFirst paragraph with bold words.\rlater!\r",
                doc.getSections()[0].subElement(0, 48).getText());
    }

    @Test
    void aParagraphInsertedAfterAnotherIsNotPartOfIt() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Paragraph first = (Paragraph) doc.getSections()[0].getChildren()[0];
        first.insertTextAfter("A", false);
        first.createBookmark("A");
        first.insertParagraphAfter(null).insertTextAfter("B", false);
        assertEquals("A\r", first.getText());
        first.insertParagraphAfter(null).insertTextAfter("C", false);
        assertEquals("A\rC\rB\r", extracted(save(doc)));
        assertEquals("A\r", doc.getBookmark("A").getText());
    }

    @Test
    void heldChildrenKeepTheirOwnTextAcrossEditsBeforeThem() throws Exception {
        Document doc = openResource("walk.doc");
        Element[] paragraphs = doc.getSections()[0].getChildren();
        MergeField field = (MergeField) doc.getElements(Element.Type.MergeField)[0];
        String name = field.getFieldName();
        paragraphs[0].insertTextBefore("X", false);
        paragraphs[1].insertTextBefore("Y", false);
        Element[] now = doc.getSections()[0].getChildren();
        assertEquals("XFirst paragraph with bold words.\r", now[0].getText());
        assertEquals("Y" + paragraphs[1].getText(), now[1].getText());
        assertEquals(name, field.getFieldName());
    }

    @Test
    void aListInsertedAfterAParagraphStandsRightAfterIt() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Paragraph first = (Paragraph) doc.getSections()[0].getChildren()[0];
        first.insertTextAfter("One", false);
        first.insertParagraphAfter(null).insertTextAfter("Three", false);
        first.insertParagraphAfter(null).insertTextAfter("Two", false);
        List list = first.insertListAfter(false);
        list.addEntry(0).insertTextAfter("Apple", false);
        list.addEntry(0).insertTextAfter("Bread", false);
        ListEntry plum = list.insertEntry(1, 1);
        plum.insertTextAfter("Plum", false);
        assertTrue(plum.getBulletText().length() > 0);
        assertEquals("Apple\rPlum\rBread\r", list.getText());
        assertEquals("One\rApple\rPlum\rBread\rTwo\rThree\r", extracted(save(doc)));
    }

    @Test
    void anImageResizedAfterTextWentBeforeItKeepsItsNewWidth() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Paragraph paragraph = (Paragraph) doc.getSections()[0].getChildren()[0];
        InlineImage image = paragraph.insertImageAfter(StgFactory.getResourceFromPackage("", "line.jpg"));
        paragraph.insertTextBefore("Before ", false);
        image.setWidth(1200);
        Element[] images = reopen(doc).getElements(Element.Type.InlineImage);
        assertEquals(1, images.length);
        assertEquals(1200, ((InlineImage) images[0]).getWidth());
    }

    @Test
    void deletingAParagraphMarkJoinsTheParagraphs() throws Exception {
        Document doc = openResource("walk.doc");
        Element[] paragraphs = doc.getSections()[0].getChildren();
        int mark = paragraphs[3].getStart() + paragraphs[3].getLength() - 1;
        doc.subElement(mark, mark + 1).deleteElement();
        Element[] joined = reopen(doc).getSections()[0].getChildren();
        assertEquals(4, joined.length);
        assertEquals("Marked text ends here.Last paragraph.\r", joined[3].getText());
    }

    @Test
    void textAddedToAHeaderStaysInTheHeaderAndTheMainTextBeforeItMovesOn() throws Exception {
        Document doc = openResource("walk.doc");
        Element header = doc.getSections()[0].getHeader(Section.HeaderFooterType.All);
        ((Paragraph) header.getChildren()[0]).insertTextAfter(" more", false);
        doc.getSections()[0].getChildren()[0].insertTextBefore("Start ", false);

        byte[] file = save(doc);
        assertTrue(new WordExtractor(new ByteArrayInputStream(file)).getHeaderText().startsWith("Header text more"));
        Section section = open(new ByteArrayInputStream(file)).getSections()[0];
        assertEquals("Header text more\r", section.getHeader(Section.HeaderFooterType.All).getText());
        assertEquals("Footer text\r", section.getFooter(Section.HeaderFooterType.All).getText());
        assertEquals("Start First paragraph with bold words.\r", section.getChildren()[0].getText());
    }

    @Test
    void aDocumentWithItsTablesIn0TableIsSavedTheSameWay() throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem(ModelDocumentTest.class.getResourceAsStream("/model/walk.doc"));
        DirectoryNode root = fs.getRoot();
        byte[] table = root.createDocumentInputStream("1Table").readAllBytes();
        byte[] wordDocument = root.createDocumentInputStream("WordDocument").readAllBytes();
        // fWhichTblStm, bit 0x0200 of the FIB flags at offset 10
        wordDocument[0x0B] &= ~0x02;
        root.getEntry("1Table").delete();
        root.getEntry("WordDocument").delete();
        root.createDocument("0Table", new ByteArrayInputStream(table));
        root.createDocument("WordDocument", new ByteArrayInputStream(wordDocument));
        ByteArrayOutputStream zeroTable = new ByteArrayOutputStream();
        fs.writeFilesystem(zeroTable);

        Document doc = open(new ByteArrayInputStream(zeroTable.toByteArray()));
        doc.getSections()[0].getChildren()[0].insertTextBefore("Zero ", false);
        byte[] file = save(doc);
        DirectoryNode saved = new POIFSFileSystem(new ByteArrayInputStream(file)).getRoot();
        assertTrue(saved.hasEntry("0Table"));
        assertTrue(!saved.hasEntry("1Table"));
        assertTrue(extracted(file).startsWith("Zero First paragraph"));
    }

    @Test
    void anEmptyBookmarkNameIsRefused() throws Exception {
        Document doc = openResource("walk.doc");
        assertThrows(IllegalArgumentException.class, () -> doc.getSections()[0].getChildren()[0].createBookmark(""));
    }

    @Test
    void mergeFieldNameAndHyperlinkAddressAreReadAsWordAndLibreOfficeWriteThem() throws Exception {
        Document doc = openResource("fields.doc"); // made by LibreOffice from fields.rtf
        assertEquals("Name", ((MergeField) doc.getElements(Element.Type.MergeField)[0]).getFieldName());
        assertEquals("http://example.com/page", ((Hyperlink) doc.getElements(Element.Type.Hyperlink)[0]).getUrlString());
    }

    @Test
    void savingADocumentThatDoesNotOpenAsATemplateGivesNull() throws Exception {
        // a merge field's code is not one that WordTemplate.open takes
        assertEquals(null, new Application().save(openResource("fields.doc")));
    }

    @Test
    void aPositionedTableWritesAndReadsItsOriginsAsMsDocPositionCodes() throws Exception {
        Document doc = open(StgFactory.getResourceFromPackage("", "blank.doc"));
        Table table = doc.getSections()[0].getChildren()[0].insertTableAfter(1, 1);
        table.getAbsolutePositioning().setOriginX(AbsolutePositioning.HorizontalOrigin.Page);
        table.getAbsolutePositioning().setOriginY(AbsolutePositioning.VerticalOrigin.Page);
        byte[] file = save(doc);
        byte[] text = new POIFSFileSystem(new ByteArrayInputStream(file)).createDocumentInputStream("WordDocument").readAllBytes();
        // sprmTPc 0x360D: pcVert (1) in bits 4-5, pcHorz (2) in bits 6-7 ([MS-DOC] PositionCodeOperand)
        assertTrue(new String(text, java.nio.charset.StandardCharsets.ISO_8859_1).contains("\r6\u0090"));
        Table read = (Table) open(new ByteArrayInputStream(file)).getElements(Element.Type.Table)[0];
        assertEquals(AbsolutePositioning.HorizontalOrigin.Page, read.getAbsolutePositioning().getOriginX());
        assertEquals(AbsolutePositioning.VerticalOrigin.Page, read.getAbsolutePositioning().getOriginY());
    }

    @Test
    void aRevisionTimeOnAFridayIsRead() throws Exception {
        DocumentModel model = new DocumentModel(StgFactory.getResourceFromPackage("", "blank.doc"));
        new DocumentWrapper(model).getSections()[0].getChildren()[0].insertTextAfter("Changed", false);
        CharacterRunElement run = (CharacterRunElement) model.getElements(Element.Type.CharacterRun)[0];
        // DTTM of Friday 2 January 2004 10:30; weekday 5 sets the int's sign bit
        int dttm = 30 | 10 << 6 | 2 << 11 | 1 << 16 | 104 << 20 | 5 << 29;
        run.setGrpprl(new byte[] {0x05, 0x68, (byte) dttm, (byte) (dttm >> 8), (byte) (dttm >> 16), (byte) (dttm >> 24)});
        assertEquals(new java.util.GregorianCalendar(2004, 0, 2, 10, 30).getTime(),
            ((CharacterRun) run.getInterface()).getModifiedTime());
    }
}
