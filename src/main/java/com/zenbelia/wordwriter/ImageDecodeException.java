package com.zenbelia.wordwriter;

/**
 * Thrown when an image, or an element of one, cannot be decoded or produced.
 */
class ImageDecodeException extends Exception
{
    /**
     * ImageSink turns this into an abort rather than passing it on.
     */
    public ImageDecodeException()
    {
        super();
    }

    public ImageDecodeException(String message)
    {
        super(message);
    }
}
