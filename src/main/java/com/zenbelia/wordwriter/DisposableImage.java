package com.zenbelia.wordwriter;

/**
 * An image that is told when no more pixels will come.
 */
interface DisposableImage
{
    /**
     * DefaultRaster sets its complete flag here, which releases every thread blocked in prepare.
     */
    void markComplete();
}
