/*
 * Maps each throwable, compared by identity and held only weakly, to a list of suppressed
 * throwables; keys whose throwables were collected are purged from the map on each lookup.
 */
package com.elrovik.photoeditor.common;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedExceptionCache {

  private final ConcurrentHashMap<ThrowableKey, List<Throwable>> suppressionsMap =
      new ConcurrentHashMap<>(
          /*initialCapacity=*/ 16, /*loadFactor=*/ 0.75f, /*concurrency=*/ 10);
  private final ReferenceQueue<Throwable> referenceQueue =
          new ReferenceQueue<>();

  public final List<Throwable> getSuppressedList(Throwable t, boolean create)
  {
    // Drop entries whose throwables have been garbage collected.
    for (Reference<? extends Throwable> r = referenceQueue.poll();
         r != null;
         r = referenceQueue.poll()) {
      suppressionsMap.remove(r);
    }

    // The lookup key is built without the queue, so it is never enqueued; it matches stored keys
    // by identity hash and referent.
    ThrowableKey key = new ThrowableKey(t, null);
    List<Throwable> result = suppressionsMap.get(key);
    if (result != null) return result;

    result = new Vector<Throwable>(2);
    // putIfAbsent settles a race: if another thread stored a list first, that list is returned and
    // the new one is dropped.
    List<Throwable> previous = suppressionsMap.putIfAbsent(new ThrowableKey(t, referenceQueue), result);
    return (previous == null) ? result : previous;
  }

}
