/*
 * Forwards close to the wrapped Resource at most once; later or concurrent calls are ignored.
 */
package unnamed;

final class SingleCloseWrapper extends ForwardingResource {

    private boolean closed = false;

    SingleCloseWrapper(Resource delegate) {
        super(delegate);
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            super.close();
        }
    }
}
