/*
 * Builds a view holder for a ConstraintLayout with a LinearLayoutCompat panel, an included header
 * and a NestedScrollView. bind resolves the panel first, then finds the header and binds it
 * through ItemHeaderBinding.bind, and finally resolves the scroll view. The first missing id ends
 * the search with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

public final class ScrollPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat panel;

  @NonNull
  public final ItemHeaderBinding header;

  @NonNull
  public final NestedScrollView scrollView;

  private ScrollPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat panel, @NonNull ItemHeaderBinding header,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.panel = panel;
    this.header = header;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets this root; attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.scroll_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as panel, header, scrollPanelScrollView, and each break leaves id at the one
    // that was not found.
    missingId: {
      id = R.id.panel;
      LinearLayoutCompat panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header is bound before the scroll view is searched. So if the header lacks headerIcon
      // and the layout also lacks scrollPanelScrollView, the call fails with the header's message
      // about headerIcon.
      ItemHeaderBinding header = ItemHeaderBinding.bind(headerView);

      id = R.id.scrollPanelScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ScrollPanelBinding((ConstraintLayout) rootView, panel, header, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
