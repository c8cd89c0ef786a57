/*
 * Holds section properties, setting defaults in the constructor and keeping per-column widths and
 * spacings in two int arrays of its own. clone returns a copy whose borders, revision date and
 * column arrays are separate objects. setCcolM1 resizes both arrays from a column count. equals
 * compares only the fields declared on the superclass.
 */
package com.zenbelia.wordwriter;

/**
 * Holds all the properties of a section.
 */
class SectionProperties extends BaseSectionProperties implements Cloneable {
	public SectionProperties() {
		setBkc ( ( byte ) 2 ); // New page
		setDyaPgn ( 720 );
		setDxaPgn ( 720 );
		setFEndNote ( true );
		setFEvenlySpaced ( true );
		setXaPage ( 12240 );
		setYaPage ( 15840 );
		setXaPageNUp ( 12240 );
		setYaPageNUp ( 15840 );
		setDyaHdrTop ( 720 );
		setDyaHdrBottom ( 720 );
		setDmOrientPage ( ( byte ) 1 );
		setDxaColumns ( 720 );
		setDyaTop ( 1440 );
		setDxaLeft ( 1800 );
		setDyaBottom ( 1440 );
		setDxaRight ( 1800 );
		setPgnStart ( 1 );
		setBrcTop ( new BorderCode ( ) );
		setBrcLeft ( new BorderCode ( ) );
		setBrcBottom ( new BorderCode ( ) );
		setBrcRight ( new BorderCode ( ) );
		setDttmPropRMark ( new DateTime ( ) );
		columnSpacings = new int[ 1 ];
		columnWidths = new int[ 1 ];
	} // Constructor


	public Object clone ( ) throws CloneNotSupportedException {
		// super.clone copies references only, so each border, the date and both arrays are copied
		// again; otherwise editing the clone would change the original.
		SectionProperties clone = (SectionProperties) super.clone();
		clone.setBrcTop( (KhtBorderModel)getBrcTop().clone() );
		clone.setBrcLeft( (KhtBorderModel)getBrcLeft().clone() );
		clone.setBrcBottom( (KhtBorderModel)getBrcBottom().clone() );
		clone.setBrcRight( (KhtBorderModel)getBrcRight().clone() );
		clone.setDttmPropRMark( (DateTime)getDttmPropRMark().clone() );
		clone.columnSpacings = new int[ columnSpacings.length ];
		System.arraycopy( columnSpacings, 0, clone.columnSpacings, 0, columnSpacings.length );
		clone.columnWidths = new int[ columnWidths.length ];
		System.arraycopy( columnWidths, 0, clone.columnWidths, 0, columnWidths.length );
		return clone;
	}

	/**
	 * Does not grow the array, so an index at or past its length throws.
	 */
	public int getColumnWidth ( int iColumn ) {
		return columnWidths[ iColumn];
	} // getColumnWidth


	public void setColumnWidth ( int iColumn, int dxaWidth ) {
		// Grows the array to iColumn + 1 entries and keeps the old values. With length 1, setting
		// column 3 gives length 4 with zeros at 1 and 2. A negative index throws.
		if ( iColumn >= columnWidths.length ) {
			int[] widthsNew = new int[ iColumn + 1];

			System.arraycopy( columnWidths, 0, widthsNew, 0, columnWidths.length );

			columnWidths = widthsNew;
		} // if

		columnWidths[ iColumn] = dxaWidth;
	} // setColumnWidth


	public int getColumnSpacing ( int iSpacing ) {
		return columnSpacings[ iSpacing];
	} // getColumnSpacing


	public void setColumnSpacing ( int iColumn, int dxaSpacing ) {
		if ( iColumn >= columnSpacings.length ) {
			int[] spacingsNew = new int[ iColumn + 1];

			System.arraycopy( columnSpacings, 0, spacingsNew, 0, columnSpacings.length );

			columnSpacings = spacingsNew;
		} // if

		columnSpacings[ iColumn] = dxaSpacing;
	} // setColumnSpacing


	public void setCcolM1 ( int nNum ) {
		super.setCcolM1( nNum );

		// Replaces both arrays with zeroed ones and discards earlier values, so call this before
		// setting widths or spacings. For example, nNum 2 gives 3 widths and 2 spacings.
		columnWidths = new int[ nNum + 1];
		columnSpacings = new int[ nNum];
	} // setCcolM1


	public boolean equals ( Object oOther ) {
		// Only the direct superclass's declared fields are read, so columnWidths and
		// columnSpacings do not affect equality.
		java.lang.reflect.Field[] fields = ( sectionPropertiesClass == null ? ( sectionPropertiesClass = classForName("com.zenbelia.wordwriter.SectionProperties") ) : sectionPropertiesClass ).getSuperclass().getDeclaredFields();

		try {
			for ( int index = 0; index < fields.length; index++ ) {
				Object value = fields[ index].get( this );
				Object oValue = fields[ index].get( oOther );

				if ( ( value != null ) || ( oValue != null ) ) {
					if ( !value.equals( oValue ) ) {
						return false;
					} // if
				} // if
			} // for
		} catch ( Exception ex ) {
			// A null or differently typed oOther, or a field that is null here but set on oOther,
			// raises an exception that lands here and gives false.
			return false;
		} // try

		return true;
	} // equals

static Class sectionPropertiesClass;
 
           
	private int[]		columnWidths;
	private int[]		columnSpacings;
	
	   static Class classForName( String className ) { try { return Class.forName( className ); } catch( ClassNotFoundException cnfe ) { throw new NoClassDefFoundError( cnfe.getMessage( ) ); } }

} // SectionProperties
