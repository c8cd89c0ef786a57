package com.zenbelia.wordwriter;

/**
 * A decoded image that stores one byte per pixel.
 */
interface ByteRaster extends DecodedImage
{
    /**
     * Stores the w x h pixels whose rows start at offset, scan apart in pixels, at (x, y).
     */
    void putPixels(int x, int y, int w, int h, byte[] pixels, int offset, int scan) throws RasterException;
}
