/*
 * Groups three object pools, each constructed with 256, and a 32-element slot array.
 */
package unnamed;

public class ViewStateCaches {
    Pool<ViewStateEntry> primaryCache = new ObjectPool<>(256);
    Pool<ViewStateEntry> secondaryCache = new ObjectPool<>(256);
    Pool<CacheSlot> entryCache = new ObjectPool<>(256);

    CacheSlot[] slots = new CacheSlot[32];
}
