/*
 * Builds a view holder for a screen rooted at a ConstraintLayout with a title, a RecyclerView and
 * an included header. bind resolves the title and recycler by id, then finds the header view and
 * delegates it to ItemHeaderBinding.bind. The header's icon and text are exposed through that
 * nested holder. Any missing id ends in an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class RecyclerScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A nested holder rather than a view; its children are reached as header.icon and header.text.
   */
  @NonNull
  public final ItemHeaderBinding header;

  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView title, @NonNull RecyclerView recycler,
      @NonNull ItemHeaderBinding header) {
    this.rootView = rootView;
    this.title = title;
    this.recycler = recycler;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachment afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    // The order is recyclerTitle, recycler, header. The first null stops the search and leaves id
    // set to that lookup.
    missingId: {
      id = R.id.recyclerTitle;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Failures inside the header are reported by ItemHeaderBinding.bind itself. A header without
      // headerText throws a message naming headerText, not header, and this method's error path is
      // not used.
      ItemHeaderBinding header = ItemHeaderBinding.bind(headerView);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, title, recycler, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
