package com.zenbelia.wordwriter;

/**
 * A linked list of byte buffers.
 */

class BufferChain implements ByteSource
{
  protected BufferNode head = null;
  protected BufferNode tail = null;
  /**
   * Counts bytes added by fillFrom and bytes consumed by read. rewind sets it back to zero.
   */
  public int position = 0;
  
  // Used to track the position of a reader.
  private BufferNode cursor = null;
  /**
   * Index into the cursor node's data of the next byte read will copy.
   */
  private int cursorOffset = 0;
  
  
  BufferChain()
  {
  }
    
  /**
   * Starts with one node at offset 0 that has full capacity and length 0, so fillFrom fills it in
   * place.
   */
  BufferChain(int nodeSize)
  {
    head = new BufferNode(nodeSize, 0);
    tail = head;
  }
  
  /**
   * @param nodeSize  The size of buffers.
   * @param data      An input stream to populate the buffers.
   * @param fileOffset  The index in the input stream at which reading should begin
   * @throws DocException
   */
  BufferChain(int nodeSize, java.io.InputStream data, long fileOffset)  throws DocException, java.io.IOException
  {
    // The head node has capacity nodeSize but length 0, so the fillFrom below writes into it
    // instead of appending a second node.
    head = new BufferNode(nodeSize, 0);
    tail = head;
    
    // Skip to the correct position in the source data.
    data.reset();    
    long remaining = fileOffset;
    while( remaining > 0 )
    {
      long skipped = data.skip(remaining);
      if( skipped <= 0 )
      {
        if( data.read() == -1 )
          throw new DocException("Unexpected end of file");
        skipped = 1;
      }
      remaining -= skipped;
    }
    // A single stream read can return fewer than nodeSize bytes. The node then keeps the rest of
    // its capacity free.
    fillFrom(data, nodeSize);
  }
  
  /**
   * Adds a new node directly to the end of the list.
   * Only use this when we know the node will have a higher
   * offset than every other node in the list.
   * 
   * @param node  The node to append to the chain
   */
  protected void append2(BufferNode node)
  {
    // No ordering check is made here, so the caller must guarantee the node's offset is above
    // every existing node's offset.
    if (tail != null)
      ((BufferNode)tail).next = node;
    
    tail = node;
    
    if (head == null)
      head = tail;
  }
  
  
  /**
   * Searches for the first node in which "offset"
   * could be legally inserted such that the nodes 
   * remain in continuous order.
   * @param offset The offset to look for.
   * @return The node that <em>could</em> contain "offset".
   */
  protected BufferNode findNode(int offset)
  {
    BufferNode node = head;
    BufferNode last = null;
    
    // Returns the last node whose offset is at most the given offset. It returns null when the
    // list is empty or the offset is before head. The node found may end before the offset, so
    // callers check that.
    while( node != null && node.offset <= offset )
    {
      last = node;
      node = node.next;
    }
    
    return last;
  }
  
  /**
   * Reads a set of bytes. This is only meant to be used for small reads as it will not
   * search for data that spans multiple nodes.
   * @param offset The position relative to the beginning of the chain.
   * @param count The number of bytes to read.
   * @return The bytes read.
   * @throws DocException
   */
  protected byte[] readBytes(int offset, int count) throws DocException
  {
    BufferNode node = findNode(offset);
    
    // Only the first byte is range-checked. All count bytes must lie inside this one node, or
    // arraycopy throws IndexOutOfBoundsException.
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    byte[] result = new byte[count];
    System.arraycopy(node.data, offset - node.offset, result, 0, count);
    
    return result;
  }
  
  
  /* (non-Javadoc)
   * @see com.zenbelia.wordwriter.ByteSource#size()
   */
  public int size() throws RuntimeException
  {
    BufferNode node = head;
    int total = 0;
    
    // Adds up length, not array capacity, so unused room at the end of the tail is not counted.
    while( node != null )
    {
      total += node.length;
      node = node.next;
    }
    
    return total;
  }
  
