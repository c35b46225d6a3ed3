/*
 * Makes threads from the platform default factory and wraps each task in RunnableWrapper first.
 * Every thread gets exactly the same name, so threads from one factory cannot be told apart by
 * name.
 */
package app.concurrent;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(String name) {
        // A null or empty name is rejected here, before any thread is made.
        Preconditions.checkNotEmpty(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        RunnableWrapper wrapper = new RunnableWrapper(r, 0);
        Thread thread = this.defaultFactory.newThread(wrapper);
        thread.setName(this.name);
        return thread;
    }
}
