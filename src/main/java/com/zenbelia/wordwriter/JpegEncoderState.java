package com.zenbelia.wordwriter;

import java.io.DataOutputStream;

/**
 * What a JPEG encoder knows about the image it writes: the output, the frame (size, precision,
 * components and their sampling), the quantization and Huffman tables, and the components of the
 * current scan. JpegHeaderWriter and ImageDownSampler read it.
 */
class JpegEncoderState
{
    /**
     * Every header and table byte goes here. A failed write reaches callers as a RuntimeException
     * from JpegHeaderWriter.
     */
    DataOutputStream output;

    int precision;
    int imageWidth;
    int imageHeight;

    int componentCount;
    Component[] components;
    int maxHorizontalSampling;
    int maxVerticalSampling;

    /** 64 entries each, in the order they are written. */
    int[][] quantTables;
    /**
     * These arrays are indexed by table number. A null slot named by a scan is reported as an
     * undefined table.
     */
    HuffmanDecodeTable[] dcHuffmanTables;
    HuffmanDecodeTable[] acHuffmanTables;

    /**
     * Only the first scanComponentCount entries of scanComponents are written.
     */
    int scanComponentCount;
    ScanComponent[] scanComponents;

    /** One component of the frame. */
    static class Component
    {
        int componentId;
        int horizontalSampling;
        int verticalSampling;
        int quantTableIndex;
    }

    /** One component of a scan, with its DC and AC Huffman table numbers. */
    static class ScanComponent
    {
        int componentId;
        int dcTableIndex;
        int acTableIndex;
    }
}
