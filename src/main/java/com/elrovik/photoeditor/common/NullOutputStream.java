/*
 * Output stream that discards all bytes written; the array forms still reject a null array with
 * NullPointerException, and offset and length are ignored.
 */
package com.elrovik.photoeditor.common;

import java.io.OutputStream;

final class NullOutputStream extends OutputStream {

  @Override
  public final void write(byte[] b) {
    Preconditions.checkNotNull(b);
  }

  @Override
  public final void write(byte[] b, int off, int len) {
    Preconditions.checkNotNull(b);
  }

  @Override
  public final void write(int b) {
  }

  @Override
  public final String toString() {
    return "ByteStreams.nullOutputStream()";
  }
}
