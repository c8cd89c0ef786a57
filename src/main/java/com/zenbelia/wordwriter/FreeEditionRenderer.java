/*
 * Renders a fixed banner text with formatting tables built into the class, not the document's own.
 * The one-argument TextRenderer constructor limits the run to at most one pass. bind installs the
 * two static entry tables as the primary and secondary markers and never reads the part table's
 * marker or field data. apply hands a reader created here to TextRenderer.apply in place of the
 * caller's. The inherited apply then builds the output bytes, lengths and result marker lists from
 * this text and these tables.
 */
package com.zenbelia.wordwriter;

/**
 * This class renders a fixed banner text with its own formatting,
 * regardless of the reader that was passed.
 */

class FreeEditionRenderer extends TextRenderer
{

	/**
	 * Paragraphs are separated by carriage returns, and the text ends with a form feed. This
	 * string is the whole content handed to TextRenderer. Both entry tables below are fixed
	 * constants, so a change to this text is not reflected in them.
	 */
	private static final String bannerText="Thank You for Evaluating\r"+
		"AcmeSoftware WordWriter"+
		"FREE Edition\r"+
		"\r"+
		"\r"+
		"\r"+
		"\r"+
		"Additional Resources to Assist Your Evaluation\r"+
		"\r"+
		"*  WordWriter online for more information\r"+
		"http://officewriter.acmesoft.example/wordwriter.aspx"+
		"\r\r"+
		"*  WordWriter demo site for other potential uses\r"+
		"http://demo.acmesoft.example/demos/WordWriterSamples"+
		"\r\r"+
		"*  WordWriter Documentation for additional samples and code\r"+
		"http://support.acmesoft.example/WordWriter/default.asp"+
		"\r\r"+
		"*  Pricing and Licensing information\r"+
		"http://officewriter.acmesoft.example/default.aspx?PageID=66"+
		"\r\r"+
		"*  Contact pre-sales technical assistance\r"+
		"\r"+
		"E-mail:  sales@acmesoft.example\r"+
		"International:  +1-555-010-0100, ext. 1\r"+
		"Domestic US:  (555)010-0199, ext. 1\r"+
		"\r"+
		"\r"+
		"\r"+
		"\r"+
		"AcmeSoftware WordWriter is part of the OfficeWriter suite. "+
		"AcmeSoftware OfficeWriter includes the award-winning ExcelWriter "+
		"and is available for both the Windows and Java platforms.\r"+
		"\r"+
		"Visit the AcmeSoftware OfficeWriter web site for more information:\r"+
		"http://officewriter.acmesoft.example/\r"+
		"\r"+
		"\r"+
		"\r"+
		"AcmeSoftware WordWriter is a trademark of AcmeSoftware, Inc.\r"+
		"\r"+
		"www.acmesoft.example \u00A9 2003 AcmeSoftware, Inc. All rights reserved.\r" +
		"\f"; //form feed

