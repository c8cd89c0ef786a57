/*
 * Writes int-per-pixel data into DefaultRaster's BufferedImage one row at a time, as the byte
 * raster does but with int arrays.
 */
package com.zenbelia.wordwriter;

import java.awt.image.ColorModel;

/**
 * An int-per-pixel raster kept in a BufferedImage.
 */
class DefaultIntRaster extends DefaultRaster implements IntRaster
{
    public DefaultIntRaster(int width, int height, ColorModel model)
    {
        super(width, height, model);
    }

    public void putPixels(int x, int y, int w, int h, int[] pixels, int offset, int scan) throws RasterException
    {
        // A region that falls outside the raster comes back as a RasterException naming both
        // sizes, not as an array index error.
        storeRows(x, y, w, h, pixels, offset, scan, new int[w]);
    }
}
