package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/**
 * Binds R.layout.act_video_call (ActVideoCall): the two video panels, the partner's name and the
 * waiting count, the call message, the notice banner with its countdown, the link line, the times,
 * and the controls (mute, speaker, hang-up).
 */
public final class ActVideoCallBinding {
  private final View rootView;
  public final View remoteView;
  public final View localView;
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
  public final TextView muteButton;
  public final TextView speakerButton;
  public final TextView callButton;

  private ActVideoCallBinding(View root) {
    rootView = root;
    remoteView = root.findViewById(R.id.remote_view);
    localView = root.findViewById(R.id.local_view);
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

  public static ActVideoCallBinding inflate(LayoutInflater inflater) {
    return new ActVideoCallBinding(inflater.inflate(R.layout.act_video_call, null, false));
  }
}