	//character property markers for the banner text
	private static final byte []patternOne= new byte[] {(byte)0x1f,0x15,0x68,0x6d,0x5a,0x6f,0x00,0x16,0x68,0x03,0x34,0x2a,0x00,0x35,0x08,(byte)0x81
		,0x43,0x4a,0x24,0x00,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00,0x61,0x4a,0x24,0x00};
	private static final byte []patternTwo= new byte[] {0x06,0x16,0x68,0x3e,0x5f,0x48,0x00};
	private static final byte []patternThree= new byte[] {0x0e,0x16,0x68,0x3e,0x5f,0x48,0x00,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00};
	private static final byte []patternFour= new byte[] {0x17,0x15,0x68,0x58,0x62,(byte)0xb0,0x00,0x16,0x68,0x3e,0x5f,0x48,0x00,0x35,0x08,(byte)0x81,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00};
	private static final byte []patternFive= new byte[] {0x16,0x16,0x68,0x3e,0x5f,0x48,0x00,0x43,0x4a,0x16,0x00,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00,0x5e,0x4a,0x04,0x00};
	private static final byte []patternSix= new byte[] {0x12,0x16,0x68,0x3e,0x5f,0x48,0x00,0x43,0x4a,0x16,0x00,0x4f,0x4a,0x04,0x00,0x51,0x4a,0x04,0x00};
	private static final byte []patternSeven= new byte[] {0x18,0x16,0x68,0x3e,0x5f,0x48,0x00,0x35,0x08,(byte)0x81,0x43,0x4a,0x16,0x00,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00,0x5c,0x08,(byte)0x81};
	private static final byte []patternEight= new byte[] {0x12,0x16,0x68,0x3e,0x5f,0x48,0x00,0x43,0x4a,0x16,0x00,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00};
	private static final byte []patternNine= new byte[] {0x16,0x16,0x68,0x3e,0x5f,0x48,0x00,0x43,0x4a,0x14,0x00,0x4f,0x4a,0x03,0x00,0x51,0x4a,0x03,0x00,0x61,0x4a,0x14,0x00};
	/**
	 * Each entry pairs one pattern array with a position value. Adjacent entries never share an
	 * array: patternFive and patternSix alternate, as do patternSeven and patternEight. The values
	 * rise from 0 to 972, which matches the order in which TextRenderer.apply walks primaryMarkers
	 * by index.
	 */
	private static final SprmProperty rule0=new SprmProperty(patternOne,0);
	private static final SprmProperty rule1=new SprmProperty(patternThree,61);
	private static final SprmProperty rule2=new SprmProperty(patternFour,65);
	private static final SprmProperty rule3=new SprmProperty(patternFive,112);
	private static final SprmProperty rule4=new SprmProperty(patternSix,155);
	private static final SprmProperty rule5=new SprmProperty(patternFive,208);
	private static final SprmProperty rule6=new SprmProperty(patternSix,258);
	private static final SprmProperty rule7=new SprmProperty(patternFive,312);
	private static final SprmProperty rule8=new SprmProperty(patternSix,372);
	private static final SprmProperty rule9=new SprmProperty(patternFive,428);
	private static final SprmProperty rule10=new SprmProperty(patternSix,465);
	private static final SprmProperty rule11=new SprmProperty(patternFive,526);
	private static final SprmProperty rule12=new SprmProperty(patternSeven,681);
	private static final SprmProperty rule13=new SprmProperty(patternEight,704);
	private static final SprmProperty rule14=new SprmProperty(patternSeven,720);
	private static final SprmProperty rule15=new SprmProperty(patternEight,732);
	private static final SprmProperty rule16=new SprmProperty(patternSeven,740);
	private static final SprmProperty rule17=new SprmProperty(patternEight,765);
	private static final SprmProperty rule18=new SprmProperty(patternSeven,793);
	private static final SprmProperty rule19=new SprmProperty(patternEight,804);
	private static final SprmProperty rule20=new SprmProperty(patternSix,931);
	private static final SprmProperty rule21=new SprmProperty(patternThree,969);
	private static final SprmProperty rule22=new SprmProperty(patternNine,972);
	/**
	 * Typed as PropertyEntry[] so bind can assign it straight to the inherited primaryMarkers
	 * field. Order matters, because apply consumes entries front to back and addMarker only
	 * compares each entry with the one added just before it.
	 */
	private static final PropertyEntry []rules={
		rule0,rule1,rule2,rule3,rule4,rule5,rule6,rule7,rule8,rule9,rule10,rule11,rule12,rule13,rule14,rule15,rule16,rule17,rule18,rule19,rule20,rule21,rule22
	};

