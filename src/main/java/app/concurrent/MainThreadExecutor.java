package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.common.zzh;

import java.util.concurrent.Executor;

/**
 * Runs each task on the thread of the given looper by posting it to a handler.
 */
public class MainThreadExecutor implements Executor {
    private final Handler handler;

    public MainThreadExecutor(Looper looper) {
        this.handler = new zzh(looper);
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
