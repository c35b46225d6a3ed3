/*
 * Builds and posts one system notification from push fields set through chained setters: call
 * create, set the fields, then show(). show passes a configurer to buildNotification, which runs
 * it at once when no icon or image URL is set. Otherwise it downloads the bitmaps on a new thread,
 * applies a large icon and a messaging or big-picture style, and runs the configurer on that
 * thread. The configurer attaches the tap intent, creates the channel group and channel if they
 * are missing, routes the link to a secret request or a bus event, and posts the notification. The
 * channel id and notification id are computed on first use and cached in fields, so every later
 * call on the same instance reuses them.
 */
package com.bratalia.pocketdols.fcm

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat

import app.api.ApiConfig
import app.api.RetrofitClient
import event.EventAction
import event.SharedBus
import app.layout.JsonUtils
import app.support.DeepLinkScheme
import app.support.PrefStore
import app.ui.recycler.ViewUtils

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.Date

/**
 * FCM 푸시 데이터로 시스템 알림을 만들어 표시한다.
 *
 * `create(ctx)` 의 메서드 체인으로 빌더 세팅 → `show()` (이미지 URL 이 없으면 inline 빌드, 있으면 Thread 로 이미지 다운로드) → 빌드 완료 후 채널 생성 + intent 셋팅 + `notify()`.
 */
class PushNotifier(mCtx: Context) {
    private val context: Context = mCtx

    /**
     * 알림 빌더 준비가 끝나면 호출되는 콜백.
     */
    fun interface NotificationConfigurer {
        fun configure(builder: NotificationCompat.Builder)
    }

    private var title: String? = null
    private var content: String? = null
    private var link: String? = null
    private var imageUrl: String? = null
    private var iconUrl: String? = null
    private var data: JsonObject? = null
    private var dismissAfterShow = false
    /**
     * Once filled, this value is returned unchanged, so setSoundName must be called before the
     * first build to affect the channel id.
     */
    private var channelId: String? = null  // getChannelId 에서 채움
    private var soundName: String = "pocket1"
    /**
     * Default sound matching soundName, so with no override the channel id ends in "_pocket1_3".
     */
    private var soundUri: Uri = Uri.parse("android.resource://com.bratalia.pocketdols/raw/pocket1")
    /**
     * -1 means not yet allocated; getNotificationId assigns it once, so notify and cancel hit the
     * same notification.
     */
    private var notificationId: Int = -1

    val link_: String?
        get() = link

    fun setData(h: JsonObject?): PushNotifier { data = h; return this }

    fun setIconUrl(g: String?): PushNotifier { iconUrl = g; return this }

    fun setImageUrl(f: String?): PushNotifier { imageUrl = f; return this }

    fun setContent(c: String?): PushNotifier { content = c; return this }

    fun setLink(e: String?): PushNotifier { link = e; return this }

    /**
     * Null or empty input keeps the previous sound; otherwise the name and the raw resource URI
     * change together, e.g. "ding" gives .../raw/ding.
     */
    fun setSoundName(d: String?): PushNotifier {
        if (!d.isNullOrEmpty()) {
            soundName = d
            soundUri = Uri.parse("android.resource://com.bratalia.pocketdols/raw/$d")
        }
        return this
    }

    fun setTitle(b: String?): PushNotifier { title = b; return this }

