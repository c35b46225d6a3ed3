/*
 * Holds the views of the act_video_call_incom layout, each resolved once by id when inflate builds
 * the tree without a parent. Callers then read the caller's picture, name lines, action buttons
 * and chat view through these fields. A field is null if its id is absent from the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.webrtc.RTCChatView;

/** Binds R.layout.act_video_call_incom (ActVideoCallIncom): the caller's card with its three buttons, and the call's chat. */
public final class ActVideoCallIncomBinding {
  private final View rootView;
  public final View actVideoCallIncomLayout;
  public final ImageView actVideoCallIncomImg;
  public final TextView actVideoCallIncomNick;
  public final TextView actVideoCallIncomGroup;
  public final TextView actVideoCallIncomTrans;
  public final TextView actVideoCallIncomAccept;
  public final TextView actVideoCallIncomDecline;
  public final RTCChatView actVideoCallIncomChat;

  /**
   * Searches root and all its descendants for each id; no lookup depends on another.
   */
  private ActVideoCallIncomBinding(View root) {
    rootView = root;
    actVideoCallIncomLayout = root.findViewById(R.id.act_video_call_incom_layout);
    actVideoCallIncomImg = root.findViewById(R.id.act_video_call_incom_img);
    actVideoCallIncomNick = root.findViewById(R.id.act_video_call_incom_nick);
    actVideoCallIncomGroup = root.findViewById(R.id.act_video_call_incom_group);
    actVideoCallIncomTrans = root.findViewById(R.id.act_video_call_incom_trans);
    actVideoCallIncomAccept = root.findViewById(R.id.act_video_call_incom_accept);
    actVideoCallIncomDecline = root.findViewById(R.id.act_video_call_incom_decline);
    actVideoCallIncomChat = root.findViewById(R.id.act_video_call_incom_chat);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActVideoCallIncomBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the binding's root is the layout's top view, unattached until
    // the caller places it.
    return new ActVideoCallIncomBinding(inflater.inflate(R.layout.act_video_call_incom, null, false));
  }
}
