package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hpsf.ClassID;

/**
 * A storage entry that can list its children and open child streams or storages.
 */
abstract class DocumentSource implements Storable {
	protected String name;

	/**
	 * copyTo casts storage entries to DocumentSource and stream entries to DocumentStream, so
	 * entries must be of those classes.
	 */
	public abstract RowIterator enumNodes() throws IOException;

	/**
	 * Opens a child stream; a missing stream throws FileNotFoundException.
	 */
	public abstract DocumentStream openStream(String name) throws IOException;

	public abstract DocumentSource openStorage(String name) throws IOException;

	public abstract ClassID getStorageClsid() throws IOException;

	protected abstract String invalidStorageMessage();

	/**
	 * By default a source is a storage and not a stream.
	 */
	public boolean isStream() {
		return false;
	}

	public boolean isStorage() {
		return true;
	}

	public String getName() {
		return name;
	}

	public DocumentSource(String aName) {
		name = aName;
	}

	/**
	 * Copies every child except those named in exclude, recursing into storages with the same
	 * exclude list, so a name is skipped at every depth.
	 */
	public void copyTo(String[] exclude, DocumentSink target) throws IOException {
		// Neither exclude nor any of its elements may be null, because equals is called on each
		// element.
		boolean isMatched;

		RowIterator iter = enumNodes();

		while (iter.hasNext()) // has more records?
		{
			// get the next storable entry
			Storable entry = iter.next();

			// check if this entry named the same as one we should exclude
			String entryName = entry.getName();
			isMatched = false;
			// Names are compared with equals, so matching is exact and case-sensitive.
			for (int i = 0; i < exclude.length; i++)
				if (exclude[i].equals(entryName)) {
					isMatched = true;
					break;
				}

			// bypass copy operation if entry is on exclude list
			if (isMatched)
				continue;

			// if entry is a storage record, then need to copy storage tree to
			// the destination storage
			if (entry.isStorage()) {
				DocumentSource storage = (DocumentSource) entry;

				// The class id is set on the target storage before its children are copied.
				DocumentSink dstStorage = target.createStorage(entryName);
				dstStorage.setStorageClsid(storage.getStorageClsid());

				// Recursion goes as deep as the storages are nested.
				storage.copyTo(exclude, dstStorage);
			}

			// if entry is a stream record, then need to copy storage stream
			// contents
			if (entry.isStream()) {
				// The stream is handed to the target as it is. An entry that reports neither
				// storage nor stream is not copied.
				InputStream stream = ((DocumentStream) entry).getStream();
				target.createStream(entryName, stream);
			}
		}
	}

}
