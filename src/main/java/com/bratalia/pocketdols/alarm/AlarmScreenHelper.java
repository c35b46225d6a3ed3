/*
 * Starts and tears down the ringing alarm screen on behalf of AlarmService. handleAlarm records
 * the service and sends a missing or switched-off alarm straight to dismiss. Otherwise it
 * schedules ActAlarmScreen to launch 100 ms later, carrying the alarm id. dismiss removes any
 * overlay view, asks the service to refresh its notification, stops vibration, playback and
 * timers, and finishes a running ActAlarmScreen. Because dismiss calls the service, handleAlarm
 * must run first.
 */
package com.bratalia.pocketdols.alarm;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import model.Alarm;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmScreenHelper implements View.OnClickListener {
  @BindView(R.id.act_alarm_screen_img)
  ImageView act_alarm_screen_img;
  @BindView(R.id.act_alarm_screen_current_time)
  EnhancedTextView act_alarm_screen_current_time;
  @BindView(R.id.act_alarm_screen_current_ampm)
  EnhancedTextView act_alarm_screen_current_ampm;
  @BindView(R.id.act_alarm_screen_alarm_name)
  EnhancedTextView act_alarm_screen_alarm_name;
  @BindView(R.id.act_alarm_screen_alarm_disable_btn)
  AlarmDisableButtonView act_alarm_screen_alarm_disable_btn;
  /**
   * The overlay view and the window manager are cleared together in dismiss, and the view is
   * removed only when both are set.
   */
  View overlayView;
  WindowManager windowManager;
  private AlarmService service;
  private Handler handler;
  private Vibrator vibrator = null;
  private MediaPlayer mediaPlayer = null;
  private TimerTask timerTask = null;
  private Timer timer = null;
  
  @Override
  public void onClick(View v) {
  
  }
  
  private void stopEffects() {
    if (vibrator != null) {
      vibrator.cancel();
      vibrator = null;
    }
    // The player is stopped and released only while it is playing; a paused or finished player
    // keeps its reference.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
      mediaPlayer = null;
    }
    // The task and the timer are cancelled but keep their references.
    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }
    
  }
  
  protected void dismiss() {
    if (windowManager != null) {
      if (overlayView != null) {
        windowManager.removeView(overlayView);
        overlayView = null;
      }
      windowManager = null;
    }
    // Dereferences service, which only handleAlarm assigns.
    service.refreshNotification();
    stopEffects();
    
    if (ActAlarmScreen.Companion.getInstance() != null) {
      ActAlarmScreen.Companion.getInstance().finish();
    }
  }
  
  protected void handleAlarm(AlarmService service, final Alarm alarmInfo) {
  
    // Set before the early-return checks so that dismiss, reached from either of them, has a
    // service to call.
    this.service = service;
    if (alarmInfo == null) {
      dismiss();
      return;
    }
    if (!alarmInfo.isOn()) {
      dismiss();
      return;
    }
    
    // Open the alarm screen shortly after, in a new task without transition animation
    handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(AlarmScreenHelper.this.service.getBaseContext(), ActAlarmScreen.class);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a service
        // context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.bratalia.pocketdols.action_alarm");
        intent.putExtra("EXTRA_ALARM_ID", alarmInfo.getId());
        AlarmScreenHelper.this.service.getBaseContext().startActivity(intent);
      }
    }, 100);
  }
}
