/*
 * A named stream entry of a storage tree that holds an InputStream; it reports itself as a stream
 * and never as a storage, so DocumentSource.copyTo copies its stream contents.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;

abstract class DocumentStream implements Storable {
	protected String name = null;
	public InputStream stream = null;

	public DocumentStream(String aName, InputStream aStream) {
		name = aName;
		stream = aStream;
	}

	public InputStream getStream() {
		return stream;
	}

	public boolean isStream() {
		return true;
	}

	public boolean isStorage() {
		return false;
	}

	public String getName() {
		return name;
	}
}
