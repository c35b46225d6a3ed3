/*
 * Wraps one socket row: inflate builds socket_item, and the constructor finds the status view, the
 * member and socket id texts, and the send and heart buttons.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratalia.pocketdols.R;

/** Binding of R.layout.socket_item (a socket row of ActSocketTest): its state, member, socket id and buttons. */
public final class SocketItemBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View viewStatus;
  /**
   * Each annotation line here applies to both fields declared after it.
   */
  @NonNull
  public final TextView tvMemberNo, tvSocketId;
  @NonNull
  public final Button btnSend, btnHeart;

  private SocketItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.viewStatus = rootView.findViewById(R.id.view_status);
    this.tvMemberNo = rootView.findViewById(R.id.tv_member_no);
    this.tvSocketId = rootView.findViewById(R.id.tv_socket_id);
    this.btnSend = rootView.findViewById(R.id.btn_send);
    this.btnHeart = rootView.findViewById(R.id.btn_heart);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root to be a LinearLayout, and with a null parent the row
    // gets no LayoutParams until it is added.
    return new SocketItemBinding((LinearLayout) inflater.inflate(R.layout.socket_item, null, false));
  }
}
