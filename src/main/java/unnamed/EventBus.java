/*
 * Routes each event to the handlers registered for its type, each handler running on its own
 * executor. Until dispatchPendingEvents is called, post only queues events. That call swaps the
 * queue out under the lock and replays it through post; after that, posts reach handlers directly.
 * The outer map is guarded by the object lock, while each per-type map is concurrent, so post can
 * iterate it outside the lock while registrations continue.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Delivers events to handlers on their executors; events posted before the pending
 * queue is dispatched are held back until then.
 */
class EventBus implements EventSubscriber, EventPublisher {
    private final Executor defaultExecutor;
    /**
     * Keyed by the exact class from event.getType(). A handler is a map key, so registering the
     * same handler again for a type replaces its executor instead of adding a second delivery.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventCallback<Object>, Executor>> subscribers =
            new HashMap<>();

    private Queue<BusEvent<?>> pendingEvents = new ArrayDeque<>();

    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    private synchronized Set<Map.Entry<EventCallback<Object>, Executor>> getSubscribersFor(BusEvent<?> event) {
        java.util.Map<EventCallback<Object>, Executor> subscribers = this.subscribers.get(event.getType());
        return subscribers == null
                ? Collections.emptySet()
                : subscribers.entrySet();
    }

    @Override
    public synchronized <T> void register(Class<T> type, Executor executor, EventCallback<? super T> handler) {
        Checks.checkNotNull(type);
        Checks.checkNotNull(handler);
        Checks.checkNotNull(executor);

        if (!this.subscribers.containsKey(type))
            this.subscribers.put(type, new ConcurrentHashMap<>());

        this.subscribers.get(type).put((EventCallback<Object>) handler, executor);
    }

    void dispatchPendingEvents() {
        Queue<BusEvent<?>> events;

        synchronized (this) {
            if (this.pendingEvents != null) {
                events = this.pendingEvents;
                // Setting the queue to null both marks the replay as done and turns later calls to
                // this method into no-ops.
                this.pendingEvents = null;
            } else {
                events = null;
            }
        }

        if (events != null) {

            for (BusEvent<?> event : events) {
                post(event);
            }
        }
    }

    /**
     * Posts a single event.
     *
     * @param event the event to post
     */
    public void post(BusEvent<?> event) {
        Checks.checkNotNull(event);

        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }

        for (Map.Entry<EventCallback<Object>, Executor> handlerAndExecutor : getSubscribersFor(event)) {
            // Each handler gets its own task on its own executor, so the order in which handlers
            // run depends on those executors.
            handlerAndExecutor.getValue().execute(() -> ((EventCallback) handlerAndExecutor.getKey()).handle(event));
        }
    }

    @Override
    public <T> void register(Class<T> type, EventCallback<? super T> handler) {
        register(type, defaultExecutor, handler);
    }

}
