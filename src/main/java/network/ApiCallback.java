/*
 * Handles Retrofit string responses: each body is parsed into a Gson JsonObject, optionally logged
 * and shown as a message, checked by ResponseChecker, and then handed to one of two overridable
 * hooks. Valid objects go to onBody, while rejected or unparsable results go to onSuccess;
 * subclasses override these and shouldRetry. Transport failures are resent on a clone of the same
 * call with this same instance, so retryCount builds up across attempts until the limit. Final
 * failures are reported through IntroLogger and shown as a toast or a dialog. The static ApiLogger
 * is shared by every instance for debug logging and a standalone parse-and-check path.
 */
package network;

import kotlin.ExceptionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;

import app.api.ApiConfig;
import app.layout.DebugConfig;
import app.ui.recycler.BaseActivity;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.intro.IntroLogger;
import app.layout.JsonUtils;
import log.Logger;

import validation.ResponseChecker;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback implements Callback<String> {
    /**
     * Shared helper reached through the class name, so onResponse and outside callers use the same
     * parse and log code.
     */
    public static final ApiLogger logger = new ApiLogger(null);
    private final BaseActivity activity;
    private final boolean logBody;
    private final boolean showMessage;
    private final boolean useEmptyOnError;
    /**
     * Counts failed attempts for this callback object; onFailure and the "islogin" empty-body path
     * both increment it, so their retries share one limit.
     */
    private int retryCount;

    public static final class ApiLogger {
        private ApiLogger() {
        }

        private final String extractEndpoint(Call call) {
            String strSubstring = call.request().url().toString();
            Intrinsics.checkNotNullExpressionValue(strSubstring, "toString(...)");
            String strSubstring2 = strSubstring.substring(strSubstring.lastIndexOf("/") + 1);
            Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
            return strSubstring2;
        }

        /**
         * Logs the JSON under the "OkHttp" tag, prefixed by str (a bracketed activity name or
         * empty). Bodies over 3000 characters are split because a single logcat line is truncated.
         */
        private final void logBodyChunks(String str, Call call, JsonObject jsonObject) {
            String jsonString = JsonUtils.INSTANCE.toJsonString(jsonObject);
            Request request;
            HttpUrl url;
            String string;
            // parseResponse passes a null call, so the URL part of each log line is then empty.
            if (call == null || (request = call.request()) == null || (url = request.url()) == null || (string = url.toString()) == null) {
                string = "";
            }
            if (jsonString.length() <= 3000) {
                Log.d("OkHttp", "<-- Response" + str + " : " + string + "\n" + jsonString);
                return;
            }
            Log.v("StringCallback", "sb.length = " + jsonString.length());
            // Split into pieces of at most 3000 chars, breaking after a newline where possible
            ArrayList<String> chunks = new ArrayList<>();
            int chunkCount = 0;
            int end;
            for (int start = 0; start < jsonString.length(); start = end) {
                // Once 101 chunks are collected and text remains, only this marker is logged and
                // none of the chunks; any text over 303000 characters always ends here.
                if (chunkCount > 100) {
                    Log.d("OkHttp", "<-- Response" + str + " : " + string + " :: Log Infinity Loop Exception");
                    return;
                }
                end = RangesKt.coerceAtMost(start + 3000, jsonString.length());
                // Cut at the last newline inside the window when there is one, so lines stay
                // whole. E.g. a newline at index 2500 gives end 2501; without any newline the cut
                // stays at 3000, so 7000 characters give chunks of 3000, 3000 and 1000.
                if (end < jsonString.length() && jsonString.charAt(end) != '\n') {
                    int newline = jsonString.lastIndexOf('\n', end - 1);
                    if (newline >= start) {
                        end = newline + 1;
                    }
                }
                String chunk = jsonString.substring(start, end);
                Intrinsics.checkNotNullExpressionValue(chunk, "substring(...)");
                chunks.add(chunk);
                chunkCount++;
            }
            int i = 0;
            for (Object obj : chunks) {
                int i2 = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // Each chunk is labelled with its position, e.g. "[2/3]", so the pieces can be put
                // back in order.
                Log.d("OkHttp", "<-- Response" + str + " : " + string + " [" + (i + 1) + "/" + chunks.size() + "]\n" + ((String) obj));
                i = i2;
            }
        }

        /**
         * Parses str, logs it in debug builds, and returns the object only when ResponseChecker
         * accepts it; otherwise it shows the body's "msg" value (empty if missing) on the activity
         * when one is given and returns null.
         */
        public final JsonObject parseResponse(BaseActivity baseActivity, String str) {
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            JsonObject jsonObjectParseJsonObject = jsonUtils.parseJsonObject(str);
            if (DebugConfig.instance.isDebuggable(CApp.Companion.getApp())) {
                String simpleName = baseActivity != null ? baseActivity.getClass().getSimpleName() : null;
                String str2 = "";
                if (simpleName != null) {
                    str2 = "[" + simpleName + "]";
                }
                logBodyChunks(str2, null, jsonObjectParseJsonObject);
            }
            ResponseChecker responseChecker = ResponseChecker.INSTANCE;
            if (responseChecker.isValid(jsonObjectParseJsonObject)) {
                return jsonObjectParseJsonObject;
            }
            if (baseActivity != null) {
                baseActivity.showMessageTagged(jsonUtils.getString(jsonObjectParseJsonObject, "msg", ""), "net_popup");
                return null;
            }
            return null;
        }

        public ApiLogger(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Sends one failure record to IntroLogger with the URL, the body, the HTTP code (null without
     * a response) and a network-status JSON that includes the response message.
     */
    private final void logFailure(Call call, Response response, Throwable th, String str) {
        try {
            Integer numValueOf = response != null ? Integer.valueOf(response.code()) : null;
            if (th != null) {
                StringWriter stringWriter = new StringWriter();
                th.printStackTrace(new PrintWriter(stringWriter));
                String string = stringWriter.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                // When the stack trace names UnknownHostException, the report is dropped unless
                // the "send_unknown_host_exception" service flag is set; if it is sent, the code
                // field is set to 999999.
                if (!string.contains("java.net.UnknownHostException")) {
                    str = stringWriter.toString();
                } else {
                    if (!AppConfig.INSTANCE.getServiceBoolean("send_unknown_host_exception", false)) {
                        return;
                    }
                    numValueOf = 999999;
                    str = stringWriter.toString();
                }
            } else if (TextUtils.isEmpty(str)) {
                str = null;
            }
            new IntroLogger().postLog("API", call.request().url().toString(), response != null ? (String) response.body() : null, numValueOf, str, JsonUtils.INSTANCE.parseJsonObject(ApiConfig.INSTANCE.getNetworkStatus(CApp.Companion.getApp()).put("message", response != null ? response.message() : null).toString()), null);
        } catch (Throwable thrown) {
            // JSONObject.put declares a checked exception; pass it on unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hook for responses that ResponseChecker rejected, for placeholder objects, and for the empty
     * object used when useEmptyOnError is set.
     */
    protected void onSuccess(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
    }

    /**
     * Returning true makes onFailure stop after logging: the call is not resent, nothing is
     * reported, and no toast appears.
     */
    protected boolean shouldRetry(int retryCount, Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");
        return false;
    }

    public ApiCallback(BaseActivity baseActivity, boolean useEmptyOnError, boolean showMessage, boolean logBody) {
        this.activity = baseActivity;
        this.useEmptyOnError = useEmptyOnError;
        this.showMessage = showMessage;
        this.logBody = logBody;
    }

    public ApiCallback(BaseActivity baseActivity) {
        this(baseActivity, false, false, true);
    }

    public ApiCallback(BaseActivity baseActivity, boolean useEmptyOnError, boolean showMessage, boolean logBody, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Kotlin default-argument bridge: each set bit in mask replaces one argument with its
        // default. E.g. mask 14 (2|4|8) keeps the activity and gives useEmptyOnError false,
        // showMessage false and logBody true.
        this((mask & 1) != 0 ? null : baseActivity, (mask & 2) != 0 ? false : useEmptyOnError, (mask & 4) != 0 ? false : showMessage, (mask & 8) != 0 ? true : logBody);
    }

    /**
     * Hook for responses that ResponseChecker accepted. An IOException thrown here is caught in
     * onResponse and treated like a parse failure.
     */
    protected void onBody(JsonObject obj) throws IOException {
        Intrinsics.checkNotNullParameter(obj, "obj");
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Incremented before the retry test, so the first failure sees 1, and retries run at
        // counts 1 and 2.
        this.retryCount++;
        Logger logger = Logger.INSTANCE;
        logger.log("DEV0001_TEST_onFailure API = " + call.request().url() + "\nThrowable = " + t);
        StringBuilder sb = new StringBuilder();
        sb.append("Throwable\n");
        sb.append(ExceptionsKt.stackTraceToString(t));
        logger.log(sb.toString());
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.hideLoadingDialog(false);
        }
        if (shouldRetry(this.retryCount, t)) {
            return;
        }
        // Resend the same request until three attempts have failed
        if (this.retryCount < 3) {
            call.clone().enqueue(this);
        } else {
            // Reached on the third failure; the throwable's stack trace becomes the report
            // message.
            logFailure(call, null, t, null);
            Toast.makeText(CApp.Companion.getApp(), R.string.toast_msg_server, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseActivity activity = this.activity;
        if (activity != null) {
            // A destroyed activity ends handling at once, and neither hook is called for this
            // response.
            if (activity.isActivityDestroyed()) {
                return;
            } else {
                this.activity.hideLoadingDialog(false);
            }
        }
        try {
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            // Parse errors thrown here jump to the catch block below.
            JsonObject jsonObjectParseJsonObject = jsonUtils.parseJsonObject((String) response.body());
            CApp.Companion companion = CApp.Companion;
            if (DebugConfig.instance.isDebuggable(companion.getApp())) {
                BaseActivity activity2 = this.activity;
                String simpleName = activity2 != null ? activity2.getClass().getSimpleName() : null;
                String str = "";
                if (simpleName != null) {
                    str = "[" + simpleName + "]";
                }
                // logBody only selects between the full body and a one-line marker; both are
                // logged only in debuggable builds.
                if (this.logBody) {
                    logger.logBodyChunks(str, call, jsonObjectParseJsonObject);
                } else {
                    Log.d("OkHttp", "<-- Response[Skip Log]" + str + " : " + call.request().url());
                }
            }
            // Pops up the body's "msg" text whenever it is non-empty, whether or not the response
            // is later judged valid.
            if (this.showMessage) {
                String string = jsonUtils.getString(jsonObjectParseJsonObject, "msg", "");
                if (!TextUtils.isEmpty(string)) {
                    Context activity3 = this.activity;
                    Intrinsics.checkNotNull(activity3);
                    new ImageDialog().setMessage(string).setConfirmText(activity3.getString(R.string.btn_confirm)).setCancelable2(false).show(this.activity.getSupportFragmentManager(), "net_msg_popup");
                }
            }
            if (!ResponseChecker.INSTANCE.isValid(jsonObjectParseJsonObject)) {
                ApiLogger apiLogger = logger;
                String requestName = apiLogger.extractEndpoint(call);
                if (DebugConfig.instance.isDebuggable(companion.getApp())) {
                    Log.e("StringCallback", "Network Failed : " + apiLogger.extractEndpoint(call));
                }
                if (jsonObjectParseJsonObject == null) {
                    // Only an unparsable "islogin" response is retried, and it shares retryCount
                    // with onFailure, so one earlier transport failure leaves a single retry here.
                    if (StringsKt.equals(requestName, "islogin", true)) {
                        int i = this.retryCount + 1;
                        this.retryCount = i;
                        if (i < 3) {
                            call.clone().enqueue(this);
                            return;
                        }
                    }
                    // The placeholder keeps onSuccess from ever receiving null.
                    jsonObjectParseJsonObject = new JsonObject();
                    jsonObjectParseJsonObject.addProperty("log", "ERROR: Object is NULL");
                    logFailure(call, response, null, "ERROR: Object is NULL");
                }
                onSuccess(jsonObjectParseJsonObject);
                return;
            }
            // Reached only when ResponseChecker accepted the object; if it accepted a null, a
            // placeholder with a "log" entry is passed to onBody instead.
            if (jsonObjectParseJsonObject != null) {
                onBody(jsonObjectParseJsonObject);
                return;
            }
            JsonObject emptyJson = new JsonObject();
            emptyJson.addProperty("log", "Json is Null");
            onBody(emptyJson);
            return;
        } catch (Exception e) {
            HttpUrl httpUrl = call.request().url();
            Object body = response.body();
            Log.d("OkHttp", "<-1- Response Exception : " + httpUrl + "\n" + body);
            e.printStackTrace();
            // With useEmptyOnError, the failure is hidden from the user and onSuccess gets an
            // empty object instead of the dialog.
            if (this.useEmptyOnError) {
                onSuccess(new JsonObject());
                return;
            }
            e.printStackTrace();
            try {
                // Any exception in this block, e.g. when no activity was given, is only logged
                // below and no report is sent.
                ConfirmDialog confirmDialogMessage = new ImageDialog().setMessage(this.activity != null ? this.activity.getString(R.string.network_error) : null);
                Context activity4 = this.activity;
                Intrinsics.checkNotNull(activity4);
                ConfirmDialog confirmDialog = confirmDialogMessage.setConfirmText(activity4.getString(android.R.string.ok)).setCancelable2(false);
                confirmDialog.setCallback(new PopupListener());
                confirmDialog.show(this.activity.getSupportFragmentManager(), "net_exception_popup");
                logFailure(call, response, e, null);
                return;
            } catch (Exception e2) {
                Logger.INSTANCE.logException(e2);
                return;
            }
        }
    }

    /**
     * Rethrows any throwable unchanged, checked ones included, without wrapping; the
     * RuntimeException return type only lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
