package com.zenbelia.wordwriter;

import java.net.URL;

class FieldDefinition
{
	private static final String KEYWORD_MERGEFIELD = "MERGEFIELD";
	private static final String KEYWORD_HYPERLINK = "HYPERLINK";

	private String code;
	private String result;
	private int fieldType;
	private URL hyperlinkUrl;

	public FieldDefinition(String code, String result, int fieldType) throws Exception
	{
		this.code = code;
		this.result = result;
		this.fieldType = fieldType;
		if(fieldType == FieldDescriptor.HYPERLINK)
			hyperlinkUrl = new URL(this.code);
	}

	public FieldDescriptor getMiddle()
	{
		return new FieldDescriptor((byte)FieldDescriptor.BT_MIDDLE, (byte)0xFF);
	}

	public FieldDescriptor getStart()
	{
		return new FieldDescriptor((byte)FieldDescriptor.BT_START, (byte)fieldType);
	}

	public FieldDescriptor getEnd()
	{
		return new FieldDescriptor((byte)FieldDescriptor.BT_END, (byte)0x8C);
	}

	public boolean hasSpecial()
	{
		return fieldType == FieldDescriptor.HYPERLINK;
	}

	public String getFieldCode() throws Exception
	{
		switch(fieldType)
		{
			case FieldDescriptor.HYPERLINK:
			{
				String code = this.code;
				if(hyperlinkUrl.getProtocol().equals("file"))
					code = hyperlinkUrl.getFile();
				return new StringBuffer(KEYWORD_HYPERLINK).append("  ").append(code).toString();
			}
			case FieldDescriptor.MERGE_FIELD:
			    return new StringBuffer(KEYWORD_MERGEFIELD).append("  ").append(code).toString();
			default: return code;
		}
	}

	public String getSpecialString() throws Exception
	{
		return String.valueOf('\u0001');
	}

	public int writeSpecial(WordDocumentWriter writer) throws Exception
	{
		return writer.writeHyperlink(hyperlinkUrl);
	}



	public String getResultString()
	{
		if(fieldType == FieldDescriptor.MERGE_FIELD)
		{
			return new StringBuffer().append('«').append(result).append('»').toString();
		}
		else return result;
	}

	public static FieldElement readField(DocumentElement parent, FieldBoundaries markers)
	{
		switch(markers.getFieldType())
		{
			case FieldDescriptor.MERGE_FIELD:
				return new MergeFieldElement(parent, markers);
			case FieldDescriptor.HYPERLINK:
				return new HyperlinkElement(parent, markers);
		}
		return new FieldElement(parent, markers);
	}
}
