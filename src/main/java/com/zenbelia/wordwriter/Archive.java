/*
 * Abstract named container that is also Storable: subclasses supply lookup of a child container by
 * name, and adding entries from a ContentSource, from a raw InputStream, or as a Descriptor.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

abstract class Archive
        extends NamedEntry
        implements Storable
{
    public Archive(String name)
    {
        super(name);
    }

    public abstract Archive getChild(String name)
            throws DocException, IOException;

    public abstract void addEntry(String name, ContentSource source)
            throws IOException, DocException;

    public abstract void addStreamEntry(String name, InputStream data)
            throws IOException, DocException;

    public abstract void addDescriptor(Descriptor descriptor)
            throws DocException;
}
