/*
 * Holds one Context that can be attached and detached, and notifies registered listeners. A
 * listener added while a context is attached is called right away, and every listener is called
 * again on each later attach.
 */
package app.context;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 持有Context，并在attach时通知已注册的监听者
 */
public final class  ContextHolder {
    private volatile Context context;
    /**
     * A copy-on-write set ignores duplicate registrations, and each iteration in attach runs over
     * a snapshot, so listeners may be added or removed during a callback.
     */
    private final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<OnContextAvailableListener>();

    public final void addListener(OnContextAvailableListener listener) {
        Context current = this.context;
        if (current != null) {
            // The current context is delivered before the listener is stored.
            listener.onContextAvailable(current);
        }
        this.listeners.add(listener);
    }

    public final void detach() {
        // Only the context is cleared. Listeners stay registered and are called again on the next
        // attach.
        this.context = null;
    }

    public final void attach(Context context) {
        this.context = context;
        for (OnContextAvailableListener contextListener : this.listeners) {
            contextListener.onContextAvailable(context);
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final void removeListener(OnContextAvailableListener listener) {
        this.listeners.remove(listener);
    }
}
