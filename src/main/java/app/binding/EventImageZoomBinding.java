/*
 * Inflates or binds event_image_zoom, a FrameLayout root holding an image container with a
 * PhotoView, a header with a close ImageView and a download TextView, an info block with date and
 * count texts, and a play ImageView. Both inflate overloads lead to bind, which resolves the ten
 * required views in a fixed order and throws a NullPointerException naming the first one absent. A
 * binding is therefore only built when every view exists, and inflate hands bind the inflated
 * layout, not the parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.chrisbanes.photoview.PhotoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The event image zoom overlay (event_image_zoom): the photo, a header with close and save, the card's date and count. */
public final class EventImageZoomBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView viewVideoPlayBtn;

  private EventImageZoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout imageContainer, @NonNull PhotoView photoView, @NonNull LinearLayout headerLayout, @NonNull ImageView closeButton, @NonNull TextView downloadButton, @NonNull LinearLayout infoLayout, @NonNull TextView dateText, @NonNull LinearLayout countLayout, @NonNull TextView countText, @NonNull ImageView viewVideoPlayBtn) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.photoView = photoView;
    this.headerLayout = headerLayout;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.infoLayout = infoLayout;
    this.dateText = dateText;
    this.countLayout = countLayout;
    this.countText = countText;
    this.viewVideoPlayBtn = viewVideoPlayBtn;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventImageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout params from a
    // container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventImageZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to inflate: with true, inflate would return parent instead
    // of the layout's root, and bind would then search and cast that view; the view is added by
    // hand instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.event_image_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventImageZoomBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup, so after a break it still names the view that was
    // missing; for example, if everything up to the header exists but event_zoom_close does not,
    // the exception reports event_zoom_close and the later ids are never looked up.
    missingId: {
      id = R.id.event_zoom_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      id = R.id.event_zoom_photo;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }
      id = R.id.event_zoom_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      id = R.id.event_zoom_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.event_zoom_download;
      TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }
      id = R.id.event_zoom_info;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }
      id = R.id.event_zoom_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }
      id = R.id.event_zoom_count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }
      id = R.id.event_zoom_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.event_zoom_play;
      ImageView viewVideoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoPlayBtn == null) {
        break missingId;
      }
      // The cast to FrameLayout happens only here, after every lookup succeeded; a root of another
      // type fails with ClassCastException instead of the missing-view message.
      return new EventImageZoomBinding((FrameLayout) rootView, imageContainer, photoView, headerLayout, closeButton, downloadButton, infoLayout, dateText, countLayout, countText, viewVideoPlayBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
