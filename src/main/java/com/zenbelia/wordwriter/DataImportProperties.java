/*
 * Declares settings for importing tabular data. They cover whether column names are used, row and
 * column limits, column filters by index and by name, auto-fit, and the AutoFormatter applied.
 */
package com.zenbelia.wordwriter;

public interface DataImportProperties {

	public boolean getUseColumnNames();
	public void setUseColumnNames(boolean aUseColumnNames);
	public int getMaxRows();
	public void setMaxRows(int aMaxRows);
	public int getMaxColumns();
	public void setMaxColumns(int aMaxColumns);
	public int[] getColumnIndexFilter();
	public void setColumnIndexFilter(int[] aIncludeFilter);
	public String[] getColumnNameFilter();
	public void setColumnNameFilter(String[] aIncludeFilter);
	public boolean getAutoFit();
	public void setAutoFit(boolean aAutoFit);
	public AutoFormatter getAutoFormatter();
	public void setAutoFormatter(AutoFormatter aFormatter);

};
