/*
 * The layout's root is itself the ImageView, so there are no children to find. bannerImage and
 * getRoot return the same view, and inflate either stands alone or is added to a given parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.item_event_banner (a page of EventBanner, BannerItemHolder): the banner's image.
 */
public final class ItemEventBannerBinding {
  private final ImageView rootView;

  @NonNull
  public final ImageView bannerImage;

  private ItemEventBannerBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
    // The root is reused rather than searched for, so this field can never differ from the root.
    this.bannerImage = rootView;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's top element to be an ImageView; any other root type throws a
    // ClassCastException here.
    return new ItemEventBannerBinding((ImageView) root);
  }
}
