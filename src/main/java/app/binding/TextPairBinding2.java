/*
 * Inflates or wraps a layout of a title text, a divider and a subtitle text under a
 * ConstraintLayout root. Both inflate overloads reach bind, which checks the three children in
 * order and throws naming the first one absent.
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

public final class TextPairBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Any view class is accepted for the divider, since it is neither cast nor given a narrower
   * type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView subtitleText;

  private TextPairBinding2(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView titleText,
      @NonNull View divider, @NonNull EnhancedTextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPairBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the view it returns is the layout's own root, which
    // bind needs for its cast.
    View root = inflater.inflate(2131624077, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Title, divider and subtitle are checked in that order; id is left on the first one not
    // found.
    missingId: {
      id = 2131427946;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427947;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131427953;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all three children are found, so a
      // missing child is always reported first.
      return new TextPairBinding2((ConstraintLayout) rootView, titleText, divider, subtitleText);
    }
    // The numeric id is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
