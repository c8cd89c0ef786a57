package com.zenbelia.wordwriter;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * The rasters of DefaultImageFactory: the pixels go into a BufferedImage of the given size and
 * color model, one row at a time.
 */
abstract class DefaultRaster implements DecodedImage, DisposableImage
{
    protected final BufferedImage image;

    private boolean complete;

    protected DefaultRaster(int width, int height, ColorModel model)
    {
        image = new BufferedImage(model, model.createCompatibleWritableRaster(width, height),
                model.isAlphaPremultiplied(), null);
    }

    /**
     * Stores rows of w pixels: row i comes from pixels at offset + i * scan and goes to y + i.
     * rowBuffer is a byte[w] or int[w], as the color model's transfer type wants.
     */
    protected void storeRows(int x, int y, int w, int h, Object pixels, int offset, int scan, Object rowBuffer)
            throws RasterException
    {
        try
        {
            for (int i = 0; i < h; i++)
            {
                // scan can exceed w for padded rows. For example, offset 0, scan 16 and w 10 read
                // elements 0..9 and then 16..25.
                System.arraycopy(pixels, offset + i * scan, rowBuffer, 0, w);
                // The buffer type must match the model's transfer type, or this throws
                // ClassCastException.
                image.getRaster().setDataElements(x, y + i, w, 1, rowBuffer);
            }
        }
        catch (ArrayIndexOutOfBoundsException | ClassCastException e)
        {
            // Rows stored before the failure stay in the image.
            throw new RasterException("Pixels (" + x + "," + y + ") " + w + "x" + h + " do not fit the "
                    + image.getWidth() + "x" + image.getHeight() + " raster: " + e);
        }
    }

    /** Waits until markComplete has been called. */
    public synchronized void prepare()
    {
        while (!complete)
        {
            try
            {
                // wait releases the lock, so markComplete can enter and notify.
                wait();
            }
            catch (InterruptedException ie)
            {
                // keep waiting
            }
        }
    }

    public synchronized void markComplete()
    {
        // Once set, this is never cleared, so later prepare calls return at once.
        complete = true;
        notifyAll();
    }
}
