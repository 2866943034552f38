/*
 * Fixed-capacity LIFO pool: b and c push instances onto an array stack while there is room, and a
 * pops the most recently stored one.
 */
package unnamed;

class ObjectPool<T> implements uf2<T> {

    private final Object[] items;
    private int size;

    ObjectPool(int maxPoolSize) {
        // Zero or a negative size is rejected, so the array always has at least one slot.
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @Override
    public T a() {
        // Returns null when the pool is empty; the vacated slot is cleared, so the pool keeps no
        // reference to an instance it has handed out.
        T instance = null;
        if (size > 0) {
            final int lastItemIndex = size - 1;
            final Object lastItem = items[lastItemIndex];

            items[lastItemIndex] = null;
            size--;

            instance = (T)lastItem;
        }

        return instance;
    }

    @Override
    public boolean b(T instance) {
        // Returns false when full, and the instance is then not stored; no check is made against
        // instances already held.
        boolean canBePooled = size < items.length;

        if (canBePooled) {
            items[size] = instance;
            size++;
        }

        return canBePooled;
    }

    // Instances that no longer fit into the pool are dropped
    @Override
    public void c(T[] instances, int count) {
        // count is capped at the array length, and a negative count stores nothing.
        if (count > instances.length) {
            count = instances.length;
        }

        for (int i = 0; i < count; i++) {
            T instance = instances[i];

            if (size < items.length) {
                items[size] = instance;
                size++;
            }
        }
    }
}
