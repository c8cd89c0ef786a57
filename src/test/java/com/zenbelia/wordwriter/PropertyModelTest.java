/*
 * Checks that the writer's own encoders for character and table sprms, borders, shadings, sprm
 * lists and document settings produce bytes that POI's Word 97 readers decode to the intended
 * values. Each test builds a model object, serializes it, parses the bytes with the matching POI
 * class, and compares fields; several also parse the bytes back with the writer's own reader to
 * confirm a round trip.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.apache.poi.hwpf.model.DocumentProperties;
import org.apache.poi.hwpf.sprm.CharacterSprmUncompressor;
import org.apache.poi.hwpf.sprm.TableSprmUncompressor;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor80;
import org.junit.jupiter.api.Test;

/**
 * The encodings the edit jobs write: character and table sprms, borders, shadings and the
 * document properties, each read back by POI's own Word 97 readers.
 */
class PropertyModelTest
{
    @Test
    void characterSprmsCarryOnlyTheChangedProperties() throws Exception
    {
        CharacterProperties base = new CharacterProperties(null, null);
        // Cloning makes changed start equal to base, so only the three setters below create
        // differences for the compressor to emit.
        CharacterProperties changed = (CharacterProperties) base.clone();
        changed.setBold(true);
        changed.setFontSize(12.5);
        changed.setUnderline(Font.UnderlineType.Double);

        // The second argument is the baseline: a sprm is written only for a property whose value
        // in changed differs from base.
        byte[] grpprl = CharacterPropertyCompressor.compressCharacterProperty(changed, base);
        // POI applies the sprms onto a fresh default CHP, so any property without a sprm keeps its
        // default, which is why italic reads false.
        org.apache.poi.hwpf.usermodel.CharacterProperties chp =
            CharacterSprmUncompressor.uncompressCHP(new org.apache.poi.hwpf.usermodel.CharacterProperties(), grpprl, 0);

        assertTrue(chp.isFBold());
        assertFalse(chp.isFItalic());
        // Font size is stored in half-points: 12.5 points times 2 gives 25.
        assertEquals(25, chp.getHps());
        // kul 3 is the Word 97 code for a double underline.
        assertEquals(3, chp.getKul());
        // Two equal property sets leave nothing to write, so the grpprl is empty.
        assertEquals(0, CharacterPropertyCompressor.compressCharacterProperty(base, (CharacterProperties) base.clone()).length);
    }

    @Test
    void tableSprmsDefineTheCells()
    {
        TableProperties row = new TableProperties(2);
        // Two cells need three boundaries: cell 0 spans 0 to 2000 and cell 1 spans 2000 to 4500.
        row.setRgdxaCenter(new short[] {0, 2000, 4500});
        row.getRgtc()[0].setFFirstMerged(true);
        row.getRgtc()[1].setFMerged(true);
        row.getRgtc()[1].setVertAlign((byte) TableCell.VerticalAlignment.Bottom.getValue());
        row.setJustification(ParagraphFormatting.Justification.Center);
        row.setCantSplit(true);

        // The baseline is a default TableProperties, so every property set above differs from it
        // and must appear as a sprm.
        byte[] grpprl = TableSprmCompressor.compressTableProperty(row, new TableProperties());
        org.apache.poi.hwpf.usermodel.TableProperties tap =
            TableSprmUncompressor.uncompressTAP(new org.apache.poi.hwpf.sprm.SprmBuffer(grpprl, 0));

        assertEquals(2, tap.getItcMac());
        assertArrayEquals(new short[] {0, 2000, 4500}, tap.getRgdxaCenter());
        assertTrue(tap.getRgtc()[0].isFFirstMerged());
        assertTrue(tap.getRgtc()[1].isFMerged());
        // VerticalAlignment.Bottom must have value 2 for this to match.
        assertEquals(2, tap.getRgtc()[1].getVertAlign());
        // Center justification is stored as jc 1.
        assertEquals(1, tap.getJc());
        assertTrue(tap.getFCantSplit());
    }

    @Test
    void bordersKeepWidthStyleColorAndPaddingInBothForms()
    {
        BorderRecord border = new BorderRecord();
        border.setLineWidth(12);
        border.setStyle(Border.LineStyle.Double);
        border.setColor(Color.RED);
        border.setPadding(4);
        border.setHasShadow(true);

        // The Word 97 form stores the colour as a palette index, so only colours the palette holds
        // survive it unchanged.
        byte[] brc97 = border.toByteArray97();
        BorderCode poi = new BorderCode(brc97, 0);
        assertEquals(12, poi.getLineWidth());
        // Border type 3 is the double line.
        assertEquals(3, poi.getBorderType());
        // Red is index 6 in the Word 97 colour palette.
        assertEquals(6, poi.getColor());
        assertEquals(4, poi.getSpace());
        assertTrue(poi.isShadow());

        BorderRecord back = BorderRecord.from97Bytes(brc97, 0);
        assertEquals(Border.LineStyle.Double, back.getStyle());
        assertEquals(Color.RED, back.getColor());
        assertEquals(4, back.getPadding());

        byte[] brc2K3 = border.toByteArray2K3();
        // The 2K3 form stores a COLORREF, laid out as 0x00BBGGRR, so pure red reads as 0x0000FF.
        assertEquals(0x0000FF, ByteReader.getInt(brc2K3, 0));
        assertEquals(border, new BorderRecord(brc2K3, 0));
        // A freshly built record with no line set counts as empty.
        assertTrue(new BorderRecord().isEmpty());
    }

