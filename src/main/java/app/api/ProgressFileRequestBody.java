/*
 * Uploads a file as an OkHttp request body and reports progress to an UploadListener. writeTo
 * calls onStart first, then copies the file to the sink in 256 KiB chunks. It calls onProgress
 * whenever the whole-number percent changes. It ends with a single onFinish, passing null on
 * success or the exception on failure. Writes into an okio Buffer, like the copy a body-logging
 * interceptor makes, skip the progress and finish callbacks.
 */
package app.api;

import log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public final class ProgressFileRequestBody extends RequestBody {
    private final String contentType;
    private final File file;
    private final UploadListener listener;
    /**
     * Holds the last percent reported. It starts at 0 and persists between writeTo calls, so the
     * first upload reports nothing while the percent is still 0.
     */
    private int lastPercent;

    public ProgressFileRequestBody(final File file, final String content_type, final UploadListener listener) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(content_type, "content_type");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.file = file;
        this.contentType = content_type;
        this.listener = listener;
    }

    @Override 
    public long contentLength() {
        return this.file.length();
    }

    @Override 
    public MediaType contentType() {
        return MediaType.parse(this.contentType);
    }

    @Override 
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        long length = this.file.length();
        byte[] buffer = new byte[262144];
        FileInputStream fileInputStream = new FileInputStream(this.file);
        long uploaded = 0;
        boolean failed = false;
        try {
            this.listener.onStart();
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                uploaded += read;
                sink.write(buffer, 0, read);
                // progress and finish callbacks are skipped when writing into an in-memory Buffer
                if (!(sink instanceof Buffer)) {
                    // Integer division truncates. For a 1,048,576-byte file whose reads fill the
                    // buffer, each read adds 25, giving 25, 50, 75 and 100.
                    int percent = (int) ((uploaded * 100) / length);

                    Logger logger = Logger.INSTANCE;
                    logger.log("DEV0001_TEST_uploaded = " + uploaded + " fileLength[" + length + "] per[" + percent + "]");

                    int previousPercent = this.lastPercent;
                    if (previousPercent != percent) {
                        this.lastPercent = percent;
                        this.listener.onProgress(percent);
                    }
                }
            }
        } catch (Exception e) {
            // The listener hears of the failure through onFinish, and the exception is then
            // rethrown to the caller.
            failed = true;
            if (!(sink instanceof Buffer)) {
                this.listener.onFinish(e);
            }
            // Any exception that is not an IOException is wrapped in one, so callers see only
            // IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            fileInputStream.close();
            // The failed flag prevents a second onFinish after the catch has already reported the
            // exception.
            if (!failed && !(sink instanceof Buffer)) {
                UploadListener.UploadListenerDefaults.onFinishWithDefaults(this.listener, null, 1, null);
            }
        }
    }
}
