package com.zenbelia.wordwriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * <p>Deals with the creation of Jar files.</p>
 */

/*
*
* ***************************************************************************************
* This class is responsible for the creation of Jar files.
* 
* 		** 		Debugging The Class 		**
* 
* The debugging of this class is done with the 'logMessage' private method. A debugging 
* log can be shown by seting the 'DEBUG' constant to true (false hides the debugging log).
* 
* The Debugging is spread throughout the 'saveAs'.
*  
* ***************************************************************************************
*/

class JarBuilder{

	/** The list of entries needing to be added*/
	private List entries = new LinkedList();
	
	/** The default constructor*/
	public JarBuilder(){}
	
	/** Adds an entry to the Jar file
	 * @param entryName The name of the entry inside the Jar file
	 * @param entryInput The InputStream to use when adding to
	 * */
	public void addEntry(String entryName, InputStream entryInput) {
		entries.add(new EntryInput(entryName, entryInput));
	} 
	
	/** Add the manifest to the output 
	 * @param manifestIn The InputStream to use to add/create the Manifest with.
	 */
	public void putManifest(InputStream manifestIn) {
		// The manifest is queued like any other entry, so it is written in call order; calling
		// this before addEntry puts it first in the archive.
		entries.add(new EntryInput("META-INF/MANIFEST.MF", manifestIn));
	}
	
	/** Perform the actual creation of the Jar file wit the data supplied. 
	 * @param jar The File to save as
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public void saveAs(File jar) throws IOException, FileNotFoundException {
		logMessage( " - Writing file " + jar);

		// Create the Jar file output stream		
		JarOutputStream temp = new JarOutputStream (new FileOutputStream(jar));		
		logMessage("   - Created JarOutputStream");		
		
		while (!entries.isEmpty()){
			// Remove the first element in the list, so you don't have to parse the whole thing multiple times
			EntryInput curr = (EntryInput) entries.remove(DEPOSIT_BEGINNING);
			logMessage("   - Writing entry " + curr.name);

			// Create the entry
			JarEntry entry = new JarEntry(curr.name);
			logMessage("      - Created Jar Entry");

			// Add the entry to the Jar file
			temp.putNextEntry(entry);
			logMessage("      - Added Entry to output");
			logMessage("      -> entry.input: " + curr.stream);

			// Add the file to the entry
			copyStream(curr.stream, temp);
			logMessage("      - Wrote file to entry");

			// Close off the entry
			temp.closeEntry();
			logMessage("      - Closed JarEntry");		

			// Close the input stream used
			curr.stream.close();
			logMessage("      - Closed Entry input");		
		}
		logMessage("   - Completed writing Jar file.");		

		// finish writes the archive's central directory; without it the jar cannot be read.
		temp.finish();
		temp.close();
		logMessage( " - Jar writing complete.");
	}
	
	/** Copy the contents of one stream to another.
	 * @param in The source stream
	 * @param out The destination stream
	 * @throws IOException
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		// Copies in 1 KB chunks until read returns -1; it does not close either stream.
		final int BUFFER = 1024;
		byte[] buffer = new byte[BUFFER];
		int numRead;
	
		while ((numRead = in.read(buffer)) != -1) {
			out.write(buffer, OFFSET_TO_BUFFER, numRead);
		}
	}

	/** Logs the message to the error stream if DEBUG is set to true
	 * @param message The String contents of the message
	 */
	private void logMessage(String message) {
		// DEBUG is a compile-time false constant, so these messages are never printed unless it is
		// changed.
		if (DEBUG) {
			System.err.println(message);
		}
	}	

	/** Contains an object to keep track of an
	 * entry name, and it's corresponding InputStream.
	 */
	private class EntryInput{
	
		/** The name of the entry*/
		String name = null;
	
		/** The InputStream to use when creating the entry*/
		InputStream stream = null;
	
		/** Constructor which sets the internal variables.
		 * @param name The name of the entry
		 * @param stream The InputStream to use 
		 */
		public EntryInput(String name, InputStream stream){
			this.name = name;
			this.stream = stream;
		}
	}

	/*************************************************************
	 * Constants
	 *************************************************************/
	/** The denotes whether to show debug messages or not*/
	private static final boolean DEBUG = false;
	
	/** The index of the first entry in the list.*/
	private static final int DEPOSIT_BEGINNING = 0;

	/** Used to set the offset when copying a stream.*/ 
	private static final int OFFSET_TO_BUFFER = 0;

}
