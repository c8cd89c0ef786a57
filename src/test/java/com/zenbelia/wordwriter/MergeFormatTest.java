/*
 * Tests the Word 97 reading and writing classes against the merge template and a paragraph-format
 * document, taking expected values from POI's HWPFDocument and PlexOfCps readings of the same
 * bytes. Each test starts from freshly read WordDocument and 1Table bytes and a FIB parsed from
 * them, so one test's edits never carry to the next. Most tests change a structure, write it to
 * bytes and read those back with a separate reader (PieceTable, FixablePlexOfCPs or POI's FIB)
 * before comparing. Several repeat one edit, replacing four characters from CP 5 with a
 * three-character piece at file offset 4000, to check CP mapping and position moves.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.CHPX;
import org.apache.poi.hwpf.model.FieldsDocumentPart;
import org.apache.poi.hwpf.model.PlexOfCps;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Word 97 structures the merge rests on, read and written through the first commit's classes
 * and checked against POI's reading of the same template (merge/merge.doc: one Unicode piece of
 * 232 characters at file offset 2048, six MERGEFIELDs, table stream 1Table).
 */
class MergeFormatTest
{
    /**
     * Raw WordDocument stream bytes: the base the FIB is written over and the stream each CpMapper
     * is given.
     */
    private byte[] word;
    private byte[] table;
    private HWPFDocument poi;
    private FileInformationBlock fib;

