package com.zenbelia.wordwriter;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * Partial utility implementation of the ImageProducer interface designed to make
 * it somewhat easier to implement producers.
 */
class ConsumerProducer implements ImageProducer {

    /**
     * Create a new ConsumerProducer with an empty list of consumers.
     */
    public ConsumerProducer() {
        consumers = new Vector();
    }

    /** List of consumers */
    protected Vector consumers;

    /**
     * {@inheritDoc} The consumer is sent a completion event and then stored.
     *
     * @see ImageProducer#addConsumer
     */
    public void addConsumer(ImageConsumer c) {
        // Each consumer is told at once that the image failed, so consumers that remove themselves
        // on completion never stay in the list.
        sendComplete(c);
        // The consumer is stored after the completion call, so a removal made during that call
        // does not take it back out.
        consumers.addElement(c);
    }

    /**
     * Check whether a given object is registered as an image consumer
     * on this producer.
     */
    public boolean isConsumer(ImageConsumer c) {
        return consumers.contains(c);
    }

    /** Remove the indicated consumer from the list. */
    public void removeConsumer(ImageConsumer c) {
        consumers.removeElement(c);
    }

    /**
     * Request to resend pixel data in top down left right order.
     * Since we can't differentiate, we just add this consumer to our list of consumers.
     */
    public void requestTopDownLeftRightResend(ImageConsumer c) {
        // A resend is handled like any new consumer: it receives another error completion.
        addConsumer(c);
    }

    /** Send an error completion event to the given consumer */
    protected void sendComplete(ImageConsumer i) {
        i.imageComplete(ImageConsumer.IMAGEERROR);
    }

    /** Begin production -- equivalent to {@link #addConsumer}. */
    public void startProduction(ImageConsumer c) {
        // Starting production sends the same immediate error completion as addConsumer.
        addConsumer(c);
    }
}
