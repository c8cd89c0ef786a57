/*
 * Packs a border's line width, style, color index, padding, shadow and reverse flags into two
 * 16-bit fields, and moves them to and from 4-byte buffers or an input stream. Constructors fill
 * the fields from raw values, a stream or a byte array, and setters change one field at a time
 * through bit masks. Output either writes the 97 layout directly, dropping the reverse flag for
 * some styles, or builds a BorderRecord for 2K3 output, with the color index resolved to a 24-bit
 * value by getIco24.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

/***
 * A way to serialize and deserialize a 97-2K2 border to/from a byte array.
 */
class BiffBorder extends BorderModel implements Cloneable
{
	public BiffBorder()
	{
		// Sets only the 0x4000 bit, the one reverseMask covers, so getReverse reports false for a
		// new border and every other field starts at zero.
		colorAndFlags = 1 << 14;
	}

	BiffBorder(int lineWidth, int style, int color, int padding, boolean hasShadow, boolean reverse)
	{
		// Each argument goes through its mask, and the short cast keeps the low 16 bits that the
		// field holds.
		widthAndStyle = (short)lineWidthMask.setValue(this.widthAndStyle, lineWidth);
		widthAndStyle = (short)styleMask.setValue(this.widthAndStyle, style);
		colorAndFlags = (short)colorMask.setValue(this.colorAndFlags, color);
		colorAndFlags = (short)paddingMask.setValue(this.colorAndFlags, padding);
		colorAndFlags = (short)shadowMask.setValue(this.colorAndFlags, (hasShadow ? 1 : 0));
		colorAndFlags = (short)reverseMask.setValue(this.colorAndFlags, (reverse ? 1 : 0));
	}

	public BiffBorder(InputStream stream)
	{
		try 
		{
			// Reads width/style first and color/flags second, the same order serialize97 writes
			// them.
			widthAndStyle = ByteReader.readShort(stream);
			colorAndFlags = ByteReader.readShort(stream);
		}
		catch (IOException e) 
		{
		}
	}

	/***
	 * Creates a biff border from a byte array.  The array should point to the
	 * first byte of the border, i.e. if the border is stored as part of an int
	 * in a biff record, pass in a pointer to the location of the first byte of
	 * the int, not the int itself.	 
	 */
	public BiffBorder(byte[] arr, int index)
	{
		// The second short sits two bytes after the first, so SIZE bytes are read starting at
		// index.
		widthAndStyle = ByteReader.getShort(arr, index);
		colorAndFlags = ByteReader.getShort(arr, index + 2);
	}

	/***
	 * The reverse flag is only written for styles 11-19 and 24 and above;
	 * for all other styles it is cleared.
	 */
	public void serialize97(byte[] arr, int index)
	{
		int style = styleMask.getValue(widthAndStyle);
		boolean reverse = (reverseMask.getValue(colorAndFlags) != 0);
		int theReverse;

		// Example: style 12 with the reverse bit set writes 1, while style 5 or 20 writes 0.
		if((reverse) && (style >= 11 && style <= 19 || style >= 24))
			theReverse = 1;
		else
			theReverse = 0;

		// Only the written copy is filtered; the object's own reverse bit stays unchanged.
		short newColorAndFlags = (short)reverseMask.setValue(this.colorAndFlags, theReverse);

		ByteReader.putShort(arr, index, widthAndStyle);
		ByteReader.putShort(arr, index + 2, newColorAndFlags);
	}

	/**
	 * Static method to serialize a brc97 from it's individual parts.
	 */
	public static void serialize97(byte[] arr, int index, int color, int lineWidth, int style, int padding, int shadow, int reverse)
	{
		// Width and style take one byte each at index and index+1, and the color/flag short goes
		// at index+2.
		arr[index] = (byte) lineWidth;
		arr[index+1] = (byte) style;
		short colorAndFlags = (short)(byte)color;
		colorAndFlags = (short)paddingMask.setValue(colorAndFlags,padding);
		colorAndFlags = (short)shadowMask.setValue(colorAndFlags, shadow);
		
		// See serialize97 for commentary on this quirk
		if((reverse != 0) && (style >= 11 && style <= 19 || style >= 24))
			colorAndFlags = (short)reverseMask.setValue(colorAndFlags, reverse);
		// When the style check fails, the reverse bit stays 0, because colorAndFlags was built
		// from color, padding and shadow only.
		ByteReader.putShort(arr, index + 2, colorAndFlags);
	}

	public void serialize2K3(byte[] arr, int index)
	{
		// Passes the raw reverse bit, without the style filter that serialize97 applies.
		BorderRecord borderV3 = new BorderRecord(lineWidthMask.getValue(widthAndStyle),
			styleMask.getValue(widthAndStyle),
			getIco24(),
			paddingMask.getValue(colorAndFlags),
			(shadowMask.getValue(colorAndFlags) != 0),
			(reverseMask.getValue(colorAndFlags) != 0));

		borderV3.serialize2K3(arr, index);
	}

