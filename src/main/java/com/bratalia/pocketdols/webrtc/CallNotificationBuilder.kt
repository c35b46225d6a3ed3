/*
 * Fills in a NotificationCompat.Builder handed over by PushNotifier for an incoming call, then
 * builds it and passes the Notification to the callback. Only when a deep-link payload is present
 * does it add the reject and accept buttons and a full-screen intent, all made by ServiceVideoCall
 * from the payload's segments. It then makes the notification auto-cancel, registers a
 * high-importance channel on Android O and later, and calls the callback from inside configure.
 */
package com.bratalia.pocketdols.webrtc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import com.bratalia.pocketdols.R
import app.support.DeepLinkScheme
import com.bratalia.pocketdols.fcm.PushNotifier

internal class CallNotificationBuilder(
    private val payload: DeepLinkScheme?,
    private val call: ServiceVideoCall,
    private val manager: NotificationManager,
    private val callback: (Notification) -> Unit
) : PushNotifier.NotificationConfigurer {
    override fun configure(builder: NotificationCompat.Builder) {
        // Priority 1 equals NotificationCompat.PRIORITY_HIGH, and "call" is the call category
        // string, so the system can treat this as an incoming call.
        builder.setPriority(1).setCategory("call")

        // p.segments must hold at least three entries. Index 0 goes out as the channel name, index 2
        // as seq, and index 1 is not used.
        payload?.let { p ->
                builder.setVisibility(1)
                // Visibility 1 is VISIBILITY_PUBLIC, so the buttons show on the lock screen.
                // Reject always goes out as a broadcast, whatever the API level.
                builder.addAction(R.drawable.svg_rtc_reject, HtmlCompat.fromHtml("<font color=\"" + Color.parseColor("#EB5545") + "\">" + call.getString(
                    R.string.reject) + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                call.createBroadcastPendingIntent("com.bratalia.pocketdols.rtc.reject", p.segments[0], p.segments[2])
            )
                // Accept goes through createActionPendingIntent, so on Android S and later it
                // opens the call activity directly instead of sending a broadcast.
                builder.addAction(R.drawable.svg_rtc_accept, HtmlCompat.fromHtml("<font color=\"" + Color.parseColor("#67CE67") + "\">" + call.getString(
                    R.string.rtc_accept) + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                call.createActionPendingIntent(call.applicationContext, "com.bratalia.pocketdols.rtc.accept", p.segments[0], p.segments[2])
            )
                // The "none" action maps to the open case (1) in createActivityPendingIntent. The
                // true flag marks the intent as high priority, so it can launch over the lock
                // screen.
                builder.setFullScreenIntent(
                call.createActionPendingIntent(
                    call.applicationContext,
                    "com.bratalia.pocketdols.rtc.none",
                    p.segments[0], p.segments[2]
                ), true
            )
        }
        builder.setAutoCancel(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every configure. Creating an existing ID again does not
            // change its importance, so raising or lowering it needs a new ID.
            manager.createNotificationChannel(
                NotificationChannel(
                    "my_call_app", "Call App", NotificationManager.IMPORTANCE_HIGH
                )
            )
            builder.setChannelId("my_call_app")
        }
        // The callback is ServiceVideoCall's startForeground, so the notification reaches the
        // screen from here.
        callback(builder.build())
    }
}
