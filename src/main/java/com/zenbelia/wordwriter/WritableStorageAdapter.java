package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSWriterListener;

/**
 * Adapter class that translates POI Filesystem objects into
 * DocumentSinks that are used for writing.
 */
class WritableStorageAdapter extends DocumentSink {
  /**
   * The wrapped POI directory. Every operation checks it for null first.
   */
  private DirectoryEntry entry = null;

  /**
   * Construct a WritableStorageAdapter that adapts around
   * an existing storage (i.e., a POI DirectoryEntry).
   *
   * @param root DirectoryEntry that this adapter will use to initialize itself.
   */
  public WritableStorageAdapter(DirectoryEntry root) {
    // The sink takes its name from the wrapped directory, so the root must not be null.
    super(root.getName());
    this.entry = root;
  }

  /**
   * Create a new storage from this storage. If this storage
   * has not been successfully intialized, an exception is thrown.
   *
   * @param name Name of the new storage.
   * @return A new DocumentSink for the storage just created.
   * @throws IOException If an IO error occurs.
   */
  public DocumentSink createStorage(String name) throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    // Each new directory is wrapped in its own adapter, so child storages get the same checks.
    DirectoryEntry newEntry = this.entry.createDirectory(name);

    // Package it up and return.
    return(new WritableStorageAdapter(newEntry));
  }

  /**
   * Enumerate all the sub-nodes (storages and streams) in this storage.
   *
   * @exception IOException on I/O errors, or if the DocumentSink is invalid.
   */
  public RowIterator enumNodes() throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    // Take the Java Collection and use it with RowIterator...
    Iterator children = this.entry.getEntries();
    // The raw iterator is wrapped so callers receive a RowIterator of entries.
    return(new WritableEntryEnumeration(children));
  }

  /**
   * Open a stream for writing. Opening streams is not supported, so
   * this always throws once the named entry is found to be a stream.
   *
   * @param name Name of the stream to open.
   *
   * @exception IOException if the entry is not a stream, or always otherwise.
   */
  public DocumentStream openStream(String name) throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    Entry childEntry = this.entry.getEntry(name);

    // The entry is looked up first, so a non-stream name gets the more specific message.
    if (!childEntry.isDocumentEntry()) {
      throw new IOException(name + " is not a stream");
    }

    // Any existing stream reaches this line and fails.
    throw new IOException("Not implemented");
  }

  /**
   * Open a storage for writing. If the storage exists, return a new DocumentSink
   * that can be used for writing to it.
   *
   * @param name name of the storage to open
   *
   * @return a new DocumentSink for the named storage.
   *
   * @exception IOException on I/O error.
   */
  public DocumentSource openStorage(String name) throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    Entry childEntry = this.entry.getEntry(name);

    DirectoryEntry dirEntry;
    // Only directory entries can be opened as storages.
    if (!childEntry.isDirectoryEntry()) {
      throw new IOException(name + " is not a storage");
    } else {
      dirEntry = (DirectoryEntry)childEntry;
    }

    // The writable adapter also serves as the DocumentSource returned here.
    return(new WritableStorageAdapter(dirEntry));
  }

  /**
   * Create a new stream from this storage. The stream is initialized from
   * an already opened DocumentStream.
   *
   * @param name Name of the new stream.
   * @param docStream Stream that contains the data to write for the
   * new stream.
   *
   * @exception IOException If an IO error occurs.
   */
  public void createStream(String name, StreamWriteEvent docStream) throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    // POI needs a writer callback, so the event object must also implement WriteEventListener.
    if (!(docStream instanceof POIFSWriterListener)) {
      throw new IOException("Internal error: Write Event must be an instance of POIFSWriterListener!");
    }

    POIFSWriterListener streamWriter = (POIFSWriterListener)docStream;
    // The declared stream size is passed up front, and the listener writes the data later. The
    // size must match what the listener writes.
    if (this.entry.createDocument(name, docStream.getStreamSize(), streamWriter) == null) {
      throw new IOException("InternalError: Can't create stream: " + name);
    }
  }

  /**
   * Create a new stream from this storage.
   *
   * @param name Name of the new stream.
   * @param docStream InputStream containing the data that
   * is to become the stream data.
   *
   * @exception IOException on I/O errors.
   */
  public void createStream(String name, InputStream docStream) throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    // In this overload POI reads the whole input stream immediately.
    if (this.entry.createDocument(name, docStream) == null) {
      throw new IOException("InternalError: Can't create stream: " + name);
    }
  }

  /**
   * Get the CLSID associated with this
   * storage. Note that not all documents that have
   * storages will actually implement this method.
   *
   * @return CLSID of the Storage.
   */
  public ClassID getStorageClsid() throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    // May return whatever POI holds for storages that never had a CLSID set.
    return(this.entry.getStorageClsid());
  }

  /**
   * Set the CLSID for this storage.
   *
   * @param clsid New CLSID value for this storage.
   */
  public void setStorageClsid(ClassID clsid) throws IOException {
    if (this.entry == null) {
      throw new IOException(invalidStorageMessage());
    }

    this.entry.setStorageClsid(clsid);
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
