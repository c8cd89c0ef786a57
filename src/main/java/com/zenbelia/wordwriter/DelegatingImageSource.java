package com.zenbelia.wordwriter;

import java.awt.Image;
import java.awt.image.ImageProducer;

/**
 * A pass-through image in the image system that passes all operations
 * directly through to a 'delegate' image, which may be set late.
 * Operations other than {@link #getFactory()} and {@link #getProducer()}
 * wait until the delegate is set.
 */
class DelegatingImageSource implements ImageSource {

    /** The delegate, which is null until set. */
    protected ImageSource delegate;

    /**
     * Only declared here; nothing shown reads or writes this flag.
     */
    protected boolean pending;

    /** The image producer, which delegates to the delegate... */
    protected ReplaceableProducer producer;

    /**
     * Create a new delegating image with a new replaceable producer.
     */
    public DelegatingImageSource() {
        // The same producer is returned at every stage, so consumers can attach before the
        // delegate exists.
        producer = new ReplaceableProducer();
    }

    /**
     * {@inheritDoc} Forwards to the delegate if there is one.
     */
    public PixelFactory getFactory() {
        // Returns without waiting; each call made before a delegate is set creates a new default
        // factory.
        if(delegate != null) {
            return delegate.getFactory();
        } else {
            // no delegate yet, fall back to a default factory
            return new DefaultImageFactory();
        }
    }

    /**
     * {@inheritDoc} Always the same replaceable producer.
     */
    public ImageProducer getProducer() {
        return producer;
    }

    /**
     * {@inheritDoc} Forwards to the delegate after waiting until it's set
     */
    public Image getImage() {
        // Blocks indefinitely until setDelegate is called.
        waitForDelegate();
        // let a decoded delegate prepare itself first
        if(delegate instanceof DecodedImage) {
            ((DecodedImage)delegate).prepare();
        }
        // and get the image
        return delegate.getImage();
    }

    /**
     * Waits for a delegate and returns it.
     * @return The delegate
     * @throws ImageDecodeException If there is no delegate.
     */
    public ImageSource requireDelegate() throws ImageDecodeException {
        // After waitForDelegate returns, the delegate is not null, so the check below cannot fire
        // here.
        waitForDelegate();
        if(delegate == null) {
            throw new ImageDecodeException();
        }
        return delegate;
    }

    /**
     * {@inheritDoc} Forwards to the delegate after waiting until it's set
     */
    public boolean isLoaded() {
        waitForDelegate();
        return delegate.isLoaded();
    }

    /**
     * Report whether a delegate is currently set
     * @return Whether there is a delegate
     */
    public boolean hasDelegate() {
        return delegate != null;
    }

    /**
     * Set the delegate -- this wakes up all waiting threads. This also
     * points the producer at the delegate's producer.
     * @param i The image to set
     */
    synchronized public void setDelegate(ImageSource i) {
        // The delegate must be non-null; a null argument throws when its producer is read.
        delegate = i;
        // The producer is repointed before waiters wake, so they see both the delegate and its
        // producer already in place.
        producer.setSource(i.getProducer());
        // Wakes the threads blocked in waitForDelegate.
        notifyAll();
    }

    /**
     * Forwards to the delegate after waiting until it's set
     * @param img The image to set
     */
    public void setImage(Image img) {
        waitForDelegate();
        delegate.setImage(img);
    }

    /**
     * Waits for there to be a delegate, then starts its loading
     */
    public void startLoading() {
        waitForDelegate();
        delegate.startLoading();
    }

    /**
     * Delegation helper method -- waits until the delegate is set to pass on operations
     */
    synchronized protected void waitForDelegate() {
        // Interrupts are swallowed and the wait resumes; this returns only once setDelegate has
        // run.
        while(delegate == null) {
            try {
                wait();
            } catch(InterruptedException ie) {
                // no problem
            }
        }
    }

    /**
     * Wait until the delegate is set.
     */
    public void ensureReady() {
        waitForDelegate();
    }
}
