package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.Iterator;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.Entry;

/**
 * Adapter class that translates POI Filesystem objects into our
 * DocumentSources that we can use for reading.
 */
class ReadableStorageAdapter extends DocumentSource {
  /**
   * The wrapped POI directory. Every operation checks it for null first.
   */
  private DirectoryEntry entry = null;

  /**
   * Construct a ReadableStorageAdapter that adapts around
   * an existing storage (i.e., a POI DirectoryEntry).
   *
   * @param root DirectoryEntry that this adapter will use to initialize itself.
   */
  public ReadableStorageAdapter(DirectoryEntry root) {
    // The name comes from the root directory, which must not be null.
    super(root.getName());
    this.entry = root;
  }

  /**
   * Open a stream from this storage.
   *
   * @param name Name of the stream to open.
   *
   * @return Stream opened.
   */
  public DocumentStream openStream(String name) throws IOException {
    if (entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    Entry childEntry = this.entry.getEntry(name);

    // Only document entries can be opened as streams.
    if (!childEntry.isDocumentEntry()) {
      throw new IOException(name + " is not a stream");
    }

    // We have this entry, wrap it up.
    return(new ReadableDocumentStream((DocumentEntry)childEntry));
  }

  /**
   * Open a sub-storage from this storage.
   *
   * @param name Name of the storage to open.
   *
   * @return Storage opened.
   */
  public DocumentSource openStorage(String name) throws IOException {
    if (entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    Entry childEntry = this.entry.getEntry(name);

    // Only directory entries can be opened as storages.
    if (!childEntry.isDirectoryEntry()) {
      throw new IOException(name + " is not a storage");
    }

    // We have this entry.
    return(new ReadableStorageAdapter((DirectoryEntry)childEntry));
  }

  /**
   * Enumerate all the sub-nodes (storages and streams)
   * in this storage.
   *
   * @exception IOException on I/O errors, or if the DocumentSource is invalid.
   */
  public RowIterator enumNodes() throws IOException {
    if (entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    Iterator children = this.entry.getEntries();
    // Children are returned as wrapped entries rather than raw POI objects.
    return(new ReadableEntryEnumeration(children));
  }

  /**
   * Get the CLSID associated with this
   * storage. Note that not all documents that have
   * storages will actually implement this method.
   *
   * @return CLSID of the Storage.
   */
  public ClassID getStorageClsid() throws IOException {
    if (entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    // May return whatever POI holds for storages that never had a CLSID set.
    return(entry.getStorageClsid());
  }

  /**
   * Return the string representation of what can go wrong
   * if this DocumentSource is invalid.
   *
   * @return Message about why the storage is invalid.
   */
  protected String invalidStorageMessage() {
    return("Internal error: Invalid storage");
  }

}
