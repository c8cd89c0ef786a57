/*
 * Holds the formatting of a run of characters on top of the raw fields of CharacterPropertyBase,
 * and exposes it through the FontProperties getters and setters in points, colors and enums. Size,
 * kerning and raised or lowered position are kept in half points, so the accessors halve or double
 * them. Setters for visual effects clear the effects they exclude. Font names and revision strings
 * are looked up through the font and string tables passed to the constructor. clone copies the
 * nested mutable records so a copy can be edited without touching its source.
 */
package com.zenbelia.wordwriter;

import java.awt.Color;
import java.util.Date;

class CharacterProperties extends CharacterPropertyBase
			implements FontProperties, Cloneable
{
	/**
	 * Turns the ftcAscii index into a name in getFontName, and a name back into an index in both
	 * font-name setters.
	 */
	FontTable fontTable;
	/**
	 * Turns the ibst indices of the revision marks into strings in getDeletedBy, getModifiedBy and
	 * getPropertiesChangedBy.
	 */
	StringTable stringTable;

	/**
	 *	Constructor for CharacterProperties.
	 */
    public  CharacterProperties(FontTable fonts, StringTable strings)
	{
        // Defaults for a new run: the date records and the nested shading and border records are
        // created here, so clone and the date getters have objects to work on. An hps of 20 reads
        // back from getFontSize as 10 points.
        setFcPic( -1 );
        setDttmRMark( new DateTime() ); // Date and time (if any) revision last made to char props
        setDttmRMarkDel( new DateTime() ); // Date and time (if any) of the deletion revision
        setDttmPropRMark( new DateTime() ); // Date and time revision mark made to char props
        setDttmDispFldRMark( new DateTime() );
		setXstDispFldRMark( new byte[36] );
		setShd( new ShadingRecord() );
		setBrc( new BorderRecord() );
		setHps( 20 );
		setIstd( 10 );
		setWCharScale( 100 );
		setLidDefault( 1024 );
		setLidFE( 1024 );
		fontTable = fonts;
		stringTable = strings;
	}

	public Font getFontInterface()
	{
		return (new FontImpl(this));
	}

	public double getKerning()
	{
		// hpsKern holds half points, so a stored 7 reads as 3.5.
		return ((double)super.getHpsKern() / 2);
	}

	public void setKerning(double value)
	{
		// Rounds to the nearest half point by adding a quarter before truncating: 3.3 gives 3.55 /
		// 0.5 = 7.1, stored as 7, which reads back as 3.5.
		super.setHpsKern((int)(( value + .25 ) / .5));
	}

	/**
	 *	Falls back to the RGB value of the legacy ico index when no 24-bit color is set.
	 */
	public int getIco24()
	{
		// A stored 0 counts as unset, so a black set through setIco24 also falls back to the ico
		// index. Index 0 and any index past 16 fall out of the switch and return the stored 0.
		if( super.getIco24() == 0 )
		{
			switch( getIco() )
			{
				case 0:
					//Auto
					break;
				case 1:
					//Black
					return 0x000000;
				case 2:
					//Red
					return 0xFF0000;
				case 3:
					//Yellow
					return 0xFFFF00;
				case 4:
					//Green
					return 0x00FF00;
				case 5:
					//Fuschia
					return 0xFF00FF;
				case 6:
					//Blue
					return 0x0000FF;
				case 7:
					//Aqua
					return 0x00FFFF;
				case 8:
					//White
					return 0xFFFFFF;
				case 9:
					//Maroon
					return 0x800000;
				case 10:
					//Dark yellow
					return 0x808000;
				case 11:
					//Dark green
					return 0x008000;
				case 12:
					//Dark Fuscia
					return 0x800080;
				case 13:
					//Dark blue
					return 0x000080;
				case 14:
					//Dark aqua
					return 0x008080;
				case 15:
					//Dark gray
					return 0x808080;
				case 16:
					//Light Gray
					return 0xC0C0C0;
			}
		}
		return super.getIco24();
	}

	/**
	 *	Stores only the low 24 bits (RGB) of the value.
	 */
	public void setIco24(int value)
	{
		// Drops the top byte, so 0xFF123456 is stored as 0x123456.
		super.setIco24( value & 0xFFFFFF );
	}

	public Object clone()
	throws CloneNotSupportedException
	{
		// The date, name and record objects are replaced with their own clones so edits on the
		// copy do not reach this object; every other field stays as super.clone() left it.
		CharacterProperties copy = (CharacterProperties)super.clone();
		copy.setDttmRMark((DateTime)getDttmRMark().clone());
		copy.setDttmRMarkDel((DateTime)getDttmRMarkDel().clone());
		copy.setDttmPropRMark((DateTime)getDttmPropRMark().clone());
		copy.setDttmDispFldRMark((DateTime)getDttmDispFldRMark().clone());
		copy.setXstDispFldRMark(getXstDispFldRMark().clone());
		copy.setShd((ShadingModel)getShd().clone());
		copy.setBrc((BorderModel)getBrc().clone());
		return copy;
	}

	public boolean getDeleted()
	{
		return isFRMarkDel();
	}

	public String getDeletedBy()
	{
		// Resolves the deletion mark's ibst index through the string table.
		return stringTable.getString(getIbstRMarkDel());
	}

	public Date getDeletedTime()
	{
		return getDttmRMarkDel().toDate();
	}

	public boolean getBold()
	{
		return isFBold();
	}

	public void     setBold(boolean value)
	{
			setFBold(value);
	}

	public boolean getItalic()
	{
		return isFItalic();
	}

	public void setItalic(boolean value)
	{
		setFItalic(value);
	}

	public boolean getOutlined()
	{
		return isFOutline();
	}

	public void setOutlined(boolean value)
	{
		setFOutline(value);
		// Outline excludes emboss and engrave. Clearing happens only when the flag is turned on,
		// so setOutlined(false) leaves the other flags as they are.
		if( value )
		{
			setFEmboss( false );
			setFImprint( false );
		}
	}

	public boolean getSmallCaps()
	{
		return isFSmallCaps();
	}

	public void setSmallCaps(boolean value)
	{
			setFSmallCaps(value);
		// Caps and small caps exclude each other. The other side is set to false, which skips its
		// own clearing branch, so the two setters never call each other endlessly.
		if( value )
			setCaps( false );
	}

	public boolean getCaps()
	{
		return isFCaps();
	}

	public void setCaps(boolean value)
	{
			setFCaps(value);
		if( value )
					setSmallCaps( false );
	}

	public boolean getNew()
	{
		return isFRMark();
	}

	public boolean getStrike()
	{
		return isFStrike();
	}

	public void setStrike(boolean value)
	{
			setFStrike(value);
		// Single and double strike exclude each other, using the same false-only call that stops
		// the recursion.
		if( value )
			setDoubleStrike( false );
	}

	public boolean getShadow()
	{
		return isFShadow();
	}

	public void setShadow(boolean value)
	{
			setFShadow(value);
		// Shadow clears emboss and engrave but leaves outline set.
		if( value )
		{
			setFImprint( false );
			setFEmboss( false );
		}
	}

	public boolean getEmbossed()
	{
		return isFEmboss();
	}

	public void setEmbossed(boolean value)
	{
			setFEmboss(value);
		// Emboss and engrave each clear shadow, outline and each other.
		if( value )
		{
			setFShadow( false );
			setFImprint( false );
			setFOutline( false );
		}
	}

	public boolean getEngraved()
	{
		return isFImprint();
	}

	public void setEngraved(boolean value)
	{
			setFImprint(value);
		if( value )
		{
			setFShadow( false );
			setFEmboss( false );
			setFOutline( false );
		}
	}

	public boolean getDoubleStrike()
	{
		return isFDStrike();
	}

	public void setDoubleStrike(boolean value)
	{
			setFDStrike(value);
		if( value )
			setStrike( false );
	}

	public double getFontSize()
	{
		// hps is in half points, so 21 returns 10.5.
		return (((float)getHps()) / ((float)2));
	}

	/**
	 * 11.0 gives 11.25 / 0.5 = 22.5, which truncates to 22 and reads back as 11.0; 10.3 gives
	 * 21.1, stored as 21, which reads back as 10.5.
	 */
	public void setFontSize(double value)
	{
			// Round to the nearest half point.
			setHps((int)((value + .25) / .5));
	}

	public int getCharacterSpacing()
	{
			return getDxaSpace();
	}

	public void setCharacterSpacing(int value)
	{
			setDxaSpace(value);
	}

	public Font.ScriptType getSuperSubScript()
	{
			return Font.ScriptType.findByValue(getIss());
	}

	public void setSuperSubScript(Font.ScriptType scriptType)
	{
			setIss((byte)scriptType.getValue());
	}

	public Font.UnderlineType getUnderline()
	{
			return Font.UnderlineType.findByValue(getKul());
	}

	public void setUnderline(Font.UnderlineType underlineType)
	{
			setKul((byte)underlineType.getValue());
	}

	public Color getTextColor()
	{
			return ColorConverter.getColor(getIco24());
	}

    public void setTextColor(Color color)
	{
			setIco24(ColorConverter.getIco24(color));
	}

    public Color getHighlight()
	{
		// Returns null while the highlight flag is off, whatever icoHighlight holds.
		if( isFHighlight() )
			return (ColorConverter.get97Color(getIcoHighlight()));
		else
			return (null);
	}

    public void setHighlight(Color color)
	{
		// Always turns the flag on. The color is reduced to the index that ColorConverter.getIco97
		// picks, so getHighlight returns the color for that index rather than the exact color
		// passed in.
		setFHighlight(true);
		setIcoHighlight((byte)ColorConverter.getIco97(color));
	}

	public String getFontName()
	{
			return fontTable.getMainFont(getFtcAscii());
	}

	public BorderModel getBorder()
	{
		return getBrc();
	}

	public int getCharacterScaling()
	{
			return getPctCharWidth();
	}

	public void setCharacterScaling(int value)
	{
			setPctCharWidth((short)value);
	}

	public boolean getHidden()
	{
			return isFVanish();
	}

	public void setHidden(boolean value)
	{
			setFVanish(value);
	}

	public Font.Hyphenation getHyphenationRule()
	{
			return Font.Hyphenation.findByValue(getYsr());
	}

	public void setHyphenationRule(Font.Hyphenation hyphenation)
	{
			setYsr(hyphenation.getValue());
	}

	public String getModifiedBy()
	{
				return stringTable.getString(getIbstRMark());
	}

	public Date getModifiedTime()
	{
			return getDttmRMark().toDate();
	}

	public boolean getNoProofChecking()
	{
			return isFNoProof() ? true : false;
	}

	public String getPropertiesChangedBy()
	{
				return stringTable.getString(getIbstPropRMark());
	}

	public Date getPropertiesChangedTime()
	{
			return getDttmPropRMark().toDate();
	}

	public ShadingModel getShading()
	{
			return getShd();
	}

	public Font.TextAnimation getAnimation()
	{
			return Font.TextAnimation.findByValue(getSfxtText());
	}

	public void setAnimation(Font.TextAnimation animation)
	{
			setSfxtText((byte)animation.getValue());
	}

	public double getVerticalPosition()
	{
			return (float)getHpsPos() / (float)2;
	}

	public void setVerticalPosition(double value)
	{
			// Doubles and truncates without the rounding used for size and kerning, so 1.3 becomes
			// 2 half points and reads back as 1.0.
			setHpsPos((int)(value * 2));
	}

	public Color getUnderlineColor()
	{
			return ColorConverter.getColor(getCvUl());
	}

	public void setUnderlineColor(Color color)
	{
			setCvUl(ColorConverter.getIco24(color));
	}

	public void  setFontName(String fontName)
	{
				setFtcAscii(fontTable.getFontIndex(fontName));
	}

    public void setFontNameInternal(String fontName)
    {
        setFtcAscii(fontTable.getFontIndex(fontName));
    }

    /**
     * Sets whether proofing is skipped for the text.
     */
	public void  setNoProofChecking(boolean value)
	{
			setFNoProof(value);
	}

	public CharacterProperties getSafeProps()
	{
		try
		{
			// Returns a copy built by clone, or null if clone throws CloneNotSupportedException,
			// so callers must handle a null result.
			return (CharacterProperties)this.clone();
		}
		catch( CloneNotSupportedException e )
		{

		}
		return null;
	}
}
