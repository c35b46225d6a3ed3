/*
 * Binds an existing footer section: bind looks up the header background, title and list below the
 * given root, and builds the binding only when all three are found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

/**
 * Binding for the footer section that JamPointPagerBinding includes: a header background, a title
 * and a list. It offers only bind, like ItemHeaderBinding.
 */
public final class SubLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final RVBase list;

  private SubLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View headerBackground,
      @NonNull EnhancedTextView title, @NonNull RVBase list) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.title = title;
    this.list = list;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind inflates nothing; the caller must pass the ConstraintLayout root of this section.
   */
  @NonNull
  public static SubLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to that view's id, so the thrown message names
    // the first missing view; for example, sub_title when the background exists but the title does
    // not.
    missingId: {
      id = R.id.sub_header_background;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.sub_title;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sub_list;
      RVBase list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast comes after all checks pass; a root of another type throws ClassCastException
      // even though all three children exist.
      return new SubLayoutBinding((ConstraintLayout) rootView, headerBackground, title, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
