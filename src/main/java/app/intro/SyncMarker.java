/*
 * Parses a server marker string into a version and two target flags, then reports a target to the
 * log server through a new IntroLogger. For PD, the report includes the local purchase records,
 * encrypted with the user's mb_id, and it is sent only while the DB update preference is on. A
 * successful response clears that preference in both branches.
 */
package app.intro;

import android.text.TextUtils;

import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import log.Logger;
import app.support.PrefStore;
import app.layout.Encryptor;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * 서버 동기화 마커 파서.
 * - 형식: {버전}_{대상}_{대상}...
 * - PD: 로컬 구매 DB 정보 전송 대상
 * - FCM: FCM 수신 보고 대상
 */
public final class SyncMarker {
  private int version;
  private boolean hasPurchaseDb;
  private boolean hasFcm;

  public SyncMarker(String marker) {
    // This value stays if the marker is null or its first segment is not an integer, since the
    // exception is only logged.
    this.version = -9999;
    try {
      // Example: "3_PD_FCM" gives version 3 and sets both flags; unknown segments are ignored, and
      // a marker without underscores sets only the version.
      List<String> segments = StringsKt.split(marker, new String[] { "_" }, false, 0);
      this.version = Integer.parseInt(segments.get(0));
      int count = segments.size();
      for (int i = 1; i < count; i++) {
        if ("PD".equals(segments.get(i))) {
          this.hasPurchaseDb = true;
        } else if ("FCM".equals(segments.get(i))) {
          this.hasFcm = true;
        }
      }
    } catch (Exception e) {
      Logger.INSTANCE.error(e);
    }
  }

  public final int getVersion() {
    return this.version;
  }

  /**
   * PD 대상이 있고 로컬의 DB 업데이트 플래그가 켜져 있으면 true.
   */
  public final boolean isDbUpdatePending() {
    if (this.hasPurchaseDb) {
      // The flag defaults to true, so PD counts as pending until a successful report has stored
      // false.
      if (PrefStore.INSTANCE.getFlag("SHARED_IS_DB_UPDATE", true)) {
        return true;
      }
    }

    return false;
  }

  public final void reportSyncTarget(String target, String location) {
    if ("PD".equals(target)) {
      if (this.isDbUpdatePending()) {
        JsonObject logData = new JsonObject();
        logData.addProperty("type", "PD");
        logData.addProperty("type_comment", "Local Purchase DB Info");
        logData.addProperty("loc", location);

        PurchaseDao dao = PurchaseDao.Companion.getInstance();
        ArrayList<PurchaseRecord> records = dao.selectByUser(-1);
        String purchaseJson = PurchaseRecord.companion.toJsonArray(records);
        if (!TextUtils.isEmpty(purchaseJson)) {
          String mbId = LoginPresenter.userSession.getUserString(CApp.Companion.getApp(), "mb_id", "");
          Encryptor encryptor = Encryptor.instance;
          String encrypted = String.valueOf(encryptor.encrypt(mbId, purchaseJson));
          logData.addProperty("purchase_history", encrypted);
        }

        // A fresh IntroLogger gives this report its own startedAt key and an empty step list.
        IntroLogger logger = new IntroLogger();

        // The preference is cleared only after SendCallback receives a response body, so a failed
        // report stays pending for the next marker.
        logger.postLog("TARGET", null, null, null, null, logData, response -> {
          PrefStore.INSTANCE.putBoolean("SHARED_IS_DB_UPDATE", false);
          return Unit.INSTANCE;
        });
      }
    } else if ("FCM".equals(target)) {
      JsonObject logData = new JsonObject();
      logData.addProperty("type", "FCM");
      logData.addProperty("type_comment", "Received FCM");
      logData.addProperty("loc", location);

      IntroLogger logger = new IntroLogger();

      logger.postLog("TARGET", null, null, null, null, logData, response -> {
        // The FCM report also clears the purchase DB update preference once the server responds.
        PrefStore.INSTANCE.putBoolean("SHARED_IS_DB_UPDATE", false);
        return Unit.INSTANCE;
      });
    }
  }
}
