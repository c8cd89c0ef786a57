package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A FAT sector: 512 bytes holding 128 allocation entries, which start out
 * free (-1). Chained sectors keep their last entry for the index of the
 * next sector, with -2 marking the end of the chain.
 */
class FatSector extends OutputBlock
{
  /**
   * One FAT sector of 512 bytes holds 128 four-byte entries.
   */
  private static final int INTS_PER_SECTOR = 128;
  /**
   * A chained sector gives up its last entry to the next-sector index, which leaves 127 entries
   * for table data.
   */
  private static final int CHAIN_INTS_PER_SECTOR = INTS_PER_SECTOR - 1;
  /**
   * The table data in a chained sector takes 127 * 4 = 508 bytes.
   */
  private static final int CHAIN_BYTES =
    CHAIN_INTS_PER_SECTOR * 4;
  /**
   * Every byte of a free entry is 0xFF, so each four-byte entry reads as the int -1.
   */
  private static final byte FREE = -1;

  /**
   * This array holds the sector's bytes as written. The IntField objects only write into it at
   * their own offsets.
   */
  private byte[] data = new byte[512];
  // int fields laid over the data array
  private IntField[] entries;

  /**
   * this constructor creates a FAT sector where all values are free
   */
  private FatSector() {
    // all blocks in a FAT are free
    Arrays.fill(data, FREE);

    // one int field per entry, each referencing the data array
    entries = new IntField[INTS_PER_SECTOR];
    // Entry k sits at byte offset k * 4. For example, entry 127 starts at byte 508.
    int offset = 0;

    for (int k = 0; k < INTS_PER_SECTOR; k++) {
      entries[k] = new IntField(offset);
      offset += 4;
    }
  }

  /** 
   * This constructor creates a FAT sector holding the table entries from
   * index from up to, but not including, index to.
   */
  private FatSector(int[] table, int from, int to) {
    // Entries past the copied range keep the free value that the default constructor fills in.
    this();
    // The caller must keep to - from at 128 or below, or the entries index runs past the end of
    // the array.
    for (int i = from; i < to; i++) {
      entries[i - from].set(table[i], data);
    }
  }

  /**
   * Number of FAT sectors required for a table of the size specified.
   */
  public static int sectorCount(int tableSize) {
    // This rounds up. A table of 129 entries needs 2 sectors, and an empty table needs 0.
    return (tableSize + INTS_PER_SECTOR - 1) / INTS_PER_SECTOR;
  }

  /**
   * Number of FAT sectors required for a table with chaining for the size 
   * specified. 
   */
  public static int chainSectorCount(int tableSize) {
    // This also rounds up, but with 127 entries per sector. A table of 254 entries gives 2
    // sectors, and 255 gives 3.
    return (tableSize + CHAIN_INTS_PER_SECTOR - 1) / CHAIN_INTS_PER_SECTOR;
  }

  /**
   *  Split a FAT table into multiple sectors
   */
  public static FatSector[] split(int[] table) {
    // An empty table returns an empty array because the loop never runs.
    FatSector[] sections = new FatSector[sectorCount(table.length)];

    int secIndex = 0;
    int remaining = table.length;

    for (int index = 0; index < table.length; index += INTS_PER_SECTOR) {
      // Every sector takes 128 entries except the last, which takes whatever is left. For 300
      // entries the sectors hold 128, 128 and 44.
      sections[secIndex++] = new FatSector(table, index,
                                 (remaining > INTS_PER_SECTOR) ? index
                                       + INTS_PER_SECTOR : table.length);
      remaining -= INTS_PER_SECTOR;
    }
    return sections;
  }

  /**
   * Split a FAT table into multiple sectors and then chain the sectors.
   */
  public static FatSector[] splitChained(int[] table, int startIndex) {
    // The chained layout is sized with 127 entries per sector so that each sector keeps its last
    // entry free for the link.
    int chains = chainSectorCount(table.length);
    FatSector[] sections = new FatSector[chains];

    int secIndex = 0;
    int remaining = table.length;

    // With no sectors, the end-of-chain step below would index past the array, so an empty table
    // returns early.
    if (chains == 0) {
      return sections;
    }
    // Each sector copies at most 127 entries, so entry 127 of every sector stays free for
    // setNextSector.
    for (int index = 0; index < table.length; index += CHAIN_INTS_PER_SECTOR) {
      sections[secIndex++] =
        new FatSector(table, index, 
              (remaining > CHAIN_INTS_PER_SECTOR) ? index 
                            + CHAIN_INTS_PER_SECTOR 
                            : table.length);
      remaining -= CHAIN_INTS_PER_SECTOR;
    }

    // need to set the sequence up
    int i = 0;

    // The sectors are assumed to sit one after another starting at startIndex, so sector i links
    // to startIndex + i + 1.
    for (; i < (sections.length - 1); i++) {
      sections[i].setNextSector(startIndex + i + 1);
    }
    sections[i].setNextSector(-2);  // last one: end of chain
    return sections;
  }

  public static final int getIntsPerSector() {
    return INTS_PER_SECTOR;
  }

  public static final int getChainIntsPerSector() {
    return CHAIN_INTS_PER_SECTOR;
  }

  public static final int getChainBytes() {
    return CHAIN_BYTES;
  }

  /**
   * This writes into the last entry, index 127, which the chained split never fills with table
   * data.
   */
  private void setNextSector(int nextIndex) {
    entries[CHAIN_INTS_PER_SECTOR].set(nextIndex, data);
  }

  void writeContent(OutputStream stream) throws IOException {
    // The whole 512-byte array is written, including any entries still free.
    writeBytes(stream, data);
  }
}
