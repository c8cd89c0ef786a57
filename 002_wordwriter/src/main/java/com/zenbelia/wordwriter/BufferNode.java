package com.zenbelia.wordwriter;

/**
 * Chunk of bytes used in a linked list.
 * 
 * @see BufferChain
 */

class BufferNode
{
  /**
   * data is the storage, length counts its used bytes, filled tracks bytes read in, and offset is
   * the node's start within the chain.
   */
  byte[] data = null;
  int filled = 0;
  int length = 0;
  int offset = 0;
  BufferNode next = null;
  
  BufferNode(int size, int offset)
  {
    // length stays 0 until bytes are filled in.
    this.data = new byte[size];
    this.offset = offset;
  }
  
  BufferNode(byte[] buffer, int offset)
  {
    this.data = buffer;
    this.offset = offset;
  }
}
