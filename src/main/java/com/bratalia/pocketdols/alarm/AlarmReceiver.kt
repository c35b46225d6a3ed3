/*
 * Handles the alarm broadcast by loading the Alarm whose id is in the intent. A one-shot alarm
 * starts AlarmService at once. A repeating alarm is first scheduled again, and it sounds only if
 * its repeat string allows today. scheduleAlarm computes the next trigger, saves the alarm through
 * AlarmRepository and registers an exact RTC_WAKEUP broadcast back to this receiver, keyed by the
 * saved id. Every branch resets snoozeCount to 0.
 */
package com.bratalia.pocketdols.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import model.Alarm
import java.util.Calendar

/**
 * 지정된 시간이 되면 보내지는 broadcast action을 처리하는 용도로 AlarmManager에 의해 관리된다
 */
class AlarmReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra("EXTRA_ALARM_ID", -1)
        // An id with no stored alarm, including the default -1, ends the broadcast without doing
        // anything.
        val item = AlarmRepository.getInstance().findById(id) ?: return
        val isEmpty = TextUtils.isEmpty(item.repeat)
        val calendar = Calendar.getInstance()
        val weekday = calendar[Calendar.DAY_OF_WEEK]
        if (isEmpty) {
            item.snoozeCount = 0
            startAlarmService(context, item)
        } else {
            // 첫 글자가 '1'이 아니면 오늘 요일 자리의 값으로 울릴지 결정한다
            if (item.repeat[0] != '1' && item.repeat[weekday] == '0') {
                item.snoozeCount = 0
                scheduleAlarm(context, item, false)
            } else {
                item.snoozeCount = 0
                scheduleAlarm(context, item, false)
                startAlarmService(context, item)
            }
        }
    }

    companion object {
        fun startAlarmService(context: Context, item: Alarm) {
            val serviceIntent = Intent(context, AlarmService::class.java).apply {
                putExtra("EXTRA_ALARM_ID", item.id)
                action = "POCKETDOLS_ALARMS"
            }
            // From Android O on, the service is started as a foreground service; before that, with
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(serviceIntent)
            else
                context.startService(serviceIntent)
        }

        /**
         * 다음 울릴 시간을 계산해 AlarmManager에 등록한다
         */
        fun scheduleAlarm(context: Context, item: Alarm, isBySnooze: Boolean) {
            if (!item.isOn)
                return

            // snoozeInterval is used for a snooze and interval otherwise; either is added directly
            // to epoch milliseconds.
            val interval = (if (isBySnooze) item.snoozeInterval else item.interval).toLong()
            var next = 0L
            val now = System.currentTimeMillis()
            // Unless snoozed, a one-shot alarm whose time has already passed is neither saved nor scheduled.
            if (TextUtils.isEmpty(item.repeat)) {
                if (isBySnooze)
                    next = now + interval
                else if (now >= item.time)
                    return
                item.oldTime = item.time
            } else {
                // Snoozing a repeating alarm counts from the current minute with seconds cleared,
                // e.g. 07:05:30 with a 5-minute snooze gives 07:10:00.
                next = if (isBySnooze)
                    Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis
                else
                    item.time
                // Steps forward by whole intervals until the time is strictly in the future: 08:00
                // yesterday with a 24-hour interval at 09:00 today gives 08:00 tomorrow.
                while (now >= next)
                    next += interval
                item.oldTime = item.time
                if (!isBySnooze)
                    // Only a regular reschedule moves the stored time, so a snooze leaves the
                    // repeat schedule unchanged.
                    item.time = next
            }

            // The alarm is saved before the intent is built, so the returned id is the one carried
            // in the extra and used as the request code.
            val alarmId = AlarmRepository.getInstance().save(item)
            val intent = Intent(context, AlarmReceiver::class.java).apply {
                action = "com.bratalia.pocketdols.action_alarm"
                putExtra("EXTRA_ALARM_ID", alarmId)
            }
            val pendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Using the id as the request code gives each alarm its own PendingIntent, so
                    // scheduling the same alarm again replaces its earlier trigger.
                    PendingIntent.getBroadcast(
                        context,
                        alarmId.toInt(),
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context,
                        alarmId.toInt(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // A snooze fires at next; otherwise the alarm fires at item.time, which for a
            // repeating alarm was just set to next.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, if (isBySnooze) next else item.time, pendingIntent)
        }
    }
}
