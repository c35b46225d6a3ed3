/*
 * Binds act_photo_card_event: inflate creates the views, and bind finds the help image, tab
 * layout, pager and zoom view by id, stopping at the first miss. The instance only holds these
 * references and the FrameLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import com.bratalia.pocketdols.event.photocard.EventImageZoomView;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The first photo-card event (act_photo_card_event): help, the tabs and their pager, the zoom overlay. */
public final class ActPhotoCardEventBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actPhotoCardHelp;

  @NonNull
  public final TabLayout actPhotoCardTablayout;

  @NonNull
  public final ViewPager2 actPhotoCardViewpager;

  /**
   * Looked up by act_photo_card_zoom_view; a view of another type under that id fails the typed
   * assignment in bind with a ClassCastException.
   */
  @NonNull
  public final EventImageZoomView actPhotoCardZoomView;

  /**
   * Only bind calls this, after all four views were found.
   */
  private ActPhotoCardEventBinding(@NonNull FrameLayout rootView, @NonNull ImageView actPhotoCardHelp, @NonNull TabLayout actPhotoCardTablayout, @NonNull ViewPager2 actPhotoCardViewpager, @NonNull EventImageZoomView actPhotoCardZoomView) {
    this.rootView = rootView;
    this.actPhotoCardHelp = actPhotoCardHelp;
    this.actPhotoCardTablayout = actPhotoCardTablayout;
    this.actPhotoCardViewpager = actPhotoCardViewpager;
    this.actPhotoCardZoomView = actPhotoCardZoomView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPhotoCardEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPhotoCardEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; a true attachToParent adds the root next and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.act_photo_card_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPhotoCardEventBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break reports the right view.
    int id;
    missingId: {
      // Lookup order decides which id is reported: with the help image and the pager both missing,
      // act_photo_card_help is named.
      id = R.id.act_photo_card_help;
      ImageView actPhotoCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (actPhotoCardHelp == null) {
        break missingId;
      }
      id = R.id.act_photo_card_tablayout;
      TabLayout actPhotoCardTablayout = ViewBindings.findChildViewById(rootView, id);
      if (actPhotoCardTablayout == null) {
        break missingId;
      }
      id = R.id.act_photo_card_viewpager;
      ViewPager2 actPhotoCardViewpager = ViewBindings.findChildViewById(rootView, id);
      if (actPhotoCardViewpager == null) {
        break missingId;
      }
      id = R.id.act_photo_card_zoom_view;
      EventImageZoomView actPhotoCardZoomView = ViewBindings.findChildViewById(rootView, id);
      if (actPhotoCardZoomView == null) {
        break missingId;
      }
      // The root must be a FrameLayout for this cast.
      return new ActPhotoCardEventBinding((FrameLayout) rootView, actPhotoCardHelp, actPhotoCardTablayout, actPhotoCardViewpager, actPhotoCardZoomView);
    }
    // The full resource name of the missing id goes into the NullPointerException's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
