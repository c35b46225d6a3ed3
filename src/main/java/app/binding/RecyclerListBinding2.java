/*
 * Binds the carousel_item layout, a ConstraintLayout root holding texts, images and two RVBase
 * views. inflate always goes through bind. bind resolves the eight children by id in a fixed order
 * and throws, naming the first one it cannot find. The class offers only the three-argument
 * inflate and has no getRoot accessor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding2 {
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView nameText;

  @NonNull
  public final EnhancedTextView descriptionText;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Comes from R.id.content_icon, not R.id.icon.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView text;

  /**
   * listView and gridView share the RVBase type but come from separate ids, list_view and
   * grid_view.
   */
  @NonNull
  public final RVBase listView;

  @NonNull
  public final RVBase gridView;

  /**
   * Comes from R.id.item_image.
   */
  @NonNull
  public final AppCompatImageView image;

  private RecyclerListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView nameText, @NonNull EnhancedTextView descriptionText,
      @NonNull ConstraintLayout content, @NonNull AppCompatImageView icon,
      @NonNull EnhancedTextView text, @NonNull RVBase listView, @NonNull RVBase gridView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.content = content;
    this.icon = icon;
    this.text = text;
    this.listView = listView;
    this.gridView = gridView;
    this.image = image;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the inflater returns the layout root. parent, if given,
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.carousel_item, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // Each lookup first stores its id, so a break carries the failing id out of the block. If text
    // is missing, for example, the error names R.id.text and the list_view, grid_view and
    // item_image lookups never run.
    missingId: {
      id = R.id.name_text;
      EnhancedTextView nameText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.description_text;
      EnhancedTextView descriptionText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      EnhancedTextView text = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.list_view;
      RVBase listView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.grid_view;
      RVBase gridView = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.item_image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root is cast to ConstraintLayout here,
      // so a wrong root type surfaces only after the children are found.
      return new RecyclerListBinding2((ConstraintLayout) rootView, nameText, descriptionText,
          content, icon, text, listView, gridView, image);
    }
    // getResourceName turns the numeric id into a readable resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
