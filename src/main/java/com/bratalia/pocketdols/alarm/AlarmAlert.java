/*
 * Handles one ringing alarm: start either schedules the full-screen alarm activity or tears
 * everything down, and dismiss removes the overlay view, refreshes the service notification, stops
 * sound, vibration and timers, and closes the alarm screen. The service passed to start is kept
 * and used by dismiss, so start must run before dismiss is called. The window, media, vibration
 * and timer fields are released here whenever they are non-null.
 */
package com.bratalia.pocketdols.alarm;

import kotlin.jvm.internal.Intrinsics;

import model.Alarm;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AlarmAlert implements View.OnClickListener {

    private View view;
    private TimerTask timerTask;

    private WindowManager windowManager;
    private MediaPlayer mediaPlayer;
    private AlarmService service;
    private Vibrator vibrator;
    private Timer timer;
    private Handler handler;

    /**
     * NEW_TASK is needed because the activity is started from the service's context, which has no
     * activity task; the action and the EXTRA_ALARM_ID extra carry which alarm to show.
     */
    private static final void launchAlarmScreen(AlarmAlert alarmAlert, Alarm alarm) {
        AlarmService alarmService = alarmAlert.service;
        Intent intent = new Intent(alarmService.getBaseContext(), ActAlarmScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.bratalia.pocketdols.action_alarm");
        intent.putExtra("EXTRA_ALARM_ID", alarm.getId());
        AlarmService alarmService2 = alarmAlert.service;
        alarmService2.getBaseContext().startActivity(intent);
    }

    /**
     * Each resource is checked for null first, so repeated calls do nothing harmful; the media
     * player is stopped and cleared only while it is playing.
     */
    private final void stopRinging() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            Intrinsics.checkNotNull(vibrator);
            vibrator.cancel();
            this.vibrator = null;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            Intrinsics.checkNotNull(mediaPlayer);
            if (mediaPlayer.isPlaying()) {
                MediaPlayer mediaPlayer2 = this.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer2);
                mediaPlayer2.stop();
                this.mediaPlayer = null;
            }
        }
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            Intrinsics.checkNotNull(timerTask);
            timerTask.cancel();
        }
        Timer timer = this.timer;
        if (timer != null) {
            Intrinsics.checkNotNull(timer);
            timer.cancel();
        }
    }

    /**
     * The overlay view is removed before anything else, and the view and window manager are
     * cleared so a second dismiss skips removal; checkNotNull throws if start never set the
     * service.
     */
    protected void dismiss() {
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            if (this.view != null) {
                Intrinsics.checkNotNull(windowManager);
                windowManager.removeView(this.view);
                this.view = null;
            }
            this.windowManager = null;
        }
        AlarmService alarmService = this.service;
        Intrinsics.checkNotNull(alarmService);
        alarmService.refreshNotification();
        stopRinging();
        Activity a10 = ActAlarmScreen.Companion.getInstance();
        if (a10 != null) {
            a10.finish();
        }
    }

    /**
     * A null alarm or one that is switched off is dismissed at once; only an active alarm opens
     * the screen, 100 ms later, through a Handler bound to the calling thread's Looper.
     */
    public final void start(AlarmService alarmService, Alarm alarm) {
        this.service = alarmService;
        if (alarm == null) {
            dismiss();
        } else if (alarm.isOn()) {
            Handler handler = new Handler();
            this.handler = handler;
            Intrinsics.checkNotNull(handler);
            handler.postDelayed(() -> {
                launchAlarmScreen(AlarmAlert.this, alarm);
            }, 100L);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }
}
