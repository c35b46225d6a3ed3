/*
 * Runs a foreground service that rings for an incoming video call and keeps its state in fields
 * between start commands. onStartCommand branches on the intent action. No action means a push
 * that carries a deep-link scheme and display extras. "RINGTONE_PLAY_ACTION" is a plain title and
 * message ring, and "STOPFOREGROUND_ACTION" tears down. Both start paths build a notification
 * through PushNotifier and CallNotificationBuilder, whose callback calls startForeground. They
 * then start the ringtone or vibration and may wake the screen briefly, and the stop path undoes
 * each of these steps.
 */
package com.bratalia.pocketdols.webrtc

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.activity.ActIntro
import app.support.DeepLinkScheme
import com.bratalia.pocketdols.fcm.PushNotifier
import log.Logger

class ServiceVideoCall : Service() {
    /**
     * Raw deep-link string from EXTRA_SCHEME. It is parsed for the payload and later reused
     * unchanged as the notification link.
     */
    private var scheme: String? = null
    private var title: String? = null
    private var message: String? = null
    private var sound: String? = null
    private var largeIconUrl: String? = null
    private var largeUrl: String? = null
    /**
     * Set by playAlert in vibrate mode so that stopAlert knows to cancel the vibrator.
     */
    private var vibrating = false
    /**
     * Created lazily on the first ring in normal mode and reused by later rings, so stopAlert
     * stops the same instance.
     */
    private var ringtone: Ringtone? = null
    /**
     * Most recently acquired screen lock, kept so the stop command can release it.
     */
    private var screenWakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        super.onCreate()
        Logger.log("DEV5210_TEST_SERVICE onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("DEV5210_TEST_SERVICE onDestroy")
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Logger.log("DEV5210_TEST_SERVICE onStartCommand startId = $startId intent.getAction() = ${intent.action}")
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        var wakeLock: PowerManager.WakeLock?
        if (TextUtils.isEmpty(intent.action)) {
            scheme = intent.getStringExtra("EXTRA_SCHEME")
            title = intent.getStringExtra("EXTRA_TITLE")
            message = intent.getStringExtra("EXTRA_MESSAGE")
            largeIconUrl = intent.getStringExtra("EXTRA_LARGE_ICON_URL")
            largeUrl = intent.getStringExtra("EXTRA_LARGE_URL")
            sound = intent.getStringExtra("EXTRA_SOUND")
            // startId doubles as the notification ID. It starts at 1, so it satisfies
            // startForeground's non-zero rule.
            showNotification(DeepLinkScheme.FACTORY.parse(Uri.parse(scheme))) {
                startForeground(startId, it)
            }
            playAlert()
            // The screen is woken only when the device is not interactive.
            if (!pm.isInteractive) {
                wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "Pocketdols::ServiceVideoCall"
                )
                // The 3000 ms timeout lets the lock release itself even if no stop command
                // arrives.
                wakeLock.acquire(3000)
                screenWakeLock = wakeLock
            }
        } else if (intent.action == "STOPFOREGROUND_ACTION") {
            stopForeground(true)
            // This stops the service only if startId is the most recent start, so a ring that
            // arrived after this stop keeps it alive.
            stopSelfResult(startId)
            wakeLock = screenWakeLock
            // The timed lock may already have expired, and releasing a lock that is not held
            // throws, so isHeld is checked first.
            if (wakeLock != null && wakeLock.isHeld) {
                wakeLock.release()
            }
            stopAlert()
        } else if (intent.action == "RINGTONE_PLAY_ACTION") {
            title = intent.getStringExtra("EXTRA_TITLE")
            message = intent.getStringExtra("EXTRA_MESSAGE")
            // A null payload gives a notification with no buttons, no full-screen intent, no link,
            // no sound and no images.
            showNotification(null) {
                startForeground(startId, it)
            }
            playAlert()
            if (!pm.isInteractive) {
                wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "Pocketdols::ServiceVideoCall"

                )
                wakeLock.acquire(3000)
                screenWakeLock = wakeLock
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Picks an alert from the ringer mode: normal plays the default ringtone, vibrate loops a
     * pattern, and silent does nothing.
     */
    @Suppress("deprecation")
    fun playAlert() {
        val am = getSystemService(AUDIO_SERVICE) as AudioManager
        when (am.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> {
                val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

                if (ringtone == null) setRingtone(
                    RingtoneManager.getRingtone(
                        applicationContext,
                        notification
                    )
                )
                Logger.log("DEV5210_TEST_RTC ringtone play ServiceVideoCall")
                getRingtone().play()
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // The pattern starts with an off entry: wait 1s, buzz 1s, wait 1s, buzz 1s, wait
                // 1s. Repeat index 0 then loops it until cancel.
                val pattern = longArrayOf(1000, 1000, 1000, 1000, 1000)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
                } else {
                    vibrator.vibrate(pattern, 0)
                }
                vibrating = true
            }
            else -> {}
        }
    }

