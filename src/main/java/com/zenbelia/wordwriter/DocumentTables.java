package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * The tables of a template that hold character positions: the plexes of each text part (main
 * text, footnotes, headers, annotations, endnotes, text boxes, header text boxes), the
 * document-wide plexes and the character and paragraph format tables. After a merge, rebuild
 * moves their positions to where the merged text put them and writes them to the table stream.
 */
class DocumentTables implements StringTableUpdatable
{
    /**
     * [0] is the character format table of the main document.
     */
    Object[] fieldPlcs = null;
    /**
     * One plex builder per text part; each holds the field plex of its part.
     */
    PlexBuilderBase[] subdocuments = null;
    /**
     * These tables are all null until load runs.
     */
    private WordDocumentPlexes documentPlexes = null;
    private CharFormatTable charFormats = null;
    private PapxBinTableWriter paraFormats = null;

    private OleStorage wordDocSource;
    private OleStorage tableSource;
    private FileInformationBlock fib;

    /**
     * The constructor only stores the sources; nothing is read from them until load.
     */
    DocumentTables(OleStorage wordDocSource, OleStorage tableSource, FileInformationBlock fib)
    {
        this.wordDocSource = wordDocSource;
        this.tableSource = tableSource;
        this.fib = fib;
    }

    void load() throws WriterException, IOException
    {
        // Seven builders, one per text part. DocumentWriter.open walks this array and moves each
        // builder's merge fields into the main field list.
        subdocuments = new PlexBuilderBase[] {
            new HeaderPlexBuilder(wordDocSource, tableSource, fib),
            new FixedTableLayout0(wordDocSource, tableSource, fib),
            new FixedTableLayout1(wordDocSource, tableSource, fib),
            new FixedTableLayout2(wordDocSource, tableSource, fib),
            new FixedTableLayout3(wordDocSource, tableSource, fib),
            new FixedTableLayout4(wordDocSource, tableSource, fib),
            new FixedTableLayout5(wordDocSource, tableSource, fib) };
        for (int i = 0; i < subdocuments.length; i++)
        {
            // Every text part's tables are parsed before the document-wide plexes and the format
            // tables.
            subdocuments[i].parseTables();
        }

        documentPlexes = new WordDocumentPlexes(wordDocSource, tableSource, fib);
        documentPlexes.parseTables();

        charFormats = new CharFormatTable(wordDocSource, tableSource, fib);
        charFormats.loadBinTable();
        paraFormats = new PapxBinTableWriter(wordDocSource, tableSource, fib);
        paraFormats.loadBinTable();
        // fieldPlcs is set last, so it stays null if any earlier step throws. DocumentWriter casts
        // entry [0] to CharFormatTable.
        fieldPlcs = new Object[] { charFormats };
    }

    /**
     * The character runs from cp to cpLimit (inclusive), positioned relative to cp.
     */
    ByteArrayEntry[] getCharRuns(int cp, int cpLimit, CpMapper cpMapper) throws WriterException
    {
        // Call only after load; before that charFormats is null and this throws
        // NullPointerException.
        return charFormats.getEntries(cp, cpLimit, cpMapper);
    }

    /**
     * The paragraph runs from cp to cpLimit (inclusive), positioned relative to cp.
     */
    ByteArrayEntry[] getParagraphRuns(int cp, int cpLimit, CpMapper cpMapper) throws WriterException
    {
        return paraFormats.getEntries(cp, cpLimit, cpMapper);
    }

    /**
     * Each marker laid out in the merged text is handed on to the character and paragraph format
     * tables.
     */
    public void stringTableUpdate(AbstractMarker marker, boolean unicode, boolean replacing) throws Exception
    {
        // Character formats are updated first, then paragraph formats.
        charFormats.stringTableUpdate(marker, unicode, replacing);
        paraFormats.stringTableUpdate(marker, unicode, replacing);
    }

    /**
     * Moves every table's positions through cpMapper and writes the changed tables.
     */
    void rebuild(CpMapper cpMapper) throws WriterException
    {
        // rebuild needs load to have run. It calls every subdocument entry without a null check.
        for (int i = 0; i < subdocuments.length; i++)
        {
            subdocuments[i].applyTo(cpMapper);
        }
        documentPlexes.applyTo(cpMapper);
        charFormats.finish(cpMapper);
        paraFormats.finish(cpMapper);
    }
}
