/*
 * Wraps a layout whose root is a LinearLayout containing a NestedScrollView, a SwipeRefreshLayout,
 * an RVBase list and three images, each kept as a final field. inflate builds the tree and calls
 * bind. bind finds the six children in a fixed order and throws, naming the first missing id. The
 * root is cast to LinearLayout, so getRoot returns that type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class ScrollListBinding {

  private final LinearLayout rootView;
  public final SwipeRefreshLayout refreshLayout;
  public final NestedScrollView scrollView;
  public final RVBase recyclerView;
  public final EnhancedImageView firstImage;
  public final EnhancedImageView secondImage;
  public final EnhancedImageView thirdImage;

  /**
   * The scroll view comes before the refresh layout here, though the fields declare them the other
   * way round. pollInfoList is stored as recyclerView, and the three images are positional, so
   * swapping them misbinds.
   */
  private ScrollListBinding(
      LinearLayout rootView,
      NestedScrollView scrollView,
      SwipeRefreshLayout refreshLayout,
      RVBase pollInfoList,
      EnhancedImageView firstImage,
      EnhancedImageView secondImage,
      EnhancedImageView thirdImage) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = pollInfoList;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attachToParent true requires it to be
    // non-null, since addView follows.
    View root = inflater.inflate(2131624081, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break reports the first missing child; if the scroll
    // view and refresh layout resolve but the list does not, the message names the list's id and
    // no image is searched.
    missingId:
    {
      id = 2131427989;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, 2131427989);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131427996;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, 2131427996);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131427998;
      RVBase pollInfoList = (RVBase) ViewBindings.findChildViewById(rootView, 2131427998);
      if (pollInfoList == null) {
        break missingId;
      }

      id = 2131428006;
      EnhancedImageView firstImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, 2131428006);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131428007;
      EnhancedImageView secondImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, 2131428007);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131428008;
      EnhancedImageView thirdImage = (EnhancedImageView) ViewBindings.findChildViewById(rootView, 2131428008);
      if (thirdImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout here; otherwise this cast throws a ClassCastException.
      return new ScrollListBinding((LinearLayout)rootView, scrollView, refreshLayout,
          pollInfoList, firstImage, secondImage, thirdImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
