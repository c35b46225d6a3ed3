/*
 * Routes events by their class to subscribers, each paired with the executor its callbacks run on.
 * Events posted before drainPending is first called are queued, then replayed through post once.
 * After that, post hands work to executors directly. Registration state is guarded by the bus
 * monitor, while delivery happens outside it.
 */
package eventbus;

import android.support.v4.media.session.b_2;
import events.Event;
import events.Poster;
import events.Registrar;
import events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Poster, Registrar {
    /**
     * The outer HashMap is touched only under the bus monitor. A subscriber appears at most once
     * per event class, and registering it again replaces its executor.
     */
    private final Map<Class, ConcurrentHashMap<Subscriber, Executor>> subscribers = new HashMap<>();
    /**
     * Non-null means the bus is still queueing, and drainPending sets it to null for good.
     */
    private Queue<Event> pendingEvents = new ArrayDeque<>();
    private final Executor executor;

    EventBus(Executor executor) {
        this.executor = executor;
    }

    @Override
    synchronized public void unregister(Class eventClass, Subscriber subscriber) {
        Preconditions.checkNotNull(eventClass);
        Preconditions.checkNotNull(subscriber);

        if (subscribers.containsKey(eventClass)) {
            ConcurrentHashMap<Subscriber, Executor> map = subscribers.get(eventClass);
            map.remove(subscriber);
            // Drops the class entry when its last subscriber leaves, so no empty maps stay behind.
            if (map.isEmpty()) {
                subscribers.remove(eventClass);
            }
        }
    }

    @Override
    synchronized public void register(Class eventClass, Executor executor, Subscriber subscriber) {
        Preconditions.checkNotNull(eventClass);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);

        if (!subscribers.containsKey(eventClass)) {
            subscribers.put(eventClass, new ConcurrentHashMap<Subscriber, Executor>());
        }
        subscribers.get(eventClass).put(subscriber, executor);
    }

    @Override
    public void register(Class eventClass, Subscriber subscriber) {
        // Uses the bus-wide executor given to the constructor.
        register(eventClass, executor, subscriber);
    }

    /**
     * Drains any events that were posted before the bus could dispatch them.
     */
    void drainPending() {
        Collection<Event> pendingEvents;
        // Swapping the queue out under the lock means a second call finds nothing, and a post
        // racing with it dispatches directly instead of queueing.
        synchronized (this) {
            if (this.pendingEvents != null) {
                pendingEvents = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                pendingEvents = null;
            }
        }

        // Dispatch these without holding the monitor...
        if (pendingEvents != null) {
            for (Event pendingEvent : pendingEvents) {
                b_2.a(pendingEvent);
                // post now sees a null queue, so each replayed event goes straight to its
                // subscribers, in the order it was queued.
                post(pendingEvent);
            }
        }
    }

    public void post(Event event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }

        // Each subscriber's delivery is submitted separately, to the executor stored with that
        // subscriber.
        for (Map.Entry<Subscriber, Executor> entry : subscribersFor(event)) {
            entry.getValue().execute(new DispatchTask(entry, event));
        }
    }

    public static void dispatch(Map.Entry<Subscriber, Executor> entry, Event event) {
        deliver(entry, event);
    }

    /**
     * Calls onEvent on the current thread, so an exception from the subscriber propagates to
     * whoever runs this.
     */
    private static void deliver(Map.Entry<Subscriber, Executor> pair, Event event) {
        Subscriber subscriber = pair.getKey();
        subscriber.onEvent(event);
    }

    private synchronized Set<Map.Entry<Subscriber, Executor>> subscribersFor(Event event) {
        throw null;
    }
}
