package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A storage entry that can list its children and open child streams or storages.
 */
abstract class NamedEntry implements Storable {
	protected String name;

	public abstract RecordSource children() throws DocException;

	public abstract StreamEntry openStream(String name) throws DocException,
			IOException;

	public abstract NamedEntry openStorage(String name) throws DocException,
			IOException;

	public abstract Descriptor descriptor() throws DocException;

	public boolean isStream() {
		return false;
	}

	public boolean isStorage() {
		return true;
	}

	public String getName() {
		return name;
	}

	public NamedEntry(String aName) {
		name = aName;
	}

	/**
	 * Copies every child except those named in exclude, recursing into storages with the same
	 * exclude list, so a name is skipped at every depth.
	 */
	public void copyChildren(String[] exclude, Archive target) throws IOException,
			DocException {
		boolean isMatched;

		RecordSource iter = children();

		while (iter.hasNext()) // has more records?
		{
			// get the next storable entry
			Storable entry = iter.next();

			// check if this entry named the same as one we should exclude
			String entryName = entry.getName();
			isMatched = false;
			for (int i = 0; i < exclude.length; i++)
				if (exclude[i].equals(entryName)) {
					isMatched = true;
					break;
				}

			// bypass copy operation if entry is on exclude list
			if (isMatched)
				continue;

			// if entry is a storage record, then need to copy storage tree to
			// the
			// destination storage
			if (entry.isStorage()) {
				NamedEntry storage = (NamedEntry) entry;

				// The descriptor is set on the target storage before its children are copied.
				Archive dstStorage = target
						.getChild(entryName);
				Descriptor mySd = storage.descriptor();
				dstStorage.setDescriptor(mySd);

				storage.copyChildren(exclude, dstStorage);
			}

			// if entry is a stream record, then need to copy storage stream
			// contents
			if (entry.isStream()) {
				InputStream stream = ((StreamEntry) entry).stream;
				target.addStream(entryName, stream);
			}
		}
	}

}
