/*
 * Creates Retrofit services with a fresh OkHttp client on each call, and copies an HTTP response
 * body into a file. createService takes its base URL from RetrofitClient.getBaseUrl and sets body
 * logging from the tablet check. downloadToFile streams the body in 4096-byte chunks and reports
 * the outcome as a boolean instead of throwing I/O errors. DownloadService supplies the call whose
 * ResponseBody is passed to downloadToFile.
 */
package app.api;

import android.util.Log;

import app.layout.LayoutChecker;

import com.bratalia.pocketdols.CApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public final class ApiFactory {
    public static final ApiFactory INSTANCE = new ApiFactory();

    /**
     * Shared template: each createService call builds a client from it and adds the logging
     * interceptor to a derived builder, so interceptors never pile up on this builder.
     */
    private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public static final int DEFAULT_LIMIT = 8;

    private ApiFactory() {
    }

    /**
     * Builds a new Retrofit service on every call. Body logging is on only for tablet layouts,
     * whereas RetrofitClient turns it on in debug builds.
     */
    public static <T> T createService(Class<T> service) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The check runs on every call, so a layout change affects only services created after it.
        if (LayoutChecker.INSTANCE.isTabletLayout(CApp.Companion.getApp())) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return new Retrofit.Builder()
                .baseUrl(RetrofitClient.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build().newBuilder().addInterceptor(loggingInterceptor).build()).build().create(service);
    }

    /**
     * Returns true only after the stream reaches its end and both streams close. An IOException
     * while reading, writing or closing yields false, and other throwables propagate after the
     * streams are closed.
     */
    public static boolean downloadToFile(ResponseBody responseBody, File file) {
        Intrinsics.checkNotNullParameter(responseBody, "body");
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            try {
                byte[] buffer = new byte[4096];
                // contentLength is -1 when the size is unknown, so a log line can read "8192 of
                // -1". It feeds only the log and never limits the copy.
                long contentLength = responseBody.contentLength();
                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);
                long downloaded = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 only at end of stream; for example, a 10,000-byte body may
                    // arrive as reads of 4096, 4096 and 1808 bytes before -1.
                    if (read == -1) {
                        outputStream.flush();
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    downloaded += (long) read;
                    Log.d("File Download: ", downloaded + " of " + contentLength);
                }
            } catch (IOException e) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                return false;
            } catch (Throwable th) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                throw th;
            }
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            // a failure while closing the streams counts as a failed download
            return false;
        }
    }

    public interface DownloadService {

        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
