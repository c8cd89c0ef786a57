package com.zenbelia.wordwriter;

/**
 * A source of bytes read in order. Bytes the source does not hold are supplied from a stream the
 * caller passes in.
 */
interface ByteSource 
{ 
  /**
   * @return the total number of bytes held.
   * @throws RuntimeException
   */
  public abstract int size() throws RuntimeException; 
  public abstract void seekTo(long newPos) throws RuntimeException;
  public abstract void skipBytes(long skip) throws DocException;
  
  /**
   * Reads bytes from the underlying data and returns the number of bytes read.
   * If any requested bytes exceed those available in the source data, they will be
   * taken from the stream provided.
   *  
   * @param buffer  The output buffer
   * @param bufferPos  The insertion point in the buffer.
   * @param bytes     The number of bytes to read
   * @param overflow  A stream to take bytes from where the source data has none.
   * @return the total number of bytes read.
   * @throws java.io.IOException
   */
  public abstract int read( byte[] buffer, int bufferPos, int bytes, java.io.InputStream overflow) throws java.io.IOException; 
  
};
