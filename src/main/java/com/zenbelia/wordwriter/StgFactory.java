package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The StgFactory class creates the appropriate CompoundFile implementers.   It is
 * a factory class for the CompoundFile interface.
 */
class StgFactory
{
	/**
	 * Returns the encoding string to be used with Strings that are to
	 * be stored in Unicode
	 * @return the encoding string appropriate for Unicode Strings
	 */
	public static String getUnicodeEncodingString ( )
	{
		// UTF-16LE.
		return unicodeEncodingName;
	} // getUnicodeEncodingString


	/**
	 * Returns the encoding string to be used with Strings that are to
	 * be stored in ASCII
	 * @return the encoding string appropriate for ASCII Strings
	 */
	public static String getASCIIEncodingString ( )
	{
		// Windows code page 1252.
		return asciiEncodingName;
	} // getASCIIEncodingString


	public StgFactory ( )
	{
	}


	/**
	 * A CompoundFile will be created and initialized for the specified inputStream as
	 * an underlying compound file document.
	 * @param inputStream the underlying compound file document to be accessed
	 * @return an appropriately initialized CompoundFile
	 * @exception IOException if there's a problem reading from the document
	 */
	public static CompoundFile getCompoundFile ( InputStream inputStream ) throws IOException
	{
		// Reading the compound document may throw IOException.
		return new CompoundFileImpl( inputStream );
	} // getCompoundFile


	/**
	 * A CompoundFile will be created and initialized for the specified output as
	 * an underlying compound file document.
	 * @param output the underlying compound file document to be manipulated
	 * @return an appropriately initialized CompoundFile
	 */
	public static CompoundFile getCompoundFile ( OutputStream output )
	{
		return new CompoundFileImpl( output );
	} // getCompoundFile


	/**
	 * Helper function for getting resources out of a package.
	 * @param packageName the full-path package name
	 * @param resourceName the name of the resource
	 * @return the InputStream for that resource
	 */
	public static InputStream getResourceFromPackage ( String packageName, String resourceName )
	{
		// A resource name that does not start with "/" gets a leading "/". The lookup is therefore
		// always absolute from the classpath root, and packageName is not used.
		if (resourceName.startsWith("/") == true) {
			return ( stgFactoryClass == null ? ( stgFactoryClass = classForName("com.zenbelia.wordwriter.StgFactory") ) : stgFactoryClass ).getResourceAsStream( resourceName );
		} else {
			return ( stgFactoryClass == null ? ( stgFactoryClass = classForName("com.zenbelia.wordwriter.StgFactory") ) : stgFactoryClass ).getResourceAsStream( "/" + resourceName );
		}

	} // getResourceFromPackage
	
/**
 * Lazily cached by getResourceFromPackage.
 */
static Class stgFactoryClass;
	/**
	 * Only ASCII and Unicode encoding methods are here
	 */
	private static final String unicodeEncodingName = "UTF-16LE";
	private static final String asciiEncodingName = "Cp1252";
	
	   static Class classForName( String className ) { try { return Class.forName( className ); } catch( ClassNotFoundException cnfe ) { throw new NoClassDefFoundError( cnfe.getMessage( ) ); } }
} // StgFactory
