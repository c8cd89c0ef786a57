/*
 * Checks how the writer sizes, stores and reads back pictures. Images are built in memory with
 * ImageIO, and some have their density headers patched. They go either through PictureData and
 * ImageStore, whose flat byte output is parsed by offset, or through the document model
 * (DocumentWrapper over DocumentModel), whose saved bytes are reopened with POI's HWPFDocument.
 * One test reaches the merge engine's store by reflection, so renaming those private fields breaks
 * it.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.util.LittleEndian;
import org.junit.jupiter.api.Test;

/**
 * Pictures: sizing from the image headers, the blip store and the drawing records in the Data
 * stream, and inline pictures in the document model. Image merge fields in templates cannot be
 * run end to end while DataMarker's field-code strings stay blank (no MERGEFIELD parses), so the
 * merge's part is taken from ImageStore on: the store a template's Data stream gets.
 */
class ImagesTest
{
	static byte[] image(String format, int width, int height) throws Exception
	{
		// The red pixel at the origin keeps the image from being entirely black; sizes come only
		// from width, height and any density header.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	/** A JPEG whose JFIF header says the given density unit (1 = dpi, 2 = dots/cm) and density. */
	static byte[] jpeg(int width, int height, int unit, int density) throws Exception
	{
		byte[] data = image("jpeg", width, height);
		// Bytes 13 to 17 are the JFIF APP0 segment's unit byte and its big-endian X and Y
		// densities: 2 bytes of SOI, 4 of marker and length, 5 of identifier and 2 of version come
		// before them. This relies on ImageIO writing that segment straight after SOI.
		data[13] = (byte) unit;
		data[14] = (byte) (density >> 8);
		data[15] = (byte) density;
		data[16] = (byte) (density >> 8);
		data[17] = (byte) density;
		return data;
	}

	/** A PNG with a pHYs chunk (pixels per metre) right after its header chunk. */
	static byte[] png(int width, int height, int pixelsPerMetre) throws Exception
	{
		byte[] data = image("png", width, height);
		// The pHYs chunk is 21 bytes: a 4-byte length of 9, a 4-byte type, 9 bytes of data (X and
		// Y pixels per unit as big-endian ints, then unit byte 1 for metre) and a 4-byte CRC.
		byte[] chunk = new byte[21];
		chunk[3] = 9;
		System.arraycopy("pHYs".getBytes("US-ASCII"), 0, chunk, 4, 4);
		for (int i = 0; i < 2; i++)
		{
			chunk[8 + 4 * i] = (byte) (pixelsPerMetre >> 24);
			chunk[9 + 4 * i] = (byte) (pixelsPerMetre >> 16);
			chunk[10 + 4 * i] = (byte) (pixelsPerMetre >> 8);
			chunk[11 + 4 * i] = (byte) pixelsPerMetre;
		}
		chunk[16] = 1;
		CRC32 crc = new CRC32();
		// The PNG CRC covers the type and the data, 13 bytes starting at the type, and is stored
		// big-endian.
		crc.update(chunk, 4, 13);
		long value = crc.getValue();
		for (int i = 0; i < 4; i++)
		{
			chunk[17 + i] = (byte) (value >> (24 - 8 * i));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 33 bytes are the 8-byte PNG signature plus the 25-byte IHDR chunk (length, type, 13 data
		// bytes, CRC), so pHYs is spliced in straight after IHDR.
		out.write(data, 0, 33);
		out.write(chunk);
		out.write(data, 33, data.length - 33);
		return out.toByteArray();
	}

	private static short[] size(byte[] image) throws Exception
	{
		// A 0 by 0 box with no flags set, so the returned size is the image's own size in twips,
		// as the tests' figures show.
		PictureData picture = new PictureData(0, 0);
		picture.initImage(image, new byte[16]);
		return new short[] { picture.getWidth(), picture.getHeight() };
	}

	private static byte[] store(ImageStore store) throws Exception
	{
		// getRecSize sizes the buffer exactly. One write must then fill it, and the next write
		// must return -1, which marks the end of a pass.
		byte[] data = new byte[store.getRecSize()];
		assertEquals(data.length, store.write(data, 0, data.length, null));
		assertEquals(-1, store.write(data, 0, data.length, null));
		return data;
	}

	@Test
	void jpegSizeFollowsItsJfifDensity() throws Exception
	{
		// 96 x 48 pixels in twips (1440 a inch): aspect-only density 1:1 means 96 dpi
		assertArrayEquals(new short[] { 1440, 720 }, size(jpeg(96, 48, 0, 1)));
		// At 192 dpi, 96 pixels are half an inch: 720 twips wide and 360 high. In the next line,
		// 96 / 254 * 1440 = 544.25 and 48 / 254 * 1440 = 272.1, both truncated.
		assertArrayEquals(new short[] { 720, 360 }, size(jpeg(96, 48, 1, 192)));
		// 100 dots a centimetre is 254 dpi
		assertArrayEquals(new short[] { 544, 272 }, size(jpeg(96, 48, 2, 100)));
	}

	@Test
	void pngSizeFollowsItsPhysChunk() throws Exception
	{
		// Without pHYs the size is taken at 96 dpi: 30 / 96 * 1440 = 450 and 20 / 96 * 1440 = 300.
		assertArrayEquals(new short[] { 450, 300 }, size(image("png", 30, 20)));
		// 5906 pixels a metre is 150 dpi
		short[] size = size(png(30, 20, 5906));
		// 5906 * 0.0254 is about 150.01 dpi, so 30 / 150 * 1440 is about 288; the tolerance of 1
		// absorbs the rounding.
		assertEquals(288, size[0], 1);
		assertEquals(192, size[1], 1);
	}

	@Test
	void pictureIsFittedToTheFieldsBox() throws Exception
	{
		byte[] wide = image("png", 96, 48);
		// The box is 720 by 1440 twips. With locked aspect, the 2:1 image is fitted to the width,
		// giving 720 by 360. When setSizeRelative is also set, the box itself is kept as it is.
		PictureData locked = new PictureData(720, 1440);
		locked.setLockAspect(true);
		PictureData fixed = new PictureData(720, 1440);
		fixed.setLockAspect(true);
		fixed.setSizeRelative(true);
		ImageStore images = new ImageStore(0);
		// With a base of 0, addImage returns the record's offset within the bytes store() returns,
		// so each record can be read from there.
		int first = images.addImage(wide, locked);
		int second = images.addImage(wide, fixed);
		byte[] data = store(images);

		PictureData fitted = new PictureData(new ByteArrayInputStream(data, first, data.length));
		assertEquals(720, fitted.getWidth());
		assertEquals(360, fitted.getHeight());
		PictureData kept = new PictureData(new ByteArrayInputStream(data, second, data.length));
		assertEquals(720, kept.getWidth());
		assertEquals(1440, kept.getHeight());
	}

	@Test
	void blipStoreKeepsEachImageOnce() throws Exception
	{
		byte[] jpeg = image("jpeg", 16, 16);
		byte[] png = image("png", 16, 16);
		PictureData box = new PictureData(1440, 1440);
		// The base of 1000 acts as a stream offset. The first record lands at 1000, and every
		// returned offset must have 1000 subtracted to index into store()'s bytes.
		ImageStore images = new ImageStore(1000);
		int first = images.addImage(jpeg, box);
		int second = images.addImage(png, new PictureData(1440, 1440));
		assertEquals(1000, first);
		// A clone with equal bytes gets the first record's offset back, so images are matched by
		// content, not identity, and the box passed with a repeat is not stored again.
		assertEquals(first, images.addImage(jpeg.clone(), new PictureData(1440, 1440)));
		assertNotEquals(first, second);
		int third = images.addImage(image("png", 8, 8), box);
		byte[] whole = store(images);
		// The third image is the last record, so its offset plus its total size must reach exactly
		// the end of the store.
		assertEquals(third - 1000 + new PictureData(new ByteArrayInputStream(whole, third - 1000, whole.length))
				.getTotalSize(), whole.length);

		// read in pieces of any size (as the Data stream is copied), the records come out the same
		for (int size = 1; size <= whole.length; size++)
		{
			ByteArrayOutputStream pieces = new ByteArrayOutputStream();
			byte[] buffer = new byte[size];
			int count;
			// This loop starts from the beginning again after store() has already drained the
			// store to -1, so it expects each -1 to restart the next pass. Every buffer size from
			// 1 byte up must produce the same bytes.
			while ((count = images.write(buffer, 0, buffer.length, null)) != -1)
			{
				pieces.write(buffer, 0, count);
			}
			assertArrayEquals(whole, pieces.toByteArray(), "pieces of " + size);
		}
	}

	@Test
	void imagesAddedDuringAMergeFillAnEmptyDataStream() throws Exception
	{
		// as DocumentWriter.open lays the store after a template's (here empty) Data stream
		OleStorage data = new OleStorage(new ByteArrayInputStream(new byte[0]));
		// The store's base is the Data stream's current length, here 0. readInto hands the store
		// to the storage, which then reports itself non-empty as soon as an image is added.
		ImageStore images = new ImageStore(data.available());
		data.readInto(images);
		assertTrue(data.isEmpty());
		images.addImage(image("png", 8, 8), new PictureData(1440, 1440));
		assertFalse(data.isEmpty());
		// readAllBytes is bracketed by beginCopy and endCopy; what it copies must equal the
		// store's own output.
		data.beginCopy();
		byte[] copied = data.readAllBytes();
		data.endCopy();
		assertArrayEquals(store(images), copied);
	}

	@Test
	void aMergedDataStreamUnder4096BytesHoldsItsImagesOnce() throws Exception
	{
		// Edition EE is passed to the template helper; the template is opened before the
		// reflection walk below.
		WordTemplate t = MergeTemplateTest.template(LicenseInfo.EDITION_EE);
		t.open(ImagesTest.class.getResourceAsStream("/storage/picture.doc"));
		// an image field's picture, added to the merge's store as ImageMergeField does
		Object store = t;
		// The reflection path goes from the template's engine to its merge engine to that engine's
		// auxStore field, which holds the ImageStore a merge writes into the Data stream. The
		// image must be added before process() and save().
		for (String name : new String[] { "engine", "mergeEngine", "auxStore" })
		{
			java.lang.reflect.Field field = store.getClass().getDeclaredField(name);
			field.setAccessible(true);
			store = field.get(store);
		}
		int offset = ((ImageStore) store).addImage(image("png", 8, 8), new PictureData(1440, 1440));
		t.setDataSource(new Object[] { "x" }, new String[] { "a" });
		t.process();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.save(out);
		try (HWPFDocument document = new HWPFDocument(new ByteArrayInputStream(out.toByteArray())))
		{
			// The offset is where the store starts in the template's Data stream, so the saved
			// stream must end exactly one store size later, with the records written once.
			assertEquals(offset + ((ImageStore) store).getRecSize(), document.getDataStream().length);
		}
	}

	@Test
	void drawingRecordsHaveTheWordLayout() throws Exception
	{
		byte[] jpeg = image("jpeg", 16, 16);
		ImageStore images = new ImageStore(0);
		images.addImage(jpeg, new PictureData(1440, 1440));
		byte[] data = store(images);

		// The first int of the record is the size of all the bytes, and the 68-byte group at its
		// start holds the container of the shape records that follow it.
		assertEquals(data.length, LittleEndian.getInt(data, 0));
		assertEquals(68, LittleEndian.getShort(data, 4));
		// shape container holding the shape, its properties and the anchor
		assertEquals(0x000f, LittleEndian.getShort(data, 68));
		assertEquals(0xf004, LittleEndian.getUShort(data, 70));
		assertEquals(0x04b2, LittleEndian.getShort(data, 76));
		assertEquals(0xf00a, LittleEndian.getUShort(data, 78));
		assertEquals(1025, LittleEndian.getInt(data, 84));
		// The properties record starts at 92. Its 8-byte header's length field, at offset 4,
		// locates the anchor record that follows.
		int options = 92;
		assertEquals(0xf00b, LittleEndian.getUShort(data, options + 2));
		assertEquals(0x0043, LittleEndian.getShort(data, options));
		assertEquals(0x4104, LittleEndian.getUShort(data, options + 8));
		assertEquals(1, LittleEndian.getInt(data, options + 10));
		int anchor = options + 8 + LittleEndian.getInt(data, options + 4);
		assertEquals(0xf010, LittleEndian.getUShort(data, anchor + 2));
		assertEquals(4, LittleEndian.getInt(data, anchor + 4));
		assertEquals(0x80000000, LittleEndian.getInt(data, anchor + 8));
		// The anchor's 12 bytes end where the shape container ends: its 8-byte header at 68 plus
		// its length at 72.
		assertEquals(68 + LittleEndian.getInt(data, 72) + 8, anchor + 12);

		// blip store entry with the JPEG blip, keyed by the image's MD5
		int entry = anchor + 12;
		assertEquals(0xf007, LittleEndian.getUShort(data, entry + 2));
		assertEquals(5, data[entry + 8]);
		assertEquals(5, data[entry + 9]);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(jpeg);
		assertArrayEquals(md5, Arrays.copyOfRange(data, entry + 10, entry + 26));
		// The entry records the blip's full size, jpeg.length + 25: an 8-byte header, the 16-byte
		// MD5, one more byte, then the image. The blip header's own length, in the next check,
		// leaves out those 8 header bytes, giving jpeg.length + 17.
		assertEquals(jpeg.length + 25, LittleEndian.getInt(data, entry + 28));
		int blip = entry + 44;
		assertEquals(0x46a0, LittleEndian.getUShort(data, blip));
		assertEquals(0xf01d, LittleEndian.getUShort(data, blip + 2));
		assertEquals(jpeg.length + 17, LittleEndian.getInt(data, blip + 4));
		assertArrayEquals(md5, Arrays.copyOfRange(data, blip + 8, blip + 24));
		assertArrayEquals(jpeg, Arrays.copyOfRange(data, blip + 25, data.length));
	}

	@Test
	void storedPictureReadsBackAndTakesANewImage() throws Exception
	{
		ImageStore images = new ImageStore(0);
		images.addImage(image("jpeg", 16, 16), new PictureData(1440, 1440));
		byte[] data = store(images);

		// read back, the records write out unchanged
		PictureData read = new PictureData(new ByteArrayInputStream(data));
		// getTotalSize is the number of bytes read, so serialize must rebuild the records byte for
		// byte from the parsed fields.
		byte[] again = new byte[read.getTotalSize()];
		read.serialize(again, 0);
		assertArrayEquals(data, again);

		// a picture read from a template takes a new image as the second shape
		ImageStore merged = new ImageStore(0);
		merged.addImage(image("png", 8, 8), new PictureData(1440, 1440));
		// Passing the read-back picture as the box makes its records carry the new image. As the
		// second shape in this store, it takes id 1026, one after the 1025 seen on the first
		// shape.
		int offset = merged.addImage(image("png", 32, 16), read);
		byte[] out = store(merged);
		PictureData picture = new PictureData(new ByteArrayInputStream(out, offset, out.length));
		// The blip type is the PNG's 6, not the 5 of the JPEG the picture was read with.
		assertEquals(6, picture.getBlipType());
		assertEquals(1026, picture.getShapeRecord().getShapeId());
		// the template picture's box (240 twips square) is kept
		assertEquals(240, picture.getWidth());
		assertEquals(240, picture.getHeight());
	}

	static List<Picture> pictures(byte[] doc) throws Exception
	{
		try (HWPFDocument document = new HWPFDocument(new ByteArrayInputStream(doc)))
		{
			return document.getPicturesTable().getAllPictures();
		}
	}

	@Test
	void modelInsertsImagesThatSurviveSaveAndReopen() throws Exception
	{
		byte[] jpeg = image("jpeg", 96, 48);
		byte[] png = image("png", 30, 20);
		java.io.File file = java.io.File.createTempFile("images", ".png");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), png);
		Document doc = new DocumentWrapper(new DocumentModel(StgFactory.getResourceFromPackage("", "blank.doc")));
		Element paragraph = doc.getSections()[0].getChildren()[0];
		// insertImageBefore puts the PNG ahead of the JPEG, which is why the PNG comes first in
		// the pictures table and in the reopened elements.
		InlineImage photo = paragraph.insertImageAfter(new ByteArrayInputStream(jpeg));
		InlineImage logo = paragraph.insertImageBefore(file.getPath());
		assertEquals(InlineImage.Format.JPEG, photo.getImageFormat());
		// 96 pixels at 96 dpi are 1440 twips; the 30 by 20 PNG is 450 by 300.
		assertEquals(1440, photo.getWidth());
		assertEquals(300, logo.getHeight());
		logo.setWidth(900);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((DocumentModel) ((DocumentWrapper) doc).getModel()).write(out, true);
		List<Picture> pictures = pictures(out.toByteArray());
		assertEquals(2, pictures.size());
		assertArrayEquals(png, pictures.get(0).getContent());
		// The width set on the model is saved as the picture's goal width.
		assertEquals(900, pictures.get(0).getDxaGoal());
		assertArrayEquals(jpeg, pictures.get(1).getContent());

		Document reopened = new DocumentWrapper(new DocumentModel(new ByteArrayInputStream(out.toByteArray())));
		Element[] images = reopened.getSections()[0].getChildren()[0].getElements(Element.Type.InlineImage);
		assertEquals(2, images.length);
		InlineImage first = (InlineImage) images[0];
		assertEquals(InlineImage.Format.PNG, first.getImageFormat());
		assertEquals(900, first.getWidth());
		assertArrayEquals(png, first.getImage().readAllBytes());
		// exported as JPEG at the picture's size: 900 twips at 96 dpi is 60 pixels
		BufferedImage exported = ImageIO.read(first.getImage(InlineImage.Format.JPEG));
		// The exported width follows the 900-twip width, 60 pixels. The height stays at the 300
		// twips the picture keeps, which is 20 pixels.
		assertEquals(60, exported.getWidth());
		assertEquals(20, exported.getHeight());
		((InlineImage) images[1]).setImage(new ByteArrayInputStream(png));
		assertEquals(450, ((InlineImage) images[1]).getWidth());
	}

	@Test
	void progressiveJpegIsSizedFromItsFrameHeader() throws Exception
	{
		// a progressive JPEG's frame header is SOF2 (FFC2), not the baseline SOF0
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		// MODE_DEFAULT makes the writer emit a progressive scan, so sizing must find the frame
		// header among the non-baseline markers.
		param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(jpeg))
		{
			writer.setOutput(out);
			writer.write(null, new IIOImage(new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB), null, null), param);
		}
		Document doc = new DocumentWrapper(new DocumentModel(StgFactory.getResourceFromPackage("", "blank.doc")));
		InlineImage photo = doc.getSections()[0].getChildren()[0].insertImageAfter(new ByteArrayInputStream(jpeg.toByteArray()));
		assertEquals(InlineImage.Format.JPEG, photo.getImageFormat());
		// The 96 by 48 image is sized at 96 dpi: 1440 by 720 twips.
		assertEquals(1440, photo.getWidth());
		assertEquals(720, photo.getHeight());
	}

	@Test
	void unreadableImageGetsTheWritersError() throws Exception
	{
		Document doc = new DocumentWrapper(new DocumentModel(StgFactory.getResourceFromPackage("", "blank.doc")));
		Element paragraph = doc.getSections()[0].getChildren()[0];
		// Bytes that are not an image are rejected while the image is inserted into the model. The
		// message must name the type as unsupported.
		WriterException error = assertThrows(WriterException.class,
				() -> paragraph.insertImageAfter(new ByteArrayInputStream("not a picture".getBytes("US-ASCII"))));
		assertTrue(error.getMessage().contains("Unsupported image type"), error.getMessage());

		// a damaged picture bound for the Data stream (as a merge field's image is)
		byte[] png = image("png", 8, 8);
		error = assertThrows(WriterException.class,
				() -> new ImageStore(0).addImage(Arrays.copyOf(png, 20), new PictureData(1440, 1440)));
		assertTrue(error.getMessage().contains("Invalid or corrupt image"), error.getMessage());
	}
}
