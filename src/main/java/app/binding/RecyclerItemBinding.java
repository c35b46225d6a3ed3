/*
 * Inflates a layout into a caller's parent and binds to that parent rather than to a new root. It
 * exposes three image views, a ConstraintLayout and an RVBase list as final fields. inflateInto
 * attaches the content first, then bind searches the parent for each child by id. bind fails with
 * a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;

public final class RecyclerItemBinding {
  /**
   * Holds whatever view was passed to bind. After inflateInto that is the caller's parent, not a
   * layout of this class's own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView leftImage;

  @NonNull
  public final AppCompatImageView rightImage;

  private RecyclerItemBinding(@NonNull View rootView, @NonNull AppCompatImageView iconImage,
      @NonNull RVBase recyclerView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @NonNull
  public static RecyclerItemBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check stops a null
    // parent before any inflation, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to the non-null parent, so the
    // children exist under parent by the time bind runs.
    inflater.inflate(2131624001, parent);
    // Binding the parent, not the returned view, means the lookups search all of the parent's
    // descendants, including any views it already held.
    return bind(parent);
  }

  @NonNull
  public static RecyclerItemBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    // Children are checked in field order; the first absent one decides the id shown in the
    // exception.
    missingId: {
      id = 2131427441;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131427543;
      RVBase recyclerView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131427846;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131427847;
      AppCompatImageView leftImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = 2131427848;
      AppCompatImageView rightImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root here.
      return new RecyclerItemBinding(rootView, iconImage, recyclerView, contentLayout, leftImage,
          rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
