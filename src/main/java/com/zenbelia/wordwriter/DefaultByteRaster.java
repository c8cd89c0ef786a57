/*
 * Writes byte-per-pixel data into DefaultRaster's BufferedImage one row at a time, through
 * DefaultRaster's shared row copier.
 */
package com.zenbelia.wordwriter;

import java.awt.image.ColorModel;

/**
 * A byte-per-pixel raster kept in a BufferedImage.
 */
class DefaultByteRaster extends DefaultRaster implements ByteRaster
{
    public DefaultByteRaster(int width, int height, ColorModel model)
    {
        super(width, height, model);
    }

    public void putPixels(int x, int y, int w, int h, byte[] pixels, int offset, int scan) throws RasterException
    {
        // With offset 2 and scan 5, row 1 is read from pixels[7] onward into a fresh byte[w]
        // buffer.
        storeRows(x, y, w, h, pixels, offset, scan, new byte[w]);
    }
}
