/*
 * Binds the text_grid layout to six text views and a nested header binding. inflate creates the
 * tree and passes it to bind. bind looks up text_1 through text_6 in order, then the included
 * header, and either builds the immutable binding or throws with the resource name of the first id
 * not found.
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

public final class TextGridBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * text1 to text6 map to ids text_1 to text_6 in the same order, and they are looked up in that
   * order.
   */
  @NonNull
  public final EnhancedTextView text1;

  @NonNull
  public final EnhancedTextView text2;

  @NonNull
  public final EnhancedTextView text3;

  @NonNull
  public final EnhancedTextView text4;

  @NonNull
  public final EnhancedTextView text5;

  @NonNull
  public final EnhancedTextView text6;

  /**
   * Nested binding around the view with id included_binding. It is resolved only after all six
   * texts are found.
   */
  @NonNull
  public final ItemHeaderBinding includedBinding;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private TextGridBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedTextView text1,
      @NonNull EnhancedTextView text2, @NonNull EnhancedTextView text3,
      @NonNull EnhancedTextView text4, @NonNull EnhancedTextView text5,
      @NonNull EnhancedTextView text6, @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false. The addView below means parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.text_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If text_3 and text_5 are both absent, the break at text_3 fires first. id then holds
    // R.id.text_3, and only text_3 is reported.
    missingId: {
      id = R.id.text_1;
      // The lookup covers only descendants of the root and yields null when no view has this id.
      EnhancedTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      EnhancedTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      EnhancedTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      EnhancedTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text_5;
      EnhancedTextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text_6;
      EnhancedTextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The nested bind runs last, so a missing or broken header is reached only when all six
      // texts were found.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TextGridBinding((ConstraintLayout) rootView, text1, text2, text3, text4, text5,
          text6, binding_includedBinding);
    }
    // Resolves the id from the failed step into its full resource name, so the message identifies
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
