package com.zenbelia.wordwriter;

import java.util.Iterator;

/**
 * A little wrapper around a regular iterator that wraps the elements it
 * returns. Every element should be either an {@link ImageNode}
 * or a {@link ShapeNode}.
 */
class ElementIterator implements RecordSource {

    /** The object iterator that provides the elements */
    protected Iterator elements;

    /**
     * Create a new ElementIterator.
     * @param iter The iterator providing the elements -- it should only
     * return images and shapes
     */
    public ElementIterator(Iterator iter) {
        elements = iter;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext() {
        return elements.hasNext();
    }

    /**
     * Returns the next element wrapped as an image or a shape, or throws
     * a runtime exception if that fails.
     * @return A new element
     */
    public Storable nextElement() throws RuntimeException {
        ElementNode node = null;
        try {
            // A non-ElementNode element throws ClassCastException, which is rethrown below as an
            // unchecked exception.
            node = (ElementNode)elements.next();
            if(node.isImage()) {
                return new ImageElementWrapper((ImageNode)node);
            } else {
                return new SimpleElement((ShapeNode)node);
            }
        } catch(Exception e) {
            // Only the message is kept; the original exception and its stack trace are discarded.
            throw new RuntimeException(e.getMessage());
        }
    }
}
