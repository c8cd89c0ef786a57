package com.zenbelia.wordwriter;

import java.awt.image.ColorModel;

/**
 * Builds the default buffer, raster, tile and image types.
 */
class DefaultImageFactory implements PixelFactory
{
	public DefaultImageFactory()
	{}


	public ImageBuffer createImage(int width, int height, ColorModel imgModel)
	{
		return new DefaultImageBuffer(width, height, imgModel);
	}


	public ByteRaster createRaster(int width, int height, ColorModel imgModel)
	{
		return new DefaultByteRaster(width, height, imgModel);
	}


	public ImageTile createTile(int tileWidth, int tileHeight, ColorModel model)
	{
		return new DefaultImageTile(tileWidth, tileHeight, model);
	}


	public IntRaster createRasterBuffer(int width, int height, ColorModel model)
	{
		return new DefaultIntRaster(width, height, model);
	}


	public SourcedImage createImageFromSource(int width, int height, PixelSource source)
	{
		return new DefaultSourcedImage(width, height, source);
	}
}
