/*
 * Fills a merge field with an image taken from a binary column of the current data row. merge
 * finds the data source and column, stores the bytes in the ImageStore, and then calls
 * updateFormatting so the field's formatting run carries the location that addImage returned. A
 * null value clears the field. A missing source or column also clears it when the field is
 * optional, and throws otherwise.
 */
package com.zenbelia.wordwriter;

import java.sql.Types;

class ImageMergeField extends FieldMarker
{
	private PictureData imageSize;
	private ImageStore imageWriter;

	public ImageMergeField(PictureData imageSize, ImageStore imageWriter, ByteArrayEntry formatting,
							  int startFieldSeperator, int endFieldSeperator, String fieldName, char type)
		throws WriterException
	{
		super(formatting, startFieldSeperator, endFieldSeperator, fieldName, type);

		this.imageSize = imageSize;
		this.imageWriter = imageWriter;
	}

	public void updateFormatting(int offset)
	{
		CharacterRun2 run;
		run = (CharacterRun2) formatting.remove(0);
		byte grpprl[] = run.getData();
		// The grpprl is copied so the removed run's own array is never modified when the sprm is
		// rewritten.
		byte newGrpprl[] = new byte[grpprl.length];
		System.arraycopy(grpprl, 0, newGrpprl, 0, newGrpprl.length);
		SprmBuffer wrapper = new SprmBuffer(newGrpprl, 1, true);
		// points the run at the stored image
		wrapper.updateSprm((short) 26627, offset);
		// The rebuilt run keeps the old run's start, so only its formatting changes and not its
		// position.
		formatting.add(new CharacterRun2(wrapper.toByteArray(), run.getStart()));
	}

	protected void merge(DataCursor cursor, String connectionString, DataSourceRegistry fields, WriterOptions tables)
		throws Exception
	{
		String fieldName = getFieldName();
		DataCursor data = null;

		data = selectResultSet(cursor, connectionString, fields);
		if (data == null)
		{
			if (formatOptions.m_Optional)
			{
				clearContent();
				return;
			}
			throw new WriterException(WordWriterMessages.getNoDatasourceForFieldException()
					+ fieldName + "'");
		}

		// getColumnIndex returns -1 when the column is not found, and this is handled like a
		// missing data source above.
		int columnId = getColumnIndex(data);

		if (columnId == -1)
		{
			if (formatOptions.m_Optional)
			{
				clearContent();
				return;
			}
			StringBuffer error = new StringBuffer(WordWriterMessages.getMergeFiledDoesntExistMessage());
			error.append(fieldName);
			error.append(WordWriterMessages.getMergeFiledDoesntExistInstructions());
			throw new WriterException(error.toString());
		}

		switch (data.getColumnType(columnId))
		{
			case Types.BINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
			case Types.CLOB:
			case Types.VARBINARY:
				byte[] image = data.getBytes(columnId);
				if (data.wasNull() || image == null)
				{
					clearContent();
				}
				else
				{
					// The field text becomes a single character with code 1, and updateFormatting
					// then gives that character's run the image location.
					setText(String.valueOf((char) 1));
					int picLocation = imageWriter.addImage(image, imageSize);

					updateFormatting(picLocation);
				}
				break;
			case Types.NULL:
				clearContent();
				break;
			// Any other column type, for example a text column, cannot supply image bytes and is
			// reported as an error.
			default:
				throw new WriterException("The merge field contains an embedded image but the data source doesn't.");
		}
	}
}
