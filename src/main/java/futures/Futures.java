/*
 * Attaches success and failure callbacks to a listenable future and reads the result of a future
 * that has finished. addCallback wraps the callback in a runnable that it registers as the
 * future's listener with the given executor. When the future completes, the runnable calls
 * getDone, which checks that the future is done before it awaits the result, and reports either
 * outcome to the callback.
 */
package futures;

import core.Checks;
import core.ObjectStrings;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class Futures extends FuturesBase {

	public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
		Checks.checkNotNull(callback);
		future.addListener(new CallbackRunnable(future, callback), executor);
	}

	public static Object getDone(Future future) throws ExecutionException {
		Checks.checkState(future.isDone(), "Future was expected to be done: %s", future);
		return FutureResults.await(future);
	}

	// Hands the outcome of a finished future to its callback.
	private static final class CallbackRunnable implements Runnable {
		final Future future;
		final FutureCallback callback;

		CallbackRunnable(Future future, FutureCallback callback) {
			this.future = future;
			this.callback = callback;
		}

		@Override
		public void run() {
			Future pending = this.future;

			Object result;
			try {
				result = getDone(pending);
			} catch (ExecutionException e) {
				// An ExecutionException is unwrapped so the callback sees the underlying cause;
				// any other throwable is passed on as it is.
				this.callback.onFailure(e.getCause());
				return;
			} catch (Throwable t) {
				this.callback.onFailure(t);
				return;
			}

			// onSuccess runs outside the try block, so an exception it throws never reaches
			// onFailure.
			this.callback.onSuccess(result);
		}

		@Override
		public String toString() {
			return ObjectStrings.toStringHelper(this).addValue(this.callback).toString();
		}
	}
}
