/*
 * Binds the my-cards page. inflate builds my_card_view and passes it to bind, which finds the
 * group list, its empty-state text, the event spinner with its frame, and the card list. bind
 * fails with the first missing id, so callers get all five views as final fields of one instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import common.lib.base.RVBase;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The first photo-card event's my-cards page (my_card_view): groups, the group's events, the event's cards. */
public final class MyCardViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RVBase groupRv;

  @NonNull
  public final TextView groupEmptyView;

  @NonNull
  public final FrameLayout eventSpinnerLayout;

  @NonNull
  public final Spinner eventSpinner;

  @NonNull
  public final RecyclerView myPhotoCardRv;

  private MyCardViewBinding(@NonNull LinearLayout rootView, @NonNull RVBase groupRv, @NonNull TextView groupEmptyView, @NonNull FrameLayout eventSpinnerLayout, @NonNull Spinner eventSpinner, @NonNull RecyclerView myPhotoCardRv) {
    this.rootView = rootView;
    this.groupRv = groupRv;
    this.groupEmptyView = groupEmptyView;
    this.eventSpinnerLayout = eventSpinnerLayout;
    this.eventSpinner = eventSpinner;
    this.myPhotoCardRv = myPhotoCardRv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only added when attachToParent is true, so bind sees the
    // page's own LinearLayout; parent must then be non-null.
    View root = inflater.inflate(R.layout.my_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return to the throw below, with id holding the view
    // that was not found.
    missingId: {
      id = R.id.group_rv;
      RVBase groupRv = ViewBindings.findChildViewById(rootView, id);
      if (groupRv == null) {
        break missingId;
      }
      id = R.id.group_empty_view;
      TextView groupEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (groupEmptyView == null) {
        break missingId;
      }
      // Both the spinner's frame and the spinner itself are required, so a layout that drops the
      // frame fails here even if the spinner remains.
      id = R.id.event_spinner_layout;
      FrameLayout eventSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventSpinnerLayout == null) {
        break missingId;
      }
      id = R.id.event_spinner;
      Spinner eventSpinner = ViewBindings.findChildViewById(rootView, id);
      if (eventSpinner == null) {
        break missingId;
      }
      id = R.id.my_photo_card_rv;
      // The card list is typed as a plain RecyclerView, unlike groupRv, which is an RVBase; a view
      // of another class under this id makes the assignment throw ClassCastException instead of
      // reaching the missing-id path.
      RecyclerView myPhotoCardRv = ViewBindings.findChildViewById(rootView, id);
      if (myPhotoCardRv == null) {
        break missingId;
      }
      return new MyCardViewBinding((LinearLayout) rootView, groupRv, groupEmptyView, eventSpinnerLayout, eventSpinner, myPhotoCardRv);
    }
    // The message carries the full resource name; for example, a missing spinner yields one ending
    // in id/event_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
