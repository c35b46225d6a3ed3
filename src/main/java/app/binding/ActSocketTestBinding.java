/*
 * Holds the socket test screen's room field, five buttons and list as typed fields, found once
 * under a LinearLayout root. inflate builds the tree with no parent and passes the root straight
 * to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;

/** Binding of R.layout.act_socket_test (ActSocketTest): the room field, the add/send buttons and the socket list. */
public final class ActSocketTestBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final EditText etRoom;
  /**
   * One declaration for five buttons; the NonNull annotation applies to each of them.
   */
  @NonNull
  public final Button btnAdd1, btnAdd10, btnAdd100, btnSendAll, btnHeartAll;
  @NonNull
  public final RecyclerView recyclerView;

  private ActSocketTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.etRoom = rootView.findViewById(R.id.et_room);
    this.btnAdd1 = rootView.findViewById(R.id.btn_add_1);
    this.btnAdd10 = rootView.findViewById(R.id.btn_add_10);
    this.btnAdd100 = rootView.findViewById(R.id.btn_add_100);
    this.btnSendAll = rootView.findViewById(R.id.btn_send_all);
    this.btnHeartAll = rootView.findViewById(R.id.btn_heart_all);
    this.recyclerView = rootView.findViewById(R.id.socket_list);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSocketTestBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither attached nor given layout params from a container, and it must be a
    // LinearLayout for the cast.
    return new ActSocketTestBinding((LinearLayout) inflater.inflate(R.layout.act_socket_test, null, false));
  }
}
