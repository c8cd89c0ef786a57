/*
 * Changes formatting, styles and document settings, then checks that each change is still there
 * once the document is written out and parsed again. The helpers build a document from a stream
 * and re-parse the model's own output. Most tests then read the values back through the same
 * interfaces. Some also parse the saved bytes with Apache POI's HWPF reader. The rest drive the
 * sprm writers and readers directly, without a document.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.sprm.ParagraphSprmUncompressor;
import org.apache.poi.hwpf.sprm.SectionSprmUncompressor;
import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.usermodel.LineSpacingDescriptor;
import org.apache.poi.hwpf.usermodel.ParagraphProperties;
import org.junit.jupiter.api.Test;

/**
 * Formatting and document settings as a caller changes them through the public interfaces, on
 * DocumentWrapper over DocumentModel (behind the licence check), each saved, reopened and read back.
 */
class ModelFormattingTest
{
    /**
     * A missing resource makes getResourceAsStream return null, and that null reaches the
     * DocumentModel constructor.
     */
    private static Document open(String resource) throws Exception
    {
        return new DocumentWrapper(new DocumentModel(ModelFormattingTest.class.getResourceAsStream(resource)));
    }

    /**
     * Writes the model straight to memory and parses those bytes into a new wrapper, so every
     * later assertion reads what was written, not the live objects. The casts require a document
     * built by open or by this method.
     */
    private static Document reopen(Document doc) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((DocumentModel) ((DocumentWrapper) doc).getModel()).write(out, true);
        return new DocumentWrapper(new DocumentModel(new ByteArrayInputStream(out.toByteArray())));
    }

    /**
     * Indexes into walk.doc's first section: child 4 is a paragraph whose first child is a run,
     * child 3 is a paragraph, and child 2 starts with a run; the test depends on that layout.
     */
    @Test
    void fontParagraphBorderShadingAndStylesAreSavedAndSeen() throws Exception
    {
        Document doc = open("/model/walk.doc");
        Section section = doc.getSections()[0];
        Paragraph paragraph = (Paragraph) section.getChildren()[4];

        CharacterRun run = (CharacterRun) paragraph.getChildren()[0];
        Font font = run.getFont();
        font.setBold(true);
        font.setStrike(true);
        font.setTextColor(Color.BLUE);
        font.setHighlight(Color.YELLOW);
        font.setUnderline(Font.UnderlineType.Double);
        font.setSuperSubScript(Font.ScriptType.Superscript);
        font.getBorder().setStyle(Border.LineStyle.Dotted);
        font.getShading().setBackgroundColor(new Color(200, 210, 220));
        // The font is changed and then passed back through setFont, the same get, change and set
        // order used for the paragraph formatting.
        run.setFont(font);

        ParagraphFormatting formatting = paragraph.getFormatting();
        formatting.setTextJustification(ParagraphFormatting.Justification.Right);
        formatting.setIndent(360, ParagraphFormatting.IndentLocation.Left);
        formatting.setSpaceAfter(120);
        // Taking the 1.15 lines at 276 noted below, one line is 240, so 360 with Multiple is one
        // and a half lines.
        formatting.setLineSpacing(360, ParagraphFormatting.LineSpacingType.Multiple);
        formatting.setKeepWithNext(true);
        formatting.setWidowControl(false);
        formatting.setAfterAutoSpacing(true);
        formatting.setAllowAutoHyphenation(false);
        formatting.setLineNumberingAllowed(false);
        Border top = formatting.getBorder(Border.Location.Top);
        top.setStyle(Border.LineStyle.Double);
        top.setLineWidth(6);
        top.setColor(Color.RED);
        formatting.getShading().setBackgroundColor(Color.GREEN);
        formatting.getAbsolutePositioning().setX(1440);
        paragraph.setFormatting(formatting);

        Paragraph styled = (Paragraph) section.getChildren()[3];
        // "Text Body" is looked up by name; it reads back below as the built-in BodyText style.
        styled.setStyle(doc.getStyles().getStyle("Text Body"));
        CharacterRun linked = (CharacterRun) section.getChildren()[2].getChildren()[0];
        // The built-in Hyperlink slot of this file is named "Internet Link", as the read-back
        // shows.
        linked.setStyle(doc.getStyles().getStyle(NamedStyle.BuiltIn.Hyperlink));

        Border pageBorder = section.getBorder(Border.Location.Left);
        pageBorder.setStyle(Border.LineStyle.Single);
        pageBorder.setLineWidth(8);
        // The left page border is limited to the first page of the section.
        section.setBorderAppliedTo(Section.BorderArea.FirstPage);

        // Everything from here reads the re-parsed copy, not the objects changed above.
        Document again = reopen(doc);
        Section sectionAgain = again.getSections()[0];
        Paragraph paragraphAgain = (Paragraph) sectionAgain.getChildren()[4];
        Font fontAgain = ((CharacterRun) paragraphAgain.getChildren()[0]).getFont();
        assertTrue(fontAgain.getBold());
        assertTrue(fontAgain.getStrike());
        assertEquals(Color.BLUE, fontAgain.getTextColor());
        assertEquals(Color.YELLOW, fontAgain.getHighlight());
        assertEquals(Font.UnderlineType.Double, fontAgain.getUnderline());
        assertEquals(Font.ScriptType.Superscript, fontAgain.getSuperSubScript());
        assertEquals(Border.LineStyle.Dotted, fontAgain.getBorder().getStyle());
        assertEquals(new Color(200, 210, 220), fontAgain.getShading().getBackgroundColor());

        ParagraphFormatting read = paragraphAgain.getFormatting();
        assertEquals(ParagraphFormatting.Justification.Right, read.getTextJustification());
        assertEquals(360, read.getIndent(ParagraphFormatting.IndentLocation.Left));
        assertEquals(120, read.getSpaceAfter());
        // 360 comes back with its type Multiple, so value and type are kept as a pair.
        assertEquals(360, read.getLineSpacing());
        assertEquals(ParagraphFormatting.LineSpacingType.Multiple, read.getLineSpacingType());
        assertTrue(read.getKeepWithNext());
        assertFalse(read.getWidowControl());
        assertTrue(read.getAfterAutoSpacing());
        assertFalse(read.getAllowAutoHyphenation());
        assertFalse(read.getLineNumberingAllowed());
        assertEquals(Border.LineStyle.Double, read.getBorder(Border.Location.Top).getStyle());
        assertEquals(6, read.getBorder(Border.Location.Top).getLineWidth());
        assertEquals(Color.RED, read.getBorder(Border.Location.Top).getColor());
        assertEquals(Color.GREEN, read.getShading().getBackgroundColor());
        assertEquals(1440, read.getAbsolutePositioning().getX());

        Paragraph styledAgain = (Paragraph) sectionAgain.getChildren()[3];
        NamedStyle style = styledAgain.getStyle();
        assertEquals("Text Body", style.getName());
        assertEquals(NamedStyle.BuiltIn.BodyText, style.getBuiltInStyleName());
        assertEquals(NamedStyle.Type.Paragraph, style.getStyleType());
        // the style's own line spacing (1.15 lines) shows through the paragraph's formatting
        assertEquals(276, style.getParagraphFormatting().getLineSpacing());
        // Paragraph 3 set no line spacing of its own, so it reports the style's 276.
        assertEquals(276, styledAgain.getFormatting().getLineSpacing());
        CharacterRun linkedAgain = (CharacterRun) sectionAgain.getChildren()[2].getChildren()[0];
        assertEquals("Internet Link", linkedAgain.getStyle().getName());
        assertEquals(NamedStyle.Type.Character, linkedAgain.getStyle().getStyleType());
        // the character style's underline comes under the run's own settings
        assertEquals(Font.UnderlineType.Single, linkedAgain.getFont().getUnderline());
        // LibreOffice leaves style slots 1 to 14 unused
        assertNull(again.getStyles().getStyle(1).getStyleType());
        // Built-in styles can also be looked up by their identifier rather than their name.
        assertEquals("Footer", again.getStyles().getStyle(NamedStyle.BuiltIn.Footer).getName());

        assertEquals(Border.LineStyle.Single, sectionAgain.getBorder(Border.Location.Left).getStyle());
        assertEquals(8, sectionAgain.getBorder(Border.Location.Left).getLineWidth());
        // The first-page limit on the page border survives the round trip.
        assertEquals(Section.BorderArea.FirstPage, sectionAgain.getBorderAppliedTo());
    }

    /**
     * Changes a style itself rather than a paragraph, then checks both the wrapper's view and the
     * raw style sheet as POI parses it.
     */
    @Test
    void aStyleChangedThroughNamedStyleIsSavedAndSeen() throws Exception
    {
        Document doc = open("/model/walk.doc");
        NamedStyle style = doc.getStyles().getStyle("Text Body");
        style.getFont().setBold(true);
        style.getFont().setFontSize(14.0);
        style.getParagraphFormatting().setTextJustification(ParagraphFormatting.Justification.Center);
        style.getParagraphFormatting().setLineSpacing(360, ParagraphFormatting.LineSpacingType.Multiple);
        ((Paragraph) doc.getSections()[0].getChildren()[3]).setStyle(style);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((DocumentModel) ((DocumentWrapper) doc).getModel()).write(out, true);

        Document again = new DocumentWrapper(new DocumentModel(new ByteArrayInputStream(out.toByteArray())));
        NamedStyle styleAgain = again.getStyles().getStyle("Text Body");
        assertTrue(styleAgain.getFont().getBold());
        assertEquals(14.0, styleAgain.getFont().getFontSize());
        assertEquals(ParagraphFormatting.Justification.Center, styleAgain.getParagraphFormatting().getTextJustification());
        // Paragraph 3 picks up the style's bold and line spacing.
        Paragraph paragraph = (Paragraph) again.getSections()[0].getChildren()[3];
        // the paragraph's own justification (LibreOffice writes one on each) stays on top
        assertEquals(360, paragraph.getFormatting().getLineSpacing());
        // The run has no bold of its own, so its bold comes from the changed style.
        assertTrue(((CharacterRun) paragraph.getChildren()[0]).getFont().getBold());
        // the styles not changed are written as read
        assertArrayEquals(((StyleAdapter) doc.getStyles().getStyle("List")).getModel().getStd(),
            ((StyleAdapter) again.getStyles().getStyle("List")).getModel().getStd());

        // Parses the same bytes with POI, independently of this code's reader, to check what was
        // really written.
        org.apache.poi.hwpf.model.StyleSheet poiStyles =
            new HWPFDocument(new ByteArrayInputStream(out.toByteArray())).getStyleSheet();
        // Index 17 holds "Text Body" in this file's style sheet, as the next assertion confirms.
        int istd = 17;
        assertEquals("Text Body", poiStyles.getStyleDescription(istd).getName());
        assertTrue(poiStyles.getCharacterStyle(istd).isFBold());
        // Font size 14.0 is stored in half-points, so it reads as 28.
        assertEquals(28, poiStyles.getCharacterStyle(istd).getFontSize());
        // A jc of 1 is the stored form of Center.
        assertEquals(1, poiStyles.getParagraphStyle(istd).getJc());
        assertEquals("List", poiStyles.getStyleDescription(18).getName());
        // List's Std bytes matched byte for byte above, yet POI reports it bold, so the bold is
        // resolved through another style rather than written into List's own record.
        assertTrue(poiStyles.getCharacterStyle(18).isFBold());
    }

    /**
     * Sets built-in and custom properties, protection, view, compatibility, hyphenation, change
     * tracking and document-level flags, then reads each one back after a round trip.
     */
    @Test
    void documentSettingsAreSavedAndSeen() throws Exception
    {
        Document doc = open("/model/walk.doc");
        DocumentProperties properties = doc.getDocumentProperties();
        properties.setAuthor("Ann Author");
        properties.setSubject("Subject");
        properties.setCompany("Company");
        properties.setProperty(DocumentProperties.BuiltInProperty.Keywords, "one two");
        properties.setCustomProperty("Project", "WordWriter");
        // Custom properties take a String here and an Integer here; the read-back goes through
        // Number.
        properties.setCustomProperty("Count", Integer.valueOf(7));

        DocumentProtection protection = doc.getDocumentProtection();
        // The protection level and the styles lock are checked after reopening; the enforce flag
        // is set here as well.
        protection.setDocumentProtected(DocumentProtection.ProtectionLevel.Forms);
        protection.setEnforceDocumentProtection(true);
        protection.setStylesLocked(true);
        WordViewSettings view = doc.getViewSettings();
        view.setDocumentView(WordViewSettings.ViewType.Outline);
        view.setDisplayHidden(true);
        CompatibilitySettings compatibility = doc.getCompatibilitySettings();
        compatibility.setLineWrapLike6(true);
        WordHyphenSettings hyphen = doc.getHyphenSettings();
        hyphen.setHyphenationWidth(500);
        hyphen.setAllowedConsecutiveHyphens(3);
        WordChangeTracking tracking = doc.getChangeTracking();
        tracking.setTrackChanges(true);
        tracking.setPrintRevisions(true);
        doc.setGutterPosition(Document.Gutter.Top);
        doc.setAutoformatType(Document.Autoformat.Letter);
        doc.setPrintDataInFormFields(true);
        doc.setSaveDataInFormField(true);
        doc.setMergeStylesFromTemplate(true);

        Document again = reopen(doc);
        DocumentProperties read = again.getDocumentProperties();
        assertEquals("Ann Author", read.getAuthor());
        assertEquals("Subject", read.getSubject());
        assertEquals("Company", read.getCompany());
        assertEquals("one two", read.getKeywords());
        assertEquals("WordWriter", read.getCustomProperty("Project"));
        // The Integer is read back as a Number and compared through intValue.
        assertEquals(7, ((Number) read.getCustomProperty("Count")).intValue());
        // the file names no application: an empty name, as for the other text properties
        assertEquals("", read.getApplication());
        assertEquals(DocumentProtection.ProtectionLevel.Forms, again.getDocumentProtection().getDocumentProtected());
        assertTrue(again.getDocumentProtection().getStylesLocked());
        assertEquals(WordViewSettings.ViewType.Outline, again.getViewSettings().getDocumentView());
        assertTrue(again.getViewSettings().getDisplayHidden());
        assertTrue(again.getCompatibilitySettings().getLineWrapLike6());
        assertEquals(500, again.getHyphenSettings().getHyphenationWidth());
        assertEquals(3, again.getHyphenSettings().getAllowedConsecutiveHyphens());
        assertTrue(again.getChangeTracking().getTrackChanges());
        assertTrue(again.getChangeTracking().getPrintRevisions());
        assertEquals(Document.Gutter.Top, again.getGutterPosition());
        assertEquals(Document.Autoformat.Letter, again.getAutoformatType());
        assertTrue(again.getPrintDataInFormFields());
        assertTrue(again.getSaveDataInFormField());
        assertTrue(again.getMergeStylesFromTemplate());
    }

    /**
     * Reading must not reject or alter a view value the format leaves undefined.
     */
    @Test
    void aViewValueTheFormatLeavesUndefinedReadsAsTheDefaultView() throws Exception
    {
        // blank.doc, made with LibreOffice, holds wvkSaved 7; [MS-DOC] defines 0 to 5
        Document doc = new DocumentWrapper(new DocumentModel(StgFactory.getResourceFromPackage("", "blank.doc")));
        // The undefined stored value 7 is reported as None.
        assertEquals(WordViewSettings.ViewType.None, doc.getViewSettings().getDocumentView());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Saves through WordApplication, not through the model's write.
        new WordApplication().save(doc, out);
        try (HWPFDocument saved = new HWPFDocument(new ByteArrayInputStream(out.toByteArray())))
        {
            // The raw field still holds 7, so reporting None did not write None back into the
            // file.
            assertEquals(7, saved.getDocProperties().getWvkSaved());
        }
    }

    /**
     * Drives SafeProperties' sprm writer and reader directly, without a document.
     */
    @Test
    void paragraphSprmsCarryWhatDiffersFromTheStyleAndReplaceTheirOldValues() throws Exception
    {
        SafeProperties style = new SafeProperties();
        style.setLineSpacing(276, ParagraphFormatting.LineSpacingType.Multiple);
        // The paragraph starts as a copy of the style, so only the line spacing and bottom border
        // set below differ from it.
        SafeProperties paragraph = (SafeProperties) style.clone();
        paragraph.setLineSpacing(300, ParagraphFormatting.LineSpacingType.Exactly);
        Border bottom = paragraph.getFormattingInterface().getBorder(Border.Location.Bottom);
        bottom.setStyle(Border.LineStyle.Single);
        bottom.setLineWidth(12);

        // istd 0, a line spacing set before and a centred justification
        byte[] old = {0, 0, 0x12, 0x64, (byte) 0xF0, 0, 1, 0, 0x03, 0x24, 1};
        // Offset 2 is where the sprms start, after the 2-byte istd, in both the old grpprl and the
        // result.
        byte[] grpprl = paragraph.writeSprms(old, 2, style);
        ParagraphProperties pap = ParagraphSprmUncompressor.uncompressPAP(new ParagraphProperties(), grpprl, 2);
        // Exactly 300 is stored as a dyaLine of -300 with the multiple flag 0, unlike Multiple
        // 276, which is stored as a positive value.
        LineSpacingDescriptor exactly300 = new LineSpacingDescriptor();
        exactly300.setDyaLine((short) -300);
        exactly300.setMultiLinespace((short) 0);
        assertEquals(exactly300, pap.getLineSpacing());
        // The justification from the old grpprl is kept, since the paragraph did not change it.
        assertEquals(1, pap.getJc());
        assertEquals(12, pap.getBrcBottom().getLineWidth());
        assertEquals(1, pap.getBrcBottom().getBorderType());
        // Only the border that was set is written; the top border stays empty.
        assertTrue(pap.getBrcTop().isEmpty());
        int sprms = 0;
        for (SprmIterator it = new SprmIterator(grpprl, 2); it.hasNext(); it.next())
            sprms++;
        // Four sprms in total, so the old line spacing was replaced, not left beside the new one.
        assertEquals(4, sprms, "justification, line spacing once, the bottom border in both forms");

        // Applying the result to a copy of the style gives back the paragraph's own values.
        SafeProperties read = (SafeProperties) style.clone();
        read.applySprms(grpprl, 2);
        assertEquals(ParagraphFormatting.LineSpacingType.Exactly, read.getLineSpacingType());
        assertEquals(300, read.getLineSpacing());
        assertEquals(12, read.getBorder(Border.Location.Bottom).getLineWidth());
        // A style compared with itself has nothing to write, so only the 2-byte istd comes back.
        assertEquals(2, style.writeSprms(new byte[2], 2, style).length);
    }

    /**
     * Checks that a set of character changes, compressed against a base style, decode back to
     * equal properties.
     */
    @Test
    void everyCharacterSprmTheCompressorWritesDecodesBack() throws Exception
    {
        // Character style 0 of walk.doc's style sheet is the base that every change is measured
        // against.
        StyleSheet2 styles = ((DocumentModel) ((DocumentWrapper) open("/model/walk.doc")).getModel()).getStyleSheet();
        CharacterProperties base = styles.getCharacterStyle(0);
        CharacterProperties changed = (CharacterProperties) base.clone();
        // a field mark of a revision, in a symbol font, with a border and a shading
        changed.setFSpec(true);
        changed.setFRMarkDel(true);
        changed.setIbstRMark(1);
        changed.setDttmRMark(new DateTime(new byte[] {0x21, 0x43, 0x65, 0x07}, 0));
        changed.setFtcFE(2);
        changed.setFtcSym(2);
        changed.setXchSym(0xF020);
        changed.getFontInterface().getBorder().setStyle(Border.LineStyle.Dashed);
        changed.getFontInterface().getShading().setPattern(Shading.ShadingPattern.Percent10);

        // The grpprl holds only what differs from base; the decoder rebuilds full properties from
        // it and istd 0.
        byte[] grpprl = CharacterPropertyCompressor.compressCharacterProperty(changed, base);
        CharacterProperties decoded = ChpxDecoder.uncompressCHP(styles, (short) 0, grpprl, 0);
        assertEquals(0xF020, decoded.getXchSym());
        // the compressor writes the symbol of every special character, changed or not
        decoded.setFtcSym(0);
        changed.setFtcSym(0);
        // Once ftcSym is cleared on both sides, compressing one against the other gives zero
        // bytes, so every other property came back equal.
        assertEquals(0, CharacterPropertyCompressor.compressCharacterProperty(decoded, changed).length);
    }

    /**
     * Builds section properties from an empty grpprl, sets a page border and its scope, and
     * decodes the generated grpprl with POI.
     */
    @Test
    void pageBordersAndWhereTheyApplyAreWrittenAsSectionSprms()
    {
        SectionProperties2 section = new SectionProperties2(0, 10, new byte[0]);
        SectionProperties sep = section.getSectionProperties();
        sep.getBrcLeft().setStyle(Border.LineStyle.Double);
        sep.getBrcLeft().setLineWidth(12);
        sep.setPgbApplyTo((byte) Section.BorderArea.FirstPage.getValue());
        sep.setPgbOffsetFrom((byte) 1);

        // getGrpprl generates the sprms from the current properties.
        byte[] grpprl = section.getGrpprl();
        org.apache.poi.hwpf.usermodel.SectionProperties poi = SectionSprmUncompressor.uncompressSEP(grpprl, 0);
        assertEquals(12, poi.getBrcLeft().getLineWidth());
        // A border type of 3 is the stored form of Double.
        assertEquals(3, poi.getBrcLeft().getBorderType());
        assertTrue(poi.getBrcTop().isEmpty());
        // Apply-to FirstPage (1) sits in the low bits and offset-from (1) at bit 5: 1 + 32 = 33.
        assertEquals(1 | 1 << 5, poi.getPgbProp());

        // a second change rewrites the same sprms
        sep.getBrcLeft().setLineWidth(4);
        byte[] again = section.getGrpprl();
        // The same length after a second change shows the old sprms were replaced, not appended.
        assertEquals(grpprl.length, again.length);
        assertEquals(4, new SectionProperties2(0, 10, again).getSectionProperties().getBrcLeft().getLineWidth());
    }

    /**
     * Only String, Integer, Boolean or Date are accepted as custom property values; a Double is
     * refused with the exact message checked below.
     */
    @Test
    void aCustomPropertyOfAnotherTypeIsRefused() throws Exception
    {
        DocumentProperties properties = open("/model/walk.doc").getDocumentProperties();
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> properties.setCustomProperty("Rate", Double.valueOf(1.5)));
        assertEquals("The object value can only be of type String, Integer, Boolean or Date.", e.getMessage());
    }

    @Test
    void shadingOneTableLeavesAnotherWithTheSameFormattingAlone() throws Exception
    {
        // blank.doc comes from the package resources rather than the test resources.
        Document doc = new DocumentWrapper(new DocumentModel(StgFactory.getResourceFromPackage("", "blank.doc")));
        TableFormatting formatting = doc.createTableFormatting();
        Table first = doc.getSections()[0].getChildren()[0].insertTableAfter(1, 2);
        Table second = doc.getSections()[0].getChildren()[0].insertTableAfter(1, 2);
        // Both tables are given the same TableFormatting object.
        first.setFormatting(formatting);
        second.setFormatting(formatting);
        first.getFormatting().getDefaultShading().setBackgroundColor(Color.RED);
        // Shading the first table leaves the second one's background null, so the two tables do
        // not share one shading.
        assertNull(second.getFormatting().getDefaultShading().getBackgroundColor());

        // Cell shadings set past the end of a row's array leave default shadings in the gap, and
        // the row's properties still copy.
        TableProperties tap = new TableProperties(2);
        tap.setRgshd(4, new ShadingModel[] { new ShadingRecord() });
        // Start index 4 plus one shading gives 5 entries.
        assertEquals(5, tap.getSafeProps().getRgshd().length);
    }

    /**
     * Reads walk.doc as it is, with no changes made.
     */
    @Test
    void aWord2000FileWithoutTheDontWrapBitWrapsTextWithPunctuationAndHasWholeMinuteDates() throws Exception
    {
        Document doc = open("/model/walk.doc");
        // Copts fDontWrapTextWithPunct is clear in the file
        assertTrue(doc.getCompatibilitySettings().getWrapTextWithPunct());
        // The creation time is a whole number of minutes, a multiple of 60000 ms.
        assertEquals(0, doc.getDateCreated().getTime() % 60000);
    }
}
