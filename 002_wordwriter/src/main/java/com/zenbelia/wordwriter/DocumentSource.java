/*
 * Read-only contract supplying a document's styles, sections, name, title and description.
 */
package com.zenbelia.wordwriter;

interface DocumentSource
{
	public DocumentStyle[] getStyles();


	public String getName();


	public DocumentSection[] getSections();


	public String getTitle();


	public String getDescription();
}
