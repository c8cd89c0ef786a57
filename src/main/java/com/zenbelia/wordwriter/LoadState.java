package com.zenbelia.wordwriter;

/**
 * An object that records the state of loading an image from an image source.
 */
class LoadState {
    /** The image source that we're reading from */
    public ImageSource source;

    /** The result as reported by the image source, or null if nothing reported yet */
    public LoadResult result;

    /** Whether this object is done being used yet */
    protected boolean finished;

    /**
     * Create a new state
     * @param s The image source we make requests to
     */
    public LoadState(ImageSource s) {
        // finished starts false, so awaitFinished blocks until markFinished has been called.
        source = s;
        finished = false;
    }

    /**
     * Report whether we have a result yet or not
     * @return Whether we have a result
     */
    public boolean hasResult() {
        return result != null;
    }

    /**
     * Indicate that this is done and wake up anyone waiting for it
     */
    synchronized public void markFinished() {
        finished = true;
        notifyAll();
    }

    /**  Wait until we're done */
    synchronized public void awaitFinished() {
        // Interrupts are swallowed and the wait resumes, so this returns only after markFinished.
        while(!finished) {
            try {
                wait();
            } catch(InterruptedException ie) {
                // no problem
            }
        }
    }
}
