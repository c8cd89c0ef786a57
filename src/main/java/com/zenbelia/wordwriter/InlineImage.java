/*
 * Declares a picture in the text: its data as stored or in a chosen Format, replacing that data,
 * and its height and width; Format names the picture types by the number getImageFormat looks up.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;

/**
 * A picture in the text.
 */
public interface InlineImage extends Element
{
    /**
     * The picture data as it is stored.
     */
    InputStream getImage();
    InputStream getImage(Format format) throws Exception;
    void setImage(InputStream inputStream) throws Exception;
    Format getImageFormat();
    int getHeight();
    void setHeight(int height);
    int getWidth();
    void setWidth(int width);

    /**
     * Picture format (BLIP type).
     */
    public static class Format extends EnumeratedValue
    {
        /**
         * Each value is the BLIP type number that findByValue matches, so a value of 5 finds JPEG.
         */
        public static final Format JPEG = new Format("JPEG", 5);
        public static final Format PNG = new Format("PNG", 6);
        public static final Format BMP = new Format("BMP", 7);

        private Format(String name, int value)
        {
            super(name, value);
        }

        public static Format findByValue(int value)
        {
            return (Format) lookup(Format.class, value);
        }
    }
}
