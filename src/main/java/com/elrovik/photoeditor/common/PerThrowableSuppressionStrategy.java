/*
 * Records each suppressed throwable in a list kept per thrown throwable in a
 * SuppressedExceptionCache; self-suppression and a null suppressed value are rejected before
 * anything is stored.
 */
package com.elrovik.photoeditor.common;

final class PerThrowableSuppressionStrategy extends SuppressionStrategy {

  private final SuppressedExceptionCache cache = new SuppressedExceptionCache();

  @Override
  public final void recordSuppression(Throwable thrown, Throwable suppressed) {
    if (suppressed == thrown) throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    if (suppressed == null) throw new NullPointerException("The suppressed exception cannot be null.");
    cache.getSuppressedList(thrown, true).add(suppressed);
  }
}
