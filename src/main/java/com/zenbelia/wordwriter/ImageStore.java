/*
 * Keeps a list of pictures to be written as one record. Each picture gets a stream offset, and an
 * identical picture added earlier has its offset reused. write streams the pictures out in pieces
 * across calls, carrying currentIndex, pendingBytes and pendingPosition from one call to the next,
 * and returns -1 once everything is sent.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

class ImageStore implements WritableRecord {
    private int baseOffset;
    private ArrayList images;
    private HashMap imageIndex;
    private int currentIndex;
    private int pendingPosition;
    private byte[] pendingBytes;

    public ImageStore(int baseOffset) {
        this.baseOffset = baseOffset;
        images = new ArrayList();
        imageIndex = new HashMap();
    }

    public int addImage(byte[] spidData, PictureData pict)
            throws WriterException {
        int base = this.baseOffset;
        byte[] digest = new DataHash(spidData).getHash();

        // The HashMap makes sure an image isn't serialized more than once
        if (!images.isEmpty()) {
            // A new picture is placed at the offset that the last stored picture reports as
            // following it; the first picture goes at baseOffset.
            base = ((BlipPicture) images.get((images.size() - 1))).getNextOffset();
        }

        BlipCacheKey hashKey = new BlipCacheKey(digest, pict);
        BlipPicture existingNode =  (BlipPicture) imageIndex.get(hashKey);

        if (existingNode != null) {
            // A repeat returns the earlier picture's offset, and nothing is added.
            base = existingNode.getOffset();
        } else {
            BlipPicture node = new BlipPicture(pict, spidData, digest, base, images.size());
            images.add(node);
            imageIndex.put(hashKey, node);
        }

        return base;
    }

    public void onBeforeWrite(long streamOffset) throws RuntimeException {
        // Nothing to do here
    }

    public void onFix(long streamOffset) throws WriterException {
    }

    /**
     * Total size of all stored pictures, independent of write progress.
     */
    public int getRecSize() {
        return sizeFrom(0);
    }

    public int write(byte[] rgb, int offset, int requested, InputStream originalStream)
            throws IOException {
        // Unsent bytes: the remaining pictures plus the unsent tail of a partly sent one.
        int available = sizeFrom(currentIndex) + (pendingBytes != null ? (pendingBytes.length - pendingPosition) : 0);

        int toSend = Math.min(requested, available);

        int sendable = toSend;
        int sent = offset;

        // First, take care of any pending data
        if (pendingBytes != null) {
            int pendingLeft = pendingBytes.length - pendingPosition;
            int canSend = Math.min(pendingLeft, sendable);

            System.arraycopy(pendingBytes, pendingPosition, rgb, offset, canSend);
            pendingPosition += canSend;

            // The caller's buffer was filled from the pending tail alone; the rest waits for the
            // next call.
            if (pendingPosition != pendingBytes.length) {
                return canSend;
            }

            sendable -= canSend;
            sent += canSend;

            pendingBytes = null;
            pendingPosition = 0;

            if (currentIndex == images.size() || sendable == 0) {
                return canSend;
            }
        } else {
            if (currentIndex == images.size()) {
                // Reset serializer and signal eof
                currentIndex = 0;
                pendingPosition = 0;
                pendingBytes = null;
                return -1;
            }
        }

        BlipPicture image = ((BlipPicture) images.get(currentIndex++));
        int recSize = image.getSize();
        // Whole pictures are serialized while they fit. With sizes 100 and 50 and 120 requested,
        // the first is written whole and the second is serialized into pendingBytes; its first 20
        // bytes are copied and 120 is returned. The next call sends the remaining 30, and the one
        // after that returns -1.
        while (recSize <= sendable) {
            image.serialize(rgb, sent);
            sendable -= recSize;
            sent += recSize;

            if (sendable > 0 && currentIndex < images.size()) {
                image = (BlipPicture) images.get(currentIndex++);
                recSize = image.getSize();
            }
        }

        // If we have bytes left to send, ask image to serialize and store for later
        if (sendable > 0) {
            pendingBytes = new byte[recSize];
            image.serialize(pendingBytes, 0);
            System.arraycopy(pendingBytes, 0, rgb, sent, sendable);
            pendingPosition += sendable;
        }

        return toSend;
    }

    private int sizeFrom(int startingIndex) throws RuntimeException {
        int ret = 0;

        for (int i = startingIndex; i < images.size(); ++i) {
            ret += ((BlipPicture) images.get(i)).getSize();
        }

        return ret;
    }
}
