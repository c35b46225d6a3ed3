/*
 * Inflates or binds banner_item, resolving the banner ImageView and the RecyclerView under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up each required id in turn
 * and throws on the first one missing, so a returned binding always holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The first photo-card event's banner page (banner_item): the banner and the grid of its events. */
public final class BannerItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView eventBanner;

  @NonNull
  public final RecyclerView eventRv;

  private BannerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView eventBanner, @NonNull RecyclerView eventRv) {
    this.rootView = rootView;
    this.eventBanner = eventBanner;
    this.eventRv = eventRv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterwards keeps root as the layout's own root rather
    // than the parent that inflate returns when attaching; parent still supplies layout params,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id last looked up, so leaving the block names that view; with the banner
    // present but event_rv absent, the message reports event_rv.
    missingId: {
      id = R.id.event_banner;
      ImageView eventBanner = ViewBindings.findChildViewById(rootView, id);
      if (eventBanner == null) {
        break missingId;
      }
      id = R.id.event_rv;
      RecyclerView eventRv = ViewBindings.findChildViewById(rootView, id);
      if (eventRv == null) {
        break missingId;
      }
      return new BannerItemBinding((LinearLayout) rootView, eventBanner, eventRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
