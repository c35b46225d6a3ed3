/*
 * Binds an already inflated panel layout, with no inflate method, to its ConstraintLayout root and
 * four required descendants: a container, an icon and two EnhancedTextViews. bind checks them in
 * the order container, icon, title, text and throws a NullPointerException naming the first absent
 * id, so a binding exists only when all four are found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

/**
 * Binding for the info panel that JamPointPagerBinding includes: a coloured container with an
 * icon, a title and a text. It offers only bind, like ItemHeaderBinding.
 */
public final class ColorViewTweenConstraintLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final EnhancedTextView text;

  private ColorViewTweenConstraintLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView icon,
      @NonNull EnhancedTextView title, @NonNull EnhancedTextView text) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must itself be a ConstraintLayout, since it is cast without a check; container is a
   * different ConstraintLayout found among the root's descendants, not the root.
   */
  @NonNull
  public static ColorViewTweenConstraintLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block skips the constructor; id at that moment is the one whose lookup
    // returned null, and that id's resource name goes into the exception message.
    missingId: {
      id = R.id.panel_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.panel_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.panel_title;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.panel_text;
      EnhancedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ColorViewTweenConstraintLayoutBinding((ConstraintLayout) rootView, container, icon,
          title, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
