package com.zenbelia.wordwriter;

import java.net.URL;

/**
 * Where a field's special data goes when it is written: FieldDefinition.writeSpecial hands a
 * hyperlink's address to it and gets back the Data stream offset of the stored record.
 */
interface WordDocumentWriter
{
	/**
	 * The returned int is an offset into the Data stream, not a count.
	 */
	int writeHyperlink(URL url) throws Exception;
}
