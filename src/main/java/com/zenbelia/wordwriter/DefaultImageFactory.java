/*
 * Implements PixelFactory with standard java.awt classes: images and tiles are BufferedImages over
 * a writable raster that the given ColorModel creates, rasters come from DefaultByteRaster and
 * DefaultIntRaster, and producer-based images are made by the default Toolkit.
 */
package com.zenbelia.wordwriter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;

class DefaultImageFactory implements PixelFactory
{
	public DefaultImageFactory()
	{}


	public BufferedImage createImage(int width, int height, ColorModel imgModel)
	{
		// The premultiplied-alpha flag is taken from the same model, so it agrees with the raster
		// that model created.
		return new BufferedImage(imgModel, imgModel.createCompatibleWritableRaster(width, height), imgModel.isAlphaPremultiplied(), null);
	}


	public ByteRaster createRaster(int width, int height, ColorModel imgModel)
	{
		return new DefaultByteRaster(width, height, imgModel);
	}


	public BufferedImage createTile(int tileWidth, int tileHeight, ColorModel model)
	{
		return new BufferedImage(model, model.createCompatibleWritableRaster(tileWidth, tileHeight), model.isAlphaPremultiplied(), null);
	}


	public IntRaster createRasterBuffer(int width, int height, ColorModel model)
	{
		return new DefaultIntRaster(width, height, model);
	}


	public Image createImageFromSource(int width, int height, ImageProducer source)
	{
		return Toolkit.getDefaultToolkit().createImage(source);
	}
}
