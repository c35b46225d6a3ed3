/*
 * Binds the zoomable photo overlay: it inflates the layout, optionally adds it to a parent, and
 * resolves ten child views into final fields. Both inflate overloads end in bind, the one place
 * where views are looked up, which either returns a binding with every view present or throws
 * naming the first one missing. Callers read the public fields and getRoot, the layout's
 * FrameLayout root.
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

/** ZoomImageView's overlay (view_zoom_image): the photo, a top bar with close, title and download, the play button and the bottom option. */
public final class ViewZoomImageBinding {
  /**
   * The inflated root itself, cast in bind; unlike the children it is not looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final FrameLayout layoutControls;

  @NonNull
  public final LinearLayout layoutTopBar;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnPlayVideo;

  @NonNull
  public final LinearLayout layoutBottomOption;

  @NonNull
  public final TextView tvBottomOption;

  private ViewZoomImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutContent, @NonNull PhotoView photoView, @NonNull FrameLayout layoutControls, @NonNull LinearLayout layoutTopBar, @NonNull ImageView btnClose, @NonNull TextView tvTitle, @NonNull ImageView btnDownload, @NonNull ImageView btnPlayVideo, @NonNull LinearLayout layoutBottomOption, @NonNull TextView tvBottomOption) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.photoView = photoView;
    this.layoutControls = layoutControls;
    this.layoutTopBar = layoutTopBar;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.btnDownload = btnDownload;
    this.btnPlayVideo = btnPlayVideo;
    this.layoutBottomOption = layoutBottomOption;
    this.tvBottomOption = tvBottomOption;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZoomImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // that parent, while the adding is left to the step below.
    View root = inflater.inflate(R.layout.view_zoom_image, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZoomImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so on a break id still holds the id that
    // was not found, and the message below reports it by resource name.
    missingId: {
      id = R.id.zoom_layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      id = R.id.zoom_photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }
      id = R.id.zoom_layout_controls;
      FrameLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }
      id = R.id.zoom_layout_top_bar;
      LinearLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }
      id = R.id.zoom_btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.zoom_tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.zoom_btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }
      id = R.id.zoom_btn_play_video;
      ImageView btnPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayVideo == null) {
        break missingId;
      }
      id = R.id.zoom_layout_bottom_option;
      LinearLayout layoutBottomOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomOption == null) {
        break missingId;
      }
      id = R.id.zoom_tv_bottom_option;
      TextView tvBottomOption = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomOption == null) {
        break missingId;
      }
      // Reached only when all ten views were found; the root must be a FrameLayout, or this cast
      // throws ClassCastException after the lookups have succeeded.
      return new ViewZoomImageBinding((FrameLayout) rootView, layoutContent, photoView, layoutControls, layoutTopBar, btnClose, tvTitle, btnDownload, btnPlayVideo, layoutBottomOption, tvBottomOption);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
