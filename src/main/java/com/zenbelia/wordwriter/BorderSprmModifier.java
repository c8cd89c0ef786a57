/*
 * Wraps a BorderModel so that each border change is written through to a SprmBuffer. Getters read
 * the model. Each setter first updates the model and then calls syncSprms, which re-serializes the
 * whole border in two encodings and stores each under its own sprm code.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

class BorderSprmModifier extends BorderRecord
{
	BorderModel properties;
	SprmBuffer updater;
	/**
	 * sprmCode keys the byte-array form of BorderRecord.SIZE bytes; sprmCode97 keys the four-byte
	 * form stored as an int.
	 */
	short sprmCode, sprmCode97;
	
	public BorderSprmModifier(BorderModel properties, SprmBuffer updater, short sprmCode, short sprmCode97)
	{
		this.properties = properties;
		this.updater = updater;
		this.sprmCode = sprmCode;
		this.sprmCode97 = sprmCode97;
	}
	
	public Color getColor()
	{
		return properties.getColor();
	}
	
	public boolean getHasShadow()
	{
		return properties.getHasShadow();
	}
	
	public Border.LineStyle getStyle()
	{
		return properties.getStyle();
	}
	
	public int getLineWidth()
	{
		return properties.getLineWidth();
	}
	
	public int getPadding()
	{
		return properties.getPadding();
	}
	
	public boolean getReverse()
	{
		return properties.getReverse();
	}
	
	public void setColor(Color value)
	{
		properties.setColor(value);
		syncSprms();
	}
	
	public void setHasShadowInternal(boolean value)
	{
		properties.setHasShadow(value);
		syncSprms();
	}
	
	public void setStyle(Border.LineStyle value)
	{
		properties.setStyle(value);
		syncSprms();
	}
	
	public void setLineWidth(int value)
	{
		properties.setLineWidth(value);
		syncSprms();
	}
	
	public void setPadding(int value)
	{
		properties.setPadding(value);
		syncSprms();
	}
	
	public void setReverse(boolean value)
	{
		properties.setReverse(value);
		syncSprms();
	}

	/**
	 * Must run after the model change so both sprms carry the new value. Both sprms are rewritten
	 * on every set, even when only one field changed.
	 */
	private void syncSprms()
	{
		byte[] bytes97 = new byte[4];
		properties.serialize97(bytes97, 0);
		updater.updateSprm(sprmCode97, ByteReader.getInt(bytes97));

		byte[] bytes2K3 = new byte[BorderRecord.SIZE];
		properties.serialize2K3(bytes2K3, 0);
		updater.updateSprm(sprmCode, bytes2K3);
	}
}
