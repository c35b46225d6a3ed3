package app.api;

import android.text.TextUtils;

import app.layout.LayoutChecker;
import app.logging.Logger;
import app.network.CustomConverterFactory;
import app.network.LoggingInterceptor;
import app.support.PrefStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.network.GsonIntegerTypeAdapter;
import common.lib.network.GsonLongTypeAdapter;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared HTTP client and Retrofit instance. createApi builds them lazily and reset drops
 * them.
 */
public final class RetrofitClient {
    public static final RetrofitClient INSTANCE = new RetrofitClient();
    public static final int DEFAULT_RETRY = 8;
    private static CookieManager cookieManager;
    private static OkHttpClient httpClient;
    private static boolean isProductServer = true;
    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    /**
     * The access token and secret are passed on only when a non-empty secret key is stored, and
     * each only if it is non-null. The app version and OS go with every request.
     */
    private static final Response addAuthHeaders(Interceptor.Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().i();
        LoginPresenter.UserSession userSession = LoginPresenter.userSession;
        CApp.Companion companion = CApp.Companion;
        if (!TextUtils.isEmpty(userSession.getSecretKey(companion.getApp()))) {
            String accessToken = userSession.getAccessToken(companion.getApp());
            if (accessToken != null) {
                builder.a("API-KEY", accessToken);
            }
            String secretKey = userSession.getSecretKey(companion.getApp());
            if (secretKey != null) {
                builder.a("API-SECRET", secretKey);
            }
        }
        builder.a("APP-VERSION", companion.getVersionName());
        builder.a("APP-OS", "android");
        return chain.a(builder.b());
    }

    /**
     * Records the chosen server in isProductServer before returning its base URL.
     */
    private final String resolveBaseUrl(boolean productServer) {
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
     * The URL is computed once and cached in ApiConfig's locale slot. When the pref flag is unset,
     * it defaults to the production server.
     */
    public final String getBaseUrl() {
        ApiConfig apiConfig = ApiConfig.INSTANCE;
        if (apiConfig.getLocale() == null) {
            apiConfig.setLocale(resolveBaseUrl(PrefStore.instance.getFlag("SHARE_IS_PRODUCT_SERVER", true)));
        }
        String locale = apiConfig.getLocale();
        Intrinsics.checkNotNull(locale);
        return locale;
    }

    /**
     * Synchronized so that concurrent first calls build a single client. Later calls reuse it
     * until reset clears it, so the base URL and logging level are fixed when the client is built.
     */
    public final synchronized Object createApi(Class apiInterface) {
        Intrinsics.checkNotNullParameter(apiInterface, "apiInterface");
        if (httpClient == null) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor(null, 1, null);
            // Bodies are logged in debug builds or on tablet layouts, and logging is off
            // otherwise.
            if (Logger.INSTANCE.isDebug() || LayoutChecker.INSTANCE.isTabletLayout(CApp.Companion.getApp())) {
                loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(LoggingInterceptor.Level.NONE);
            }

            OkHttpClient.Builder builder = new OkHttpClient().B();
            httpClient = builder.c(30L, TimeUnit.SECONDS).P(30L, TimeUnit.SECONDS).N(30L, TimeUnit.SECONDS).a(chain -> addAuthHeaders(chain)).a(loggingInterceptor).b();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Integer.TYPE and Long.TYPE are the primitive int and long types, not the boxed
            // Integer and Long.
            gsonBuilder.g(Integer.TYPE, new GsonIntegerTypeAdapter());
            gsonBuilder.g(Long.TYPE, new GsonLongTypeAdapter());
            gsonBuilder.e();
            Gson gson = gsonBuilder.create();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(INSTANCE.getBaseUrl());
            OkHttpClient okHttpClient = httpClient;
            Intrinsics.checkNotNull(okHttpClient);
            // Retrofit tries converter factories in the order they were added, so
            // CustomConverterFactory gets first pick and Gson handles the rest.
            retrofit = retrofitBuilder.client(okHttpClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(new CustomConverterFactory()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        }

        Retrofit currentRetrofit = retrofit;
        Intrinsics.checkNotNull(currentRetrofit);
        return currentRetrofit.create(apiInterface);
    }

    /**
     * The next createApi call rebuilds the client and Retrofit, and any stored cookies are
     * removed.
     */
    public final void reset() {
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
