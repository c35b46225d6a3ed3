/*
 * Binds the page_list layout to nine public fields, including a nested header binding. inflate
 * builds the tree and passes it to bind. bind looks up the children by id in declaration order,
 * wraps the included header last, and returns an immutable binding or throws naming the first id
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class PageListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedEditText searchInput;

  /**
   * A descendant found by the id container. The lookup never matches the root, so this is separate
   * from the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final SegmentedView segmentedView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Nested binding wrapping the included header view. It is resolved after all eight direct
   * lookups.
   */
  @NonNull
  public final ItemHeaderBinding includedBinding;

  /**
   * Private, so instances exist only after bind has found every view non-null.
   */
  private PageListBinding(@NonNull ConstraintLayout rootView, @NonNull RVBase recyclerView,
      @NonNull AppCompatImageView imageView, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedEditText searchInput, @NonNull ConstraintLayout container,
      @NonNull EnhancedTextView subtitleText, @NonNull SegmentedView segmentedView,
      @NonNull MaterialCardView cardView, @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.container = container;
    this.subtitleText = subtitleText;
    this.segmentedView = segmentedView;
    this.cardView = cardView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The addView below means parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order decides which id is reported. If search_input and card_view are both absent, the break
    // at search_input fires first and the message names search_input.
    missingId: {
      id = R.id.recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.search_input;
      EnhancedEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      EnhancedTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.segmented_view;
      SegmentedView segmentedView = ViewBindings.findChildViewById(rootView, id);
      if (segmentedView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Checked last, so a missing header is reported only when the other eight views were all
      // found.
      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PageListBinding((ConstraintLayout) rootView, recyclerView, imageView, titleText,
          searchInput, container, subtitleText, segmentedView, cardView, binding_includedBinding);
    }
    // getResourceName converts the id from the failed step into a full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
