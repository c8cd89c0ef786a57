/*
 * Segment in a linked chain of byte arrays, placed at start within the whole chain.
 */
package com.zenbelia.wordwriter;

class BufferNode {
  byte[] data = null;
  int filled = 0;
  int size = 0;
  int start = 0;
  BufferNode next = null;

  BufferNode(byte[] buf, int pos) {
    data = buf; start = pos;
  }

  BufferNode(int sz, int pos) {
    data = new byte[sz];
    start = pos;
  }

}
