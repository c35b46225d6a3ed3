/*
 * Binds one content-list row. The inflate overloads call bind, which looks up the image, new
 * badge, title and group views below the root. It returns a binding only when all four exist and
 * throws otherwise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedImageView;

/**
 * Typed references to the views of R.layout.main_content_list_item (a row of contents.MainContentList).
 */
public final class MainContentListItemBinding {
  private final LinearLayout rootView;

  @NonNull
  public final EnhancedImageView mainContentListItemImg;

  @NonNull
  public final TextView mainContentListItemNew;

  @NonNull
  public final TextView mainContentListItemTitle;

  @NonNull
  public final TextView mainContentListItemGroup;

  private MainContentListItemBinding(LinearLayout rootView, EnhancedImageView mainContentListItemImg,
      TextView mainContentListItemNew, TextView mainContentListItemTitle, TextView mainContentListItemGroup) {
    this.rootView = rootView;
    this.mainContentListItemImg = mainContentListItemImg;
    this.mainContentListItemNew = mainContentListItemNew;
    this.mainContentListItemTitle = mainContentListItemTitle;
    this.mainContentListItemGroup = mainContentListItemGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainContentListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and then added by hand, so the returned binding's root is the
    // row, not the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.main_content_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches the root's children and
   * their descendants rather than matching the root itself.
   */
  public static MainContentListItemBinding bind(@NonNull View rootView) {
    int id;
    // The check order fixes which id is reported: if both the badge and the title are missing, the
    // break after the badge check leaves id at main_content_list_item_new, so only that one is
    // named.
    missingId:
    {
      id = R.id.main_content_list_item_img;
      EnhancedImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }
      id = R.id.main_content_list_item_new;
      TextView newBadge = ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }
      id = R.id.main_content_list_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.main_content_list_item_group;
      TextView group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }
      // Reached only when all four lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new MainContentListItemBinding((LinearLayout) rootView, img, newBadge, title, group);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
