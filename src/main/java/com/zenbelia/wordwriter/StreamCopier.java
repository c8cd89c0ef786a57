package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* This class maintains an internal buffer that can be used to
* write the contents of a InputStream to a OutputStream.
*/
class StreamCopier {
  // Predefined buffer sizes.
  final public static int SMALL = 512;
  /**
   * MEDIUM and LARGE are size suggestions only. The constructor accepts any positive size.
   */
  final public static int MEDIUM = 2048;
  final public static int LARGE = 4096;

  /**
   * One buffer is reused across calls, so a single instance must not copy two streams at once.
   */
  byte[] buffer = null;

  /**
   * Constructor.
   * @param bufferSize Buffer size. Must be > 0.
   */
  public StreamCopier(int bufferSize) {
    buffer = new byte[bufferSize];
  }

  /** Copy length bytes from the input stream to the output stream.
   * @param input Source stream to read from.
   * @param output Destination stream.
   * @param length Number of bytes to copy
   * @return Number of bytes actually copied.
   */
  public long copyStream(InputStream input, OutputStream output,
			 long length)
    throws IOException  {
    // The method returns length minus remaining. For example, with a length of 5000, a 2048-byte
    // buffer and enough data available, it reads 2048, 2048 and 904 bytes and returns 5000.
    long remaining = length;

    boolean eofEncountered = false;

    while ((remaining > 0) && !eofEncountered) {
      // Don't read any more than we can store
      int maxReadSize = Math.max(1, Math.min(buffer.length, input.available()));

      // Never read past the requested length, even when more data is available.
      if (maxReadSize > remaining) {
	maxReadSize = (int)remaining;
      }

      int actualReadSize = input.read(buffer, 0, maxReadSize);
      // Any read shorter than requested is treated as the end of the stream, and the loop stops.
      if (actualReadSize < maxReadSize) {
	eofEncountered = true;
      }

      // Pass the bytes read on to the destination stream
      if (actualReadSize > 0 && output != null) {
	output.write(buffer, 0, actualReadSize);
      }

      remaining -= Math.max(0, actualReadSize);
    }

    // Number of bytes actually read.
    return length - remaining;
  }
}
