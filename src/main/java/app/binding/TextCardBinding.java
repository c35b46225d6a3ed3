/*
 * Builds a view holder for a card rooted at a ConstraintLayout with a title, a subtitle, an image,
 * a label and a value text. inflate creates the text_card layout and hands its root to bind. bind
 * resolves the five children by id in a fixed order and returns a holder only when all are found;
 * otherwise it throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class TextCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView title;

  @NonNull
  public final EnhancedTextView subtitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EnhancedTextView label;

  @NonNull
  public final EnhancedTextView value;

  private TextCardBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView title,
      @NonNull EnhancedTextView subtitle, @NonNull ImageView image, @NonNull EnhancedTextView label,
      @NonNull EnhancedTextView value) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.image = image;
    this.label = label;
    this.value = value;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attachment, leaving the card root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.text_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as textCardTitle, textCardSubtitle, textCardImage, textCardLabel, value. If
    // textCardImage is missing, the message names it and the last two are never searched.
    missingId: {
      id = R.id.textCardTitle;
      EnhancedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.textCardSubtitle;
      EnhancedTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textCardImage;
      // Declared as ImageView, so any ImageView subclass under this id is accepted, while another
      // view type throws ClassCastException.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.textCardLabel;
      EnhancedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      EnhancedTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new TextCardBinding((ConstraintLayout) rootView, title, subtitle, image, label, value);
    }
    // id still holds the lookup that returned null, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
