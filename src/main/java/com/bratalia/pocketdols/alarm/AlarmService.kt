/*
 * Runs a foreground service that rings an alarm and keeps an ongoing notification for it. A start
 * command picks the alarm named by the "EXTRA_ALARM_ID" extra, or else the earliest future alarm
 * from AlarmRepository. It starts a reusable AlarmAlert ringer on that alarm, then posts the
 * notification through startForeground with ID 999. Clients bind with bindToService, which stores
 * one static listener and hands it the service instance once connected, so a later bind replaces
 * the earlier listener. Bound clients can call refreshNotification to repost or remove the
 * notification for the next upcoming alarm, and dismissing the ringer stops the service.
 */
package com.bratalia.pocketdols.alarm

import model.Alarm
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.bratalia.pocketdols.R
import app.layout.JsonUtils

class AlarmService : Service() {
    /**
     * Callback that receives the running service instance once a bind completes.
     */
    interface ServiceListener {
        fun onConnected(service: AlarmService?)
    }

    private val binder: IBinder = LocalBinder()
    private var ringer: AlarmAlert? = null

    companion object {
        /**
         * Shared by every caller of bindToService; only the most recently stored listener is
         * notified.
         */
        var listener: ServiceListener? = null
        /**
         * A single connection object serves all binds, and its disconnect callback does nothing.
         */
        private val connection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                val localBinder = service as LocalBinder
                listener?.onConnected(localBinder.service)
            }

            override fun onServiceDisconnected(arg0: ComponentName) {
            }
        }


        /**
         * The listener is stored before binding so it is in place when onServiceConnected fires,
         * and BIND_AUTO_CREATE creates the service if it is not already running.
         */
        fun bindToService(context: Context, serviceListener: ServiceListener?) {
            listener = serviceListener
            context.bindService(Intent(context, AlarmService::class.java), connection, BIND_AUTO_CREATE)
        }
    }

    private fun cancelNotification() {
        // A foreground service's notification can't be cancelled while it stays in the foreground.
        stopForeground(true)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // 999 is the ID given to startForeground, so this removes that notification if still shown.
        notificationManager.cancel(999)
    }

    private fun showAlarmNotification(alarm: Alarm) {

        val fullScreenIntent = Intent(baseContext, ActAlarmList::class.java)
        fullScreenIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        fullScreenIntent.putExtra("EXTRA_ALARM_ID", alarm.id)

        // From Android S a PendingIntent must declare its mutability. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent, with its extras
        // replaced by the latest alarm ID.
        val fullScreenPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                baseContext, 0,
                fullScreenIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                baseContext, 0,
                fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }


        // The title is the "product_name" field of the alarm's soundJson, or empty when that field
        // is absent.
        val notificationBuilder = NotificationCompat.Builder(baseContext, "POCKETDOLS_ALARMS")
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_notify_pocketdols)
            .setContentTitle(JsonUtils.getString(JsonUtils.parseJsonObject(alarm.soundJson), "product_name", ""))
            .setContentIntent(fullScreenPendingIntent)
            .setPriority(-1)
            .setFullScreenIntent(fullScreenPendingIntent, true)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O and must exist before the notification is posted;
        // calling this again for an existing channel keeps the user's importance setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel("POCKETDOLS_ALARMS", "ALARMS", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(chan)
        }
        // From Android Q the foreground service type is passed explicitly with the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                999,
                notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED
            )
        } else {
            startForeground(999, notificationBuilder.build())
        }
    }

    private fun handleStartIntent(intent: Intent?) {
        var alarm: Alarm? = null
        if (intent != null) {
            // A missing extra gives -1, and an ID with no stored alarm gives null; both fall
            // through to the next-alarm search.
            val alarmId = intent.getLongExtra("EXTRA_ALARM_ID", -1L)
            alarm = AlarmRepository.getInstance().findById(alarmId)
        }

        if (alarm == null) {
            val all = AlarmRepository.getInstance().findAll()
            val now = System.currentTimeMillis()
            // This keeps only alarms strictly after now and takes the earliest. For example,
            // alarms at now-5min, now+10min and now+2min give the now+2min alarm.
            alarm = all.filter { it.time > now }.minByOrNull { it.time }
        }

        // With no alarm at all the service neither rings nor enters the foreground.
        if (alarm == null) {
            return
        }

        // The ringer is created once and reused on later start commands, and its dismiss also
        // stops this service.
        if (ringer == null) {
            ringer = object : AlarmAlert() {
                override fun dismiss() {
                    super.dismiss()
                    stopSelf()
                }
            }
        }
        ringer!!.start(this, alarm)
        showAlarmNotification(alarm)
    }

    /**
     * Uses the same strictly-future, earliest-time rule as the start fallback, and removes the
     * foreground notification when nothing is upcoming.
     */
    fun refreshNotification() {
        val all = AlarmRepository.getInstance().findAll()
        val now = System.currentTimeMillis()
        val next = all.filter { it.time > now }.minByOrNull { it.time }
        if (next != null) {
            showAlarmNotification(next)
        } else {
            cancelNotification()
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleStartIntent(intent)
        // START_STICKY lets the system restart the service with a null intent, which takes the
        // next-alarm fallback path.
        return START_STICKY
    }

    /**
     * Gives in-process clients a direct reference to this service instance.
     */
    inner class LocalBinder : Binder() {
        val service: AlarmService
            get() = this@AlarmService
    }

}
