/*
 * Inflates item_point and wraps its LinearLayout root, resolving the date, points and comment
 * TextViews by findViewById in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.item_point (a row of ActPointHistory's point history: its date, points and reason).
 */
public final class ItemPointBinding {
  private final LinearLayout rootView;

  @NonNull public final TextView dateText;
  @NonNull public final TextView pocketText;
  @NonNull public final TextView commentText;

  private ItemPointBinding(@NonNull LinearLayout rootView) {
    // The three views are looked up once, here, from the root's tree; without a bind method, a
    // binding comes only from inflate.
    this.rootView = rootView;
    this.dateText = rootView.findViewById(R.id.date_text);
    this.pocketText = rootView.findViewById(R.id.pocket_text);
    this.commentText = rootView.findViewById(R.id.comment_text);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, so the binding's root is the row itself;
    // attaching needs a non-null parent, which also supplies layout params.
    View root = inflater.inflate(R.layout.item_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemPointBinding((LinearLayout) root);
  }
}