    @Test
    void shadingKeepsNearestPaletteColorsAndPattern()
    {
        ShadingRecord shading = new ShadingRecord();
        // (250, 5, 5) is not a palette colour; it is mapped to the nearest one, red, index 6.
        shading.setForegroundColor(new Color(250, 5, 5));
        shading.setBackgroundColor(Color.YELLOW);
        shading.setPattern(Shading.ShadingPattern.Percent25);

        ShadingDescriptor80 poi = new ShadingDescriptor80(shading.toByteArray97(), 0);
        assertEquals(6, poi.getIcoFore());
        // Yellow is palette index 7.
        assertEquals(7, poi.getIcoBack());
        // ipat 5 is the 25 percent pattern.
        assertEquals(5, poi.getIpat());
        assertEquals(Shading.ShadingPattern.Percent25, new ShadingRecord(shading.toByteArray2K3(), 0).getPattern());

        // ipat 0xFFFF (no shading) is stored in a signed short
        shading.setPattern(Shading.ShadingPattern.Nil);
        assertEquals(Shading.ShadingPattern.Nil, new ShadingRecord(shading.toByteArray2K3(), 0).getPattern());
    }

    @Test
    void sprmBufferReplacesOrAppendsAndKeepsTheCount()
    {
        // a CHPX as a run carries it: count byte, then sprmCPicLocation
        byte[] chpx = {6, 0x03, 0x6A, 1, 0, 0, 0};
        // The offset 1 skips the count byte, so the sprms start at index 1.
        SprmBuffer buffer = new SprmBuffer(chpx, 1, true);
        // Sprm 0x6A03 has 3 in its top three bits, which gives it a 4-byte operand. The new value
        // therefore overwrites those bytes in place, little-endian as 34 12 00 00, and the count
        // byte stays 6.
        buffer.updateSprm((short) 0x6A03, 0x1234);
        assertArrayEquals(new byte[] {6, 0x03, 0x6A, 0x34, 0x12, 0, 0}, buffer.toByteArray());

        // 0x0835 is not in the buffer, so it is appended: two opcode bytes plus a one-byte
        // operand. The count goes from 6 to 9.
        buffer.updateSprm((short) 0x0835, 1);
        assertArrayEquals(new byte[] {9, 0x03, 0x6A, 0x34, 0x12, 0, 0, 0x35, 0x08, 1}, buffer.toByteArray());
    }

    @Test
    void documentSettingsLandInTheWord97Fields() throws Exception
    {
        ViewSettingsRecord dop = new ViewSettingsRecord(0xC1, new byte[500], 0, 500);
        dop.setFFacingPages(true);
        dop.setDxaTab(360);
        dop.setDocumentView(WordViewSettings.ViewType.Outline);
        dop.setZoom(WordViewSettings.ZoomType.PageWidth);
        dop.setDisplayedOutlineLevels(3);
        dop.setDocumentProtected(DocumentProtection.ProtectionLevel.Forms);
        dop.setEnforceDocumentProtection(true);

        // serialize writes into a caller-supplied array, which must be at least getSize bytes
        // long.
        byte[] stored = new byte[dop.getSize()];
        dop.serialize(stored, 0);
        DocumentProperties poi = new DocumentProperties(stored, 0, stored.length);
        assertTrue(poi.isFFacingPages());
        assertEquals(360, poi.getDxaTab());
        // The view and zoom choices are stored as enum codes in wvkSaved and zkSaved, not as a
        // zoom percentage; Outline and PageWidth both map to 2.
        assertEquals(2, poi.getWvkSaved());
        assertEquals(2, poi.getZkSaved());
        assertEquals(3, poi.getLvl());

        // Parsing the serialized bytes again shows that the protection level survives the round
        // trip.
        ViewSettingsRecord reread = new ViewSettingsRecord(0xC1, stored, 0, stored.length);
        assertEquals(DocumentProtection.ProtectionLevel.Forms, reread.getDocumentProtected());
        // Setting the protection level to None also clears the enforce flag, so enforcement does
        // not need its own reset.
        reread.setDocumentProtected(DocumentProtection.ProtectionLevel.None);
        assertFalse(reread.getEnforceDocumentProtection());
    }
}
