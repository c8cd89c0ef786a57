package com.zenbelia.wordwriter;

/**
 * A directory entry of stream type.
 */
class StreamEntry extends DirectoryEntry {
  /**
   * This stays null until something outside this class assigns it.
   */
  public StreamDocument child = null;

  /**
   * Constructor reading the entry from a directory block
   *
   * @param index the position of this entry in the entry list
   * @param data the block holding the entry
   * @param offset the offset of the entry in the block
   */
  protected StreamEntry(int index,
        byte[] data, int offset) {
    // This constructor reads the entry from an existing directory record.
    super(index, data, offset);
  }

  /**
   * Writer version
   */
  public StreamEntry(String name, int length) {
    // This constructor builds a new entry for writing. It sets the name, the size, color 1 and
    // type 2, which is the type that readEntries maps to StreamEntry.
    setName(name);
    setSize(length);
    setColor((byte)1);
    setType((byte)2);
  }

  /**
   * @return - false for stream entries
   */
  public boolean isStorage() {
    return false;
  }

  /**
   * Nothing to do when a stream entry is loaded
   */
  protected void onLoad() {
    // not applicable
  }

  /**
   * validity as decided by the base entry
   */
  public boolean isValid() {
    return super.isValid();
  }
}
