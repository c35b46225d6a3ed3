/*
 * Builds a view holder for a ConstraintLayout layout with four child views, each wrapped in its
 * own CardImageBinding. inflate creates the view tree and hands its root to bind. bind resolves
 * the four children in a fixed order and binds each nested card as soon as it is found. It then
 * either returns a holder with every field set or throws naming the first id it could not resolve.
 * The holder keeps no other state, and its fields never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

public final class FourButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardImageBinding first;

  @NonNull
  public final CardImageBinding second;

  @NonNull
  public final CardImageBinding third;

  @NonNull
  public final CardImageBinding fourth;

  /**
   * Private, so bind is the only way to get an instance, and every field has been found before
   * construction.
   */
  private FourButtonBinding(@NonNull ConstraintLayout rootView, @NonNull CardImageBinding first,
      @NonNull CardImageBinding second, @NonNull CardImageBinding third,
      @NonNull CardImageBinding fourth) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FourButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters. attachToParent is handled
    // by hand below, so bind always receives the inflated root rather than the parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.four_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FourButtonBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block reports exactly the one
    // that failed. For example, if first resolves but second is absent, the message names second,
    // and third and fourth are never searched.
    missingId: {
      id = R.id.first;
      View first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }
      // The nested binding is created before the next lookup, so an exception from
      // CardImageBinding.bind leaves this method ahead of any later missing id.
      CardImageBinding binding_first = CardImageBinding.bind(first);

      id = R.id.second;
      View second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }
      CardImageBinding binding_second = CardImageBinding.bind(second);

      id = R.id.third;
      View third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }
      CardImageBinding binding_third = CardImageBinding.bind(third);

      id = R.id.fourth;
      View fourth = ViewBindings.findChildViewById(rootView, id);
      if (fourth == null) {
        break missingId;
      }
      CardImageBinding binding_fourth = CardImageBinding.bind(fourth);

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // four children were found.
      return new FourButtonBinding((ConstraintLayout) rootView, binding_first, binding_second,
          binding_third, binding_fourth);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so a
    // missing second view yields a message ending in id/second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
