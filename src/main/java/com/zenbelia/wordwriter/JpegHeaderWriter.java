package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * JPEG output methods for headers and tables
 */
class JpegHeaderWriter {

	static final short MARKER_SHORT_4 = 4;
	static final short MARKER_SHORT_8 = 8;
	static final short MARKER_SHORT_4_ALT = 4;

	/* JPEG marker codes, written after a 0xFF byte */
	public final static byte MARKER_SOF0  = (byte)0xC0; /* Start Of Frame */
	public final static byte MARKER_SOF1  = (byte)0xC1;
	public final static byte MARKER_SOF2  = (byte)0xC2;
	public final static byte MARKER_SOF3  = (byte)0xC3;
	public final static byte MARKER_SOF5  = (byte)0xC5; /* Start Of Frame */
	public final static byte MARKER_SOF6  = (byte)0xC6;
	public final static byte MARKER_SOF7  = (byte)0xC7;
	public final static byte MARKER_JPG   = (byte)0xC8;   /* JPG Extension */
	public final static byte MARKER_SOF9  = (byte)0xC9; /* Start Of Frame     */
	public final static byte MARKER_SOF10 = (byte)0xCA;
	public final static byte MARKER_SOF11 = (byte)0xCB;
	public final static byte MARKER_SOF13 = (byte)0xCD; /* Start Of Frame */
	public final static byte MARKER_SOF14 = (byte)0xCE;
	public final static byte MARKER_SOF15 = (byte)0xCF;
	public final static byte MARKER_DHT   = (byte)0xC4;   /* Define Huffman Table */
	public final static byte MARKER_DAC   = (byte)0xCC;   /* Define Arithmetic Coding */
	public final static byte MARKER_RST0  = (byte)0xD0;  /* ReSTart Interval Group */
	public final static byte MARKER_RST1  = (byte)0xD1; /*      0xD0 - 0xD7         */
	public final static byte MARKER_RST2  = (byte)0xD2;
	public final static byte MARKER_RST3  = (byte)0xD3;
	public final static byte MARKER_RST4  = (byte)0xD4;
	public final static byte MARKER_RST5  = (byte)0xD5;
	public final static byte MARKER_RST6  = (byte)0xD6;
	public final static byte MARKER_RST7  = (byte)0xD7;
	public final static byte MARKER_SOI   = (byte)0xD8;   /* Start of Image         */
	public final static byte MARKER_EOI   = (byte)0xD9;   /* End of Image           */
	public final static byte MARKER_SOS   = (byte)0xDA;   /* Start of Scan          */
	public final static byte MARKER_DQT   = (byte)0xDB;   /* Define Quantization Table  */
	public final static byte MARKER_DNL   = (byte)0xDC;   /* Define Number Lines    */
	public final static byte MARKER_DRI   = (byte)0xDD;   /* Define Restart Interval */
	public final static byte MARKER_DHP   = (byte)0xDE;   /* Define Hierarchical Progression  */
	public final static byte MARKER_EXP   = (byte)0xDF;   /* Expand reference components  */
	/* Application markers 0xE0 - 0xEF */
	public final static byte MARKER_APP0  = (byte)0xE0;
	public final static byte MARKER_APP15 = (byte)0xEF;
	/* JPG extensions 0xF0 - 0xFD */
	public final static byte MARKER_JPG0  = (byte)0xF0;
	public final static byte MARKER_JPG13 = (byte)0xFD;
	public final static byte MARKER_COM   = (byte)0xFE;   /* Comment Marker         */
	public final static byte MARKER_TEM   = (byte)0x01;   /* TEMporary use          */
	public final static byte MARKER_NULL  = (byte)0x00;  /* Repeat as data only (fill) */


