/*
 * Loads picture and mask bytes into a PictureData, keeps the source dimensions and color type, and
 * on write fills in the shape and blip records before serializing them. The constructor must run
 * first. write then calls updateIndex, then updateMetadata, then writeTo, so the written bytes
 * carry the updated fields. getTotalSize is the start offset plus the reader's total length.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

class ImageEmbedder {
  private byte[] imageBytes;
  private byte[] maskBytes;
  private int imageWidth;
  private int imageHeight;
  private byte colorType;

  public int offset;
  public int length;

  private int extraIndex;

  public PictureData imageReader;

  /**
   * Any failure from setImageData is printed and rethrown as a DocException. The dimensions and
   * color type are read here, so later changes made by updateMetadata don't affect them.
   */
  public ImageEmbedder(PictureData imageReader, byte[] pictureBytes, byte[] maskBytes,
                       int offset, int extraIndex)
      throws com.zenbelia.wordwriter.DocException  {
    this.imageReader = imageReader;
    this.offset = offset;
    try {
      imageReader.setImageData(pictureBytes, maskBytes);
    } catch (Exception e) {
        e.printStackTrace();
      throw new com.zenbelia.wordwriter.DocException("Invalid or corrupt image. " +
          "WordWriter supports GIF, PNG, JPG, and BMP images");
    }
    PictureBlipRecord image = imageReader.imageRecord;
    this.imageBytes = image.blip.imageBytes;
    this.length = imageReader.totalLength();
    this.imageWidth = imageReader.height;
    this.imageHeight = imageReader.width;
    this.colorType = image.colorType;
    this.maskBytes = maskBytes;
    this.extraIndex = extraIndex;

  }

  public int getTotalSize() {
    return offset + length;
  }

  /**
   * The offset argument is where writeTo places the bytes, while the offset field is what
   * dataOffset is based on.
   */
  public void write(byte[] body, int offset) {
    updateIndex();
    updateMetadata();
    imageReader.writeTo(body, offset);
  }

  private void updateMetadata() {
    ArrayList records = imageReader.records;
    PropertyTable options = imageReader.shapeOptions;
    int width = imageReader.originalHeight; // sic
    int height = imageReader.originalWidth;  // sic
    boolean s = imageReader.noLine;
    boolean t = imageReader.noFill;
    // Scaling applies when exactly one of noLine and noFill is set. For example, an image 200 wide
    // and 100 high with a stored width of 100 gives a scale of 0.5, so the result is 100 by 50.
    // When both flags are set, the stored dimensions are kept.
    if (s ^ t) {
      float scale = 1;
      if (imageWidth > imageHeight) {
        scale = (float) width / imageWidth;
      } else {
        scale = (float) height / imageHeight;
      }
      if ((scale < 1.0)
          || t) {
        // The short cast wraps values above 32767.
        width = (short) (int) (imageWidth * scale);
        height = (short) (int) (imageHeight * scale);
      } else {
        width = (short) imageWidth;
        height = (short) imageHeight;
      }
    } else if ((!s) && (!t)) {
      width = (short) imageWidth;
      height = (short) imageHeight;
    }

    imageReader.height = (short) width;
    imageReader.width = (short) height;

    PictureBlipRecord image = imageReader.imageRecord;
    image.maskBytes = maskBytes;
    image.colorType = colorType;
    image.altColorType = colorType;
    // The picture data starts right after the reader's own records.
    image.dataOffset = this.offset + imageReader.size();
    image.size = imageBytes.length + 25;
    ((OfficeArtRecord) image).options = (short) (colorType << 4 | 0x02);
    // record type and options of the embedded picture, by color type
    int recordType = 0;
    int instance = 0;
    // Only color types 5 and 6 set the blip record type and instance; any other value leaves both
    // at zero.
    switch (colorType) {
    case 0x05:
      recordType = -4067;
      instance = 18080;
      break;
    case 0x06:
      recordType = -4066;
      instance = 28160;
      break;
    default:
      break;
    }
    ((OfficeArtRecord) image.blip).options = (short) instance;
    ((OfficeArtRecord) image.blip).recordType = (short) recordType;
    image.blip.imageBytes = imageBytes;
    image.blip.maskBytes = maskBytes;
  }

  private void updateIndex() {
    ArrayList records = imageReader.records;
    // For example, an extraIndex of 0 gives index 1 and shape id 1025.
    int index = 1 + extraIndex;
    imageReader.shapeProperties.shapeId = 1024 + index;
    // 0x4104 is the shape index property
    ((SecondaryShapeSIdFlag) imageReader.shapeOptions.findProperty(0x4104)).value = index;
  }
}
