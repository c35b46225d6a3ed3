/*
 * Binds the act_album layout to typed fields: inflate builds the view tree and hands its root to
 * bind, which looks up five required children by id and throws if any is absent. The instance only
 * holds references and attaches no listeners. Callers use getRoot as the content view and the
 * public fields to reach the buttons, the grid and the zoom view.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.ZoomImageView;
import common.lib.base.RVBase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** ActAlbum (act_album): the toolbar with the select/cancel and download buttons, the album grid and the zoom overlay. */
public final class ActAlbumBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actAlbumCheckBtn;

  @NonNull
  public final EnhancedTextView actAlbumCheckCancelBtn;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final RVBase actAlbumRv;

  @NonNull
  public final ZoomImageView imageViewer;

  /**
   * Private so that every instance comes from bind, which has already checked that each view
   * exists.
   */
  private ActAlbumBinding(@NonNull FrameLayout rootView, @NonNull ImageView actAlbumCheckBtn, @NonNull EnhancedTextView actAlbumCheckCancelBtn, @NonNull ImageView downloadBtn, @NonNull RVBase actAlbumRv, @NonNull ZoomImageView imageViewer) {
    this.rootView = rootView;
    this.actAlbumCheckBtn = actAlbumCheckBtn;
    this.actAlbumCheckCancelBtn = actAlbumCheckCancelBtn;
    this.downloadBtn = downloadBtn;
    this.actAlbumRv = actAlbumRv;
    this.imageViewer = imageViewer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the layout root take layout parameters from it, while false keeps
    // the returned view the layout's own root; attaching follows here, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.act_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAlbumBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block breaks it still holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.act_album_check_btn;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      ImageView actAlbumCheckBtn = ViewBindings.findChildViewById(rootView, id);
      if (actAlbumCheckBtn == null) {
        break missingId;
      }
      id = R.id.act_album_check_cancel_btn;
      EnhancedTextView actAlbumCheckCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (actAlbumCheckCancelBtn == null) {
        break missingId;
      }
      id = R.id.act_album_download_btn;
      ImageView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }
      id = R.id.act_album_rv;
      RVBase actAlbumRv = ViewBindings.findChildViewById(rootView, id);
      if (actAlbumRv == null) {
        break missingId;
      }
      id = R.id.act_album_zoom;
      ZoomImageView imageViewer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewer == null) {
        break missingId;
      }
      // The cast expects act_album's root to be a FrameLayout.
      return new ActAlbumBinding((FrameLayout) rootView, actAlbumCheckBtn, actAlbumCheckCancelBtn, downloadBtn, actAlbumRv, imageViewer);
    }
    // Reached only through a break; the message carries the full resource name of the first id, in
    // lookup order, whose view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
