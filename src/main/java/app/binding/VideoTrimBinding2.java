package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.videotrim.VideoThumbTimeline;
import androidx.viewbinding.ViewBindings;

/**
 * Binds nine child views of one layout, including two separate VideoThumbTimeline instances; each
 * is non-null once bind returns.
 */
public final class VideoTrimBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final VideoThumbTimeline timeline;

  @NonNull
  public final EnhancedTextView textView;

  @NonNull
  public final VideoThumbTimeline timeline2;

  @NonNull
  public final EnhancedTextView textView2;

  private VideoTrimBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imageView3,
      @NonNull View divider, @NonNull View divider2, @NonNull VideoThumbTimeline timeline,
      @NonNull EnhancedTextView textView, @NonNull VideoThumbTimeline timeline2,
      @NonNull EnhancedTextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.divider = divider;
    this.divider2 = divider2;
    this.timeline = timeline;
    this.textView = textView;
    this.timeline2 = timeline2;
    this.textView2 = textView2;
  }

  /**
   * Only the three-argument inflate exists, so callers always choose the parent and attach flag
   * explicitly.
   */
  @NonNull
  public static VideoTrimBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated view as the return value for bind; parent, if given,
    // still supplies the layout params.
    View root = inflater.inflate(2131624275, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimBinding2 bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // The nine ids are tried in ascending order, and id holds the last one tried. When several
    // views are absent, only the first missing one is reported.
    missingId: {
      id = 2131428955;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131428956;
      AppCompatImageView imageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131428957;
      AppCompatImageView imageView3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131428958;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131428959;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131428960;
      VideoThumbTimeline timeline = (VideoThumbTimeline) ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = 2131428961;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131428962;
      VideoThumbTimeline timeline2 = (VideoThumbTimeline) ViewBindings.findChildViewById(rootView, id);
      if (timeline2 == null) {
        break missingId;
      }

      id = 2131428963;
      EnhancedTextView textView2 = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new VideoTrimBinding2((ConstraintLayout) rootView, imageView, imageView2, imageView3,
          divider, divider2, timeline, textView, timeline2, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
