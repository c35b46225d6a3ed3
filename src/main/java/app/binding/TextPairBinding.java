/*
 * Binds the text_pair layout: title, subtitle and value texts plus a divider, under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind resolves the four children by id
 * in order and throws naming the first one missing, so a returned instance always has all four
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import androidx.viewbinding.ViewBindings;

public final class TextPairBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  /**
   * A plain View taken from R.id.text_divider. No cast is applied, so any view class fits.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EnhancedTextView valueText;

  private TextPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedTextView subtitleText,
      @NonNull View divider, @NonNull EnhancedTextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.valueText = valueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root is returned. parent, if given, only
    // lends LayoutParams and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.text_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // id is stored before each lookup. If subtitle_text is missing, id still equals
    // R.id.subtitle_text when the break runs, and text_divider and value_text are never searched.
    missingId: {
      id = R.id.title_text;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.text_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.value_text;
      EnhancedTextView valueText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Only reached with all four children found. The cast of the root to ConstraintLayout
      // happens last.
      return new TextPairBinding((ConstraintLayout) rootView, titleText, subtitleText, divider,
          valueText);
    }
    // The numeric id is turned into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
