package com.zenbelia.wordwriter;

import java.awt.Image;
import java.awt.image.ImageProducer;

/**
 * An object that stands in for an image and allows us to create it and produce pixels from it.
 */
interface ImageSource {

    /**
     * Get the PixelFactory that can produce images from this image source
     * @return The factory
     */
    PixelFactory getFactory();

    /**
     * Get the image producer that will produce pixels.
     * @return The producer
     */
    ImageProducer getProducer();

    /**
     * Get a raw image object that can be used to draw with
     * @return The image
     */
    Image getImage();

    /**
     * Report whether the image has actually loaded.
     * @return Whether we're loaded
     */
    boolean isLoaded();

    /**
     * Set the image that this image source relies on
     * @param img The image to set
     */
    void setImage(Image img);

    /**
     * Get the image started loading.
     */
    void startLoading();
}
