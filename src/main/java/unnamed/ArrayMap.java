/*
 * Adapts SimpleArrayMap storage to the Map interface. The entrySet, keySet and values views all
 * come from one lazily created MapCollections adapter. Its callbacks read mSize and mArray
 * directly and send edits back through put, setValueAt, removeAt and clear, so a change made
 * through a view changes this map.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * {@link Map} backed by {@link SimpleArrayMap} storage, with its entry, key and value views
 * provided by {@link MapCollections}.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
  /**
   * Null until the first view is requested, then reused by every later view call.
   */
  MapCollections<K, V> mCollections;

  public ArrayMap() {
    super();
  }

  @Override public void putAll(Map<? extends K, ? extends V> arg) {
    // Reserves room for the current size plus every incoming entry before the loop. Keys already
    // present are overwritten by put, so the reservation can exceed the final size.
    ensureCapacity(mSize + arg.size());
    for (Map.Entry<? extends K, ? extends V> e : arg.entrySet()) {
      put(e.getKey(), e.getValue());
    }
  }

  private MapCollections<K, V> getCollection() {
    if (mCollections == null) {
      mCollections = new MapCollections<K, V>() {
        @Override protected int colGetSize() {
          return mSize;
        }

        @Override protected Object colGetEntry(int index, int offset) {
          // Entry index i occupies slots 2i and 2i+1, and offset picks one of them. For example,
          // index 3 with offset 1 reads mArray[7].
          return mArray[(index << 1) + offset];
        }

        @Override protected int colIndexOfKey(Object key) {
          return indexOfKey(key);
        }

        @Override protected int colIndexOfValue(Object value) {
          return indexOfValue(value);
        }

        @Override protected Map<K, V> colGetMap() {
          return ArrayMap.this;
        }

        @Override protected void colPut(K key, V value) {
          put(key, value);
        }

        @Override protected V colSetValue(int index, V value) {
          return setValueAt(index, value);
        }

        @Override protected void colRemoveAt(int index) {
          removeAt(index);
        }

        @Override protected void colClear() {
          clear();
        }
      };
    }
    return mCollections;
  }



  public ArrayMap(int capacity) {
    super(capacity);
  }

  public ArrayMap(SimpleArrayMap map) {
    super(map);
  }

  public Set<Map.Entry<K,V>> entrySet() {
    return getCollection().getEntrySet();
  }

  public Set<K> keySet() {
    return getCollection().getKeySet();
  }

  public Collection<V> values() {
    return getCollection().getValues();
  }

  public boolean containsAll(Collection<?> collection) {
    return MapCollections.containsAll(this, collection);
  }
}
