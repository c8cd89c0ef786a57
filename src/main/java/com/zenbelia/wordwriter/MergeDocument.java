package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A repeat block: the text of a bookmark, written once per data row with its merge fields filled
 * in. Its character and paragraph runs are repeated with the text, at the positions the merged
 * rows give them.
 */
class MergeDocument extends AbstractMarker
{
    FieldList fields = null;              // the block's merge fields, positions relative to the block
    DocumentTables fileTables = null;
    ByteArrayEntry[] charRuns = new ByteArrayEntry[0];   // positions relative to the block
    ByteArrayEntry[] paraRuns = new ByteArrayEntry[0];
    ArrayList charFormatList = new ArrayList();          // positions in the merged text
    ArrayList paraFormatList = new ArrayList();
    private String name;
    private DataCursor cursor;
    private int maxRows;

    /**
     * A block read from the template; cursor, when set, replaces the one merge is given.
     */
    MergeDocument(int cp, int filePos, String text, String name, DataCursor cursor, int maxRows)
    {
        super(cp, filePos, text, false);
        this.name = name;
        this.cursor = cursor;
        this.maxRows = maxRows;
    }

    /**
     * A block that is not in the template: it is inserted at character 0, replaces nothing and is
     * written once.
     */
    MergeDocument(String text)
    {
        super(0, 0, text, true);
        this.name = "";
        this.maxRows = 1;
    }

    /**
     * Reads the character and paragraph runs that lie inside the block.
     */
    void initialize(DocumentTables tables, CpMapper cpMapper) throws WriterException
    {
        // fileTables is stored even for fake or empty blocks, which keep their empty run arrays.
        fileTables = tables;
        if (fake || length == 0)
            return;
        // cpLimit is inclusive: a block at 10 with length 5 ends at 14.
        int cpLimit = startOffset + length - 1;
        charRuns = tables.getCharRuns(startOffset, cpLimit, cpMapper);
        paraRuns = tables.getParagraphRuns(startOffset, cpLimit, cpMapper);
    }

    public ArrayList getFormatting()
    {
        return charFormatList;
    }

    /**
     * Adds a run moved to position, unless it repeats the properties of the run before; a run at
     * the position of the one before replaces it.
     */
    private static void addRun(ArrayList runs, ByteArrayEntry run, int position) throws WriterException
    {
        // Given runs at 0 and 12 and a new run mapped to 12, the run at 12 is dropped. The new one
        // is then skipped if its data equals the run at 0.
        int last = runs.size() - 1;
        if (last >= 0 && ((ByteArrayEntry) runs.get(last)).getValue() == position)
        {
            runs.remove(last--);
        }
        if (last >= 0 && java.util.Arrays.equals(((ByteArrayEntry) runs.get(last)).getData(), run.getData()))
            return;
        // The shift passed to slice is the distance from the run's template position to position.
        runs.add(run.slice(position - run.getValue()));
    }

    /**
     * Maps a position of the template block into the row being written: positions after a field
     * move by the change in its length, and positions inside a field go to its start.
     */
    private static int mapPosition(int position, AbstractMarker[] markers, int[] outStarts, int rowStart)
    {
        int shift = 0;
        // Markers must be in ascending startOffset order, because the loop stops at the first one
        // past position.
        for (int i = 0; i < markers.length; i++)
        {
            AbstractMarker m = markers[i];
            if (position < m.startOffset)
                break;
            if (position < m.startOffset + m.length)
                return rowStart + outStarts[i];
            // A field at 5 of length 8 filled with 3 characters shifts later positions by -5, so
            // template position 20 maps to rowStart + 15.
            shift += m.populatedSize - m.length;
        }
        return rowStart + position + shift;
    }

    protected void merge(DataCursor dataCursor, String select, DataSourceRegistry dataSources, WriterOptions options)
            throws Exception
    {
        // When this block has no cursor of its own, the caller's cursor is read and advanced by
        // rows.next().
        DataCursor rows = (cursor == null) ? dataCursor : cursor;
        String blockText = (text == null) ? "" : text;

        AbstractMarker[] markers = new AbstractMarker[(fields == null) ? 0 : fields.getMarkerCount()];
        for (int i = 0; i < markers.length; i++)
            markers[i] = fields.getMarker(i);
        int[] outStarts = new int[markers.length];

        StringBuffer merged = new StringBuffer();
        // Both format lists are rebuilt on each merge, so repeated merges do not accumulate runs.
        charFormatList = new ArrayList();
        paraFormatList = new ArrayList();

        // One pass per data row until the rows run out; maxRows -1 means no limit.
        for (int row = 0; (rows != null) && !rows.isAfterLast() && (row < maxRows || maxRows == -1); row++)
        {
            int rowStart = merged.length();
            int position = 0;
            for (int i = 0; i < markers.length; i++)
            {
                AbstractMarker m = markers[i];
                // Markers must be sorted and must not overlap: a marker starting before the
                // previous one's end makes substring throw.
                merged.append(blockText.substring(position, m.startOffset));
                m.merge(rows, name, dataSources, options);
                // The field's output start is recorded relative to the row, before its data is
                // appended.
                outStarts[i] = merged.length() - rowStart;
                if (m.data != null && m.size > 0)
                    merged.append(new String(m.data, 0, m.size, StgFactory.getUnicodeEncodingString()));
                position = m.startOffset + m.length;
            }
            merged.append(blockText.substring(position));

            // The runs of this row, in position order; a field's own formatting follows the run
            // its start maps to.
            int fieldIndex = 0;
            for (int r = 0; r < charRuns.length; r++)
            {
                int at = mapPosition(charRuns[r].getValue(), markers, outStarts, rowStart);
                // Fields whose output start lies before the run's mapped position are emitted
                // first, which keeps charFormatList in position order.
                while (fieldIndex < markers.length && rowStart + outStarts[fieldIndex] < at)
                    addFieldFormatting(markers[fieldIndex], rowStart + outStarts[fieldIndex++]);
                addRun(charFormatList, charRuns[r], at);
            }
            while (fieldIndex < markers.length)
                addFieldFormatting(markers[fieldIndex], rowStart + outStarts[fieldIndex++]);

            for (int r = 0; r < paraRuns.length; r++)
                addRun(paraFormatList, paraRuns[r], mapPosition(paraRuns[r].getValue(), markers, outStarts, rowStart));

            rows.next();
        }

        String result = merged.toString();
        // With no rows, or only empty output, data is null and size is 0.
        if (result.length() > 0)
        {
            data = result.getBytes(StgFactory.getUnicodeEncodingString());
            size = data.length;
        }
        else
        {
            data = null;
            size = 0;
        }
        // populatedSize counts characters while size counts encoded bytes, and mapPosition uses
        // the character count.
        populatedSize = result.length();
    }

    private void addFieldFormatting(AbstractMarker marker, int position) throws WriterException
    {
        Iterator formats = marker.getFormatting().iterator();
        while (formats.hasNext())
            addRun(charFormatList, (ByteArrayEntry) formats.next(), position);
    }
}
