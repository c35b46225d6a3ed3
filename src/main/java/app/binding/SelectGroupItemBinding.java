/*
 * Wraps one group row: inflate builds select_group_item, and the constructor finds the image,
 * name, badge, subtitle and check mark by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bratalia.pocketdols.R;

/** A row of ActSelectGroup's list (select_group_item): the group's image and name, a badge, a subtitle and the check mark. */
public final class SelectGroupItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView checkMark;

  /**
   * The root passed in must already be this layout's ConstraintLayout; the ids are looked up once,
   * so later reads of the fields need no further search.
   */
  private SelectGroupItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.groupImage = rootView.findViewById(R.id.select_group_item_image);
    this.groupName = rootView.findViewById(R.id.select_group_item_name);
    this.badge = rootView.findViewById(R.id.select_group_item_badge);
    this.subtitle = rootView.findViewById(R.id.select_group_item_subtitle);
    this.checkMark = rootView.findViewById(R.id.select_group_item_check);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row has no LayoutParams until its container adds it.
    View root = inflater.inflate(R.layout.select_group_item, null, false);
    return new SelectGroupItemBinding((ConstraintLayout) root);
  }
}
