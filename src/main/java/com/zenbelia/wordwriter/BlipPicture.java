/*
 * Prepares one embedded image for writing. The constructor has the descriptor parse the image and
 * keeps the blip data, dimensions, type and hash. Serialization then sets a shape id, recomputes
 * the display size and rewrites the BSE and blip records before the descriptor writes itself out.
 * The stored offset marks where this picture starts, and the total size marks where the next one
 * begins.
 */
package com.zenbelia.wordwriter;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBitmapBlip;
import org.apache.poi.ddf.EscherSimpleProperty;

class BlipPicture {
    private PictureData pictureDescriptor;
    private int shapeIdBase;
    private int offset;
    private byte[] imageData;
    private int imageHeight;
    private int imageWidth;
    private byte blipType;
    private byte[] blipUid;
    private int size;

    public BlipPicture(PictureData pictureDescriptor, byte[] imageBytes, byte[] imageHash, int offset, int shapeIdBase) throws WriterException {
        this.pictureDescriptor = pictureDescriptor;
        this.offset = offset;
        try {
            // Any parse failure becomes a WriterException after the stack trace is printed.
            pictureDescriptor.initImage(imageBytes, imageHash);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new WriterException("Invalid or corrupt image. WordWriter supports GIF, PNG, JPG, and BMP images");
        }
        EscherBSERecord bseRecord = pictureDescriptor.getBSERecord();
        EscherBitmapBlip image = (EscherBitmapBlip) bseRecord.getBlipRecord();
        imageData = image.getPicturedata();
        size = this.pictureDescriptor.getTotalSize();
        imageHeight = pictureDescriptor.getHeight();
        imageWidth = pictureDescriptor.getWidth();
        blipType = bseRecord.getBlipTypeWin32();
        // The image hash serves as the UID written into both the BSE and blip records.
        blipUid = imageHash;
        this.shapeIdBase = shapeIdBase;
    }

    public int getOffset() {
        return offset;
    }

    public int getNextOffset() {
        // For example, offset 1000 and size 250 give 1250.
        return offset + size;
    }

    public int getSize() {
        return size;
    }

    public PictureData getPictureDescriptor() {
        return pictureDescriptor;
    }

    /**
     * The parameter offset is the position in the buffer. The field offset, which this parameter
     * shadows, is what feeds the BSE record.
     */
    public void serialize(byte[] buffer, int offset) {
        // Both updates run before the descriptor serializes, so that its records carry the new id,
        // size and blip fields.
        assignShapeId();
        updateBlipProperties();
        pictureDescriptor.serialize(buffer, offset);
    }

    private void assignShapeId() {
        pictureDescriptor.getEscherRecords();
        int currentId = 1 + shapeIdBase;
        // With base 3, the property id is 4 and the shape id is 1028.
        pictureDescriptor.getShapeRecord().setShapeId(1024 + currentId);
        pictureDescriptor.getOptionsRecord().setEscherProperty(new EscherSimpleProperty(PictureData.IDPROP_ID, currentId));
    }

    private void updateBlipProperties() {
        pictureDescriptor.getEscherRecords();
        pictureDescriptor.getOptionsRecord();
        short origHeight = pictureDescriptor.getOriginalHeight();
        short origWidth = pictureDescriptor.getOriginalWidth();
        boolean origLockAspect = pictureDescriptor.getLockAspect();
        boolean origSizeRelative = pictureDescriptor.getSizeRelative();
        short newHeight = origHeight;
        short newWidth = origWidth;

        // If exactly one flag is set, the image is scaled. If neither is set, native size is used.
        // If both are set, the original size is kept. For example, original height 100 and width
        // 200 (not taller) with a 400x300 image give ratio 0.25, so the result is 100x75.
        if (origLockAspect ^ origSizeRelative) {
            // Scale the image by the ratio of the shorter original side to the matching image side
            float ratio;
            if (origHeight > origWidth) {
                ratio = (float) origWidth / imageWidth;
            } else {
                ratio = (float) origHeight / imageHeight;
            }
            // A ratio of at least 1 without size-relative keeps native size instead of enlarging;
            // size-relative always applies the ratio.
            if (!(ratio < 1.0) && !origSizeRelative) {
                newHeight = (short) imageHeight;
                newWidth = (short) imageWidth;
            } else {
                newHeight = (short) (int) (imageHeight * ratio);
                newWidth = (short) (int) (imageWidth * ratio);
            }
        } else if (!origLockAspect && !origSizeRelative) {
            newHeight = (short) imageHeight;
            newWidth = (short) imageWidth;
        }
        pictureDescriptor.setHeight(newHeight);
        pictureDescriptor.setWidth(newWidth);

        EscherBSERecord bseRecord = pictureDescriptor.getBSERecord();

        bseRecord.setUid(blipUid);
        bseRecord.setBlipTypeWin32(blipType);
        bseRecord.setBlipTypeMacOS(blipType);
        bseRecord.setOffset(offset + pictureDescriptor.getHeaderSize());
        bseRecord.setSize(imageData.length + 25);
        // For example, blip type 5 gives options 0x52.
        bseRecord.setOptions((short) ((blipType << 4) | 2));
        short recordId = 0;
        short options = 0;
        // Only types 0x05 and 0x06 set a record id and options; any other type leaves both zero.
        switch (blipType) {
            case 0x05:
                recordId = (short) 0xF01D;
                options = (short) 0x46A0;
                break;
            case 0x06:
                recordId = (short) 0xF01E;
                options = (short) 0x6E00;
                break;
        }
        EscherBitmapBlip blipRecord = (EscherBitmapBlip) bseRecord.getBlipRecord();
        blipRecord.setOptions(options);
        blipRecord.setRecordId(recordId);
        blipRecord.setPictureData(imageData);
        blipRecord.setUID(blipUid);
    }
}
