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
  public static <T> List<T> a() {
    return Collections.emptyList();
  }

  @Deprecated
  public static <T> Set<T> b(T... t) {
    // Repeated elements collapse, so the set may hold fewer items than t.length. Every branch
    // returns a set that rejects changes.
    switch (t.length) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(t[0]);
      case 2:
        Set<T> pair = a(2, false);
        pair.add(t[0]);
        pair.add(t[1]);
        return Collections.unmodifiableSet(pair);
      case 3:
        return a(t[0], t[1], t[2]);
      case 4:
        T t0 = t[0];
        T t1 = t[1];
        T t2 = t[2];
        T t3 = t[3];
        int length = 4;
        Set<T> set = a(length, false);
        set.add(t0);
        set.add(t1);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
      default:
        boolean flag = false;
        Set<T> set2 = a(t.length, flag);
        Collections.addAll(set2, t);
        return Collections.unmodifiableSet(set2);
    }
  }

  @Deprecated
  public static <T> List<T> a(T t1) {
    return Collections.singletonList(t1);
  }

  @Deprecated
  public static <T> List<T> a(T... ta) {
    int length = ta.length;
    switch (length) {
      case 0:
        return a();
      case 1:
        return a(ta[0]);
      default:
        List<T> list = Arrays.asList(ta);
        return Collections.unmodifiableList(list);
    }
  }

    /**
     * Sizes up to 256 (128 when insertionOrdered) use ArraySet. Larger sizes use HashSet with load
     * factor 1.0 (0.75 when insertionOrdered).
     */
    private static <T> Set<T> a(int size, boolean insertionOrdered) {
        float loadFactor = insertionOrdered ? 0.75f : 1.0f;
        int maxArraySetSize = insertionOrdered ? 128 : 256;
        return size <= maxArraySetSize ? new ArraySet<T>(size) : new HashSet<T>(size, loadFactor);
    }

  @SuppressWarnings("ConstantConditions")
  @Deprecated
  public static <T> Set<T> a(T t1, T t2, T t3) {
    boolean insertionOrdered = false;
    Set<T> set = a(3, insertionOrdered);
    set.add(t1);
    set.add(t2);
    set.add(t3);
    return Collections.unmodifiableSet(set);
  }

    /**
     * If two keys are equal, the map keeps one entry holding the later value.
     */
    public static <K, V> Map<K, V> a(K k1, V v1, K k2, V v2, K k3, V v3) {
        boolean flag = false;
        Map<K, V> map = b(3, flag);
        K key1 = k1;
        V value1 = v1;
        map.put(key1, value1);
        K key2 = k2;
        V value2 = v2;
        map.put(key2, value2);
        K key3 = k3;
        V value3 = v3;
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> a(K[] keys, V[] values) {
        // Mismatched arrays fail at once. For example, three keys and two values give "Key and
        // values array lengths not equal: 3 != 2".
        if (keys.length != values.length) {
            int keyLength = keys.length, valuesLength = values.length;
            String message = new StringBuilder(66)
                    .append("Key and values array lengths not equal: ")
                    .append(keyLength).append(" != ").append(valuesLength)
                    .toString();
            throw new IllegalArgumentException(message);
        }
        switch (keys.length) {
            case 0:
                return Collections.emptyMap();
            case 1:
                K key = keys[0];
                V value = values[0];
                return Collections.singletonMap(key, value);
            default:
                boolean flag = false;
                Map<K,V> map = b(keys.length, flag);
                // A repeated key keeps its last value, because Map.put replaces the earlier one.
                for (int i = 0; i < keys.length; i++) map.put(keys[i], values[i]);
                return Collections.unmodifiableMap(map);
        }
    }

    private static <K, V> Map<K, V> b(int size, boolean insertionOrdered) {
        // Load factor 1.0 with capacity equal to size avoids a rehash while filling. For example,
        // 300 entries get a 512-slot table with threshold 512.
        return size <= 256 ? new ArrayMap<K,V>(size) : new HashMap<K,V>(size, 1.0f);
    }
}