    fun show() {
        buildNotification(NotificationConfigurer { notificationBuilder ->
            val intent = createIntent(context)
            // On API 31+ only FLAG_IMMUTABLE is set; older versions add FLAG_ONE_SHOT, so the tap
            // intent can fire only once there.
            notificationBuilder.setContentIntent(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                else
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)
            )

            // 채널이 없으면 그룹과 채널을 만든다.
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel keeps the sound it was created with, which is why the sound is
            // part of the channel id and a new sound leads to a new channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(getChannelId()) == null) {
                val cg = NotificationChannelGroup("noti_group", context.getString(R.string.app_name))
                nm.createNotificationChannelGroup(cg)
                val channel = createChannel()
                // Non-null here, because createChannel only returns null below API 26, which this
                // branch excludes.
                nm.createNotificationChannel(channel!!)
            }

            try {
                if (!link.isNullOrEmpty()) {
                    val deepLeLink = DeepLinkScheme.FACTORY.parse(Uri.parse(link))
                    // Only links with content type "secret" and first segment "all" go to the
                    // server, with segment 1 as the id. Any other link is posted as
                    // ACTION_CHAT_PUSH with the raw string. Parse errors and missing segments are
                    // caught below, so the notification is still posted.
                    if ("secret".equals(deepLeLink.contentType, ignoreCase = true) && "all".equals(deepLeLink.segments[0], ignoreCase = true)) {
                        postSecretRequest(deepLeLink.contentType!!, deepLeLink.segments[1])
                    } else {
                        SharedBus.post(SharedBus.Event(EventAction.ACTION_CHAT_PUSH, data = link))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both lines use the same cached id, so the cancel removes exactly the notification
            // just posted.
            nm.notify(getNotificationId(), notificationBuilder.build())
            if (dismissAfterShow) nm.cancel(getNotificationId())
        })
    }

    /**
     * 시스템 알림 빌더를 준비한다.
     *
     * 아이콘/이미지 URL 이 없으면 즉시 inline 빌드 + `l` 호출. 있으면 Thread 로 글라이드 다운로드 → 비트맵 받은 후 동일 빌더 콜백을 백그라운드 스레드에서 호출.
     */
    fun buildNotification(l: NotificationConfigurer) {
        // The builder is created before the branch, so both paths share one builder and one
        // resolved channel id.
        val notificationBuilder = createBuilder()
        if (iconUrl.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
            l.configure(notificationBuilder)
        } else {
            // Glide's future.get() blocks, so the downloads run on a fresh thread, and the
            // configurer then runs on that thread rather than the caller's.
            Thread { buildWithImages(notificationBuilder, l) }.start()
        }
    }

    private fun createBuilder(): NotificationCompat.Builder {
        // First call to getChannelId for this instance, which fixes channelId. Priority 1 is
        // PRIORITY_HIGH.
        val builder = NotificationCompat.Builder(context, getChannelId())
            .setSmallIcon(R.drawable.vec_noti_m)
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(1)
            .setAutoCancel(true)
        builder.setSound(soundUri)
        // 2 is DEFAULT_VIBRATE, so vibration comes from the defaults while the sound comes from
        // soundUri.
        builder.setDefaults(2)
        return builder
    }

    private fun getChannelId(): String {
        // Returns the cached id when one is set; otherwise builds it from soundName.
        val resolved = resolveChannelName(channelId, soundName)
        channelId = resolved
        return resolved
    }

    private fun getNotificationId(): Int {
        if (notificationId < 0) {
            // The counter lives in PrefStore and increments on each new instance. With nothing
            // stored the first id is 2. A stored 100000 becomes 100001, wraps to 1, and 1 is
            // saved.
            notificationId = PrefStore.getInt("SHARE_NOTIFICATION_ID", 1) + 1
            if (notificationId > 100000) notificationId = 1
            PrefStore.putInt("SHARE_NOTIFICATION_ID", notificationId)
        }
        return notificationId
    }

    /**
     * 이미지를 받아 빌더에 큰 아이콘과 스타일을 설정한 뒤 [configurer] 를 호출한다.
     *
     * 백그라운드 스레드에서 호출된다.
     */
    private fun buildWithImages(builder: NotificationCompat.Builder, configurer: NotificationConfigurer) {
        var imageBitmap: Bitmap? = null
        if (!imageUrl.isNullOrEmpty()) {
            val future = Glide.with(context).asBitmap()
                .transform(CenterCrop(), RoundedCorners(ViewUtils.dpToPx(4f)))
                .load(imageUrl)
                .submit()
            // A failed download yields null and processing continues, so either bitmap may be
            // missing below.
            imageBitmap = try {
                future.get()
            } catch (e1: Exception) {
                e1.printStackTrace()
                null
            }
        }

        var iconBitmap: Bitmap? = null
        if (!iconUrl.isNullOrEmpty()) {
            val future = Glide.with(context).asBitmap()
                .circleCrop()
                .load(iconUrl)
                .submit()
            iconBitmap = try {
                future.get()
            } catch (e1: Exception) {
                e1.printStackTrace()
                null
            }
        }

        // 2 is BADGE_ICON_LARGE, so launcher badges use the large icon set just below.
        builder.setBadgeIconType(2)

        // Reads the push type from the data payload, with an empty string when data or the key is
        // absent.
        val wsType = JsonUtils.getString(data, "type", "")

        // 큰 아이콘: iconBitmap 우선, 없으면 imageBitmap.
        if (iconBitmap != null) builder.setLargeIcon(iconBitmap)
        else if (imageBitmap != null) builder.setLargeIcon(imageBitmap)

        // For "message" pushes the title becomes the sender's name and the content a single
        // message stamped with the current time.
        if (wsType == "message") {
            val bubbleB = Person.Builder().setName(title)
            if (iconBitmap != null) bubbleB.setIcon(IconCompat.createWithBitmap(iconBitmap))
            val bubble = bubbleB.build()
            NotificationCompat.MessagingStyle(bubble)
                .addMessage(
                    content,
                    Date().time,
                    bubble
                )
                .setGroupConversation(false)
                .setBuilder(builder)
            builder.setAutoCancel(true)
                .setPriority(1)
                .setCategory("msg")
                .setShortcutId("shortcutId")
            // Publishes a shortcut under the same id passed to setShortcutId, so the notification
            // has a matching conversation shortcut.
            publishShortcut(iconBitmap, bubble)
        } else if (iconBitmap != null || imageBitmap != null) {
            val bigPicture = NotificationCompat.BigPictureStyle()

            if (iconBitmap != null) {
                bigPicture.bigLargeIcon(iconBitmap)
            }
            if (imageBitmap != null) {
                bigPicture.bigPicture(imageBitmap)
            }

            bigPicture.setBuilder(builder)
        }

        configurer.configure(builder)
    }

    /**
     * With a link, the intent targets DEEP_LINK and carries the link as data; without one, or if
     * building fails, it targets INTRO. Both carry EXTRA_IS_FCM = true.
     */
    fun createIntent(context: Context): Intent {
        val intent: Intent = try {
            if (!link.isNullOrEmpty()) {
                Intent().setClassName(context, DEEP_LINK).apply { data = Uri.parse(link) }
            } else {
                Intent().setClassName(context, INTRO)
            }
        } catch (e: Exception) {
            return Intent().setClassName(context, INTRO).putExtra("EXTRA_IS_FCM", true)
        }
        return intent.putExtra("EXTRA_IS_FCM", true)
    }

    private fun postSecretRequest(s: String, s1: String) {
        // Sends nothing when no user is logged in.
        if (!UserSession.isLoggedIn(CApp.instance)) return
        if ("secret".equals(s, ignoreCase = true)) {
            // The reply is handled by SecretPushCallback, which turns the returned number into a
            // chat-push event.
            RetrofitClient.createApi(ApiConfig.NoticeService::class.java).submitUniqId(s, s1).enqueue(SecretPushCallback())
        }
    }

    /**
     * 안드로이드 8.0 이상에서는 시스템 알림을 생성할 때 필수로 사용해야한다.
     */
    private fun createChannel(): NotificationChannel? {
        var channel: NotificationChannel? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = getChannelId()
            val nm = CApp.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 현재 채널 외의 알림 채널은 삭제한다.
            for (deleteChannel in nm.notificationChannels) {
                // Deletes every other channel, including ones made for other sounds, so only the
                // current sound's channel remains. The ids are compared ignoring case.
                if (!id.equals(deleteChannel.id, ignoreCase = true)) {
                    nm.deleteNotificationChannel(deleteChannel.id)
                }
            }
            val name: String = context.getString(R.string.app_name)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            channel = NotificationChannel(id, name, importance)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channel.setAllowBubbles(true)
            }
            channel.setBypassDnd(true)
            channel.setSound(soundUri, AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            channel.enableVibration(true)
            // Same group id as the group created in show() just before this call.
            channel.group = "noti_group"
        }
        return channel
    }

