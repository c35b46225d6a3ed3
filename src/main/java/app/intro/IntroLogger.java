/*
 * Tracks how long each intro step takes, watches for steps that stall, and reports intro errors,
 * delays, purchases and other events to a log server. Callers drive it through handleStep. Most
 * steps go to startStep, which starts a three-second freeze timer; the others go to stopTimer,
 * which ends the timing. Both append the finished step's duration to the in-memory logs list,
 * which sendDelayReport sends later. Every report goes through postLog, whose SendCallback stores
 * the entry in a JSON array file in the cache directory through buildAndStoreLog. resendSavedLogs
 * and RetryCallback later replay that file oldest-first, removing each entry once the server
 * answers.
 */
package app.intro;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import log.Logger;
import app.support.PrefStore;
import app.layout.DateFormats;
import app.layout.Encryptor;
import app.layout.JsonBuilder;
import app.layout.JsonUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.fcm.FCMService;
import com.bratalia.pocketdols.login.LoginPresenter;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * 인트로/앱 시작 시의 단계별 시간을 기록하고, 서버로 전송/저장하는 로깅 유틸.
 *
 * 동작 개요
 * - 서버 전송에 실패하면 로컬 파일에 구조화된 로그(JSON 배열)를 남긴다.
 * - 저장된 로그는 resendSavedLogs 로 서버에 재전송한다.
 */
public final class IntroLogger {
  public static final Companion Companion = new Companion();

  /** 인트로 진행 단계. */
  public enum IntroStep {
    STEP_NONE("None"), // 0
    STEP_START("Start[0]"), // 1
    STEP_PERMISSION("Permission[1]"), // 2
    STEP_FCM("FCM[2]"), // 3
    STEP_UUID("UUID[3]"), // 4
    STEP_CONFIG("Config[4]"), // 5
    STEP_TUTORIAL("Tutorial[5]"), // 6
    STEP_UPDATE("Update[6]"), // 7
    STEP_LOGIN("Login[7]"), // 8
    STEP_DYNAMIC_LINK("DynamicLink[8]"), // 9
    STEP_START_MAIN("StartMain[9]"); // 10

    /**
     * sendLog reports this label as the step, but the durations in logs are keyed by the enum name
     * instead, such as STEP_FCM rather than FCM[2].
     */
    private final String label;

    IntroStep(String s) {
      this.label = s;
    }

    public String getLabel() {
      return label;
    }
  }

  /** handleStep 에 넘기는 마커 인터페이스. */
  public interface IntroLogExtras {
  }

  // 시작 시각(기준 키). 동일 로그의 단계별 기록을 묶는 데 사용한다.
  private final long startedAt = System.currentTimeMillis();

  // 로컬에 저장되는 임시 로그 파일 이름(앱 캐시 디렉터리 하위).
  private final String logFileName = "tempLog.o";

  /**
   * Preference key for the persisted denial count, so the count carries over between launches and
   * IntroLogger instances.
   */
  private final String permissionKey = "SHARE_INTRO_PERMISSION_DENIED";
  private CountDownTimer timer; // 단계 유지(프리즈) 감시용 타이머(기본 3초)
  /**
   * sendLog reads this field for the reported label, and recordStepDuration uses it as the key for
   * the time just measured; it starts at STEP_START.
   */
  private IntroStep step = IntroStep.STEP_START;
  /**
   * startStep overwrites the type and message, and they go with the next report; a null value is
   * left out of the payload.
   */
  private String stepType; // "Skip" | "Freeze"
  private String stepMessage;

  // 최근 단계 진입 시각.
  private long stepStartTime;

  // 단계별 소요 시간 기록({단계명: ms})을 순서대로 저장.
  private final ArrayList<JsonObject> logs = new ArrayList<>();

  // 최근 단계 기록 시 마지막 시간(epoch ms). 단계 소요 시간을 계산해
  // logs에 누적할 때 사용한다.
  private long lastStepTime;

  private long delayMs; // 인트로 지연 시간(ms). sendDelayReport 에서 사용.
  private long pendingMs;
  // 외부에서 설정하는 플래그.
  private boolean sent;

  /**
   * Set this before sendDelayReport, which compares it with the configured threshold and sends it
   * as delay.
   */
  public void setDelayMs(long delayMs) {
    this.delayMs = delayMs;
  }

