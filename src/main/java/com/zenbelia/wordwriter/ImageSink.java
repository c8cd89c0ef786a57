package com.zenbelia.wordwriter;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;

/**
 * An ImageConsumer that merely decodes the pixels of the image into a decoded image that belongs to a
 * PixelFactory.
 */
class ImageSink implements ImageConsumer {

    /** The image source that gives us pixels */
    protected ImageProducer source;

    /** My PixelFactory, used to create the decoded image when we get one */
    protected PixelFactory factory;

    /** My decoded image as an IntRaster, or null if I haven't gotten one yet */
    protected IntRaster intRaster;

    /** My decoded image as a ByteRaster, or null if I haven't gotten one yet */
    protected ByteRaster byteRaster;

    /** My decoded image, or null if I haven't gotten one yet */
    public DecodedImage image;

    /** The final width, once we have it */
    protected int width = -1;

    /** The final height, once we have it */
    protected int height = -1;

    /** Our default color model */
    protected ColorModel colorModel;

    /** Whether we use RGB color */
    protected boolean direct;

    /** Whether we got everything or not */
    protected boolean done;

    /** Whether we aborted or not */
    public boolean aborted;

    /**
     * Create a new image sink to consume from the given producer and create a decoded image from the given factory
     * @param f The factory to use
     * @param p The producer to read from
     * @param d Whether to use direct color
     */
    public ImageSink(PixelFactory f, ImageProducer p, boolean d) {
        // The sink only records its collaborators here; nothing is requested from the producer
        // until beginProduction.
        factory = f;
        source = p;
        direct = d;
    }

    /**
     * Cancel our work, whatever it might be.
     */
    synchronized protected void abort() {
        // Set before finish so that threads woken by finish already see the aborted flag.
        aborted = true;
        finish();
    }

    /**
     * Prepare the byte raster -- basically ensure that our image exists and create it if it doesn't.
     * @param p The array of pixels about to come in, or null if we don't know
     * @throws ImageDecodeException If we couldn't create a decoded image
     */
    protected void prepareByteRaster(byte[] p) throws ImageDecodeException {
        // The image is created once, on the first pixel delivery, so width, height and color model
        // must already have been set by then.
        if(image == null) {
            // In direct mode byte pixels are converted to RGB ints, so they need an int raster
            // rather than a byte raster.
            if(direct) {
                createIntImage();
            } else {
                createByteImage();
            }
        }
    }

    /**
     * Prepare the int raster -- basically ensure that our image exists and create it if it doesn't.
     * @param p The array of pixels about to come in, or null if we don't know
     * @throws ImageDecodeException If we couldn't create a decoded image
     */
    protected void prepareIntRaster(int[] p) throws ImageDecodeException {
        // Int pixels always go into an int raster, whichever mode is in use.
        if(image == null) {
            if(direct) {
                createIntImage();
            } else {
                createIntImage();
            }
        }
    }

    /**
     * Create an 8-bit-per-pixel image, or a 1-bit-per-pixel image if the raster produced is indexed
     * with at most two colors
     * @throws ImageDecodeException If we couldn't create a decoded image
     */
    protected void createByteImage() throws ImageDecodeException {
        // An indexed model with a map size of 2 or less gets a bilevel raster; every other model
        // gets an 8-bit raster.
        if(colorModel instanceof IndexColorModel && ((IndexColorModel)colorModel).getMapSize() <= 2) {
            byteRaster = factory.createRaster(width, height, colorModel);
            image = byteRaster;
        } else {
            byteRaster = factory.createRaster(width, height, colorModel);
            image = byteRaster;
        }
    }

    /**
     * Create a 24-bit color image.
     * @throws ImageDecodeException If we couldn't create a decoded image
     */
    protected void createIntImage() throws ImageDecodeException {
        // Uses the dimensions and color model already received; width and height are still -1 if
        // setDimensions was never called.
        intRaster = factory.createRasterBuffer(width, height, colorModel);
        image = intRaster;
    }

    /**
     * {@inheritDoc} Detaches from the producer and, unless already done, aborts on an error
     * or abort status and finishes otherwise.
     */
    public void imageComplete(int status) {
        // Detaching comes first, so the producer stops delivering even when this sink has already
        // finished.
        source.removeConsumer(this);
        if (done)
        	return;
        // Error and abort statuses both end in abort; any other status, such as a single or static
        // frame done, ends normally.
        if (!done && (status == ImageConsumer.IMAGEERROR || status == ImageConsumer.IMAGEABORTED)) {
            abort();
        } else {
            finish();
        }
    }

