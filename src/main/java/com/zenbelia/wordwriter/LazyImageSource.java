package com.zenbelia.wordwriter;

import java.awt.image.ImageProducer;

/**
 * Abstract base class for implementers of the lazy image loading system.
 */
abstract class LazyImageSource {

    /** A representation of unset values in canonical form */
    public static final int UNSET = -1;

    /**
     * The current load state.  This is set in {@link #renewState()}.
     */
    protected LoadState current;

    /**
     * Create a new load state of the appropriate type for this implementer of the lazy image load system.
     * @return The new load state
     */
    protected abstract LoadState createState();

    /**
     * Create a new load state of the appropriate type for this implementer of the lazy image load system.
     * Also marks the state being superseded as finished.
     * @return The new load state
     */
    public LoadState renewState() {
        // The superseded state is marked finished first, so threads waiting on it are woken rather
        // than left blocked.
        if(current != null) {
            current.markFinished();
        }
        current = createState();
        return current;
    }

    /**
     * Retrieve the image producing aspect of the image load state
     * @return The producer
     */
    public ImageProducer getProducer() {
        // Each call starts a new load state, which finishes whatever state was current before.
        LoadState s = renewState();
        return s.source.getProducer();
    }

    /**
     * Retrieve the real image source that this is based on
     * @return The real source
     */
    public ImageSource getSource() {
        LoadState s = renewState();
        // The new state is finished at once, because handing out the raw source needs no further
        // loading.
        s.markFinished();
        return s.source;
    }

    /**
     * @return {@link #UNSET}, always.
     */
    public int getIndex() {
        // Always returns the UNSET value.
        return -1;
    }

    /**
     * @return Whether we might find anything at all
     */
    public abstract boolean hasContent();

    /**
     * Load the image which is held inside the image building information, if it's available.
     * @throws ImageDecodeException If we can't load the image.
     */
    public abstract void load() throws ImageDecodeException;

}