	/**
	 * Writes the value big-endian as two bytes, high byte first, because JPEG lengths and
	 * dimensions use that order. Only the low 16 bits count, so 0x1234 is written as 0x12 then
	 * 0x34.
	 */
	static void writeShort(JpegEncoderState jpegEncoderState, int value)
	{
		writeByte(jpegEncoderState, (value>>8) & 0xff);
		writeByte(jpegEncoderState, value & 0xff);
	}
	static void writeByte(JpegEncoderState jpegEncoderState, int value)
	{
		try
		{
			jpegEncoderState.output.writeByte(value);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	/**
	 * Writes the first length bytes of buffer exactly as they are.
	 */
	static void writeBytes(JpegEncoderState jpegEncoderState, byte[] buffer,int length)
	{
		try
		{
			jpegEncoderState.output.write(buffer,0,length);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Emits one DHT segment for the DC or AC table at index, at most once per table. The table's
	 * initialized flag is set after writing, so a later scan sharing that table skips it.
	 */
	static void writeHuffmanTable(JpegEncoderState jpegEncoderState, int index, boolean isCoefficient)
	{
		HuffmanDecodeTable ht2use;
		if (isCoefficient) 
		{
			ht2use = jpegEncoderState.acHuffmanTables[index]; // get AC coefficient table
			// Adding 16 puts class 1 in the upper nibble for AC. AC table 1 goes out as 0x11,
			// while DC table 1 stays 0x01.
			index += 16; // and mark the table class as AC
		}
		else ht2use = jpegEncoderState.dcHuffmanTables[index]; // use DC table
		if (ht2use == null) 
		{
			EncodingUtil.failEncoding("Huffman table " + index + " was not defined");
		}

		if (ht2use.initialized) return; // don't write again

		writeMarker(jpegEncoderState, MARKER_DHT);
		int dataCount = 0;
		// lengthCounts[i] is the number of codes of bit length i, and slot 0 is not read. Their
		// sum is the number of symbols that follow.
		for (int i = 1; i <= 16; i++)
			dataCount += ht2use.lengthCounts[i];

		// length = 2 bytes for Length + 1 byte Table + 16 bytes Lengths + symbols
		writeShort(jpegEncoderState, 2 + 1 + 16 + dataCount);
		// index has table class in upper nibble, table # on lower
		writeByte(jpegEncoderState, index);
		for (int i = 1; i <= 16; i++)
		{
			writeByte(jpegEncoderState, ht2use.lengthCounts[i]);
		}
		// Exactly dataCount symbols are written, matching the 16 counts just written.
		for (int j = 0; j < dataCount; j++)
		{
			writeByte(jpegEncoderState, ht2use.symbols[j]);
		}
		ht2use.initialized = true;
	}

	/**
	 * Writes one DQT segment with one byte per entry. The length 3 + 64 = 67 covers the length
	 * field, the table byte and 64 values. The table byte carries precision nibble 0, so each
	 * entry must fit in a byte.
	 */
	static void writeQuantTable(JpegEncoderState jpegEncoderState, int iQuantTable)
	{
		writeMarker(jpegEncoderState, MARKER_DQT);

		writeShort(jpegEncoderState, 3 + 64);
		writeByte(jpegEncoderState, iQuantTable);
		for (int i = 0; i < 64; i++)
		{
			writeByte(jpegEncoderState, jpegEncoderState.quantTables[iQuantTable][i]);
		}
	}

	/**
	 * Writes SOI, then every quantization table used by at least one component, in table order 0
	 * to 3, then the frame header.
	 */
	public static void writeStartOfImage(JpegEncoderState jpegEncoderState)
	{
		int nTables = 0;
		short[] QuantTableUsed = new short[4];
		writeMarker(jpegEncoderState, MARKER_SOI);

		// write the quantization tables used by the components
		for (int i = 0; i < 4; i++)
		{
			QuantTableUsed[i] = 0;
		}
		for (int i = 0; i < jpegEncoderState.componentCount; i++)
		{
			// quantTableIndex must be 0 to 3 to fit this array. Components that share a table mark
			// it once, so it is written once.
			QuantTableUsed[jpegEncoderState.components[i].quantTableIndex] = 1;
		}
		for (int i = 0; i < 4; i++)
		{
			if (QuantTableUsed[i] != 0)
			{
				writeQuantTable(jpegEncoderState, i);
			}
		}
		if (true)
		{
			writeFrameHeader(jpegEncoderState, MARKER_SOF0);
		}
		else
		{
			writeFrameHeader(jpegEncoderState, MARKER_SOF1);
		}
	}

	/**
	 * Ends the image with EOI, so call this only after the last scan data.
	 */
	public static void flushOutput(JpegEncoderState jpegEncoderState)
	{
		// write the end of image marker and flush the output
		writeMarker(jpegEncoderState, MARKER_EOI);
		try
		{
			jpegEncoderState.output.flush();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Passes already encoded bytes straight to the output, with no marker and no 0xFF stuffing.
	 */
	public static void writeBytesDirect(JpegEncoderState jpegEncoderState, byte[] buffer, int length)
	{
		writeBytes(jpegEncoderState, buffer,length);
	}

	/**
	 * Each marker is 0xFF followed by its code byte.
	 */
	static void writeMarker(JpegEncoderState jpegEncoderState, byte marker)
	{
		writeByte(jpegEncoderState, 0xff);
		writeByte(jpegEncoderState, marker);
	}

	/**
	 * For one scan, writes each scan component's DC and AC tables before SOS, so every table the
	 * header names is already defined.
	 */
	public static void writeTables(JpegEncoderState jpegEncoderState)
	{
		// write Huffman tables before the scan header
		for (int i = 0; i < jpegEncoderState.scanComponentCount; i++)
		{
			writeHuffmanTable(jpegEncoderState, jpegEncoderState.scanComponents[i].dcTableIndex, false); //DC
			writeHuffmanTable(jpegEncoderState, jpegEncoderState.scanComponents[i].acTableIndex, true); //AC
		}
		writeScanHeader(jpegEncoderState);
	}

	/**
	 * Length is 2 for the length field, 5 for precision, height and width, 1 for the count, and 3
	 * per component. Three components give 17.
	 */
	static void writeFrameHeader(JpegEncoderState jpegEncoderState, byte marker)
	{
		writeMarker(jpegEncoderState, marker);
		writeShort(jpegEncoderState, 2 + 5 + 1 + 3*jpegEncoderState.componentCount);
		writeByte(jpegEncoderState, jpegEncoderState.precision); // usually 8 bpp
		writeShort(jpegEncoderState, jpegEncoderState.imageHeight);
		writeShort(jpegEncoderState, jpegEncoderState.imageWidth);
		writeByte(jpegEncoderState, jpegEncoderState.componentCount); // Number of Components
		for (int i = 0; i < jpegEncoderState.componentCount; i++)
		{
			writeByte(jpegEncoderState, jpegEncoderState.components[i].componentId); // component ID
			// Hi, Vi (0-3,0-3)
			writeByte(jpegEncoderState, (jpegEncoderState.components[i].horizontalSampling << 4) + jpegEncoderState.components[i].verticalSampling);
			// Tqi (0-3)
			writeByte(jpegEncoderState, jpegEncoderState.components[i].quantTableIndex);
		}
	}

	/**
	 * Length is 2 for the length field, 1 for the count, 3 for Ss, Se and Ah/Al, and 2 per
	 * component. Three components give 12.
	 */
	static void writeScanHeader(JpegEncoderState jpegEncoderState)
	{
		writeMarker(jpegEncoderState, MARKER_SOS);
		writeShort(jpegEncoderState, 2 + 1 + 3 + 2*jpegEncoderState.scanComponentCount);
		// write out number of components
		writeByte(jpegEncoderState, jpegEncoderState.scanComponentCount); 

		for (int i = 0; i < jpegEncoderState.scanComponentCount; i++)
		{
			writeByte(jpegEncoderState, jpegEncoderState.scanComponents[i].componentId); // component ID
			// Tdi, Tai (0-3,0-3)
			writeByte(jpegEncoderState, (jpegEncoderState.scanComponents[i].dcTableIndex << 4) + jpegEncoderState.scanComponents[i].acTableIndex); 
		}

		// Ss - 0 - Start of spectral or predictor selection
		writeByte(jpegEncoderState, 0x00);
		// Se - 0x3f - End of spectral selection
		writeByte(jpegEncoderState, 0x3f);
		// Ah 0, Al 0 - nonzero is used in progressive only
		writeByte(jpegEncoderState, 0x00);
	}

}
