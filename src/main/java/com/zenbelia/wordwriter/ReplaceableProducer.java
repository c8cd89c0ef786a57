package com.zenbelia.wordwriter;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * An ImageProducer that forwards to a source which can be set, or replaced, later. Consumers that
 * come before a source are kept and handed to it when it is set.
 */
class ReplaceableProducer implements ImageProducer
{
    protected ImageProducer source;

    protected Vector consumers = new Vector();

    public synchronized void setSource(ImageProducer newSource)
    {
        // Each waiting consumer moves from the old source to the new one; with no old source,
        // production starts for it right away.
        for (int i = 0; i < consumers.size(); i++)
        {
            ImageConsumer c = (ImageConsumer) consumers.elementAt(i);
            if (source != null)
            {
                source.removeConsumer(c);
            }
            if (source != null)
            {
                // With an old source, the new one only gets the consumer added, and production is
                // not restarted.
                newSource.addConsumer(c);
            }
            else
            {
                newSource.startProduction(c);
            }
        }
        source = newSource;
    }

    public synchronized void addConsumer(ImageConsumer c)
    {
        // A consumer is listed only once however often it is added, but the source is told on
        // every call.
        if (!consumers.contains(c))
        {
            consumers.addElement(c);
        }
        if (source != null)
        {
            source.addConsumer(c);
        }
    }

    public synchronized boolean isConsumer(ImageConsumer c)
    {
        return consumers.contains(c);
    }

    public synchronized void removeConsumer(ImageConsumer c)
    {
        // Removing a consumer that is not listed still passes the call on to the source.
        consumers.removeElement(c);
        if (source != null)
        {
            source.removeConsumer(c);
        }
    }

    /** Without a source the consumer waits in the list until one is set. */
    public synchronized void startProduction(ImageConsumer c)
    {
        // Adding first keeps the consumer in the list, so a later setSource starts production for
        // it.
        addConsumer(c);
        if (source != null)
        {
            source.startProduction(c);
        }
    }

    public synchronized void requestTopDownLeftRightResend(ImageConsumer c)
    {
        if (source != null)
        {
            source.requestTopDownLeftRightResend(c);
        }
    }
}
