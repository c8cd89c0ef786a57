/*
 * Keeps a record as a linked list of byte segments, each placed at an absolute position, and
 * streams that record out over a base stream. readFrom fills segments from an input stream.
 * findNode locates the segment holding an offset for the typed get and put methods. write copies
 * base bytes up to each segment, then the segment's own bytes, and skips the base bytes those
 * replace. Reading and writing share the position field, so rewind must run between filling the
 * buffer and the first write.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

class ChainedBuffer implements WritableRecord {
  protected BufferNode head = null;
  protected BufferNode tail = null;
  private int position = 0;
  private BufferNode current = null;
  private int currentOffset = 0;

  ChainedBuffer() {
  }

  ChainedBuffer(int size) {
    head = new BufferNode(size, 0);
    tail = head;
  }

  /**
   * Reads size bytes, starting at byte start of in, into one segment of exactly that capacity.
   * Because of the reset then skip, in must support reset, and segment positions count from 0 at
   * start.
   */
  ChainedBuffer(final int size, final InputStream in, final long start)
      throws WriterException, IOException
  {
    head = new BufferNode(size, 0);
    tail = head;
    in.reset();
    in.skip(start);
    readFrom(in, size);
  }

  /**
   * Puts the write cursor on head at position 0. Without this, current stays null and write passes
   * the base stream through with no segment bytes.
   */
  protected void rewind() {
    position = 0;
    current = head;
    currentOffset = 0;
  }

  //
  // WritableRecord implementation
  //
  public int getRecSize() throws RuntimeException {
    int len = 0;
    for (BufferNode node = head; node != null; node = node.next) {
      len += node.size;
    }
    return len;
  }

  /**
   * Both hooks do nothing here.
   */
  public void onBeforeWrite(long location) throws RuntimeException {}
  public void onFix(long location) throws WriterException {}

  //
  // Supporting functions
  //
  protected static int roundUpTo512(int value) {
    // Rounds up to a multiple of 512: 1 gives 512, 512 stays 512, 513 gives 1024.
    return ((value + 512 - 1) / 512) * 512;
  }

  protected int getPosition() throws WriterException {
    return position;
  }

  /**
   * Returns the last segment whose start is at or below position, which needs segments in
   * ascending start order. It returns null when the chain is empty or position lies before head,
   * and leaves the end check to the caller. For example, segments at 0 (size 100) and at 100 give
   * the second one for 150.
   */
  protected BufferNode findNode(int position) {
    BufferNode node, last;
    node = head;
    last = null;
    while ((node != null) && (node.start <= position)) {
      last = node;
      node = node.next;
    }
    return last;
  }
  
  /**
   * Links newTail after the current tail, and also makes it head when the chain was empty.
   */
  protected void append2(BufferNode newTail) {
    if (tail != null) {
      tail.next = newTail;
    }
    tail = newTail;
    if (null == head) {
      head = tail;
    }
  }

  protected int getByte(int offset) throws WriterException {
    BufferNode curr = findNode(offset);
    // The value must lie wholly in one segment: only its first byte is checked against the
    // segment's end, and the later bytes come from the same array.
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    } 
    // Subtracting start turns the absolute offset into an index in this segment's array.
    return UInt8.getValue(curr.data, offset-curr.start);
  }

  protected int getUInt16(int offset) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    } 
    return UInt16.getValue(curr.data, offset-curr.start);
  }

  protected int getInt32(int offset) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    } 
    return Int32Value.getValue(curr.data, offset-curr.start);
  }

  /**
   * Copies len bytes from the one segment holding offset; if they run past its array,
   * System.arraycopy throws IndexOutOfBoundsException.
   */
  protected byte[] getBytes(int offset, int len) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    }
    byte[] bytes = new byte[len];
    System.arraycopy(curr.data, offset-curr.start, bytes, 0, len);
    return bytes;
  }

  protected void putByte(int offset, int value) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    }
    UInt8.putValue(curr.data, offset-curr.start, value);
  }

  protected void putUInt16(int offset, int value) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    }
    UInt16.putValue(curr.data, offset-curr.start, value);
  }

  protected void putInt32(int offset, long value) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    }
    // The cast keeps the low 32 bits, so 0x100000001L is stored as 1.
    Int32Value.putValue(curr.data, offset-curr.start, (int)value);
  }

  protected void putInt32(int offset, int value) throws WriterException {
    BufferNode curr = findNode(offset);
    if ((null==curr) || (curr.start+curr.size<=offset)) {
      throw new WriterException("Offset out of range!");
    }
    Int32Value.putValue(curr.data, offset-curr.start, value);
  }

  /**
   * First tops up the tail segment's free space, then appends one segment sized exactly to the
   * rest at the current position and recurses to fill it. For example, a tail of capacity 10
   * holding 6, with length 10, takes 4 bytes into the tail and 6 into a new 6-byte segment;
   * position grows by all 10.
   */
  protected int readFrom(final InputStream in, int length)
      throws IOException, WriterException
    {
      int totalRead = 0;

      if (tail != null) {
          // Free room in the tail's array; a tail made by the size constructors starts with all of
          // it free.
          int empty = tail.data.length - tail.size;
  
        // If there is room in the last segment for some data, read this first
        while ((empty > 0) && (totalRead < length)) {
          int offset = tail.size;
          // Reads repeat until the segment is full or length bytes are in; only -1 is an error.
          int c = in.read(tail.data, offset, Math.min(length - totalRead, empty));
          if (c == -1) {
            throw new WriterException("Unexpected end of file");
          }
          tail.filled += c;
          tail.size += c;
          totalRead += c; position += c;
          empty -= c;
        }
      }

      if (totalRead < length) {
        // Need to read more data add a new segment to the end of the
        // chained buffer
        append2(new BufferNode(length - totalRead, position));
        // The new segment is the tail now, so the loop above fills it.
        totalRead += readFrom(in, length - totalRead);
      }
      // Always length: short reads are repeated, and a stream that ends early throws.
      return totalRead;
    }

    /**
     * Fills b from off with up to len output bytes and returns how many, or -1 when none were
     * written and the base stream has ended. Example: position 90, a segment at 100 holding 20
     * bytes, and len 50. It copies 10 base bytes, then 20 segment bytes while skipping the 20 base
     * bytes they replace, leaving that segment at position 120.
     */
    public int write(
        final byte[] b, 
        final int off, 
        final int len, 
        final InputStream base
    ) throws IOException {
      // b needs room for len bytes from off; otherwise a RuntimeException is thrown before
      // anything is read.
      if (b.length - off < len) {
        throw new RuntimeException("Internal Error: Need larger buffer");
      }

      int totalWritten = 0;
      int offset = off;

      while ((current != null) && (totalWritten < len)) {
        if (position < current.start) {
          // Merge non modified output from the base stream
          int target = Math.min(current.start - position, len - totalWritten);
          // Capping the count at base.available() keeps read from blocking.
          int remaining = Math.min(target, base.available());
          int c = base.read(b, offset, remaining);
          if (c == -1) {
            return (totalWritten > 0) ? totalWritten : -1;
          }
          totalWritten += c; position += c; offset += c;
          if (remaining < target) {
            // This is the end of the chunks we can guarantee can be read
            // without blocking -- Force this to return
            break;
          }
        }
        int currEnd = current.start + current.filled;
        if ((position >= current.start) && (position <= currEnd)) {
          int maxToWrite = len - totalWritten;
          int remaining = Math.min(current.size - currentOffset, maxToWrite);
          // Base bytes this segment replaces, counted from position to the segment's filled end,
          // so the output keeps the base stream's layout.
          int remainingFromBase = Math.min(current.start + current.filled - position, maxToWrite);
          if ((remaining > 0) && (current.data != null)) {
            System.arraycopy(current.data, currentOffset, b, offset, remaining);
            currentOffset += remaining;
            totalWritten += remaining;
            offset += remaining;
          }
          // Skip bytes from the base stream that were modified here
          base.skip(remainingFromBase);
          position += remainingFromBase;
        }
        // Once all of the segment's bytes are out, the cursor moves to the next segment at offset
        // 0.
        if (currentOffset >= current.size) {
          current = current.next;
          currentOffset = 0;
        }
      }
      // Past the last segment, the rest of the base stream is copied, again capped by available(),
      // so a call may return fewer than len bytes.
      if ((current==null) && (totalWritten < len)) {
        // Merge non modified output from the base stream until the end of the stream
        int maxToRead = Math.min(len - totalWritten, base.available());
        int c = base.read(b, offset, maxToRead);
        if (c == -1) {
          return (totalWritten > 0) ? totalWritten : -1;
        }
        totalWritten += c; position += c; offset += c;
      }
      return totalWritten;
    }

}
