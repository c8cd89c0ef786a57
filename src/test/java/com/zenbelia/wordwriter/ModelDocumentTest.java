package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.junit.jupiter.api.Test;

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
        ((DocumentModel) ((DocumentWrapper) doc).getModel()).write(out, true);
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
    void insertedParagraphsAndTextAreSavedAndSeen() throws Exception {
        Document doc = openResource("walk.doc");
        Paragraph first = (Paragraph) doc.getSections()[0].getChildren()[0];
        Paragraph added = first.insertParagraphAfter(null);
        added.insertTextAfter("New text", true);
        added.insertTextAfter(" and more", false);
        first.insertParagraphBefore(null).insertTextAfter("Opening", false);

        String text = extracted(save(doc));
        assertTrue(text.startsWith("Opening\rFirst paragraph with bold words.\rNew text and more\rDear"), text);

        Element[] paragraphs = reopen(doc).getSections()[0].getChildren();
        assertEquals("New text and more\r", paragraphs[2].getText());
        Element newRun = paragraphs[2].getElements(Element.Type.CharacterRun)[0];
        assertEquals("New text", newRun.getText());
        assertTrue(((CharacterRun) newRun).getFont().getBold());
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

        Element[] lists = reopen(doc).getElements(Element.Type.List);
        assertEquals(1, lists.length);
        List again = (List) lists[0];
        assertEquals(2, again.getNumEntries());
        assertEquals("One\r", again.getEntry(0).getText());
        assertEquals(1, again.getEntry(1).getLevelNum());
    }

    @Test
    void insertedTableHasItsCellsAfterReopen() throws Exception {
        Document doc = openResource("walk.doc");
        Table table = doc.getSections()[0].getChildren()[4].insertTableAfter(2, 3);
        table.getCell(1, 2).insertTextAfter("B3", false);

        Element[] tables = reopen(doc).getElements(Element.Type.Table);
        assertEquals(1, tables.length);
        Table again = (Table) tables[0];
        assertEquals(2, again.getNumRows());
        assertEquals(3, again.getNumColumns());
        assertTrue(again.getCell(1, 2).getText().startsWith("B3"));
        assertThrows(IndexOutOfBoundsException.class, () -> again.getCell(2, 0));
    }

    @Test
    void importedDataFillsATable() throws Exception {
        Document doc = openResource("walk.doc");
        Table table = doc.getSections()[0].getChildren()[4].importData(
                new Object[][] {{"a", "b"}, {"c", "d"}}, new String[] {"X", "Y"}, null);
        assertEquals(2, table.getNumRows());
        assertTrue(table.getCell(1, 1).getText().startsWith("d"));
    }

    @Test
    void fontParagraphSectionAndDocumentSettingsAreSavedAndSeen() throws Exception {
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
        doc.setDefaultTabWidth(360);
        doc.setPrintFacingPages(true);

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
        assertEquals(360, again.getDefaultTabWidth());
        assertTrue(again.getPrintFacingPages());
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
    void anEmptyBookmarkNameIsRefused() throws Exception {
        Document doc = openResource("walk.doc");
        assertThrows(IllegalArgumentException.class, () -> doc.getSections()[0].getChildren()[0].createBookmark(""));
    }
}
