/*
 * Keeps a ShadingModel and its SprmBuffer entries in step. Getters read the model. Each of the
 * three setters changes the model and then calls syncSprms to re-serialize it.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;

class ShadingSprmModifier extends ShadingRecord
{
	ShadingModel properties;
	SprmBuffer updater;
	short sprmCode, sprmCode97;
	
	public ShadingSprmModifier(ShadingModel properties, SprmBuffer updater, short sprmCode, short sprmCode97)
	{
		this.properties = properties;
		this.updater = updater;
		this.sprmCode = sprmCode;
		this.sprmCode97 = sprmCode97;
	}
	
	public Color getBackgroundColor()
	{
		return properties.getBackgroundColor();
	}
	
	public Color getForegroundColor()
	{
		return properties.getForegroundColor();
	}
	
	public Shading.ShadingPattern getPattern()
	{
		return properties.getPattern();
	}
	
	public void setBackgroundColor(Color value)
	{
		properties.setBackgroundColor(value);
		syncSprms();
	}
	
	public void setForegroundColor(Color value)
	{
		properties.setForegroundColor(value);
		syncSprms();
	}
	
	public void setPattern(Shading.ShadingPattern value)
	{
		properties.setPattern(value);
		syncSprms();
	}

	/**
	 * Writes the two-byte form, read back as a short, under sprmCode97, and the ten-byte form
	 * under sprmCode. It serializes the model after the change, so both sprms hold the new value,
	 * and it rewrites both on every set.
	 */
	private void syncSprms()
	{
		byte[] bytes97 = new byte[2];
		properties.serialize97(bytes97, 0);
		updater.updateSprm(sprmCode97, ByteReader.getShort(bytes97));

		byte[] bytes2K3 = new byte[10];
		properties.serialize2K3(bytes2K3, 0);
		updater.updateSprm(sprmCode, bytes2K3);
	}
}
