/*
 * Caches references to the views of the act_video_call layout for the call screens. inflate
 * creates the layout with no parent, and the private constructor resolves each field once by
 * searching the whole inflated tree by id, so callers afterwards read views through plain fields.
 * The fields carry no null annotations: an id absent from the layout leaves its field null rather
 * than failing here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;
import org.webrtc.SurfaceViewRenderer;

/**
 * Binds R.layout.act_video_call (ActVideoCall): the two video panels, the partner's name and the
 * waiting count, the call message, the notice banner with its countdown, the link line, the times,
 * and the controls (mute, speaker, hang-up); for ActVideoCallPreview also the two video panels'
 * frames, the camera control, the report button and the debug line.
 */
public final class ActVideoCallBinding {
  /**
   * Root of the inflated tree; all other fields point to its descendants.
   */
  private final View rootView;
  /**
   * Renders the far side's video. A WebRTC SurfaceViewRenderer must be initialised with an EGL
   * context by its user before it can draw frames, which this binding does not do.
   */
  public final SurfaceViewRenderer remoteView;
  /**
   * Renders the device's own camera video, under the same initialisation rule as remoteView.
   */
  public final SurfaceViewRenderer localView;
  public final View remoteViewLayout;
  public final View remoteViewLoading;
  public final View localViewLayout;
  public final View localViewOff;
  public final View overlayLayout;
  public final TextView debugInfo;
  public final View roleIndicator;
  public final View artistControlLayout;
  public final View reportButton;
  public final ImageView reportIcon;
  public final View cameraOffButton;
  public final ImageView cameraIcon;
  public final TextView cameraText;
  public final TextView micText;
  public final View rtcCallLayout;
  public final TextView partnerText;
  public final TextView waitingText;
  public final TextView timerText;
  public final TextView timeout;
  public final EnhancedTextView videoInfo;
  public final TextView noticeText;
  public final View rtcCallToNotice;
  public final TextView noticeMessage;
  public final TextView countdownText;
  public final View controls;
  public final ImageView muteButton;
  public final ImageView speakerButton;
  public final TextView callButton;

  /**
   * Runs each lookup once against root and its descendants. The order of the assignments has no
   * effect because no lookup depends on another.
   */
  private ActVideoCallBinding(View root) {
    rootView = root;
    remoteView = root.findViewById(R.id.remote_view);
    localView = root.findViewById(R.id.local_view);
    remoteViewLayout = root.findViewById(R.id.remote_view_layout);
    remoteViewLoading = root.findViewById(R.id.remote_view_loading);
    localViewLayout = root.findViewById(R.id.local_view_layout);
    localViewOff = root.findViewById(R.id.local_view_off);
    overlayLayout = root.findViewById(R.id.overlay_layout);
    debugInfo = root.findViewById(R.id.debug_info);
    roleIndicator = root.findViewById(R.id.role_indicator);
    artistControlLayout = root.findViewById(R.id.artist_control_layout);
    reportButton = root.findViewById(R.id.report_button);
    reportIcon = root.findViewById(R.id.report_icon);
    cameraOffButton = root.findViewById(R.id.camera_off_button);
    cameraIcon = root.findViewById(R.id.camera_icon);
    cameraText = root.findViewById(R.id.camera_text);
    micText = root.findViewById(R.id.mic_text);
    rtcCallLayout = root.findViewById(R.id.rtc_call_layout);
    partnerText = root.findViewById(R.id.partner_text);
    waitingText = root.findViewById(R.id.waiting_text);
    timerText = root.findViewById(R.id.timer_text);
    timeout = root.findViewById(R.id.timeout);
    videoInfo = root.findViewById(R.id.video_info);
    noticeText = root.findViewById(R.id.notice_text);
    rtcCallToNotice = root.findViewById(R.id.rtc_call_to_notice);
    noticeMessage = root.findViewById(R.id.notice_message);
    countdownText = root.findViewById(R.id.countdown_text);
    controls = root.findViewById(R.id.controls);
    muteButton = root.findViewById(R.id.mute_button);
    speakerButton = root.findViewById(R.id.speaker_button);
    callButton = root.findViewById(R.id.call_button);
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attach false, so the result is the inflated top view itself, without
   * container LayoutParams until the caller attaches it.
   */
  public static ActVideoCallBinding inflate(LayoutInflater inflater) {
    return new ActVideoCallBinding(inflater.inflate(R.layout.act_video_call, null, false));
  }
}
