/*
 * Binds a layout whose ConstraintLayout root holds an icon, a title, a content LinearLayout, a
 * thumbnail, a subtitle, an RVBase list and an included row that gets its own ImageTextBinding5.
 * inflate builds the tree and hands it to bind. bind resolves the children in a fixed order,
 * delegates the included row to ImageTextBinding5.bind, and throws, naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class ListItemBinding {

  /** 레이아웃 전체를 감싸는 루트 ConstraintLayout. */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EnhancedTextView titleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final EnhancedTextView subtitleView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final ImageTextBinding5 innerRow;

  /**
   * The gvListRV and partImageTextRow parameters land in recyclerView and innerRow. Arguments are
   * positional, so the two ImageViews and the two text views must not be swapped.
   */
  private ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull EnhancedTextView titleView, @NonNull LinearLayout contentLayout,
      @NonNull ImageView thumbView, @NonNull EnhancedTextView subtitleView,
      @NonNull RVBase gvListRV, @NonNull ImageTextBinding5 partImageTextRow) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.thumbView = thumbView;
    this.subtitleView = subtitleView;
    this.recyclerView = gvListRV;
    this.innerRow = partImageTextRow;
  }

  /** Get entire ConstraintLayout root view of this ViewBinding */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added with addView after
    // inflating with attach false.
    View root = inflater.inflate(2131623967, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break reports the first missing view; for example, a
    // missing list leaves id at the list's id and skips the included row entirely.
    missingId: {
      id = 2131427770;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131427770);
      if (iconView == null) {
        break missingId;
      }

      id = 2131427771;
      EnhancedTextView titleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427771);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427772;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131427772);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131427773;
      ImageView thumbView = (ImageView) ViewBindings.findChildViewById(rootView, 2131427773);
      if (thumbView == null) {
        break missingId;
      }

      id = 2131427774;
      EnhancedTextView subtitleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427774);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427775;
      RVBase gvListRV = (RVBase) ViewBindings.findChildViewById(rootView, 2131427775);
      if (gvListRV == null) {
        break missingId;
      }

      id = 2131427811;
      // The included row is fetched as a plain View and then bound through its own binding.
      // Anything that bind throws passes straight out of this method instead of reaching the
      // missing-id message below.
      View innerRowView = ViewBindings.findChildViewById(rootView, 2131427811);
      if (innerRowView == null) {
        break missingId;
      }
      ImageTextBinding5 partImageTextRow = ImageTextBinding5.bind(innerRowView);

      // The root must be a ConstraintLayout or the cast throws.
      return new ListItemBinding((ConstraintLayout) rootView, iconView, titleView, contentLayout,
          thumbView, subtitleView, gvListRV, partImageTextRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
