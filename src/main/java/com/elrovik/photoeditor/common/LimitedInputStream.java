/*
 * Wraps a stream and counts down a byte budget on each read or skip, reporting end of stream once
 * it reaches zero; mark and reset save and restore that budget along with the wrapped stream's
 * position.
 */
package com.elrovik.photoeditor.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class LimitedInputStream extends FilterInputStream {

  private long left;
  /**
   * Budget saved by mark; -1 means no mark was set, and reset then fails.
   */
  private long mark = -1;

  LimitedInputStream(InputStream in, long limit) {
    super(in);
    Preconditions.checkNotNull(in);
    left = limit;
  }

  @Override public int available() throws IOException {
    // The cast fits an int because the minimum is at most in.available().
    return (int) Math.min(in.available(), left);
  }

  @Override public synchronized void mark(int readLimit) {
    in.mark(readLimit);
    mark = left;
  }

  @Override public int read() throws IOException {
    if (left == 0) {
      return -1;
    }

    int result = in.read();
    if (result != -1) {
      --left;
    }
    return result;
  }

  @Override public synchronized void reset() throws IOException {
    if (!in.markSupported()) {
      throw new IOException("Mark not supported");
    }
    if (mark == -1) {
      throw new IOException("Mark not set");
    }

    in.reset();
    left = mark;
  }

  @Override
  public long skip(long n) throws IOException {
    n = Math.min(n, left);
    long skipped = in.skip(n);
    left -= skipped;
    return skipped;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (left == 0) {
      return -1;
    }
    // Caps the request at the remaining budget; the cast fits an int because the minimum is at
    // most len.
    len = (int) Math.min(len, left);
    int result = in.read(b, off, len);
    if (result != -1) {
      left -= result;
    }
    return result;
  }
}
