/*
 * Stand-in for the Jimi image library's entry class, outside code that no package registry
 * serves. It holds only the members WordWriter calls (getImage, getRasterImage, putImage) and
 * hands the work to the JDK's javax.imageio. The flags argument (synchronous loading) is ignored:
 * every call here runs synchronously.
 */
package com.zenbelia.wordwriter.lib.jimi.core;

import com.zenbelia.wordwriter.lib.jimi.core.raster.JimiRasterImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;

public class Jimi
{
	private Jimi()
	{
	}

	public static Image getImage(InputStream in, int flags) throws IOException
	{
		return read(in);
	}

	public static JimiRasterImage getRasterImage(InputStream in, int flags) throws IOException
	{
		return new JimiRasterImage(read(in));
	}

	public static JimiRasterImage getRasterImage(InputStream in, String mimeType, int flags) throws IOException
	{
		Iterator readers = ImageIO.getImageReadersByMIMEType(mimeType);
		if (!readers.hasNext())
		{
			throw new IOException("No image reader for " + mimeType);
		}
		ImageReader reader = (ImageReader) readers.next();
		ImageInputStream stream = ImageIO.createImageInputStream(in);
		try
		{
			reader.setInput(stream);
			return new JimiRasterImage(reader.read(0));
		}
		finally
		{
			reader.dispose();
			stream.close();
		}
	}

	public static void putImage(String mimeType, Image image, OutputStream out) throws IOException
	{
		// The image may be a toolkit image (e.g. from getScaledInstance): grab its pixels first.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		try
		{
			if (!grabber.grabPixels())
			{
				throw new IOException("Could not read the image's pixels");
			}
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while reading the image's pixels");
		}
		BufferedImage buffered = new BufferedImage(grabber.getWidth(), grabber.getHeight(), BufferedImage.TYPE_INT_ARGB);
		buffered.setRGB(0, 0, grabber.getWidth(), grabber.getHeight(), (int[]) grabber.getPixels(), 0, grabber.getWidth());
		write(mimeType, buffered, out);
	}

	public static void putImage(String mimeType, JimiRasterImage image, OutputStream out) throws IOException
	{
		write(mimeType, image.getBufferedImage(), out);
	}

	private static BufferedImage read(InputStream in) throws IOException
	{
		BufferedImage image = ImageIO.read(in);
		if (image == null)
		{
			throw new IOException("Unreadable or unsupported image data");
		}
		return image;
	}

	private static void write(String mimeType, BufferedImage image, OutputStream out) throws IOException
	{
		if (mimeType == null)
		{
			throw new IOException("No image format given");
		}
		Iterator writers = ImageIO.getImageWritersByMIMEType(mimeType);
		if (!writers.hasNext())
		{
			throw new IOException("No image writer for " + mimeType);
		}
		ImageWriter writer = (ImageWriter) writers.next();
		String format = writer.getOriginatingProvider().getFormatNames()[0];
		writer.dispose();
		// JPEG and BMP writers take no alpha channel: flatten onto white
		if (("image/jpeg".equals(mimeType) || "image/bmp".equals(mimeType)) && image.getType() != BufferedImage.TYPE_INT_RGB)
		{
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(image, 0, 0, Color.WHITE, null);
			g.dispose();
			image = rgb;
		}
		if (!ImageIO.write(image, format, out))
		{
			throw new IOException("Could not write the image as " + mimeType);
		}
	}
}