  /**
   * Rounds up to a multiple of 512, for example 1 to 512, 512 to 512 and 513 to 1024. Zero stays
   * zero.
   */
  static protected int align512(int size)
  {
    return ((size+512-1)/512)*512;
  }
  
  /**
   * Reads the bytes from a "small" region in the byte chain and interprets them
   * as a UInt16. This is only meant to be used for small reads as it will not
   * search for data that spans multiple nodes.
   * 
   * @param offset  The position relative to the beginning of the chain of the value.
   * @return         The value read from bytes starting at offset.
   * @throws DocException
   * @see UInt16#fromBytes
   */
  protected int readUInt16(int offset) throws DocException
  {
    // Both bytes of the value must be in the same node's array. Only the starting offset is
    // checked.
    BufferNode node = findNode(offset);
    
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    int result = UInt16.fromBytes(node.data, offset - node.offset);
    return result;
  }
  
  
  protected int readUInt32(int offset) throws DocException
  {
    BufferNode node = findNode(offset);
    
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    int result = UInt32.fromBytes(node.data, offset - node.offset);
    return result;
  }
  
  
  protected int readUInt8(int offset) throws DocException
  {
    BufferNode node = findNode(offset);
    
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    int result = UInt8.fromBytes(node.data, offset - node.offset);
    return result;
  }
  
  
  public void seekTo(long newPos) throws RuntimeException
  {
    
  }
  
  public void skipBytes(long skip) throws DocException
  {
    
  }
  
  protected void writeUInt16(int offset, int value)  throws DocException
  {
    BufferNode node = findNode(offset);
    
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    // Writes little-endian. Zero and negative values write two zero bytes.
    UInt16.toBytes(node.data, offset - node.offset, value);
  }
  
  protected void writeUInt32(int offset, int value)  throws DocException
  {
    BufferNode node = findNode(offset);
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    UInt32.toBytes(node.data, offset - node.offset, value);
  }
  
