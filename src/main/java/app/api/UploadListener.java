/*
 * Receives upload callbacks: onStart before data is sent, onProgress with a percent, and onFinish
 * with null on success or the exception on failure. onFinishWithDefaults passes null when mask bit
 * 1 is set.
 */
package app.api;

public interface UploadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(Exception e);

    static abstract class UploadListenerDefaults {
        public static void onFinishWithDefaults(UploadListener listener, Exception exception, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onFinish");
            }
            listener.onFinish((mask & 1) != 0 ? null : exception);
        }
    }
}
