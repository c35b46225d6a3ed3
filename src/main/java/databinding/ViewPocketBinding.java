/*
 * Holds the views of the shop's pocket page: a LinearLayout root with a description text and an
 * open button, found once in the constructor. The layout shares its two child ids with the heart,
 * own-orders and subscription pages, and each binding searches only its own root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.view_pocket (PocketView, the shop's pocket page): what the page holds and the button that opens it.
 */
public final class ViewPocketBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView openButton;

  private ViewPocketBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.descText = rootView.findViewById(R.id.page_desc_text);
    this.openButton = rootView.findViewById(R.id.page_open_button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPocketBinding inflate(@NonNull LayoutInflater inflater) {
    // The short inflate form passes no parent and no attaching, leaving the caller to add the root
    // to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPocketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pocket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's top element to be a LinearLayout; any other root type throws
    // a ClassCastException.
    return new ViewPocketBinding((LinearLayout) root);
  }
}
