/*
 * Keeps only the first value: d stores it in a, calls c.cancel() and counts down. An error is kept
 * in b only when no value has arrived; otherwise it goes to iu2.r.
 */
package unnamed;

public final class SingleValueObserver<V> extends uf<V> {
  @Override
  public void d(V value) {
    if (this.a == null) {
      this.a = value;
      c.cancel();
      countDown();
    }
  }

  @Override
  public void a(Throwable e) {
    if (a == null) {
      b = e;
    } else {
      iu2.r(e);
    }
    countDown();
  }
}
