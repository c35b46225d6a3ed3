package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.event.live.LiveChatView;
import com.bratalia.pocketdols.event.live.LivePlayerView;
import com.bratalia.pocketdols.event.live.LiveWaitingView;

/**
 * Binding for R.layout.act_live_player (ActLivePlayer): the top bar, the player, the waiting overlay,
 * the chat and the message input with its send button. The root is a ConstraintLayout: the screen
 * clones its portrait, landscape and full-screen sets from it.
 */
public final class ActLivePlayerBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final LivePlayerToolbarBinding toolbar;

  @NonNull
  public final LivePlayerView livePlayerView;

  @NonNull
  public final LiveWaitingView liveWaitingView;

  @NonNull
  public final LiveChatView liveChatView;

  @NonNull
  public final LinearLayout chatInputLayout;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final View sendButton;

  private ActLivePlayerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.toolbar = LivePlayerToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
    this.livePlayerView = rootView.findViewById(R.id.live_player_view);
    this.liveWaitingView = rootView.findViewById(R.id.live_waiting_view);
    this.liveChatView = rootView.findViewById(R.id.live_chat_view);
    this.chatInputLayout = rootView.findViewById(R.id.chat_input_layout);
    this.chatInput = rootView.findViewById(R.id.chat_input);
    this.sendButton = rootView.findViewById(R.id.send_button);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActLivePlayerBinding((ConstraintLayout) inflater.inflate(R.layout.act_live_player, null, false));
  }
}
