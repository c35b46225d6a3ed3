/*
 * Keeps the group-selection layout's list, empty text and progress bar as typed fields, found once
 * under a ConstraintLayout root in the constructor; inflate is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocketdols.R;

/** The views of act_select_group that ActSelectGroup reads: the group list (in a ConstraintLayout), its empty text and progress. */
public final class ActSelectGroupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ProgressBar progressBar;

  private ActSelectGroupBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.recycler = rootView.findViewById(R.id.select_group_recycler);
    this.emptyView = rootView.findViewById(R.id.select_group_empty);
    this.progressBar = rootView.findViewById(R.id.select_group_progress);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout params are not resolved; the
    // caller adds it itself. The cast needs a ConstraintLayout root element.
    View root = inflater.inflate(R.layout.act_select_group, null, false);
    return new ActSelectGroupBinding((ConstraintLayout) root);
  }
}
