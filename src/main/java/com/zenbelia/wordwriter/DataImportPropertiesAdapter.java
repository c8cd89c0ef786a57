/*
 * Presents DataImportOptions through the DataImportProperties interface, forwarding each get and
 * set to the wrapped options object without keeping state of its own.
 */
package com.zenbelia.wordwriter;

class DataImportPropertiesAdapter implements DataImportProperties {

	/**
	 * getModel returns this same instance, so changes made through either object are seen by the
	 * other.
	 */
	protected DataImportOptions model;
	
	public DataImportPropertiesAdapter(DataImportOptions model) {
		this.model = model;
	}
	
	public DataImportOptions getModel() { return model; }

	public boolean getUseColumnNames() {
		return model.getUseColumnNames();
	}

	public void setUseColumnNames(boolean value) {
		model.setUseColumnNames(value);

	}

	public int getMaxRows() {
		return model.getMaxRows();
	}

	public void setMaxRows(int value) {
	model.setMaxRows(value);
	}

	public int getMaxColumns() {
		return model.getMaxColumns();
	}

	public void setMaxColumns(int value) {
		model.setMaxColumns(value);
	}

	public int[] getColumnIndexFilter() {
		// Returns the options' array itself, so edits to it alter the stored filter.
		return model.getColumnIndexFilter();
	}

	public void setColumnIndexFilter(int[] value) {
		// Setting an index filter here also nulls the name filter in the options, and the name
		// setter does the reverse.
		model.setColumnIndexFilter(value);
	}

	public String[] getColumnNameFilter() {
		return model.getColumnNameFilter();
	}

	public void setColumnNameFilter(String[] value) {
		model.setColumnNameFilter(value);
	}

	public boolean getAutoFit() {
		return model.getAutoFit();
	}

	public void setAutoFit(boolean value) {
		model.setAutoFit(value);
	}

	public AutoFormatter getAutoFormatter() {
		return model.getAutoFormatter();
	}

	public void setAutoFormatter(AutoFormatter value) {
		model.setAutoFormatter(value);
	}
}
