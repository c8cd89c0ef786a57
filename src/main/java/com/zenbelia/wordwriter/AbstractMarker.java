/*
 * Base for markers that record a field's start and end offsets, its text and its length, and that
 * subclasses fill from a data cursor through merge.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

abstract class AbstractMarker
        extends BufferNode {
    String text = null;
    int length = 0;
    int populatedSize = 0;
    int startOffset = 0;
    int endOffset = 0;
    int fieldIndex;
    boolean fake;

    AbstractMarker(int offset, int endOffset, String text, boolean fake) {
        super(null, 0);
        this.startOffset = offset;
        this.endOffset = endOffset;
        // Fake markers get length zero without reading text, so only they may pass a null text.
        this.length = fake ? 0 : text.length();
        populatedSize = 0;
        this.fake = fake;
        this.text = text;
    }

    protected abstract void merge(DataCursor wResultSetOfDetailTable,
                                  String sSelect,
                                  DataSourceRegistry wtDSMap,
                                  WriterOptions wExtendedOptions)
            throws Exception;

    public abstract ArrayList getFormatting();
}
