package com.zenbelia.wordwriter;

/**
 * A decoded image that stores one int per pixel.
 */
interface IntRaster extends DecodedImage
{
    /**
     * Stores the w x h pixels whose rows start at offset, scan apart in pixels, at (x, y).
     */
    void putPixels(int x, int y, int w, int h, int[] pixels, int offset, int scan) throws RasterException;
}
