/*
 * Binds a layout whose root is a FrameLayout to typed references for two text views and a card.
 * The inflate overloads produce the root view and pass it to bind. bind checks each child by id
 * and returns an immutable holder, or throws a NullPointerException carrying the resource name of
 * the first child that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import androidx.viewbinding.ViewBindings;

public final class CardPairBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final MaterialCardView card;

  /**
   * Private, so every holder comes from bind with all references already checked as non-null.
   */
  private CardPairBinding(@NonNull FrameLayout rootView, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedTextView subtitleText, @NonNull MaterialCardView card) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.card = card;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPairBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have nothing to resolve against, so the
    // caller must size it when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout parameters. Attaching is done separately, so the
    // value handed to bind stays the inflated root.
    View root = inflater.inflate(2131624158, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPairBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // The lookups run title, subtitle, card. If both texts are absent, the message names only
    // titleText's id, because the block exits on the first null.
    missingId: {
      id = 2131427691;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427692;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131427697;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a FrameLayout.
      return new CardPairBinding((FrameLayout) rootView, titleText, subtitleText, card);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
