/*
 * Reads the paragraph runs from a bin table whose entries point at 512-byte PAPX FKP pages of the
 * WordDocument stream, and writes them back the same way. The constructor walks each page, keeps
 * the runs with a positive length and sorts them. writeTo pads the WordDocument stream to a page
 * boundary, emits one formatted page after another while noting each page's first FC and page
 * number, then writes the bin table. The shared FcCpMapper converts between CPs and FCs in both
 * directions.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.poi.util.LittleEndian;

/**
 * The paragraph runs of the document (PlcBtePapx and its PAPX FKPs), kept as Paragraph2 runs in
 * character positions.
 */
class ParagraphTable {
    private static final int PAGE_SIZE = 512;

    private final FcCpMapper fcCpMapper;
    private final byte[] dataStream;
    private ArrayList paragraphs = new ArrayList();

    ParagraphTable(FcCpMapper fcCpMapper, byte[] wordDocumentStream, byte[] tableStream,
            byte[] dataStream, int fc, int lcb) {
        this.fcCpMapper = fcCpMapper;
        this.dataStream = dataStream;
        // The bin table holds n+1 FCs and n page numbers, 4 bytes each, so lcb = 8n + 4; e.g. lcb
        // 28 gives 3 pages.
        int pages = (lcb - 4) / 8;
        for (int i = 0; i < pages; i++) {
            // The page numbers follow the FC array, and only their low 22 bits are used.
            int pn = LittleEndian.getInt(tableStream, fc + (pages + 1) * 4 + i * 4) & 0x3FFFFF;
            PapxFkp fkp = new PapxFkp(fcCpMapper, wordDocumentStream, dataStream, pn * PAGE_SIZE);
            // The last byte of each FKP page is its run count.
            int count = LittleEndian.getUByte(wordDocumentStream, pn * PAGE_SIZE + PAGE_SIZE - 1);
            for (int j = 0; j < count; j++) {
                Paragraph2 paragraph = fkp.getPAPX(j);
                if (paragraph.getEnd() > paragraph.getStart()) {
                    paragraphs.add(paragraph);
                }
            }
        }
        Collections.sort(paragraphs);
    }

    public ArrayList getParagraphs() {
        return paragraphs;
    }

    /**
     * Writes the paragraphs as PAPX FKPs on 512-byte pages of the WordDocument stream (large
     * grpprls and table row properties go to the Data stream) and the bin table to the table
     * stream.
     */
    public void writeTo(CompoundFileWriter writer, int fcMin) throws IOException {
        DataStreamWriter wordDocumentWriter = writer.getStream("WordDocument");
        DataStreamWriter tableWriter = writer.getStream(writer.getTableStreamName());
        DataStreamWriter dataWriter = writer.getStream("Data");
        // Pages must start on a 512-byte boundary, so that the offset divided by 512 below is the
        // page number.
        CharacterTable.padToPage(wordDocumentWriter);

        ArrayList firstFcs = new ArrayList();
        ArrayList pageNumbers = new ArrayList();
        PapxFkp fkp = new PapxFkp(fcCpMapper, dataStream);
        fkp.fill(paragraphs, 0);
        // The loop ends only when getFirstIndex reaches the paragraph count, so each page that is
        // built must move it past the runs it holds.
        while (fkp.getFirstIndex() < paragraphs.size()) {
            Paragraph2 first = (Paragraph2) paragraphs.get(fkp.getFirstIndex());
            firstFcs.add(Integer.valueOf(fcCpMapper.CPtoFC(first.getStart()) + fcMin));
            pageNumbers.add(Integer.valueOf(wordDocumentWriter.getOffset() / PAGE_SIZE));
            wordDocumentWriter.write(fkp.buildFormattedPage(fcMin, dataWriter));
        }

        int lastFc = 0;
        // With no paragraphs, no pages are written and the bin table gets 0 as its closing FC.
        if (!paragraphs.isEmpty()) {
            Paragraph2 last = (Paragraph2) paragraphs.get(paragraphs.size() - 1);
            lastFc = fcCpMapper.CPtoFC(last.getEnd()) + fcMin;
        }
        tableWriter.write(CharacterTable.binTable(firstFcs, pageNumbers, lastFc));
    }
}
