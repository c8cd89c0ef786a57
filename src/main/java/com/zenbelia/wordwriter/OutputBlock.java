package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base class of blocks that write their bytes to an output stream.
 */
abstract class OutputBlock implements BlockWritable {

  /**
   * write the raw byte array to an OutputStream
   */
  protected void writeBytes(OutputStream stream, byte[] values)
          throws IOException {
    // The array is written as it is, with no length prefix or padding.
    stream.write(values);
  }

  /**
   * write this block's data to an OutputStream
   */
  public void write(OutputStream stream) throws IOException {
    // Subclasses supply their bytes through writeContent. Callers use this method.
    writeContent(stream);
  }

  /**
   * write this block's content
   */
  abstract void writeContent(OutputStream stream) throws IOException;
}