	public BorderRecord convertTo2K3()
	{
		return new BorderRecord(lineWidthMask.getValue(widthAndStyle),
			styleMask.getValue(widthAndStyle),
			getIco24(),
			paddingMask.getValue(colorAndFlags),
			(shadowMask.getValue(colorAndFlags) != 0),
			(reverseMask.getValue(colorAndFlags) != 0));

	}


	/***
	 * Returns the int Value of this border
	 */
	public int toInt()
	{
		// Going through serialize97 means the int carries the same reverse-flag filtering as the
		// 97 output.
		byte bytes[] = new byte[4];
		this.serialize97(bytes, 0);
		return ByteReader.getInt(bytes);

	}

	public void setBrcType(int type)
	{
		widthAndStyle = (short)styleMask.setValue(widthAndStyle, type);
	}


	public void setColor(int ico)
	{
		// The index is turned into a Color and then back into a 97 color index before it is
		// stored.
		Color color = ColorConverter.getColor(ico);
		byte colorIndex = (byte)ColorConverter.getIco97(color);
		colorAndFlags = (short)colorMask.setValue(colorAndFlags,colorIndex);
	}

	public boolean isEmpty()
	{
		// A zero line width counts as empty whatever the style or color.
		return (getLineWidth() == 0);
	}

	public int getSize()
	{
		return SIZE;
	}

	public boolean equals(Object other)
	{
		BiffBorder b = (BiffBorder)other;
		return (this.widthAndStyle == b.widthAndStyle && this.colorAndFlags == b.colorAndFlags);
	}

	public Color getColor()
	{
		return ColorConverter.get97Color(colorMask.getValue(colorAndFlags));
	}

	public void setColor(Color color)
	{
		byte colorIndex = (byte)ColorConverter.getIco97(color);
		colorAndFlags = (short)colorMask.setValue(colorAndFlags, colorIndex);
	}

	public boolean getHasShadow()
	{
		return shadowMask.getValue(colorAndFlags) != 0;
	}

	public void setHasShadowInternal(boolean value)
	{
		this.colorAndFlags = (short)shadowMask.setBoolean(colorAndFlags, value);
	}

	public Border.LineStyle getStyle()
	{
		return Border.LineStyle.findByValue(this.styleMask.getValue(this.widthAndStyle));
	}

	public void setStyle(Border.LineStyle value)
	{
		this.widthAndStyle = (short)styleMask.setValue(this.widthAndStyle, value.getValue());
	}

	public int getLineWidth()
	{
		return this.lineWidthMask.getValue(this.widthAndStyle);
	}

	public void setLineWidth(int value)
	{
		this.widthAndStyle = (short)lineWidthMask.setValue(this.widthAndStyle, value);
	}

	public int getPadding()
	{
		return  this.paddingMask.getValue(this.colorAndFlags); 
	}

	public void setPadding(int value)
	{
		// When the superclass's suppressPadding flag is set, the call has no effect.
		if (!super.suppressPadding)
			this.colorAndFlags = (short)paddingMask.setValue(this.colorAndFlags, value);
	}

	public boolean getReverse()
	{
		
		// Returns true when the bit is clear; setReverse stores the negation, so a set followed by
		// a get returns the same value.
		return  (reverseMask.getValue(colorAndFlags) == 0);
	}

	public void setReverse(boolean value)
	{
		this.colorAndFlags = (short)reverseMask.setBoolean(colorAndFlags, !value);
	}

	public int getIco24()
	{
		// Color indexes 0 and 0xFF are not looked up and yield 0xFF000000; any other index goes
		// through ColorConverter.
		int color = 0xFF000000;
		int value = this.getIco97();

		if (value != 0xff && value != 0)
			color = ColorConverter.getIco24(ColorConverter.get97Color(value));

		return color;
	}

	public int getIco97()
	{
		return colorMask.getValue(this.colorAndFlags);
	}

	/**
	 * Holds the line width in the low byte (0x00FF) and the style in the high byte (0xFF00).
	 */
	private short widthAndStyle;
	private static final BitField2 lineWidthMask = new BitField2(0x00FF);  
	private static final BitField2 styleMask = new BitField2(0xFF00);

	/**
	 * Holds the color index in bits 0-7, padding in bits 8-12, shadow in bit 13 and reverse in bit
	 * 14.
	 */
	private short colorAndFlags;
	private static final BitField2 colorMask = new BitField2(0x00FF);
	private static final BitField2 paddingMask = new BitField2(0x1F00);
	private static final BitField2 shadowMask = new BitField2(0x2000);
	private static final BitField2 reverseMask  = new BitField2(0x4000);
	public static final int SIZE = 4;
}
