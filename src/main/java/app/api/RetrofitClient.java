/*
 * Builds and caches the shared OkHttp client and Retrofit instance that API interfaces are created
 * from, and chooses the server base URL. createApi builds both on first use, adding the
 * auth-header interceptor and a body logger that runs only in debug builds; later calls reuse
 * them. getOkHttpClient, getService and create all go through createApi. reset drops the cached
 * client and Retrofit so the next call rebuilds them. The base URL comes from getBaseUrl, which
 * ApiConfig caches.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.layout.LayoutChecker;
import log.Logger;
import app.support.PrefStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.network.GsonIntegerTypeAdapter;
import common.lib.network.GsonLongTypeAdapter;

import java.io.IOException;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitClient {
    public static final RetrofitClient INSTANCE = new RetrofitClient();
    public static final RetrofitClient instance = INSTANCE;
    public static final int DEFAULT_RETRY = 8;
    private static CookieManager cookieManager;
    private static OkHttpClient httpClient;
    private static boolean isProductServer = true;
    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    /**
     * Credential headers are added only when the stored secret key is non-empty, and each is sent
     * only if non-null. APP-VERSION and APP-OS go on every request.
     */
    private static final Response addAuthHeaders(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        LoginPresenter.UserSession userSession = LoginPresenter.userSession;
        CApp.Companion companion = CApp.Companion;
        if (!TextUtils.isEmpty(userSession.getSecretKey(companion.getApp()))) {
            String accessToken = userSession.getAccessToken(companion.getApp());
            if (accessToken != null) {
                builder.addHeader("API-KEY", accessToken);
            }
            String secretKey = userSession.getSecretKey(companion.getApp());
            if (secretKey != null) {
                builder.addHeader("API-SECRET", secretKey);
            }
        }
        builder.addHeader("APP-VERSION", companion.getVersionName());
        builder.addHeader("APP-OS", "android");
        return chain.proceed(builder.build());
    }

    /**
     * Returns the production or development URL and records the choice in isProductServer. If the
     * chosen URL were empty, it would fall back to the other server's URL.
     */
    private static String resolveBaseUrl(boolean productServer) {
        String url;
        if (productServer) {
            url = "https://api.service.example/";
            if (TextUtils.isEmpty(url)) {
                url = resolveBaseUrl(false);
            } else {
                isProductServer = productServer;
            }
        } else {
            url = "https://apidev.service.example/";
            if (TextUtils.isEmpty(url)) {
                url = resolveBaseUrl(true);
            } else {
                isProductServer = productServer;
            }
        }

        return url;

    }

    /**
     * The URL is computed once and cached in ApiConfig's locale slot. The system property
     * pocketdols.api.url, when set, names the server; else, when the pref flag is unset, it
     * defaults to the production server.
     */
    public static String getBaseUrl() {
        ApiConfig apiConfig = ApiConfig.INSTANCE;
        if (apiConfig.getLocale() == null) {
            String url = System.getProperty("pocketdols.api.url");
            // reset does not clear this cached value, so a rebuilt Retrofit keeps the same base
            // URL.
            apiConfig.setLocale(!TextUtils.isEmpty(url) ? url : resolveBaseUrl(PrefStore.instance.getFlag("SHARE_IS_PRODUCT_SERVER", true)));
        }
        String locale = apiConfig.getLocale();
        Intrinsics.checkNotNull(locale);
        return locale;
    }

    /**
     * Synchronized so that concurrent first callers build only one client. A null httpClient is
     * the signal to build, so the first call after reset creates a new client and Retrofit.
     */
    public static synchronized <T> T createApi(Class<T> apiInterface) {
        Intrinsics.checkNotNullParameter(apiInterface, "apiInterface");
        if (httpClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Bodies are logged in debug builds, and logging is off
            // otherwise.
            if (Logger.INSTANCE.isDebug()) {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // The auth interceptor is added before the logger, so logged requests already carry
            // the auth headers. All three timeouts are 30 seconds.
            httpClient = builder.connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).addInterceptor(chain -> addAuthHeaders(chain)).addInterceptor(loggingInterceptor).build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Integer.TYPE and Long.TYPE are the primitive int and long, so these adapters cover
            // primitive fields only. Lenient mode also accepts malformed JSON, such as unquoted
            // names.
            gsonBuilder.registerTypeAdapter(Integer.TYPE, new GsonIntegerTypeAdapter());
            gsonBuilder.registerTypeAdapter(Long.TYPE, new GsonLongTypeAdapter());
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(getBaseUrl());
            // Callbacks are posted to the main thread through a Handler, and the RxJava adapter
            // allows Observable return types.
            OkHttpClient okHttpClient = httpClient;
            Intrinsics.checkNotNull(okHttpClient);
            // Retrofit tries converter factories in the order they were added, so
            // the scalars (String) converter gets first pick and Gson handles the rest.
            retrofit = retrofitBuilder.client(okHttpClient).callbackExecutor(new Handler(Looper.getMainLooper())::post).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        }

        // Each call returns a new service proxy, but every proxy shares the cached client and its
        // interceptors.
        Retrofit currentRetrofit = retrofit;
        Intrinsics.checkNotNull(currentRetrofit);
        return currentRetrofit.create(apiInterface);
    }

    /** The OkHttp client the API calls share (CAppGlideModule hands it to Glide), built with the first API. */
    public static synchronized OkHttpClient getOkHttpClient() {
        // Building any API creates the client as a side effect; MemberService only triggers that.
        // Synchronized locks are reentrant, so the nested createApi call does not block.
        if (httpClient == null) {
            createApi(ApiConfig.MemberService.class);
        }
        return httpClient;
    }

    public static <T> T getService(Class<T> apiInterface) { return createApi(apiInterface); }

    public static <T> T create(Class<T> apiInterface) {
        return createApi(apiInterface);
    }

    /**
     * Sets isProductServer back to true and empties the cookie store if a manager exists. The next
     * createApi call rebuilds the client and Retrofit.
     */
    public static synchronized void reset() {
        isProductServer = true;
        httpClient = null;
        retrofit = null;
        CookieManager currentCookieManager = cookieManager;
        if (currentCookieManager != null) {
            Intrinsics.checkNotNull(currentCookieManager);
            currentCookieManager.getCookieStore().removeAll();
        }
        cookieManager = null;
    }
}
