/*
 * Presents an Object array as an indexed list; size and get read it directly, and iteration covers
 * its full range.
 */
package unnamed;

class ImmutableArrayList<E> extends fi1<E> {

    static final fi1<Object> EMPTY = new ImmutableArrayList<>(m52.a);

    private final transient Object[] elements;

    ImmutableArrayList(Object[] elements) {
        this.elements = elements;
    }


    /**
     * Copies all elements into dst starting at offset and returns the next free index, so 3
     * elements at offset 2 return 5.
     */
    @Override int a(Object[] dst, int offset) {
        System.arraycopy(elements, 0, dst, offset, elements.length);
        return offset + elements.length;
    }

    @Override public pq3<E> listIterator(int index) {
        return ul1.e(elements, 0, elements.length, index);
    }

    @Override public E get(int index) {
        return (E) elements[index];
    }

    @Override public int size() {
        return elements.length;
    }
}
