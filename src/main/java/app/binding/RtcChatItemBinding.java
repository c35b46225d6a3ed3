/*
 * Wraps one chat row: inflate builds it without a parent, and the constructor finds the picture,
 * nickname and message views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalia.pocketdols.R;

/** Binds R.layout.rtc_chat_item (RTCChatView's rows): picture, nickname and message. */
public final class RtcChatItemBinding {
  private final View rootView;
  public final ImageView profileImage;
  public final TextView nickText;
  public final TextView messageText;

  private RtcChatItemBinding(View root) {
    rootView = root;
    profileImage = root.findViewById(R.id.profile_image);
    nickText = root.findViewById(R.id.nick_text);
    messageText = root.findViewById(R.id.message_text);
  }

  public View getRoot() {
    return rootView;
  }

  public static RtcChatItemBinding inflate(LayoutInflater inflater) {
    // With a null parent, the row's layout attributes are not turned into LayoutParams until its
    // container adds it.
    return new RtcChatItemBinding(inflater.inflate(R.layout.rtc_chat_item, null, false));
  }
}