  /**
   * Writes a long value at the given offset.
   * @param offset The position relative to the beginning of the chain.
   * @param value The value to write.
   * @throws DocException
   */
  protected void writeUInt64(int offset, long value)  throws DocException
  {
    BufferNode node = findNode(offset);
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    UnsignedInt32.writeUInt32(node.data, offset - node.offset, value);
  }
  
  
  protected void writeUInt8(int offset, int value)   throws DocException
  {
    BufferNode node = findNode(offset);
    if(node == null || (node.offset + node.length <= offset))
      throw new DocException("Offset out of range!");
    
    UInt8.toBytes(node.data, offset - node.offset, value);
  }
  
  
  /**
   * If the end of the chain has "extra" space. Copies data into that extra space
   * and then appends a new node with the rest of the data. Updates the position
   * value of the chain.
   * 
   * @param s A stream to read data from.
   * @param bytes How much data needs to be read from the stream.
   * @return How much data was read into the chain.
   * 
   * @see #size()
   */
  protected int fillFrom(java.io.InputStream s, int bytes) throws java.io.IOException, DocException
  {
    int read=0;
    
    // The tail's unused capacity is filled first, so an existing node grows before a new one is
    // created.
    if( tail != null )
    {
      int tailFree = ((BufferNode)tail).data.length - ((BufferNode)tail).length;
      
      if( tailFree > 0 )
      {
        int pos = ((BufferNode)tail).length;
        
        // First append to the last block if possible.
        read = s.read(((BufferNode)tail).data, pos, Math.min(bytes, tailFree));
        // -1 means the stream ended before any byte was read. A short positive read is accepted,
        // and the remainder goes to a new node.
        if( read == -1 )
          throw new DocException("Unexpected end of file");
        
        // Update if we've done it.
        ((BufferNode)tail).filled += read;
        ((BufferNode)tail).length += read;
        position += read;
      }
    }
    
    // For example, if the tail has 100 free bytes, 300 are requested and 100 arrive, a new node of
    // 200 bytes is made at the current position.
    if( read < bytes )    // Not yet done. Just append one big piece.
    {
      // The new node's offset is position, so position must equal the chain's end for the offsets
      // to stay contiguous.
      BufferNode end = new BufferNode(bytes-read, position);
      
      int count = s.read(end.data, 0, bytes-read);
      if( count == -1 )
        throw new DocException("Unexpected end of file");
      
      // Update if we've done it.
      end.length = count;
      end.filled = count;
      // count may be smaller than the node's capacity. The unused part becomes free tail space for
      // the next call.
      append2(end);
      
      read += count;
      position += count;
      // A short read leaves free tail space, which the next pass fills.
      if( read < bytes )
        read += fillFrom(s, bytes - read);
    }
    
    return read;
  }
  
  
  /**
   * Makes the next read start at the first node, with position and cursorOffset both at zero.
   */
  protected void rewind()
  {
    position = 0;
    cursor = head;
    cursorOffset = 0;
  }
  
  
  /* (non-Javadoc)
   * @see com.zenbelia.wordwriter.ByteSource#read(byte[], int, int, java.io.InputStream)
   */
  public int read(byte[] out, int bufferPos, int bytes, java.io.InputStream overflow) throws java.io.IOException
  {
    int total = 0;
    
    // out must have room for bytes starting at bufferPos. Otherwise nothing is read and a
    // RuntimeException is thrown.
    if( out.length - bufferPos < bytes )
      throw new RuntimeException("Internal Error: Need larger buffer");
    
    while( cursor != null  && total < (int)bytes )
    {
      // We can read through these blocks... which may not be adjacent.
      if( position < ((BufferNode)cursor).offset )
      {
        // Bytes before the cursor node's offset come from overflow. The amount is capped by both
        // the size of the gap and the bytes still wanted.
        int overflowWanted = Math.min(((BufferNode)cursor).offset - position,
            bytes - total );
        // Limiting the read to available() keeps it from blocking.
        int overflowBytes = Math.min(overflowWanted, overflow.available());
        
        int read = overflow.read(out, bufferPos, overflowBytes);
        if( read == -1 )
          return total > 0 ? total : -1;
        
        total += read;
        position += read;
        bufferPos+=read;
        
        // If fewer bytes are available than the gap needs, the method returns early so node bytes
        // are never emitted ahead of gap bytes.
        if( overflowBytes < overflowWanted )
          break;        // We must return before reading from the current cursor.
      }
      
      if( position >= ((BufferNode)cursor).offset  )
      {
        // A node's bytes are copied from its array, and overflow is skipped past the same span so
        // the stream stays aligned with position.
        int cursorLimit = ((BufferNode)cursor).offset + ((BufferNode)cursor).filled;
        
        if( position <= cursorLimit )
        {
          int cursorBytes = Math.min(((BufferNode)cursor).length - cursorOffset, (bytes-total));
          int overflowBytes = Math.min(((BufferNode)cursor).offset + ((BufferNode)cursor).filled - position, bytes - total);
          
          if( cursorBytes > 0 && ((BufferNode)cursor).data != null )
          {
            System.arraycopy(((BufferNode)cursor).data, cursorOffset, out, bufferPos, cursorBytes);
            cursorOffset +=  cursorBytes;
            total += cursorBytes;
            bufferPos += cursorBytes;
          }
          
          overflow.skip(overflowBytes);
          position += overflowBytes;
        }
      }
      
      // Moves to the next node once this node's length has been consumed.
      if( cursorOffset >= ((BufferNode)cursor).length )
      {
        cursor = ((BufferNode)cursor).next;
        cursorOffset = 0;
      }
    }
    
    // After the last node, the remaining bytes come from overflow, again limited by available().
    if( cursor == null && total < bytes )
    {
      // Read out the rest of the pieces from overflow.
      int read = overflow.read(out, bufferPos, Math.min(bytes - total, overflow.available()));
      if( read == -1 )
        return total > 0 ? total : -1;
      
      total += read;
      position += read;
      bufferPos+=read;
    }
    
    // The result can be less than bytes. -1 is returned only when nothing was read and overflow
    // had ended.
    return total;
  }
  
}