	//NEXT IS THE secondary marker table
	private static final byte []altPattern0= new byte[] {(byte)0x07,0,0,(byte)0x03,0x24,0x01,0x61,0x24,0x01,0x67,0x64,(byte)0xf1,0x7b,(byte)0xa9,0};
	private static final byte []altPattern1= new byte[] {(byte)0x04,0,0,(byte)0x03,0x24,0x01,0x61,0x24,0x01};
	private static final byte []altPattern2= new byte[] {(byte)0x0d,0,0,(byte)0x03,0x24,0x01,0x26,0x64,(byte)0x0c,0x01,0,0x01,0x50,(byte)0xc6,0x08,0,0,0,(byte)0xff,(byte)0x0c,0x01,0x01,0,0x61,0x24,0x01};
	private static final byte []altPattern3= new byte[] {(byte)0x04,0,0,0x67,0x64,0x58,0x62,(byte)0xb0,0};
	private static final byte []altPattern4= new byte[] {(byte)0x05,0,0,(byte)0x0d,(byte)0xc6,(byte)0x05,0,(byte)0x01,(byte)0xa0,(byte)0x05,0};
	private static final byte []altPattern5= new byte[] {(byte)0x0c,0,0,(byte)0x0d,(byte)0xc6,(byte)0x05,0,(byte)0x01,(byte)0xa0,(byte)0x05,0,(byte)0x0f,(byte)0x84,(byte)0x68,0x01,0x5e,(byte)0x84,(byte)0x68,0x01,0x67,0x64,(byte)0x82,0x24,(byte)0xa1,0};
	private static final byte []altPattern6= new byte[] {(byte)0x09,0,0,(byte)0x0d,(byte)0xc6,(byte)0x05,0,(byte)0x01,(byte)0xa0,(byte)0x05,0,(byte)0x0f,(byte)0x84,(byte)0x38,(byte)0x04,0x5e,(byte)0x84,(byte)0x38,0x04};
	private static final byte []altPattern7= new byte[] {(byte)0x0a,0,0,(byte)0x26,0x64,(byte)0x0c,0x01,0,0x01,(byte)0x50,(byte)0xc6,0x08,0,0,0,(byte)0xff,(byte)0x0c,0x01,(byte)0x01,0};
	private static final byte []altPattern8= new byte[] {(byte)0x01,0,0};
	private static final byte []altPattern9= new byte[] {(byte)0x08,(byte)0x0f,0,(byte)0x13,(byte)0xa4,0,0,(byte)0x14,(byte)0xa4,0,0,0x5b,0x24,0,0x5c,0x24,0};
	/**
	 * One twelve-byte array is passed to every entry below, so all of them refer to the same
	 * object.
	 */
	private static final byte []altPattern10=new byte[12];
	/**
	 * Positions rise from 0 to 971, and 61 through 65 are taken by consecutive entries.
	 * altPattern1 is reused five times, altPattern4 five times and altPattern5 four times.
	 */
	private static final BxPapxEntry  altRule0=new BxPapxEntry(altPattern0,0,altPattern10);
	private static final BxPapxEntry  altRule1=new BxPapxEntry(altPattern1,61,altPattern10);
	private static final BxPapxEntry  altRule2=new BxPapxEntry(altPattern1,62,altPattern10);
	private static final BxPapxEntry  altRule3=new BxPapxEntry(altPattern2,63,altPattern10);
	private static final BxPapxEntry  altRule4=new BxPapxEntry(altPattern1,64,altPattern10);
	private static final BxPapxEntry  altRule5=new BxPapxEntry(altPattern3,65,altPattern10);
	private static final BxPapxEntry  altRule6=new BxPapxEntry(altPattern4,112,altPattern10);
	private static final BxPapxEntry  altRule7=new BxPapxEntry(altPattern5,155,altPattern10);
	private static final BxPapxEntry  altRule8=new BxPapxEntry(altPattern4,208,altPattern10);
	private static final BxPapxEntry  altRule9=new BxPapxEntry(altPattern5,258,altPattern10);
	private static final BxPapxEntry  altRule10=new BxPapxEntry(altPattern4,312,altPattern10);
	private static final BxPapxEntry  altRule11=new BxPapxEntry(altPattern5,372,altPattern10);
	private static final BxPapxEntry  altRule12=new BxPapxEntry(altPattern4,428,altPattern10);
	private static final BxPapxEntry  altRule13=new BxPapxEntry(altPattern5,465,altPattern10);
	private static final BxPapxEntry  altRule14=new BxPapxEntry(altPattern4,526,altPattern10);
	private static final BxPapxEntry  altRule15=new BxPapxEntry(altPattern6,569,altPattern10);
	private static final BxPapxEntry  altRule16=new BxPapxEntry(altPattern7,677,altPattern10);
	private static final BxPapxEntry  altRule17=new BxPapxEntry(altPattern1,678,altPattern10);
	private static final BxPapxEntry  altRule18=new BxPapxEntry(altPattern8,679,altPattern10);
	private static final BxPapxEntry  altRule19=new BxPapxEntry(altPattern9,680,altPattern10);
	private static final BxPapxEntry  altRule20=new BxPapxEntry(altPattern1,971,altPattern10);
	/**
	 * Assigned to secondaryMarkers in bind. While mode is not 1, apply copies secondary entries
	 * with withOffset rather than through addMarker, so none of these is merged or dropped even
	 * where a pattern repeats.
	 */
	private static final PropertyEntry []altRules={
		altRule0,altRule1,altRule2,altRule3,altRule4,altRule5,altRule6,altRule7,altRule8,altRule9,altRule10,altRule11,altRule12,altRule13,altRule14,altRule15,altRule16,altRule17,altRule18,altRule19,altRule20
	};

	/**
	 * Handed to the inherited apply as its target. Since writer is never set in this class,
	 * apply's writer==null check picks this reader. Its loop then stops when the reader reports
	 * isAfterLast or after the single allowed pass.
	 */
	private DataReader defaultWriter=new NullDataReader();
	/**
	 * TextRenderer(String) marks the run special, passes -1 as the length and sets maxPasses to 1.
	 */
	FreeEditionRenderer()
	{
		super(bannerText);
	}
	/**
	 * Replaces the inherited bind entirely. It keeps the part table, records
	 * cache.positionToOffset(0) in length2 and installs the static tables, but never reads
	 * markerTables or fieldParts. It must still run before apply, because the inherited apply
	 * reads context.fieldParts[0]. fieldPatches keeps only null rows and patches stays null, so
	 * apply issues no PatchRecord. mode keeps its default of 0, so secondary entries are copied
	 * and no extra carriage return is appended after the final segment.
	 */
	void bind(PartTable context,PieceCache cache) throws DocException
	{
		this.context=context;
		this.length2=cache.positionToOffset(0);
		primaryMarkers=rules;
		secondaryMarkers=altRules;
	}
	/** Stream data from the target and assemble the actions and text */
	protected void apply(DataReader target,DataSource source,Record dest) throws Exception
	{
		// The caller's target is not used; source and dest are passed through unchanged. The
		// inherited method fills data, offset2, length, resultMarkers and resultSecondaryMarkers.
		super.apply(defaultWriter,source,dest);
	}
}
