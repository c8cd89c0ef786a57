/*
 * Inserts a table into walk.doc and sets its table-wide borders, padding and header repetition,
 * plus per-cell padding and a preferred width. It then checks them after a save through
 * WordApplication and a re-parse. A second test checks that a cut-short PNG is refused while it is
 * being inserted.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Tables' table-wide borders, cell padding, header rows and cell widths, and inserted images,
 * through DocumentWrapper over DocumentModel (behind the licence check), saved and reopened.
 */
class ModelTableImageTest {

    private static Document open(java.io.InputStream in) throws Exception {
        return new DocumentWrapper(new DocumentModel(in));
    }

    /**
     * Unlike the formatting tests, this saves through WordApplication.save rather than the model's
     * write.
     */
    private static Document reopen(Document doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new WordApplication().save(doc, out);
        return open(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void tableBordersAndCellPaddingAreSavedAndSeen() throws Exception {
        Document doc = open(getClass().getResourceAsStream("/model/walk.doc"));
        // The new 2×2 table goes after child 4 of the first section.
        Table table = doc.getSections()[0].getChildren()[4].insertTableAfter(2, 2);
        TableFormatting formatting = table.getFormatting();
        Border top = formatting.getDefaultBorder(Border.Location.Top);
        top.setStyle(Border.LineStyle.Double);
        top.setLineWidth(6);
        top.setColor(java.awt.Color.RED);
        formatting.getDefaultBorder(Border.Location.Vertical).setStyle(Border.LineStyle.Dotted);
        formatting.setDefaultPadding(TableCell.Location.Left, 150);
        formatting.setRepeatAsHeader(true);
        // The changed formatting is handed back to the table before any per-cell settings are
        // made.
        table.setFormatting(formatting);
        table.getCell(1, 1).setPadding(TableCell.Location.Top, 90);
        table.getCell(1, 1).setPadding(TableCell.Location.Right, 60);
        // 40 %, in fiftieths of a percent
        table.getCell(0, 0).setCellWidthUnits(TableCell.CellWidthUnits.Percentage);
        table.getCell(0, 0).setPreferredWidth(2000);
        // The width reads back at once, before any save.
        assertEquals(2000, table.getCell(0, 0).getPreferredWidth());

        // The test relies on the inserted table being the first table element of the reopened
        // document.
        Table read = (Table) reopen(doc).getElements(Element.Type.Table)[0];
        TableFormatting again = read.getFormatting();
        assertEquals(Border.LineStyle.Double, again.getDefaultBorder(Border.Location.Top).getStyle());
        assertEquals(6, again.getDefaultBorder(Border.Location.Top).getLineWidth());
        assertEquals(java.awt.Color.RED, again.getDefaultBorder(Border.Location.Top).getColor());
        assertEquals(Border.LineStyle.Dotted, again.getDefaultBorder(Border.Location.Vertical).getStyle());
        assertEquals(150, again.getDefaultPadding(TableCell.Location.Left));
        assertTrue(again.getRepeatAsHeader());
        assertEquals(2000, read.getCell(0, 0).getPreferredWidth());
        assertEquals(90, read.getCell(1, 1).getPadding(TableCell.Location.Top));
        assertEquals(60, read.getCell(1, 1).getPadding(TableCell.Location.Right));
        // Cell (0,1) was never padded and reads 0, so the padding set on (1,1) stayed on that cell
        // alone.
        assertEquals(0, read.getCell(0, 1).getPadding(TableCell.Location.Top));
    }

    @Test
    void damagedPictureInsertedInTheModelGetsTheWritersError() throws Exception {
        Document doc = open(getClass().getResourceAsStream("/model/walk.doc"));
        Element paragraph = doc.getSections()[0].getChildren()[4];
        // a PNG signature and the start of its header chunk, cut short
        byte[] damaged = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0};
        // The damaged image is refused as soon as it is inserted, before any save, with a
        // WriterException.
        WriterException error = assertThrows(WriterException.class,
                () -> paragraph.insertImageBefore(new ByteArrayInputStream(damaged)));
        assertTrue(error.getMessage().startsWith("Invalid or corrupt image"), error.getMessage());
    }
}
