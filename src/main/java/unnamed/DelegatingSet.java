/*
 * Abstract collection whose size, contains and isEmpty forward to the BackingCollection returned
 * by getDelegate, which is called afresh on every query.
 */
package unnamed;

abstract class DelegatingSet<E> extends CollectionBase<E> {

    abstract BackingCollection<E> getDelegate();

    @Override
    public int size() {
        return getDelegate().size();
    }

    @Override
    public boolean contains(Object object) {
        return getDelegate().contains(object);
    }

    @Override
    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

}
