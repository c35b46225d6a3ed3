/*
 * Binds a text-only block: a root ConstraintLayout holding three EnhancedTextViews for footer,
 * subtitle and title. Both inflate overloads create the layout and pass the root to bind. bind
 * looks the three views up in that order and throws a NullPointerException that names the first id
 * it fails to find. The resulting object exposes the views as final public fields and the root
 * through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemHeaderBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView footerText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Called only from bind, so a constructed binding never holds a null view.
   */
  private ItemHeaderBinding2(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView footerText, @NonNull EnhancedTextView subtitleText,
      @NonNull EnhancedTextView titleText) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true the inflater returns the parent, and bind would then
    // search the parent instead of the new root.
    View root = inflater.inflate(2131624271, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachment is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderBinding2 bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup and survives the break. For example, if footerText and
    // subtitleText are found but titleText is not, the message names 2131428624.
    missingId: {
      id = 2131428622;
      EnhancedTextView footerText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131428623;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428624;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Cast without a check: a root of any other type throws ClassCastException here.
      return new ItemHeaderBinding2((ConstraintLayout) rootView, footerText, subtitleText,
          titleText);
    }
    // Turns the numeric id into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
