/*
 * Identifies an image for cache lookup. Two keys match only when their image bytes are identical
 * and their descriptors agree on both the lock-aspect and size-relative flags.
 */
package com.zenbelia.wordwriter;

import java.util.Arrays;

/**
 * Key into blip cache.
 */
class BlipCacheKey {
    private byte[] imageBytes;
    private PictureData pictureDescriptor;

    public BlipCacheKey(byte[] imageBytes, PictureData pictureDescriptor) {
        this.imageBytes = imageBytes;
        this.pictureDescriptor = pictureDescriptor;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BlipCacheKey) {
            BlipCacheKey that = (BlipCacheKey) obj;
            result = Arrays.equals(this.imageBytes, that.imageBytes)
                    && (this.pictureDescriptor.getLockAspect() == that.pictureDescriptor.getLockAspect())
                    && (this.pictureDescriptor.getSizeRelative() == that.pictureDescriptor.getSizeRelative());

        }
        return result;
    }

    public int hashCode() {
        int hash = 0;
        // Sums the signed bytes, so {1, -2, 5} gives 4. Equal keys have equal arrays and so equal
        // sums, even though the descriptor flags stay out of the hash.
        for (int i = 0; i < imageBytes.length; ++i)
            hash += imageBytes[i];
        return hash;
    }
}
