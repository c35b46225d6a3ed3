/*
 * Handles Firebase pushes and token refreshes. An incoming message's data is flattened into a JSON
 * object, and title, body and sound are taken from the data, with the notification payload as
 * fallback. The link is then posted on SharedBus and handed to registered listeners on the main
 * thread, a log location is recorded, and PushNotifier builds and shows the notification. A new
 * token is saved in the "config_push" preferences through the static PushTokenStore and uploaded
 * as the profile's devicetoken. Listeners live in a static list, so registrations outlast any
 * service instance until they are removed.
 */
package com.bratalia.pocketdols.fcm;

import event.SharedBus;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;

import log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

import network.ApiCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.ApiConfig;
import app.api.RetrofitClient;

public final class FCMService extends FirebaseMessagingService {
	/**
	 * The only instance, since the constructor is private; onNewToken writes through it and any
	 * caller can read the token from it.
	 */
	public static final FCMService.PushTokenStore pushTokenStore = new FCMService.PushTokenStore();

	/** A view that reloads on a push (the mail tab's MailRV): it gets the push's link. */
	public interface FcmListener {
		boolean onMessage(String json);
	}

	/**
	 * Copy-on-write, so the loop in onMessageReceived runs over a snapshot while listeners are
	 * added or removed from other threads.
	 */
	private static final List<FcmListener> listeners = new CopyOnWriteArrayList<>();

	public static void addListener(FcmListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public static void removeListener(FcmListener listener) {
		listeners.remove(listener);
	}

	public FCMService() {
	}

	@Override
	public void onMessageReceived(final RemoteMessage remoteMessage) {
		// 메시지를 수신한 경우
		Map<String, String> data = remoteMessage.getData();
		String urlScheme = data.get("urlscheme");
		String iconUrl = data.get("large_icon");
		String imageUrl = data.get("large_url");

		// Every data pair is copied as a string property; the result reaches the notification
		// through setData.
		JsonObject json = new JsonObject();
		for (Map.Entry<String, String> e : data.entrySet()) {
			json.addProperty(e.getKey(), e.getValue());
		}

		// Without a large image the type is forced to "message", replacing any type sent in the
		// data.
		if (imageUrl == null || imageUrl.length() == 0) {
			json.addProperty("type", "message");
		}

		String title;
		// A non-empty data value wins; the notification payload is used only when that value is
		// empty and a notification exists. Body and sound follow the same rule.
		if (TextUtils.isEmpty(data.get("title")) && remoteMessage.getNotification() != null) {
			RemoteMessage.Notification notification = remoteMessage.getNotification();
			title = notification.getTitle();
		} else {
			title = data.get("title");
		}

		String body;
		if (TextUtils.isEmpty(data.get("body")) && remoteMessage.getNotification() != null) {
			RemoteMessage.Notification notification = remoteMessage.getNotification();
			body = notification.getBody();
		} else {
			body = data.get("body");
		}

		String sound;
		if (TextUtils.isEmpty(data.get("sound")) && remoteMessage.getNotification() != null) {
			RemoteMessage.Notification notification = remoteMessage.getNotification();
			sound = notification.getSound();
		} else {
			sound = data.get("sound");
		}


		Logger.INSTANCE.log("QA7781_TEST FCMService urlScheme = " + urlScheme + " json = " + remoteMessage.getData());

		// fcm 수신을 알림
		SharedBus.INSTANCE.post(new SharedBus.PushReceived(urlScheme));
		// Each listener is called on the main thread through its own posted task, with the link
		// (possibly null) instead of the JSON; its boolean result is not read.
		for (FcmListener listener : listeners) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onMessage(urlScheme));
		}

		if (urlScheme != null && urlScheme.length() > 0) {
			AppConfig.INSTANCE.setLogLocation("FCM", "NORMAL[" + urlScheme + "]");
		} else {
			AppConfig.INSTANCE.setLogLocation("FCM", "urlScheme null");
		}

		// 수신한 내용으로 알림 표시
		try {
			PushNotifier.Companion.create(getApplicationContext())
				.setTitle(title)
				.setContent(body)
				.setLink(urlScheme)
				.setSoundName(sound)
				.setIconUrl(iconUrl)
				.setImageUrl(imageUrl)
				.setData(json)
				.show();
		} catch (RuntimeException e) {
			AppConfig.INSTANCE.setLogLocation("FCM", "Noti Failed");
			throw e;
		}
	}

	@Override
	public void onNewToken(final String token) {
		Logger.INSTANCE.log("QA7781_TEST_FCM onNewToken");
		// The token is stored before the upload, so getPushToken returns the new token even if the
		// request fails.
		pushTokenStore.savePushToken(token);

		Map<String, RequestBody> map = new HashMap<>();
		RequestBody.Companion companion = RequestBody.Companion;
		map.put("devicetoken", (RequestBody)companion.create(token, MediaType.Companion.get("text/plain")));
		ApiConfig.MemberService service = (ApiConfig.MemberService) RetrofitClient.INSTANCE.createApi(ApiConfig.MemberService.class);
		service.uploadProfileUpdate(null, map, null, null).enqueue(new ApiCallback(null, false, false, false, 14, null));
		super.onNewToken(token);
	}

	public static final class PushTokenStore {
		private PushTokenStore() {
		}

		/**
		 * Gives "" when nothing was saved or when reading throws, for instance if the key holds a
		 * non-string value.
		 */
		public final String getPushToken() {
			SharedPreferences sh = CApp.Companion.getContext().getSharedPreferences("config_push", 0);
			String ret;
			try {
				ret = sh.getString("SHARE_PUSH_KEY", "");
			} catch (Exception e) {
				ret = "";
			}

			return ret;
		}

		public final void savePushToken(String string) {
			SharedPreferences sh = CApp.Companion.getContext().getSharedPreferences("config_push", 0);
			SharedPreferences.Editor edit = sh.edit();
			edit.putString("SHARE_PUSH_KEY", string);
			edit.apply();
		}
	}
}
