package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A chained buffer that lays out markers and notifies the registered records
 * of each marker added.
 */
class RecordBuffer extends ChainedBuffer {
    /**
     * Entries may be null and are skipped when notified.
     */
    private ArrayList records = new ArrayList();
    private int endOffset = 0;
    private int startOffset = 0;
    private boolean useStringTable = true;    // passed on to the records on each update

    // Used for reading back out of the record buffer, once it has been laid out
    private int chunkOffset = 0;
    private BufferNode currentNode = null;

    RecordBuffer(int startOffset, boolean useStringTable) {
        this.startOffset = startOffset;
        this.endOffset = startOffset;
        this.useStringTable = useStringTable;
    }

    /**
     * Adds a record that is notified of every marker laid out in this buffer.
     * @param record the record to notify; may be null
     */
    void add(StringTableUpdatable record) {
        records.add(record);
    }

    /**
     * Bytes laid out since startOffset, including any alignment padding.
     */
    public int getRecSize() throws RuntimeException {
        return endOffset - startOffset;
    }

    public void onFix(long globalCp) throws WriterException {
        // These records get followed by padding.
        padToAlignment();
    }

    /**
     * Must be called before write so reading starts at the head node.
     */
    protected void rewind() {
        chunkOffset = 0;
        currentNode = head;
    }

    /**
     * Pads the end of the buffer up to the next alignment boundary.
     */
    protected void padToAlignment() {
        // Pads only when endOffset is not already on a 512 boundary, e.g. 1000 gets 24 bytes to
        // reach 1024.
        int padded = ChainedBuffer.roundUpTo512(endOffset);
        int size = padded - endOffset;
        if (size > 0) {
            BufferNode node = new BufferNode(size, 0);
            node.filled = size;
            node.size = size;
            append2(node);
            endOffset += node.size;
        }
    }

    void addMarker(AbstractMarker marker, CpMapper cpMapper) throws Exception {
        append2(marker);

        // The marker records its absolute offset before endOffset moves past it.
        marker.fieldIndex = endOffset;
        endOffset += ((BufferNode) marker).size;

        // Tell all of the registered records about the new marker.
        Iterator iter = records.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            // The replacing flag is looked up at the marker's start offset for every record
            // notified.
            if (o != null)
                ((StringTableUpdatable) o).stringTableUpdate(marker, useStringTable, cpMapper.isReplacingAt(marker.startOffset));
        }
    }

    /**
     * Copies up to size bytes from the current read position onward; later calls continue where
     * the last stopped.
     */
    public int write(byte[] buf, int offset, int size, InputStream in) throws IOException {

        // Don't bother with wrapping, just assume that we'll fit.
        if (buf.length - offset < size)
            throw new RuntimeException("Internal Error: Need larger buffer");

        int total = 0;
        int outIndex = offset;
        while (currentNode != null && total < size) {
            int chunkSize = Math.min(currentNode.size - chunkOffset, size - total);

            // Nodes without data are skipped without contributing bytes, so fewer than size bytes
            // may be returned.
            if (chunkSize > 0 && currentNode.data != null) {
                System.arraycopy(currentNode.data, chunkOffset, buf, outIndex, chunkSize);

                total += chunkSize;
                outIndex += chunkSize;
                chunkOffset += chunkSize;
            }

            // Advance to the next node once this one is fully read.
            if (chunkOffset >= currentNode.size || currentNode.data == null) {
                currentNode = currentNode.next;
                chunkOffset = 0;
            }
        }

        return total;
    }

    int getLength() {
        return endOffset;
    }
}
