/*
 * Mutable settings for a data import: whether column names are used, auto-fit, row and column
 * limits, an optional column filter by index or by name, and an optional AutoFormatter. At most
 * one column filter is held at a time, because setting either clears the other.
 */
package com.zenbelia.wordwriter;

/**
 * Options for data import process.
 */
class DataImportOptions {
	private boolean useColumnNames;
	private boolean autoFit;
	private int maxRows;
	private int maxColumns;
	private int [] columnIndexFilter;
	private String [] columnNameFilter;
	private AutoFormatter autoFormatter;
	
	/**
	 * Column filters and the formatter start as null; the limits start at 0.
	 */
	public DataImportOptions() {
		useColumnNames = true;
		autoFit = false;
		maxRows = 0;
		maxColumns = 0;
	}
	
	public boolean getUseColumnNames() {
		return useColumnNames;
	}
	
	public void setUseColumnNames(boolean value) {
		useColumnNames = value;
	}
	
	public int getMaxRows() {
		return maxRows;
	}
	
	public void setMaxRows(int value) {
		maxRows = value;
	}
	
	public int getMaxColumns() {
		return maxColumns;
	}
	
	public void setMaxColumns(int value) {
		maxColumns = value;
	}
	
	public void setAutoFormatter(AutoFormatter formatter) {
		autoFormatter = formatter;
	}
	
	public AutoFormatter getAutoFormatter() {
		return autoFormatter;
	}
	
	/**
	 * The array is kept by reference, so later edits by the caller change the filter; passing null
	 * clears both filters.
	 */
	public void setColumnIndexFilter(int [] columnIndexFilter) {
		this.columnIndexFilter = columnIndexFilter;
		columnNameFilter = null;
	}
	
	public void setColumnNameFilter(String [] columnNameFilter) {
		this.columnNameFilter = columnNameFilter;
		columnIndexFilter = null;
	}
	
	public int[] getColumnIndexFilter() {
		return columnIndexFilter;
	}

	public String[] getColumnNameFilter() {
		return columnNameFilter;
	}
	
	public void setAutoFit(boolean value) {
		autoFit = value;
	}
	
	public boolean getAutoFit() {
		return autoFit;
	}
}
