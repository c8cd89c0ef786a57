package com.zenbelia.wordwriter;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * An image filter that overwrites a 46x30 region centered in the image
 * with the pixels of {@link MaskData}.
 */
class CropFilter extends ImageFilter {

    /** The X position of the region */
    protected int cropX;

    /** The Y position of the region */
    protected int cropY;

    /** The width of the region */
    protected int cropWidth;

    /** The height of the region */
    protected int cropHeight;

    /**
     * {@inheritDoc} Set aside the overlay region
     */
    public void setDimensions(int w, int h) {
        // Centers the 46x30 region; on images smaller than it, the region starts at 0. For w=100,
        // cropX=(100-46)/2=27.
        cropX = Math.max(0, (w - 46) / 2);
        cropY = Math.max(0, (h - 30) / 2);
        // The region is clipped to the image, so MaskData is read only within its 46-column rows.
        cropWidth = Math.min(46, w);
        cropHeight = Math.min(30, h);
        super.setDimensions(w, h);
    }

    /**
     * {@inheritDoc} Replace pixels inside the region and pass on the results
     */
    public void setPixels(int x, int y, int w, int h, ColorModel m, int[] p, int o, int s) {
        // The test includes strips that end exactly at cropX or cropY, but the clamped loop bounds
        // below make them write nothing.
        if(x + w >= cropX && x < cropX + cropWidth && y + h >= cropY && y < cropY + cropHeight) {
            // pixels are in the region...
            int i, j; // i = x, j = y
            // The loops cover only the overlap of the delivered strip and the region, with indices
            // taken relative to both origins.
            int startX = Math.max(x, cropX);
            int endX = Math.min(x+w, cropX+cropWidth);
            int startY = Math.max(y, cropY);
            int endY = Math.min(y+h, cropY+cropHeight);
            for(j = startY; j < endY; ++j) {
                for(i = startX; i < endX; ++i) {
                    // The mask is read as rows of 46 pixels. The caller's array is changed in
                    // place before it is passed on.
                    p[o+(j-y)*s+(i-x)] = MaskData.pixels[(j - cropY) * 46 + (i-cropX)];
                }
            }
        }
        // Every strip goes downstream, whether or not it was altered.
        super.setPixels(x, y, w, h, m, p, o, s);
    }

}
