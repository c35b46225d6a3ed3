package app.concurrent;

import android.os.Process;

/**
 * Runs a task on a factory's thread after giving that thread the requested priority
 * (a Process.THREAD_PRIORITY_* value; 0 is the default).
 */
final class RunnableWrapper implements Runnable {
    private final Runnable task;
    private final int priority;

    RunnableWrapper(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(this.priority);
        this.task.run();
    }
}
