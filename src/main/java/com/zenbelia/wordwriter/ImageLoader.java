/*
 * Blocks until an AWT image finishes loading, using a MediaTracker tied to a component, or waits
 * on a new thread and then notifies an ImageObserver. waitForImageOnCanvas lazily creates a shared
 * Canvas for callers that have no component.
 */
package com.zenbelia.wordwriter;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;

class ImageLoader
{
	public static void waitForImage(Component comp, Image img)
	{
		MediaTracker tracker = new MediaTracker(comp);
		tracker.addImage(img, 0);
		try
		{
			tracker.waitForAll();
		}
		catch (InterruptedException waitBroken)
		{}
	}


	public static void loadImageAsync(Component comp, final Image img, final ImageObserver obs)
	{
		final MediaTracker tracker = new MediaTracker(comp);
		Thread loader = new Thread(new Runnable()
		{
			public void run()
			{
				tracker.addImage(img, 0);
				try
				{
					tracker.waitForAll();
				}
				catch (InterruptedException waitBroken)
				{}
				// The observer gets flags 0 and the image's size as known once waiting ends, and
				// is called even when the wait was interrupted.
				obs.imageUpdate(img, 0, 0, 0, img.getWidth(null), img.getHeight(null));
			}
		});

		loader.start();
	}


	/**
	 * Component shared for waiting on images that have no component of their own
	 */
	protected static Canvas sharedCanvas;


	public static void waitForImageOnCanvas(Image image2)
	{
		if (sharedCanvas == null)
		{
			sharedCanvas = new Canvas();
		}
		waitForImage(sharedCanvas, image2);
	}
}
