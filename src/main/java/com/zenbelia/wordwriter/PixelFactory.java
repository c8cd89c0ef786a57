package com.zenbelia.wordwriter;

import java.awt.image.ColorModel;

/**
 * Creates the rasters that decoded pixels are stored in.
 */
interface PixelFactory
{
    /** A raster of one byte per pixel (an index into the color model). */
    ByteRaster createRaster(int width, int height, ColorModel model);

    /** A raster of one int per pixel. */
    IntRaster createRasterBuffer(int width, int height, ColorModel model);
}
