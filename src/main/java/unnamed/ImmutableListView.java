/*
 * Presents the elements of an immutable list through a delegating wrapper whose delegate is a
 * separate collection. Element access, list iteration and copying into an array go to the list.
 * Whatever the base class routes through getDelegate goes to the collection, so the two should
 * hold the same elements.
 */
package unnamed;

class ImmutableListView<E> extends DelegatingSet<E> {
  private final ImmutableCollection<E> collection;
  private final ImmutableList<? extends E> list;

  ImmutableListView(
      ImmutableCollection<E> collection, ImmutableList<? extends E> list) {
    this.collection = collection;
    this.list = list;
  }

  ImmutableListView(ImmutableCollection<E> collection, Object[] array) {
    this(collection, ImmutableList.b(array));
  }

  @Override
  ImmutableCollection<E> getDelegate() {
    return this.collection;
  }

  @Override
  int copyIntoArray(Object[] array, int offset) {
    return this.list.copyIntoArray(array, offset);
  }

  @Override
  public ImmutableListIterator<E> listIterator(int index) {
    return (ImmutableListIterator<E>) this.list.listIterator(index);
  }

  @Override
  public E get(int index) {
    return this.list.get(index);
  }
}
