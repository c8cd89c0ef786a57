/*
 * Contract for a record with a byte size, two position hooks, and a write that fills a buffer,
 * reading from a base stream as needed.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

interface WritableRecord {
  int getRecSize() throws RuntimeException;
  void onBeforeWrite(long writePos) throws RuntimeException;
  void onFix(long pdwOffset) throws WriterException;
  int write(byte[] b, int off, int len, InputStream in) throws IOException;
}
