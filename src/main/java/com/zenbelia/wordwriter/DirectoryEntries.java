package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads directory entries from the blocks of the directory stream.
 */
class DirectoryEntries {

  private DirectoryEntries() { }

  /** read the blocks and build a list with one entry per 128-byte record;
   *  records of unknown type are added as null.
   */
  static List readEntries(DataBlock[] streams)
    throws IOException {
    List entries = new ArrayList();

    // Records are numbered across all blocks in order, and entries.size() becomes each new entry's
    // index.
    for (int j = 0; j < streams.length; j++) {
      byte[] buffer = streams[j].getData();
      // Any trailing bytes shorter than a full 128-byte record are ignored.
      int entryCount = buffer.length / 128;

      for (int k = 0, offset = 0; k < entryCount; k++) {
        // the entry type is at byte 66 of each record
        switch (buffer[offset + 66]) {
          case 1 :
            entries.add(new StorageEntry(entries.size(), buffer,
              offset));
            break;

          case 2 :
            entries.add(new StreamEntry(entries.size(),
              buffer, offset));
            break;

          case 5 :
            entries.add(new RootEntry(entries.size(), buffer,
              offset));
            break;

          // A null is still added for an unknown type so that each later entry's list position
          // matches its record number.
          default :
            entries.add(null);
            break;
        }
        // The offset advances on every record, whichever case ran.
        offset += 128;
      }
    }

    return entries;
  }
}