    fun stopAlert() {
        // The null check comes first because getRingtone throws when no ringtone was ever created.
        if (ringtone != null) {
            if (getRingtone().isPlaying) {
                getRingtone().stop()
            }
        }
        if (vibrating == true) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.cancel()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Title and message come from the fields, so they must be set before this is called.
     */
    private fun showNotification(payload: DeepLinkScheme?, callback: (Notification) -> Unit) {
        Logger.log("DEV5210_TEST_SERVICE buildNotification")
        val nb =
            PushNotifier.create(applicationContext).setTitle(title).setContent(message)
        if (payload != null) {
            nb.setLink(scheme)
                .setSoundName(sound).setIconUrl(largeIconUrl).setImageUrl(largeUrl)
        }

        nb.buildNotification(CallNotificationBuilder(payload, this, getSystemService(NOTIFICATION_SERVICE) as NotificationManager, callback))
    }

    /**
     * The broadcast is limited to this app's package. Every call uses request code 0, but the
     * accept and reject intents differ by action, so they stay separate PendingIntents.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing one with the latest channel and seq.
     */
    internal fun createBroadcastPendingIntent(
        action: String?,
        channel: String?,
        seq: String?
    ): PendingIntent {
        val intent = Intent(action)
        intent.setPackage(applicationContext.packageName)
        intent.putExtra("EXTRA_CHANNEL_NAME", channel)
        intent.putExtra("EXTRA_SEQ", seq)
        intent.putExtra("EXTRA_IS_FCM", true)
        Logger.log("DEV5210_TEST_RTC getPendingIntent action = $action")

        // Android S and later require an explicit mutability flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

    }


    /**
     * On S and later the activity is launched straight from the notification, because apps
     * targeting Android 12 cannot start activities from a receiver triggered by a notification
     * tap.
     */
    internal fun createActionPendingIntent(
        context: Context,
        action: String?,
        channel: String?,
        seq: String?
    ): PendingIntent {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            createActivityPendingIntent(context, action, channel, seq)
        } else {
            createBroadcastPendingIntent(action, channel, seq)
        }
    }


    @RequiresApi(Build.VERSION_CODES.S)
    private fun createActivityPendingIntent(
        context: Context,
        action: String?,
        channel: String?,
        seq: String?
    ): PendingIntent {

        val resultIntent = Intent(context, ActVideoCallIncom::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("EXTRA_CHANNEL_NAME", channel)
            putExtra("EXTRA_SEQ", seq)
            putExtra("EXTRA_IS_FCM", true)
        }

        // 1 = open, 2 = accept, 3 = reject; also serves as the request code
        var callAction = 1
        Logger.log("DEV5210_TEST_RTC NotificationReceiver action = $action")

        // Any other action, such as "com.bratalia.pocketdols.rtc.none", keeps 1. The three intents
        // differ only in extras, so the distinct request codes are what keep open, accept and
        // reject as separate PendingIntents.
        if ("com.bratalia.pocketdols.rtc.accept" == action)
            callAction = 2
        else if ("com.bratalia.pocketdols.rtc.reject" == action)
            callAction = 3

        Logger.log("DEV5210_TEST_RTC TaskStackBuilder action = $action callAction = $callAction")
        resultIntent.putExtra(
            "EXTRA_FIRST_ACTION", callAction
        )

        // The synthetic back stack comes from the declared parent chains, so pressing back from
        // the call screen leads toward ActIntro rather than closing the task.
        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
            // Add the intent, which inflates the back stack.
            addParentStack(ActIntro::class.java)
            addNextIntentWithParentStack(resultIntent)
            getPendingIntent(
                callAction,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }


        // getPendingIntent can return null, and in that case this line throws.
        return resultPendingIntent!!
    }

    /**
     * Throws if no ringtone has been set, so callers check the field first.
     */
    fun getRingtone(): Ringtone {
        if (ringtone != null) {
            return ringtone as Ringtone
        }
        throw UninitializedPropertyAccessException("mRingtone")
    }

    fun setRingtone(value: Ringtone) {
        ringtone = value
    }


    companion object {
        /**
         * The service is started through the CApp instance, not ctx. On O and later,
         * startForegroundService requires a startForeground call, which the RINGTONE_PLAY_ACTION
         * branch makes through the notification callback.
         */
        fun startRingtonePlay(ctx: Context, title: String?, message: String?) {
            val intent = Intent(ctx, ServiceVideoCall::class.java)
            intent.putExtra("EXTRA_TITLE", title)
            intent.putExtra("EXTRA_MESSAGE", message)
            intent.action = "RINGTONE_PLAY_ACTION"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CApp.getInstance().startForegroundService(intent)
            } else {
                CApp.getInstance().startService(intent)
            }
        }

        /**
         * A plain startService is used here because this command only tears the service down and
         * never calls startForeground.
         */
        fun stopForegroundAction(ctx: Context){
            val intent = Intent(ctx, ServiceVideoCall::class.java)
            intent.action = "STOPFOREGROUND_ACTION"
            ctx.startService(intent)
        }
    }
}
