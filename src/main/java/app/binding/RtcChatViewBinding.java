/*
 * Binds the chat screen. inflate creates the layout and attaches it when asked. The constructor
 * then collects the header, back button, message list, input layout, edit box and send button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedImageView;

/** Binds R.layout.rtc_chat_view (RTCChatView): the event's header, the message list and the input row. */
public final class RtcChatViewBinding {
  private final View rootView;
  public final View rtcChatTop;
  public final EnhancedImageView rtcChatImage;
  public final TextView rtcChatTitle;
  public final TextView rtcChatInfo;
  public final View rtcChatBack;
  public final RecyclerView rtcChatList;
  public final View actLiveChatEtLayout;
  public final EditText rtcChatEdit;
  public final View rtcChatSend;

  /**
   * Lookups use findViewById on this root, so an id absent from the layout gives a null field, not
   * an exception.
   */
  private RtcChatViewBinding(View root) {
    rootView = root;
    rtcChatTop = root.findViewById(R.id.rtc_chat_top);
    rtcChatImage = root.findViewById(R.id.rtc_chat_image);
    rtcChatTitle = root.findViewById(R.id.rtc_chat_title);
    rtcChatInfo = root.findViewById(R.id.rtc_chat_info);
    rtcChatBack = root.findViewById(R.id.rtc_chat_back);
    rtcChatList = root.findViewById(R.id.rtc_chat_list);
    actLiveChatEtLayout = root.findViewById(R.id.act_live_chat_et_layout);
    rtcChatEdit = root.findViewById(R.id.rtc_chat_edit);
    rtcChatSend = root.findViewById(R.id.rtc_chat_send);
  }

  public View getRoot() {
    return rootView;
  }

  public static RtcChatViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Only this three-argument inflate exists. The view is inflated detached and added afterwards,
    // so getRoot returns the chat view itself, and parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.rtc_chat_view, parent, false);
    if (attachToParent) parent.addView(root);
    return new RtcChatViewBinding(root);
  }
}
