package com.zenbelia.wordwriter;

/**
 * Thrown when pixels cannot be stored in a raster, e.g. a strip that lies outside it.
 */
class RasterException extends Exception
{
    /**
     * The message is the only detail carried; there is no cause.
     */
    public RasterException(String message)
    {
        super(message);
    }
}
