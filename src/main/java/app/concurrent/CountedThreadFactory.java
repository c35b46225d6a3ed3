/*
 * Makes threads from the platform default factory, wrapping each task in RunnableWrapper first.
 * Each thread is named with the prefix plus a per-factory counter, so the prefix "io" gives io[0],
 * then io[1], and so on.
 */
package app.concurrent;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CountedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public CountedThreadFactory(String name) {
        // A null or empty name is rejected here, before any thread exists.
        Preconditions.checkNotEmpty(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        RunnableWrapper wrapper = new RunnableWrapper(r, 0);
        Thread thread = this.defaultFactory.newThread(wrapper);
        // getAndIncrement keeps the numbers unique even when several threads call newThread at
        // once.
        int number = this.threadCount.getAndIncrement();
        thread.setName(this.name + "[" + number + "]");
        return thread;
    }
}