  public void setPendingMs(long pendingMs) {
    this.pendingMs = pendingMs;
  }

  public void setSent(boolean sent) {
    this.sent = sent;
  }

  public long getDelayMs() {
    return delayMs;
  }

  public long getPendingMs() {
    return pendingMs;
  }

  /** 환경에 따라 접속 URL 선택(운영 vs 개발). */
  private String getApiUrl() {
    final PrefStore prefStore = PrefStore.INSTANCE;
    // The flag defaults to true, so the production path is used until the preference is stored as
    // false.
    boolean isProduct = prefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true);
    // A server named by the base-URL setting (RetrofitClient) takes the logs too.
    String server = System.getProperty("pocketdols.api.url");
    // The path applog or applog_dev is appended directly to a non-empty property value, so that
    // value needs its own trailing separator.
    if (!TextUtils.isEmpty(server)) {
      return server + (isProduct ? "applog" : "applog_dev");
    }
    return isProduct ? "https://logs.sampleapp.example/applog" : "https://logs.sampleapp.example/applog_dev";
  }

  /** 권한 거부 카운트 누적. 이전 누적 횟수가 2회를 넘으면 Freeze로 서버 전송. */
  private void handlePermissionDenied() {
    final PrefStore prefStore = PrefStore.INSTANCE;
    int permissionDenied = prefStore.getInt(permissionKey, 0);
    prefStore.putInt(permissionKey, permissionDenied + 1);
    int deniedMid = 2;
    // The count is read before the increment, so the check uses the previous total. Denials one to
    // three stay silent. The fourth call (stored count 3, and 3 > 2) and every later call send a
    // Freeze report.
    if (permissionDenied > deniedMid) {
      stepType = "Freeze";
      stepMessage = "Permission Denied = " + permissionDenied;
      // Step is forced to STEP_PERMISSION so sendLog labels the report with this step, even though
      // startStep was not called for it.
      step = IntroStep.STEP_PERMISSION;
      this.sendLog("INTRO_ERROR", true, null, null, null);
    }
  }

  /**
   * 서버로 로그 전송. 실패 시 로컬에 파일로 저장하여 이후 재시도한다.
   *
   * @param category 분류(예: INTRO_ERROR, INTRO_DELAY, TARGET, PURCHASE)
   */
  public void postLog(
      @NonNull String category,
      @Nullable String api,
      @Nullable String apiResult,
      @Nullable Integer status,
      @Nullable String errorMessage,
      @Nullable JsonObject params,
      @Nullable Function1<JsonObject, Unit> callback) {
    // A null params becomes an empty object, so the body is always a JSON object string and
    // SendCallback can store it with body.toString().
    final JsonObject finalParams = params != null ? params : new JsonObject();
    CApp app = CApp.Companion.getApp();
    // The request is asynchronous. SendCallback stores the entry locally through buildAndStoreLog
    // both in onSuccess and in shouldRetry. When a response body arrives, it calls
    // PurchaseDao.deleteById(null) and then passes that body to callback.
    RetrofitClient.INSTANCE
        .createApi(ApiConfig.NoticeService.class)
        .reportApiError(
            getApiUrl(),
            "android",
            LoginPresenter.userSession.getUserSeq(app),
            CApp.Companion.getVersionName(),
            api,
            apiResult,
            errorMessage,
            status,
            "SAMPLEAPP",
            category,
            finalParams.toString())
        .enqueue(new SendCallback(callback, finalParams, this, category, api, apiResult, errorMessage, status));
  }

  /** 이전에 로컬에 저장된 로그가 있으면 재전송(최대 retry 횟수). */
  public void resendSavedLogs(int retry) {
    // Retry bounds the chain because each RetryCallback body calls back with retry minus one. With
    // retry 3, at most the three oldest entries are replayed, one request at a time; zero or less
    // does nothing.
    if (retry >= 1) {

      final String logString = readLog();
      final JsonArray logObjs = new JsonArray();
      // A missing or empty file gives an empty string and ends the chain here.
      if (logString.length() == 0) {
        return;
      }
      logObjs.addAll(JsonUtils.INSTANCE.parseJsonArray(logString));
      if (!logObjs.isEmpty()) {
        // Only element 0 is sent, and RetryCallback removes index 0 once the server answers, which
        // keeps the file in step with the requests.
        final JsonObject logObj = logObjs.get(0).getAsJsonObject();
        final JsonUtils jsonUtils = JsonUtils.INSTANCE;
        final String cate = jsonUtils.getString(logObj, "category", "");
        final String api = jsonUtils.getString(logObj, "api", "");
        final String apiResult = jsonUtils.getString(logObj, "api_result", "");
        final String msg = jsonUtils.getString(logObj, "error", "");
        JsonObject data = new JsonObject();
        // If the stored data is missing or does not parse, the request still goes out, carrying
        // the exception text and the raw data string instead.
        try {
          data = Objects.requireNonNull(jsonUtils.parseJsonObject(jsonUtils.getString(logObj, "data", "")));
        } catch (Exception e) {
          data.addProperty("exception", e.toString());
          data.addProperty("log_obj_data", JsonUtils.INSTANCE.getString(logObj, "data", ""));
        }
        // save_count is the number of entries pending, counting this one.
        data.addProperty("save_count", logObjs.size());
        data.addProperty("current_fcm", FCMService.pushTokenStore.getPushToken());
        final String param = data.toString();
        // A stored -1 or a missing field means the value was not recorded. Status then becomes
        // null, while the user number and app version fall back to the current session and build.
        final Integer status = jsonUtils.getInt(logObj, "status", -1) == -1 ? null : jsonUtils.getInt(logObj, "status", -1);
        final int userSeq = jsonUtils.getInt(logObj, "mb_no", -1) == -1
            ? LoginPresenter.userSession.getUserSeq(CApp.Companion.getApp())
            : jsonUtils.getInt(logObj, "mb_no", -1);
        final String appVersion = jsonUtils.getString(logObj, "app_ver", "").length() == 0
            ? CApp.Companion.getVersionName()
            : jsonUtils.getString(logObj, "app_ver", "");

        // This replay uses RetryCallback, not SendCallback, so a failed resend is not appended to
        // the file again.
        RetrofitClient.INSTANCE
            .createApi(ApiConfig.NoticeService.class)
            .reportApiError(
                getApiUrl(),
                "android",
                userSeq,
                appVersion,
                api,
                apiResult,
                msg,
                status,
                "SAMPLEAPP",
                cate,
                param)
            .enqueue(new RetryCallback(logObjs, this, retry));
      }
    }
  }

  /** 구매 관련 이벤트를 서버로 전송. */
  public void sendPurchaseLog(final PurchaseRecord purchaseRecord, @Nullable final Integer status, @Nullable final Purchase purchase, @Nullable final Function1<JsonObject, Unit> callback) {
    // pitem carries the record being reported. purchase_history adds the recent records as a
    // string encrypted with the user's mb_id.
    final JsonObject params = new JsonObject();
    params.add("pitem", purchaseRecord.toGson());

    final PurchaseDao purchaseDao = PurchaseDao.Companion.getInstance();
    final ArrayList<PurchaseRecord> purchaseItems = purchaseDao.selectRecent(true);
    final String purchaseHistory = PurchaseRecord.companion.toJsonArray(purchaseItems);

    // If the history string is empty, purchase_history is left out entirely.
    if (!TextUtils.isEmpty(purchaseHistory)) {
      final String mbId = LoginPresenter.userSession.getUserString(CApp.Companion.getApp(), "mb_id", "");
      Encryptor enc = Encryptor.instance;
      String encryptedHistory = String.valueOf(enc.encrypt(mbId, purchaseHistory));
      params.addProperty("purchase_history", encryptedHistory);
    }

    // 구매 영수증 JSON 첨부
    if (purchase != null) {
      final JsonUtils jsonUtils = JsonUtils.INSTANCE;
      // The store's original receipt JSON is parsed into an object, so it nests inside params
      // instead of being a quoted string.
      final JsonObject receiptObj = jsonUtils.parseJsonObject(purchase.getOriginalJson());
      params.add("purchase", receiptObj);
    }

    // Sent under PURCHASE with no api fields; the caller's callback runs only after the server
    // returns a body.
    postLog("PURCHASE", null, null, status, null, params, callback);
  }

  /** 로컬 캐시 디렉터리의 로그 파일 읽기(JSON 배열 텍스트). */
  public String readLog() {
    // Returns an empty string when the file does not exist, which callers treat as no saved logs.
    String results = "";
    final File file = new File(CApp.Companion.getApp().getCacheDir(), logFileName);
    if (file.exists()) {
      FileInputStream inputStream;
      try {
        inputStream = new FileInputStream(file);
        // try-with-resources closes the reader, and with it the file stream, after the whole file
        // has been read as UTF-8.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8 * 1024)) {
          results = TextStreamsKt.readText(bufferedReader);
        }
      } catch (IOException e) {
        // The IOException is rethrown unchecked through sneakyThrow; buildAndStoreLog catches it,
        // but resendSavedLogs does not.
        throw sneakyThrow(e);
      }
    }
    return results;
  }

  /** 로그 출력이 켜져 있거나, 푸시 설정값이 "Y"이거나, 지연이 기준 초 이상이면 지연 리포트 전송. */
  public void sendDelayReport() {
    final JsonUtils jsonUtils = JsonUtils.INSTANCE;
    final AppConfig appConfig = AppConfig.INSTANCE;
    final JsonObject debugInfo = jsonUtils.getJsonObject(appConfig.getRootJson(), "debug_info");
    final JsonObject debugAndroid = jsonUtils.getJsonObject(debugInfo, "android");
    // The threshold comes from debug_info.android in the remote config; 0 or a missing value turns
    // off the time check.
    final int delaySecond = jsonUtils.getInt(debugAndroid, "intro_delay_check_sec", 0);

    boolean pushOnno = false;
    // push_info is only read when system notifications are off, and any value equal to Y then sets
    // pushOnno.
    if (!NotificationManagerCompat.from(CApp.Companion.getApp()).areNotificationsEnabled()) {
      final JsonObject userJson = LoginPresenter.userSession.getUserJson(CApp.Companion.getApp());
      JsonObject pushInfoObj = jsonUtils.getJsonObject(userJson, "push_info");
      Set<Map.Entry<String, JsonElement>> entrySet = pushInfoObj.entrySet();
      for (Map.Entry<String, JsonElement> item : entrySet) {
        if (Objects.equals(item.getValue().getAsString(), "Y")) {
          pushOnno = true;
        }
      }
    }
    // Example: with intro_delay_check_sec 5 and delayMs 6200, 5000 <= 6200, so the report is sent.
    // With delayMs 4800 it is sent only if logging is enabled or pushOnno is true.
    if (appConfig.isLogEnabled() || pushOnno || (delaySecond != 0 && delaySecond * 1000 <= delayMs)) {
      // push_setting is the negation of pushOnno. It is true whenever system notifications are on.
      final JsonBuilder jsonBuilder = new JsonBuilder(null, 1, null)
          .addNumber("key", startedAt)
          .addNumber("delay", delayMs)
          .addBoolean("push_setting", !pushOnno);
      final JsonArray stepArr = new JsonArray();
      // step holds every duration recorded so far, in the order the steps ended.
      for (JsonObject item : logs) {
        stepArr.add(item);
      }
      jsonBuilder.addArray("step", stepArr);
      this.postLog("INTRO_DELAY", null, null, null, null, jsonBuilder.getJson(), null);
    }
  }

  /**
   * 인트로 단계 시작을 기록하고, 일정 시간 지나도 완료 신호가 없으면 Freeze로 간주해 전송 시도.
   */
  public void startStep(IntroStep newStep, String newStepType, String newStepMessage) {
    // This must run before step is reassigned, so the elapsed time is credited to the step that
    // just ended.
    this.recordStepDuration();
    this.stepType = newStepType;
    this.step = newStep;
    this.stepMessage = newStepMessage;
    this.stepStartTime = System.currentTimeMillis();
    // Cancelling the old timer keeps a single freeze watch running; otherwise an earlier step's
    // timer could still fire a Freeze report.
    if (this.timer != null) {
      this.timer.cancel();
    }
    // 3초 동안 다음 단계로 넘어가지 못하면 Freeze로 간주.
    this.timer = new CountDownTimer(3000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      /** 3초 내 다음 단계로 넘어가지 못함 → Freeze 로그 전송. */
      @Override
      public void onFinish() {
        IntroLogger.this.sendLog("INTRO_ERROR", true, null, null, null);
      }
    };
    timer.start();
  }

  /** 로그 전송 공통 유틸(INTRO_ERROR). 푸시 ON/OFF 등 사용자 설정 포함. */
  public void sendLog(String cate, boolean receivePush, String api, String apiResult, String msg) {
    // Stopping first records the current step's duration and cancels the pending freeze timer, so
    // that timer cannot fire after this report.
    this.stopTimer();
    boolean notificationsEnabled = NotificationManagerCompat.from(CApp.Companion.getApp()).areNotificationsEnabled();
    boolean pushOn = false;
    if (!notificationsEnabled) {
      final JsonUtils jsonUtils = JsonUtils.INSTANCE;
      final JsonObject userJson = LoginPresenter.userSession.getUserJson(CApp.Companion.getApp());
      JsonObject pushInfoObj = jsonUtils.getJsonObject(userJson, "push_info");
      Set<Map.Entry<String, JsonElement>> entrySet = pushInfoObj.entrySet();
      for (Map.Entry<String, JsonElement> item : entrySet) {
        if (Objects.equals(item.getValue().getAsString(), "Y")) {
          pushOn = true;
        }
      }
    }

    // key groups this report with the others from the same IntroLogger instance, because startedAt
    // is fixed when the instance is created.
    JsonBuilder jsonBuilder = new JsonBuilder(null, 1, null)
        .addNumber("key", startedAt)
        .addString("step", step.getLabel())
        .addBoolean("push_setting", !pushOn);

    if (this.stepType != null) {
      jsonBuilder.addString("type", stepType);
    }
    if (this.stepMessage != null) {
      jsonBuilder.addString("msg", this.stepMessage);
    }
    // Status is always null on this path; the category, api fields and msg come from the caller.
    this.postLog(cate, api, apiResult, null, msg, jsonBuilder.getJson(), resultObj -> Unit.INSTANCE);
  }

  /** 로그 항목을 로컬 파일의 JSON 배열에 추가 저장한다. 로그 서버 API에 대한 기록은 제외한다. */
  public void buildAndStoreLog(
      @NonNull String cate,
      @Nullable Integer userSeq,
      @NonNull String appVer,
      @Nullable String api,
      @Nullable String apiResult,
      @Nullable String msg,
      @Nullable String data,
      @Nullable Integer status) {
    try {
      // Entries whose api names the log server path are dropped, so failures of the logging
      // endpoint itself are never stored.
      if (api != null && StringsKt.contains(api, "logs.sampleapp.example/applog", false)) {
        return;
      }

      final String logString = readLog();
      final JsonArray logObjs = new JsonArray();
      if (logString.length() > 0) {
        logObjs.addAll(JsonUtils.INSTANCE.parseJsonArray(logString));
      }
      // Trims the oldest entries down to 101 before appending. A file with 105 entries loses its
      // first 4 and then holds 102 with the new entry; with 101 or fewer, nothing is removed.
      final int removeSize = logObjs.size() - 101;
      for (int i = 0; i < removeSize; i++) {
        logObjs.remove(0);
      }

      final JsonObject logObj = new JsonObject();
      logObj.addProperty("category", cate);
      // Empty api, api_result and error strings are left out rather than stored, and
      // resendSavedLogs reads them back as empty defaults.
      if (api != null && (api.length() != 0)) {
        logObj.addProperty("api", api);
      }
      if (apiResult != null && (apiResult.length() != 0)) {
        logObj.addProperty("api_result", apiResult);
      }
      if (msg != null && (msg.length() != 0)) {
        logObj.addProperty("error", msg);
      }
      // A data string that parses gets local_backup and a reg_date in Seoul time. If it does not
      // parse, the entry gets no data field at all.
      if (data != null && (data.length() != 0)) {
        final JsonUtils jsonUtils = JsonUtils.INSTANCE;
        final JsonObject dataObj = jsonUtils.parseJsonObject(data);
        if (dataObj != null) {
          dataObj.addProperty("local_backup", Boolean.TRUE);

          final DateFormats dateFormats = DateFormats.instance;
          dataObj.addProperty("reg_date", dateFormats.formatMillisInZone(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", "Asia/Seoul"));
          logObj.addProperty("data", dataObj.toString());
        }
      } else {
        // Without data, a small object with only local_backup and reg_date is stored, so the entry
        // still carries its save time.
        final DateFormats dateFormats = DateFormats.instance;
        JSONObject dataObj = new JSONObject()
            .put("local_backup", true)
            .put("reg_date", dateFormats.formatMillisInZone(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", "Asia/Seoul"));
        logObj.addProperty("data", dataObj.toString());
      }
      if (status != null) {
        logObj.addProperty("status", status);
      }

      // mb_no and app_ver are written only when known; when missing, resendSavedLogs uses the
      // current session and version.
      if (userSeq != null) {
        logObj.addProperty("mb_no", userSeq);
      }
      if (appVer.length() > 0) {
        logObj.addProperty("app_ver", appVer);
      }

      logObjs.add(logObj);
      Logger.INSTANCE.debug("DEV0000_TEST_SHARE_APPLOG[" + logObjs.size() + "] ITEM : " + logObj + " ");

      // writeLogs replaces the whole file with the updated array.
      writeLogs(logObjs);
    } catch (Exception e) {
      // Any failure, including a read error from readLog or a file that does not parse, is only
      // logged, and the entry is not saved.
      Logger.INSTANCE.error(e);
    }
  }

  /** JSON 배열을 로컬 파일에 기록. */
  public void writeLogs(JsonArray logObjs) throws IOException {
    // Overwrites the cache file with the full array text in UTF-8; an IOException goes to the
    // caller.
    final File file = new File(CApp.Companion.getApp().getCacheDir(), logFileName);
    final String json = logObjs.toString();
    FilesKt.writeText(file, json, StandardCharsets.UTF_8);
  }

  /** 단계 소요 시간을 기록하고 타이머를 정지한다. */
  public void stopTimer() {
    // The duration is recorded even when no timer is running, so two stopTimer calls in a row add
    // a second, short entry for the same step.
    this.recordStepDuration();
    if (this.timer != null) {
      this.timer.cancel();
      // Clearing the reference marks that no freeze watch is active, and startStep then skips the
      // cancel.
      this.timer = null;
    }
  }

  /**
   * 단계별 소요시간 기록. 직전 단계와 현재 시간의 차이를 밀리초 단위로 JSON {"STEP_NAME": delta} 형태로 logs에
   * 추가한다.
   */
  private void recordStepDuration() {
    // The first call only starts the clock, because lastStepTime is 0 until then. Example: a call
    // at time t followed by one at t+800 with step STEP_FCM adds {STEP_FCM: 800}.
    if (this.lastStepTime != 0L) {
      logs.add(
          new JsonBuilder(null, 1, null)
              .addNumber(step.name(), System.currentTimeMillis() - lastStepTime)
              .getJson());
    }
    // Every call resets the start point, so each entry covers only the time since the previous
    // call.
    this.lastStepTime = System.currentTimeMillis();
  }

  /** 단계 전환 시 타이머/로깅 기본 동작을 일원화한 엔트리포인트. */
  public void handleStep(@NonNull IntroStep step, boolean freeze, @Nullable String api, @Nullable String apiResult, @Nullable String msg, @Nullable IntroLogExtras callback) {
    try {
      // With freeze set, the current step (not the new one) is first reported as Skip, and then
      // the normal switch runs.
      if (freeze) {
        stepType = "Skip";
        sendLog("INTRO_ERROR", false, api, apiResult, msg);
      }
      switch (step) {
        // Permission starts no timer; it only updates the denial count and may send a report.
        case STEP_PERMISSION:
          this.handlePermissionDenied();
          break;
        case STEP_FCM:
          startStep(step, "Freeze", null);
          break;
        case STEP_UUID:
          startStep(step, "Freeze", null);
          break;
        case STEP_CONFIG:
          startStep(step, "Freeze", null);
          break;
        case STEP_UPDATE:
          startStep(step, "Freeze", null);
          break;
        // Tutorial leaves step unchanged and only stops the freeze watch, after recording the
        // elapsed time.
        case STEP_TUTORIAL:
          this.stopTimer();
          break;
        case STEP_LOGIN:
        case STEP_DYNAMIC_LINK:
        case STEP_START_MAIN:
          this.startStep(step, "Freeze", null);
          break;
        // STEP_NONE, STEP_START and any unlisted value end up here.
        case STEP_NONE:
        default:
          this.stopTimer();
          break;
      }
    } catch (Exception e) {
      // Exceptions from logging are caught and logged here, so they do not reach the intro flow.
      Logger.INSTANCE.error(e);
    }
  }

  /** 검사 예외를 선언 없이 그대로 다시 던진다. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original checked exception is thrown unchanged;
    // the RuntimeException return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }

  public static final class Companion {
    private Companion() {}
  }
}