    @BeforeEach
    void readTemplate() throws Exception
    {
        try (InputStream in = getClass().getResourceAsStream("/merge/merge.doc"))
        {
            // The file is read once and opened twice, as a POI filesystem for the raw streams and
            // as an HWPFDocument for the expected values.
            byte[] doc = in.readAllBytes();
            POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(doc));
            word = fs.getRoot().createDocumentInputStream("WordDocument").readAllBytes();
            table = fs.getRoot().createDocumentInputStream("1Table").readAllBytes();
            poi = new HWPFDocument(new ByteArrayInputStream(doc));
        }
        fib = new FileInformationBlock();
        fib.readFib(new ByteArrayInputStream(word));
    }

    @Test
    void fibReadsAndRewritesTheFieldsTheMergeUses() throws Exception
    {
        org.apache.poi.hwpf.model.FileInformationBlock expected = poi.getFileInformationBlock();
        assertEquals("1Table", fib.getTableStreamName());
        assertEquals(expected.getFcClx(), fib.getFcClx());
        assertEquals(expected.getLcbClx(), fib.getLcbClx());
        assertEquals(232, fib.getMainTextLength());
        assertEquals(expected.getFieldsPlcfOffset(FieldsDocumentPart.MAIN), fib.getHeaderPlex0Offset());

        fib.setFcClx(5000);
        fib.setLcbClx(77);
        fib.setDocumentLength(3000);

        // The FIB overlays the front of the stream; POI reads the result.
        byte[] out = new byte[word.length];
        // Rewinding first makes the output begin at the FIB's start.
        fib.rewind();
        InputStream base = new ByteArrayInputStream(word);
        int n = 0;
        // write may fill only part of the range per call, so it is repeated until out is full or
        // it returns 0 or less.
        while (n < out.length)
        {
            int c = fib.write(out, n, out.length - n, base);
            if (c <= 0) break;
            n += c;
        }
        org.apache.poi.hwpf.model.FileInformationBlock written =
                new org.apache.poi.hwpf.model.FileInformationBlock(out);
        written.fillVariableFields(out, table);
        assertEquals(5000, written.getFcClx());
        assertEquals(77, written.getLcbClx());
        assertEquals(3000, written.getFibBase().getFcMac());
        // Each write covers its own 4 bytes only: fcMac at 28, then the fc/lcb pair of the CLX.
        int pair = -1;
        for (int i = 0; i < out.length; i++)
        {
            if (out[i] != word[i] && (i < 28 || i >= 32))
            {
                if (pair < 0) pair = i;
                assertTrue(i < pair + 8, "byte " + i + " changed");
            }
        }
        // A field the test never set has to survive the rewrite.
        assertEquals(expected.getFcPlcfbteChpx(), written.getFcPlcfbteChpx());
    }

    @Test
    void clxRebuildsUnchangedAndSplitsAroundAnInsertedPiece() throws Exception
    {
        // A fresh CLX each time, so the add below does not reach other tests.
        BuildableClx clx = readClx();
        PieceDescriptor[] pieces = clx.getPieces();
        assertEquals(1, pieces.length);
        assertEquals(232, pieces[0].length);
        assertTrue(pieces[0].isUnicode());
        assertEquals(2048, pieces[0].getFileOffset());

        // Unchanged, the rebuilt CLX is the template's CLX byte for byte.
        assertArrayEquals(clxBytes(clx), java.util.Arrays.copyOfRange(table, (int) fib.getFcClx(),
                (int) (fib.getFcClx() + fib.getLcbClx())));

        // Characters 5 to 8 are replaced by 3 characters written at 4000.
        clx.add(new PieceDescriptor(5, 3, true, 4000), 4);
        byte[] rebuilt = clxBytes(clx);
        // getSize has to predict the rebuilt length exactly.
        assertEquals(clx.getSize(), rebuilt.length);

        PieceTable read = new PieceTable(rebuilt.length, new ByteArrayInputStream(rebuilt), 0);
        // Pieces 0 to 5, 5 to 8 and 8 to 231: the text shrinks from 232 to 232 - 4 + 3 = 231
        // characters.
        assertEquals(3, read.getNumPieces());
        assertEquals(0, read.getCp(0));
        assertEquals(5, read.getCp(1));
        assertEquals(8, read.getCp(2));
        assertEquals(231, read.getCp(3));
        int[] offsets = new int[3];
        for (int i = 0; i < 3; i++)
        {
            offsets[i] = read.getPieceDescriptor(i).getFileOffset();
        }
        // The rest of the old piece starts 9 characters (18 bytes) into it.
        assertArrayEquals(new int[] { 2048, 4000, 2066 }, offsets);
    }

    @Test
    void cpMapperMapsPositionsAcrossPieces() throws Exception
    {
        BuildableClx clx = readClx();
        CpMapper template = new CpMapper(clx, new ByteArrayInputStream(word));
        // In the single Unicode piece each CP takes two bytes, so CP 100 sits at 2048 + 200.
        assertEquals(2048 + 2 * 100, template.cpToFilePos(100));
        assertEquals(100, template.posToCp(2048 + 2 * 100));

        clx.add(new PieceDescriptor(5, 3, true, 4000), 4);
        CpMapper merged = new CpMapper(clx, new ByteArrayInputStream(word));
        // CP 2 lies before the new piece; CP 6 is one character into the piece at 4000, two bytes
        // on.
        assertEquals(2052, merged.cpToFilePos(2));
        assertEquals(4002, merged.cpToFilePos(6));
        assertEquals(2068, merged.cpToFilePos(10));
        // Template positions before the field stay, positions after it move back by one, and
        // positions inside the replaced field fall onto its start.
        assertEquals(0, merged.getCpAdjustment(2));
        // CP 6 falls onto the replaced range's start, 5, which here is the same one-step shift as
        // for positions after the range.
        assertEquals(-1, merged.getCpAdjustment(6));
        assertEquals(-1, merged.getCpAdjustment(10));
    }

    @Test
    void fieldPlexReadsWritesAndMovesItsPositions() throws Exception
    {
        long fc = fib.getHeaderPlex0Offset();
        long lcb = fib.getHeaderPlex0Length();
        // POI's reading of the same plex with 2-byte entries gives the expected CPs.
        PlexOfCps expected = new PlexOfCps(table, (int) fc, (int) lcb, 2);
        BuildableFieldPlex plex = new BuildableFieldPlex(lcb, new ByteArrayInputStream(table), fc, 0, 1);
        // This plex counts its closing CP as well, one more than POI's entry count.
        assertEquals(expected.length() + 1, plex.getNumCPs());
        for (int i = 0; i < expected.length(); i++)
        {
            assertEquals(expected.getProperty(i).getStart(), plex.getCP(i));
        }
        // The low five bits of the first three entries are the first field's begin, separator and
        // end marks.
        assertEquals(0x13, plex.getFieldCode(0) & 0x1f);
        assertEquals(0x14, plex.getFieldCode(1) & 0x1f);
        assertEquals(0x15, plex.getFieldCode(2) & 0x1f);

        // Drop the first field, append an entry between the second and third, write and reread.
        int first = plex.getCP(0);
        byte[] code = plex.getData(0);
        plex.deleteCP(0);
        plex.deleteCP(1);
        plex.deleteCP(2);
        int between = (plex.getCP(5) + plex.getCP(6)) / 2;
        plex.addEntry(new PlexEntry(between, code, between));
        ChainedBuffer record = plex.toRecord();
        // The record's head buffer can be longer than the record, so only getRecSize bytes are
        // kept.
        byte[] bytes = java.util.Arrays.copyOf(record.head.data, record.getRecSize());
        assertEquals(plex.getRecSize(), bytes.length);

        FixablePlexOfCPs reread = new FixablePlexOfCPs(bytes.length, 2, new ByteArrayInputStream(bytes), 0);
        // Three entries removed, one added, plus the closing CP.
        assertEquals(expected.length() - 3 + 1 + 1, reread.getNumCPs());
        int previous = -1;
        boolean found = false;
        for (int i = 0; i < reread.getNumCPs(); i++)
        {
            int cp = reread.getCP(i);
            assertTrue(cp > previous, "CPs ascend");
            assertNotEquals(first, cp);
            if (cp == between)
            {
                found = true;
                assertArrayEquals(code, reread.getData(i));
            }
            previous = cp;
        }
        assertTrue(found);
        // The closing CP is written unchanged, equal to the end of POI's last entry.
        assertEquals(expected.getProperty(expected.length() - 1).getEnd(),
                reread.getCP(reread.getNumCPs() - 1));

        // Moving the positions through a mapper whose text lost one character at 5..8.
        BuildableClx clx = readClx();
        clx.add(new PieceDescriptor(5, 3, true, 4000), 4);
        int before = reread.getCP(0);
        // The same edit as in cpMapperMapsPositionsAcrossPieces; the first CP is expected one
        // position lower.
        reread.adjustPositions(new CpMapper(clx, new ByteArrayInputStream(word)), 0, 0);
        assertEquals(before - 1, reread.getCP(0));
    }

    @Test
    void entriesAddedToAPlexWithOnlyItsClosingCpAreWritten() throws Exception
    {
        // A 4-byte plex: no entries, only the closing CP 100.
        BuildableFixablePlexOfCPs plex = new BuildableFixablePlexOfCPs(4L, 2,
                new ByteArrayInputStream(new byte[] { 100, 0, 0, 0 }), 0, false);
        plex.addEntry(new PlexEntry(10, new byte[] { 1, 2 }, 10));
        plex.addEntry(new PlexEntry(20, new byte[] { 3, 4 }, 20));
        ChainedBuffer record = plex.toRecord();
        assertNotNull(record);
        byte[] bytes = java.util.Arrays.copyOf(record.head.data, record.getRecSize());
        FixablePlexOfCPs reread = new FixablePlexOfCPs(bytes.length, 2, new ByteArrayInputStream(bytes), 0);
        // Two added entries plus the closing CP, which stays last; each entry keeps its own 2 data
        // bytes.
        assertEquals(3, reread.getNumCPs());
        assertEquals(10, reread.getCP(0));
        assertEquals(20, reread.getCP(1));
        assertEquals(100, reread.getCP(2));
        assertArrayEquals(new byte[] { 3, 4 }, reread.getData(1));
    }

    @Test
    void plexesWithoutPieceDataAndTablesWithSeveralGrpprlsAreRead() throws Exception
    {
        // CPs 0, 5 and 9 with no data after them, from a stream and from an array.
        byte[] cps = { 0, 0, 0, 0, 5, 0, 0, 0, 9, 0, 0, 0 };
        BuildablePlex fromStream = new BuildablePlex(0);
        // 12 bytes with no extra data: (12 - 4) / 4 = 2 pieces from 3 CPs.
        fromStream.readPlex(new ByteArrayInputStream(cps), cps.length);
        assertEquals(2, fromStream.getPieceCount());
        BuildablePlex fromArray = new BuildablePlex(0);
        fromArray.readPlexFrom(cps, 0, cps.length);
        assertEquals(2, fromArray.getPieceCount());

        // Two grpprls (2 and 1 bytes), then one piece from CP 0 to 7 at file offset 0x800.
        byte[] clx = { 1, 2, 0, 9, 9, 1, 1, 0, 9, 2, 16, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0,
                0, 0, 0, 8, 0, 0, 0, 0 };
        PieceTable pieces = new PieceTable(clx.length, new ByteArrayInputStream(clx), 0);
        assertEquals(1, pieces.getNumPieces());
        assertTrue(pieces.toString().contains("Final CP: 0x7"));
        // Asked again after toString, showing that printing leaves the pieces as read.
        assertEquals(1, pieces.getNumPieces());
        // getCp(1) is the closing CP, the end of the one piece.
        assertEquals(7, pieces.getCp(1));
    }

    @Test
    void removingMergeFieldsEmptiesAFieldPlexOfMergeFields() throws Exception
    {
        BuildableFieldPlex plex = new BuildableFieldPlex(fib.getHeaderPlex0Length(),
                new ByteArrayInputStream(table), fib.getHeaderPlex0Offset(), 0, 1);
        plex.removeAllMergeFields();
        // Only the closing CP is left, and the record written holds just that CP.
        assertEquals(1, plex.getNumCPs());
        // One 4-byte CP and no data bytes.
        assertEquals(4, plex.toRecord().getRecSize());
    }

    @Test
    void charFormatTableGivesTheRunsOfARange() throws Exception
    {
        CharFormatTable chars = new CharFormatTable(new OleStorage(new ByteArrayInputStream(word)),
                new OleStorage(new ByteArrayInputStream(table)), fib);
        chars.loadBinTable();
        CpMapper mapper = new CpMapper(readClx(), new ByteArrayInputStream(word));
        // Runs for CPs 0 to 231 of the template, mapped to file positions through the template's
        // CLX.
        ByteArrayEntry[] runs = chars.getEntries(0, 231, mapper);

        // Every run start POI finds is a run start here (POI also joins neighbouring runs with
        // the same properties); positions ascend from the start of the range.
        java.util.Set<Integer> starts = new java.util.HashSet<>();
        int previous = -1;
        for (ByteArrayEntry run : runs)
        {
            // Starts must strictly ascend, and each run carries its property bytes.
            assertTrue(run.getValue() > previous);
            assertNotNull(run.getData());
            starts.add(run.getValue());
            previous = run.getValue();
        }
        assertEquals(0, runs[0].getValue());
        for (CHPX run : poi.getCharacterTable().getTextRuns())
        {
            assertTrue(starts.contains(run.getStart()), "run at " + run.getStart());
        }
    }

    @Test
    void paragraphRunsOfARepeatBlockCarryEachParagraphsProperties() throws Exception
    {
        // format/para.doc (LibreOffice, from para.rtf): paragraphs at 0, 30 (centred), 72 (right
        // aligned) and 105; the bookmark Items covers 30 to 104.
        byte[] doc;
        try (InputStream in = getClass().getResourceAsStream("/format/para.doc"))
        {
            doc = in.readAllBytes();
        }
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(doc));
        byte[] paraWord = fs.getRoot().createDocumentInputStream("WordDocument").readAllBytes();
        FileInformationBlock paraFib = new FileInformationBlock();
        paraFib.readFib(new ByteArrayInputStream(paraWord));
        byte[] paraTable = fs.getRoot().createDocumentInputStream(paraFib.getTableStreamName()).readAllBytes();

        PapxBinTableWriter paragraphs = new PapxBinTableWriter(new OleStorage(new ByteArrayInputStream(paraWord)),
                new OleStorage(new ByteArrayInputStream(paraTable)), paraFib);
        paragraphs.loadBinTable();
        CpMapper mapper = new CpMapper(new BuildableClx((int) paraFib.getLcbClx(),
                new ByteArrayInputStream(paraTable), paraFib.getFcClx()), new ByteArrayInputStream(paraWord));
        // The bookmark's range; run positions come back relative to 30, so the right-aligned
        // paragraph at 72 appears at 42.
        ByteArrayEntry[] runs = paragraphs.getEntries(30, 104, mapper);

        assertEquals(2, runs.length);
        assertEquals(0, runs[0].getValue());
        assertEquals(72 - 30, runs[1].getValue());
        // sprmPJc (0x2461) with 1 (centred), then with 2 (right).
        assertTrue(contains(runs[0].getData(), new byte[] { 0x61, 0x24, 1 }));
        assertTrue(contains(runs[1].getData(), new byte[] { 0x61, 0x24, 2 }));
    }

    private static boolean contains(byte[] data, byte[] part)
    {
        // Tries every start offset; a part longer than data yields false.
        for (int i = 0; i + part.length <= data.length; i++)
        {
            if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, i, i + part.length), part))
                return true;
        }
        return false;
    }

    private BuildableClx readClx() throws Exception
    {
        // Parses the template's CLX from the table stream at the offset and length the FIB gives.
        return new BuildableClx((int) fib.getLcbClx(), new ByteArrayInputStream(table), fib.getFcClx());
    }

    private static byte[] clxBytes(BuildableClx clx) throws Exception
    {
        PieceTable built = clx.buildWordRecordCLX();
        // head.data can be longer than its content; the first head.size bytes are the CLX.
        return java.util.Arrays.copyOf(built.head.data, built.head.size);
    }
}
