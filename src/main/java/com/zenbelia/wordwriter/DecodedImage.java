package com.zenbelia.wordwriter;

/**
 * An image whose pixels are decoded into memory.
 */
interface DecodedImage
{
    /** Makes the image ready for use: returns once all its pixels are in. */
    void prepare();
}
