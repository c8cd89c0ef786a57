/*
 * Stand-in for the raster image type of the Jimi image library, outside code that no package
 * registry serves. It holds only what WordWriter calls (getWidth, getHeight) over a
 * java.awt.image.BufferedImage decoded by javax.imageio.
 */
package com.zenbelia.wordwriter.lib.jimi.core.raster;

import java.awt.image.BufferedImage;

public class JimiRasterImage
{
	private final BufferedImage image;

	public JimiRasterImage(BufferedImage image)
	{
		this.image = image;
	}

	public BufferedImage getBufferedImage()
	{
		return image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}
}