    /**
     * {@inheritDoc} Set aside a color model, or if we're in direct mode use a direct color model.
     */
    public void setColorModel(ColorModel model) {
        if(direct) {
            // The producer's model is ignored in direct mode, because setPixels converts every
            // pixel to packed 0xRRGGBB before storing it.
            colorModel = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);
        } else {
            colorModel = model;
        }
    }

    /**
     * {@inheritDoc} Set our height and width based on this call
     */
    public void setDimensions(int w, int h) {
        // Recorded only; the raster is sized from these values when the first pixels arrive.
        width = w;
        height = h;
    }

    /**
     * Mark this image as done and wake up any waiting threads
     */
    synchronized protected void finish() {
        // Setting done makes every later setPixels and imageComplete call return at once.
        done = true;
        if(image != null) {
            ((DisposableImage)image).markComplete();
        }
        // Releases every thread blocked in waitUntilDone.
        notifyAll();
    }

    /**
     * {@inheritDoc} Ignored
     */
    public void setHints(int h) {
        // ignore hints

    }

    /**
     * {@inheritDoc} Populate the byte raster, converting through the color model in direct mode,
     * or abort if the pixels can't be stored.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel m, byte[] p, int o, int s) {
        // Deliveries after finish or abort are dropped.
        if(done) {
        	return;
        }
        try {
            prepareByteRaster(p);
        } catch(ImageDecodeException e) {
            abort();
            return;
        }
        if(direct) {
            writeBytePixels(x, y, w, h, m, p, o, s);
        } else {
            // Raw indices can only be stored when they belong to the model the raster was built
            // with; a different model aborts the whole image.
            if(m == colorModel) {
                try {
                    byteRaster.putPixels(x, y, w, h, p, o, s);
                } catch(RasterException e) {
                    abort();
                }
            } else {
                abort();
            }
        }
    }

    /**
     * {@inheritDoc} Populate the int raster, converting through the color model in direct mode,
     * or abort if the pixels can't be stored.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel m, int[] p, int o, int s) {
        // Deliveries after finish or abort are dropped.
        if(done)
        	return;
        try {
            prepareIntRaster(p);
        } catch(ImageDecodeException e) {
            abort();
            return;
        }
        if(direct) {
            writeIntPixels(x, y, w, h, m, p, o, s);
        } else {
            // Raw pixels can only be stored when they belong to the model the raster was built
            // with; a different model aborts the whole image.
            if(m == colorModel) {
                try {
                    intRaster.putPixels(x, y, w, h, p, o, s);
                } catch(RasterException e) {
                    abort();
                }
            } else {
                abort();
            }
        }
    }

    /**
     * A slightly slower version of {@link ByteRaster#putPixels(int, int, int, int, byte[], int, int)}
     * that encodes regardless of the source color model by retrieving the RGB color of each pixel
     * from the model and writing that into the int raster.
     */
    protected void writeBytePixels(int x, int y, int w, int h, ColorModel m, byte[] p, int o, int s) {
        // One row is written at a time into the start of this buffer, so only w entries are used
        // per row.
        int[] buffer = new int[p.length];
        for(int i = 0; i < h; ++i) {
            for(int j = 0; j < w; ++j) {
                // The mask turns the signed byte into an index from 0 to 255; for example, byte -1
                // becomes index 255.
                buffer[j] = m.getRGB(p[o+j+i*s] & 0xff);
            }
            try {
                // A failed row aborts the image, but the loop still attempts the rows that follow.
                intRaster.putPixels(x, y+i, w, 1, buffer, 0, w);
            } catch(RasterException e) {
                abort();
            }
        }
    }

     /**
     * A slightly slower version of {@link IntRaster#putPixels(int, int, int, int, int[], int, int)}
     * that encodes regardless of the source color model by retrieving the RGB color of each pixel
     * from the model and writing that into the int raster.
     */
    protected void writeIntPixels(int x, int y, int w, int h, ColorModel m, int[] p, int o, int s) {
        int[] buffer = new int[p.length];
        for(int i = 0; i < h; ++i) {
            for(int j = 0; j < w; ++j) {
                // Source rows start s apart, beginning at offset o; each converted row is written
                // as a one-line strip at y+i.
                buffer[j] = m.getRGB(p[o+j+i*s]);
            }
            try {
                intRaster.putPixels(x, y+i, w, 1, buffer, 0, w);
            } catch(RasterException e) {
                abort();
            }
        }
    }

    /**
     * {@inheritDoc} Ignored
     */
    public void setProperties(Hashtable x) {
        // drop the properties
    }

    /**
     * Begin image creation and decoding from the source
     */
    public void beginProduction() {
        // Consumer callbacks may arrive on this thread or on another; waitUntilDone blocks until
        // finish has been called.
        source.startProduction(this);
    }

    /**
     * Wait until we're done
     */
    synchronized public void waitUntilDone() {
        // Interrupts are swallowed and the wait resumes, so this returns only once done is set.
        while(!done) {
            try {
                wait();
            } catch(InterruptedException e) {
                // no problem
            }
        }
    }
}
