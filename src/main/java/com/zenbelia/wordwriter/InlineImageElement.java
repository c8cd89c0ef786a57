package com.zenbelia.wordwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A picture in the text: one special character whose run points at the picture's PICF in the
 * Data stream.
 */
class InlineImageElement extends CharacterRunElement
{
    private static final int SPRM_C_PIC_LOCATION = 0x6A03;

    private int fcPic;

    public InlineImageElement(int start, DocumentElement parent, int fcPic)
    {
        super(start, start + 1, parent);
        this.fcPic = fcPic;
    }

    /**
     * Stores the picture with the document's inline pictures and inserts its character at cp.
     */
    static InlineImageElement insert(DocumentElement where, int cp, InputStream image) throws Exception
    {
        if (!where.allowsTextEdits())
            throw new IllegalStateException("This element does not allow images to be inserted next to it.");
        byte[] data = readAll(image);
        PictureData picture = new PictureData(0, 0);
        initImage(picture, data);
        int fcPic = store(where.document, picture);
        CharacterRunElement run = where.insertTextAt(cp, "\u0001", new byte[0]);
        run.setFcPic(fcPic);
        return (InlineImageElement) new InlineImageElement(cp, where, fcPic).register();
    }

    /**
     * Takes the picture's type and size from the image; an image that cannot be read gets the
     * writer's error, as a merge field's image does in BlipPicture.
     */
    private static void initImage(PictureData picture, byte[] data) throws WriterException
    {
        try
        {
            picture.initImage(data, new DataHash(data).getHash());
        }
        catch (WriterException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new WriterException("Invalid or corrupt image. WordWriter supports GIF, PNG, JPG, and BMP images");
        }
    }

    /**
     * Adds the picture's PICF record to the Data stream pictures; returns its offset.
     */
    private static int store(DocumentModel document, PictureData picture)
    {
        byte[] record = new byte[picture.getTotalSize()];
        picture.serialize(record, 0);
        return document.getInlineStorage().add(record);
    }

    static byte[] readAll(InputStream input) throws java.io.IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read = input.read(buffer); read != -1; read = input.read(buffer))
            output.write(buffer, 0, read);
        input.close();
        return output.toByteArray();
    }

    public Element getInterface()
    {
        return new InlineImageAdapter(this);
    }

    public Element.Type getElementType()
    {
        return Element.Type.InlineImage;
    }

    protected PictureData getPicture()
    {
        try
        {
            return new PictureData(new ByteArrayInputStream(document.getInlineStorage().getPicture(fcPic)));
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Stores a changed picture again and points the character at the new copy.
     */
    private void update(PictureData picture)
    {
        fcPic = store(document, picture);
        setFcPic(fcPic);
    }

    public InputStream getImage()
    {
        return new ByteArrayInputStream(getPicture().exportRawImageData());
    }

    public InputStream getImage(InlineImage.Format format) throws Exception
    {
        return new ByteArrayInputStream(getPicture().exportImageData(format.getValue()));
    }

    /**
     * Replaces the picture: the new one is stored and the character points at it.
     */
    public void setImage(InputStream image) throws Exception
    {
        byte[] data = readAll(image);
        PictureData picture = getPicture();
        initImage(picture, data);
        update(picture);
    }

    public InlineImage.Format getImageFormat()
    {
        return InlineImage.Format.findByValue(getPicture().getBlipType());
    }

    public int getHeight()
    {
        return getPicture().getHeight();
    }

    public void setHeight(int height)
    {
        PictureData picture = getPicture();
        picture.setHeight((short)height);
        update(picture);
    }

    public int getWidth()
    {
        return getPicture().getWidth();
    }

    public void setWidth(int width)
    {
        PictureData picture = getPicture();
        picture.setWidth((short)width);
        update(picture);
    }
}
