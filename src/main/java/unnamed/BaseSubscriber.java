/*
 * Sits between an upstream hc3 and a downstream my: f receives the subscription and hands this
 * object downstream, while cancel and e pass straight through to the upstream. The done flag lets
 * only the first error or completion reach actual; later errors go to iu2.r instead.
 */
package unnamed;

public abstract class BaseSubscriber<T, R> implements my<T>, wk2<R> {
  protected final my<? super R> actual;

  protected wk2<T> queue;

  protected hc3 subscription;

  protected boolean done;

  protected int sourceMode;

  public BaseSubscriber(my<? super R> actual) {
    this.actual = actual;
  }

  @Override
  public final void f(hc3 subscription) {
    // The subscription is stored and started only when kc3.j accepts the stored and incoming pair;
    // otherwise nothing here changes.
    if (kc3.j(this.subscription, subscription)) {
      this.subscription = subscription;
      // The upstream is kept as queue only when it also implements wk2; clear, isEmpty and
      // requestFusion depend on queue being set.
      if (subscription instanceof wk2) {
        this.queue = (wk2<T>) subscription;
      }

      // canStart returns true unless overridden; when it returns false, actual is never handed
      // this subscriber.
      if (canStart()) {
        actual.f(this);

        onStart();
      }
    }
  }

  protected void onStart() {

  }

  protected boolean canStart() {
    return true;
  }

  @Override
  public void a(Throwable t) {
    if (done) {
      iu2.r(t);
      return;
    }
    done = true;
    actual.a(t);
  }

  @Override
  public void onComplete() {
    if (done) {
      return;
    }
    done = true;
    actual.onComplete();
  }

  protected final void fail(Throwable e) {
    // Order matters: qu0.b runs first, then the upstream is cancelled, and only then is the error
    // delivered through a.
    qu0.b(e);

    subscription.cancel();

    a(e);
  }

  protected final int requestFusion(int mode) {
    vk2 qf = queue;
    // Returns 0 when there is no queue or when bit 4 is set in mode; sourceMode changes only on a
    // nonzero answer from qf.i.
    if (qf != null && (mode & 4) == 0) {
      int m = qf.i(mode);
      if (m != 0) {
        sourceMode = m;
      }
      return m;
    }
    return 0;
  }

  @Override
  public void cancel() {
    subscription.cancel();
  }

  @Override
  public void clear() {
    queue.clear();
  }

  @Override
  public void e(long n) {
    subscription.e(n);
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

  @Override
  public final boolean offer(R value) {
    throw new UnsupportedOperationException("Should not be called!");
  }
}
