package com.zenbelia.wordwriter;

import java.util.Iterator;

/**
 * An iterator that returns image views of the image elements of an iterator.
 * Elements that aren't images aren't supported.
 */
class ImageIterator extends ElementIterator {

    /**
     * Create a new image iterator from an iterator of elements
     * @param iterator The iterator providing elements -- that's
     * elements, not Objects
     */
    public ImageIterator(Iterator iterator) {
        super(iterator);
    }

    /**
     * Get the next element
     * @return The next image
     * @throws UnsupportedOperationException If the next element isn't an image
     */
    public Storable nextElement() throws RuntimeException {
        // Unlike the base class, cast failures are not wrapped and propagate as they are.
        ElementNode node = (ElementNode)elements.next();
        if(node.isImage()) {
            return new ImageElementView((ImageNode)node);
        } else {
            // Shape elements end the iteration with this exception rather than being skipped.
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
