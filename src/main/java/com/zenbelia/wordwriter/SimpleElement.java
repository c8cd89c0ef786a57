package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * An element wrapper around a shape node, backed by an {@link ElementStream}.
 */
class SimpleElement extends ElementWrapper {

    /**
     * Create a new generic element wrapper that wraps a shape node
     * @param definition The shape node to wrap
     * @throws IOException If the initialization fails.
     */
    public SimpleElement(ShapeNode definition) throws IOException {
        // The element id is taken from the shape node; building the ElementStream can throw
        // IOException.
        super(definition.getId(), new ElementStream(definition));
    }

}
