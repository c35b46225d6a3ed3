package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ProfileImageView;

/**
 * Binding for R.layout.chat_item, one message row of the old live player's chat: the poster's
 * picture, then the nick and message.
 */
public final class ChatItemBinding {
  private final LinearLayout rootView;

  @NonNull
  public final ProfileImageView profileView;

  @NonNull
  public final TextView tvMessage;

  private ChatItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.profileView = rootView.findViewById(R.id.profile_view);
    this.tvMessage = rootView.findViewById(R.id.tv_message);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return new ChatItemBinding((LinearLayout) inflater.inflate(R.layout.chat_item, null, false));
  }
}
