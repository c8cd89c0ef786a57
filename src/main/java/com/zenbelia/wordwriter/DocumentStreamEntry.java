/*
 * A deletable document entry built from a DocumentContainer. The container's WordDocument is read
 * once at construction and kept, while the size is read from the raw entry on each call. For
 * viewing, it gives an empty array and an iterator over two items.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DocumentStreamEntry extends AbstractFileEntry implements DocumentEntry, Viewable
{
    private WordDocument        document;

    DocumentStreamEntry(final DocumentContainer container, final StorageContainer parent)
    {
        super(container, parent);
        this.document = container.getDocument();
    }

    WordDocument getDocument()
    {
        return document;
    }

    public int getSize()
    {
        return getEntry().getSize();
    }

    public boolean isDocumentEntry()
    {
        return true;
    }

    protected boolean isDeletable()
    {
        return true;
    }

    /**
     * Gets parts of document, but not including the document. Any
     * elements retrieved must implement Viewable.
     */
    public Object[] getViewableArray()
    {
        return new Object[0];
    }

    public Iterator getViewableIterator()
    {
        List list = new ArrayList();
        // The order is fixed: the raw entry comes first, then the document.
        list.add(getEntry());
        list.add(document);
        return list.iterator();
    }

    public boolean preferArray()
    {
        return false;
    }

    public String getShortDescription()
    {
        return getName();
    }
}
