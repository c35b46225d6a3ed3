package app.intro;

import app.billing.PurchaseDao;
import log.Logger;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import network.ApiCallback;

public final class SendCallback extends ApiCallback {
  /**
   * [callback] 서버 응답 JSON 수신 시 처리할 콜백
   */
  final Function1<JsonObject, Unit> callback;

  /**
   * [body] 전송 바디 파라미터 JSON
   */
  final JsonObject body;
  final IntroLogger logger;

  /**
   * [category] 분류(예: INTRO_ERROR, INTRO_DELAY, TARGET, PURCHASE)
   */
  final String category;

  /**
   * [api] 사용한 API 주소
   */
  final String api;

  /**
   * [apiResult] API 응답 결과값
   */
  final String apiResult;

  /**
   * [error] 오류와 함께 전달된 메시지
   */
  final String error;

  /**
   * [status] API 상태 코드
   */
  final Integer status;

  SendCallback(final Function1<JsonObject, Unit> callback, final JsonObject body, final IntroLogger logger, final String category, final String api, final String apiResult, final String error, final Integer status) {
    super(null, false, false, false, 14, null);
    this.callback = callback;
    this.body = body;
    this.logger = logger;
    this.category = category;
    this.api = api;
    this.apiResult = apiResult;
    this.error = error;
    this.status = status;
  }

  /** 로그를 로컬에 보관한다. */
  @Override
  protected void onSuccess(final JsonObject obj) {
    // A successful send is also written to the local file, with the current user and version.
    logger.buildAndStoreLog(this.category,
        LoginPresenter.userSession.getUserSeq(CApp.Companion.getApp()),
        CApp.Companion.getVersionName(),
        this.api,
        this.apiResult,
        this.error,
        body.toString(),
        this.status);
  }

  /** 전송 실패 시 로그를 로컬에 보관한다. */
  @Override
  protected boolean shouldRetry(final int statusCode, final Throwable t) {
    // The entry is stored before returning true.
    logger.buildAndStoreLog(this.category,
        LoginPresenter.userSession.getUserSeq(CApp.Companion.getApp()),
        CApp.Companion.getVersionName(),
        this.api,
        this.apiResult,
        this.error,
        body.toString(),
        this.status);

    return true;
  }

  /**
   * 전송 성공 시 구매 DB를 정리하고 콜백을 호출한다.
   */
  @Override
  protected void onBody(JsonObject obj) {
    try {
      final PurchaseDao purchaseDao = PurchaseDao.Companion.getInstance();
      // Runs on every response body, whatever the category, not only PURCHASE.
      purchaseDao.deleteById(null);

      if (callback != null) {
        callback.invoke(obj);
      }
    } catch (final Exception e) {
      // Exceptions from clearSent or the callback are logged and not rethrown.
      Logger.INSTANCE.error(e);
    }
  }
}
