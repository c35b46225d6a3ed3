/*
 * Builds a view holder for a row rooted at a ConstraintLayout with an icon, a title, a subtitle, a
 * ToggleButton and a label. Only a three-argument inflate exists; it inflates toggle_row and
 * passes the root to bind. bind resolves the five children in order and returns a holder with
 * every field set, or throws naming the first missing id. Unlike the other holders, it has no
 * getRoot accessor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.zcw.togglebutton.ToggleButton;

public final class ToggleRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final EnhancedTextView subtitle;

  @NonNull
  public final ToggleButton toggle;

  @NonNull
  public final EnhancedTextView label;

  /**
   * Private, so only bind creates instances, after every child has been found.
   */
  private ToggleRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull EnhancedTextView title, @NonNull EnhancedTextView subtitle,
      @NonNull ToggleButton toggle, @NonNull EnhancedTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.toggle = toggle;
    this.label = label;
  }

  @NonNull
  public static ToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.toggle_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as toggleIcon, toggleTitle, toggleSubtitle, toggle, toggleLabel. A break at
    // toggle leaves id there, and toggleLabel is never searched.
    missingId: {
      id = R.id.toggleIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.toggleTitle;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggleSubtitle;
      EnhancedTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toggle;
      // toggle must be the imported ToggleButton class; a view of another type under this id
      // throws ClassCastException.
      ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toggleLabel;
      EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ToggleRowBinding((ConstraintLayout) rootView, icon, title, subtitle, toggle,
          label);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