    private fun publishShortcut(bitmap: Bitmap?, person: Person?) {
        // Shortcuts are only published on API 30 and above; older versions get the notification
        // without one.
        if (Build.VERSION.SDK_INT >= 30) {
            val shortcut = ShortcutInfoCompat.Builder(context, "shortcutId")
                .setActivity(ComponentName(context, INTRO))
                .setShortLabel(context.getString(R.string.shortcut_label))
                .setLongLived(true)
                .setCategories(setOf("com.bratalia.pocketdols.category.MESSAGE"))
                .setIntent(
                    Intent().setClassName(context, INTRO)
                        .setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse(""))
                )
            if (person != null) {
                shortcut.setPerson(person)
            }
            val si = shortcut.build()
            ShortcutManagerCompat.addDynamicShortcuts(context, listOf(si))
        }
    }

    companion object {
        // The screens are named, not class literals: they reach back to the network layer
        // (ApiCallback → IntroLogger → FCMService → here), and literals would keep that layer out
        // of the build until every screen the deep links route to compiles.
        private const val DEEP_LINK = "com.bratalia.pocketdols.activity.ActDeepLink"
        private const val INTRO = "com.bratalia.pocketdols.activity.ActIntro"

        /**
         * 채널 ID 가 없으면 사운드별 채널 ID(`<PUSH_CHANNEL>_<sound>_3`)를 만든다.
         */
        fun resolveChannelName(prevId: String?, sound: String): String {
            // Example: a null prevId with sound "pocket1" gives the PUSH_CHANNEL string +
            // "_pocket1_3". A non-empty prevId is returned unchanged.
            val base = prevId.orEmpty()
            if (TextUtils.isEmpty(base)) {
                // An empty sound adds no suffix, giving just the PUSH_CHANNEL string + "_3".
                val suffix = if (!TextUtils.isEmpty(sound)) "_$sound" else ""
                return CApp.instance.getString(R.string.PUSH_CHANNEL) + suffix + "_3"
            }
            return base
        }

        /** [PushNotifier] 빌더 진입점. */
        fun create(ctx: Context): PushNotifier = PushNotifier(ctx)
    }
}
