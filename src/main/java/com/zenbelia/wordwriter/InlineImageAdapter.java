package com.zenbelia.wordwriter;

import java.io.InputStream;

//Convenience wrapper for an Inline Image model. By wrapping the model we shield the model from unintended changes to it
class InlineImageAdapter extends ElementWrapper
    implements InlineImage
{

    public InlineImageAdapter(InlineImageElement inlineImage)
    {
        super(inlineImage);
        this.image = inlineImage;
    }

    public InputStream getImage()
    {
        return image.getImage();
    }

    public InputStream getImage(Format format)
        throws Exception
    {
        // Format conversion can fail, and the element's exception passes straight through to the
        // caller.
        return image.getImage(format);
    }

    public void setImage(InputStream inputStream)
        throws Exception
    {
        image.setImage(inputStream);
    }

    public Format getImageFormat()
    {
        return image.getImageFormat();
    }

    public int getHeight()
    {
        return image.getHeight();
    }

    public void setHeight(int height)
    {
        // Height and width are passed on as given, so zero or negative values reach the element
        // unchanged.
        image.setHeight(height);
    }

    public int getWidth()
    {
        return image.getWidth();
    }

    public void setWidth(int width)
    {
        image.setWidth(width);
    }

    protected InlineImageElement image;
}
