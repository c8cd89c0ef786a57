/*
 * Declares a table element addressed by row and column. It covers cells, dimensions, preferred
 * widths per column with their units, row heights with an exact-height flag, and the overall
 * preferred width. It also covers positioning, formatting, row bookmarks and data import.
 */
package com.zenbelia.wordwriter;

public interface Table
extends Element {
	public TableCell getCell(int aRow, int aCol);
	public NamedStyle getStyle();
	public void setStyle(NamedStyle aStyle);
	public int getNumColumns();
	public int getNumRows();
	public int getPreferredColumnWidth(int aCol);
	public void setPreferredColumnWidth(int aCol, int aWidth);
	/**
	 * A column's preferred width is read together with these units for the same column index.
	 */
	public TableCell.CellWidthUnits getPreferredColumnWidthUnits(int aCol);
	public void setPreferredColumnWidthUnits(int aCol, TableCell.CellWidthUnits aUnits);
	public int getRowHeight(int aRow);
	public void setRowHeight(int aRow, int aHeight);
	public boolean getRowHeightExact(int aRow);
	public void setRowHeightExact(int aRow, boolean aHeightExact);
	public int getPreferredWidth();
	public void setPreferredWidth(int aPreferredWidth);
	public AbsolutePositioning getAbsolutePositioning();
	public TableFormatting getFormatting();
	public void setFormatting(TableFormatting aFormatting);

	/**
	 * Creates a bookmark named aName on row aRow.
	 */
	public void createBookmarkOnRow(int aRow, String aName);

	public void importData(Object[] aData) throws Exception;
}
