/*
 * Continues the replay of saved logs. Each time the server answers with a body, it removes the
 * entry just sent, rewrites the file and asks IntroLogger to send the next entry.
 */
package app.intro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import network.ApiCallback;

public final class RetryCallback extends ApiCallback {
  final JsonArray logs;
  final IntroLogger logger;
  final int retry;

  RetryCallback(final JsonArray logs, final IntroLogger logger, final int retry) {
    super(null, false, false, false, 14, null);
    this.logs = logs;
    this.logger = logger;
    this.retry = retry;
  }

  @Override
  protected void onSuccess(final JsonObject obj) {
    // No Action
  }

  @Override
  protected boolean shouldRetry(final int statusCode, final Throwable t) {
    return true;
  }

  /** 전송된 첫 항목을 지우고 남은 로그를 이어서 재전송한다. */
  @Override
  protected void onBody(JsonObject obj) throws IOException {
    // Index 0 matches the entry resendSavedLogs sent, because that method always sends element 0.
    logs.remove(0);
    logger.writeLogs(logs);
    logger.resendSavedLogs(retry - 1);
  }
}
