/*
 * Builds small unmodifiable sets, lists and maps from loose arguments or arrays. Sets and maps of
 * up to 256 entries are backed by ArraySet or ArrayMap, and larger ones by HashSet or HashMap,
 * before being wrapped read-only. Zero- and one-element cases return the shared empty or singleton
 * collections from Collections. Duplicate set elements collapse, so the result can hold fewer
 * items than were passed.
 */
package com.google.android.gms.common.util;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class f {

  @Deprecated
  public static <T> List<T> listOf() {
    return Collections.emptyList();
  }

  @Deprecated
  public static <T> Set<T> setOf(T... t) {
    // For example, setOf("a", "a") goes through case 2, and the set ends up holding one element.
    switch (t.length) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(t[0]);
      case 2:
        Set<T> pair = setOfWithSize(2, false);
        pair.add(t[0]);
        pair.add(t[1]);
        return Collections.unmodifiableSet(pair);
      case 3:
        // Passing three separate arguments makes Java pick the fixed three-argument setOf rather
        // than this varargs method, so this does not recurse.
        return setOf(t[0], t[1], t[2]);
      case 4:
        Set<T> set = setOfWithSize(4, false);
        set.add(t[0]);
        set.add(t[1]);
        set.add(t[2]);
        set.add(t[3]);
        return Collections.unmodifiableSet(set);
      // For example, 300 items go to setOfWithSize(300, false); 300 exceeds 256, so a HashSet with
      // load factor 1.0 is used.
      default:
        Set<T> set2 = setOfWithSize(t.length, false);
        Collections.addAll(set2, t);
        return Collections.unmodifiableSet(set2);
    }
  }

  @Deprecated
  public static <T> List<T> listOf(T t1) {
    return Collections.singletonList(t1);
  }

  @Deprecated
  public static <T> List<T> listOf(T... ta) {
    switch (ta.length) {
      case 0:
        // Calls the no-argument listOf, so an empty call returns the shared empty list.
        return listOf();
      case 1:
        return listOf(ta[0]);
      default:
        // Arrays.asList is backed by ta, so writes into that array afterwards show through the
        // returned list.
        return Collections.unmodifiableList(Arrays.asList(ta));
    }
  }

    /**
     * Sizes up to 256 (128 when insertionOrdered) use ArraySet. Larger sizes use HashSet with load
     * factor 1.0 (0.75 when insertionOrdered).
     */
    private static <T> Set<T> setOfWithSize(int size, boolean insertionOrdered) {
        float loadFactor = insertionOrdered ? 0.75f : 1.0f;
        int maxArraySetSize = insertionOrdered ? 128 : 256;
        return size <= maxArraySetSize ? new ArraySet<T>(size) : new HashSet<T>(size, loadFactor);
    }

  @Deprecated
  public static <T> Set<T> setOf(T t1, T t2, T t3) {
    Set<T> set = setOfWithSize(3, false);
    set.add(t1);
    set.add(t2);
    set.add(t3);
    return Collections.unmodifiableSet(set);
  }

    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
        // Uses a size-3 ArrayMap; if keys repeat, the later put overwrites the earlier value.
        Map<K, V> map = mapOfWithSize(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> mapOfKeyValueArrays(K[] keys, V[] values) {
        // For example, 2 keys with 3 values throws with the message ending in "2 != 3"; the 66
        // only sizes the builder's initial buffer.
        if (keys.length != values.length) {
            throw new IllegalArgumentException(new StringBuilder(66)
                    .append("Key and values array lengths not equal: ")
                    .append(keys.length).append(" != ").append(values.length)
                    .toString());
        }
        switch (keys.length) {
            case 0:
                return Collections.emptyMap();
            case 1:
                return Collections.singletonMap(keys[0], values[0]);
            default:
                Map<K,V> map = mapOfWithSize(keys.length, false);
                // Pairs keys and values by index, so a repeated key keeps the value from its last
                // position.
                for (int i = 0; i < keys.length; i++) map.put(keys[i], values[i]);
                return Collections.unmodifiableMap(map);
        }
    }

    private static <K, V> Map<K, V> mapOfWithSize(int size, boolean insertionOrdered) {
        // The insertionOrdered argument does not affect the choice; only size decides, with 256
        // entries as the cutoff.
        return size <= 256 ? new ArrayMap<K,V>(size) : new HashMap<K,V>(size, 1.0f);
    }
}
