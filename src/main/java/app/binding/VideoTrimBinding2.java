/*
 * Holds the views of one layout in final fields: start and end bars, trimCurrentLine, start and
 * end dim views, two VideoThumbTimeline views, and start and end time labels. inflate builds the
 * tree from a fixed layout resource and calls bind on its root. bind resolves nine children by id
 * in a fixed order and constructs the holder only when all of them are present. A missing child
 * ends bind with an exception naming its resource, and a root that is not a ConstraintLayout fails
 * the final cast.
 */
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

public final class VideoTrimBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView trimBarEnd;

  @NonNull
  public final AppCompatImageView trimBarStart;

  @NonNull
  public final AppCompatImageView trimCurrentLine;

  /**
   * Typed only as View, so bind performs no cast for it, and a view of any class with this id is
   * accepted; the same holds for trimDimStart.
   */
  @NonNull
  public final View trimDimEnd;

  @NonNull
  public final View trimDimStart;

  /**
   * Shares its type with trimTimeLine. Each is bound only by its own id, so exchanging the two ids
   * or the constructor arguments would still compile and silently swap the fields.
   */
  @NonNull
  public final VideoThumbTimeline trimFineTimeLine;

  @NonNull
  public final EnhancedTextView trimTimeEnd;

  @NonNull
  public final VideoThumbTimeline trimTimeLine;

  @NonNull
  public final EnhancedTextView trimTimeStart;

  /**
   * Called only from bind, after all nine lookups succeed. The argument order must match this
   * list, because runs of same-typed parameters would compile if swapped.
   */
  private VideoTrimBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView trimBarEnd,
      @NonNull AppCompatImageView trimBarStart, @NonNull AppCompatImageView trimCurrentLine,
      @NonNull View trimDimEnd, @NonNull View trimDimStart, @NonNull VideoThumbTimeline trimFineTimeLine,
      @NonNull EnhancedTextView trimTimeEnd, @NonNull VideoThumbTimeline trimTimeLine,
      @NonNull EnhancedTextView trimTimeStart) {
    this.rootView = rootView;
    this.trimBarEnd = trimBarEnd;
    this.trimBarStart = trimBarStart;
    this.trimCurrentLine = trimCurrentLine;
    this.trimDimEnd = trimDimEnd;
    this.trimDimStart = trimDimStart;
    this.trimFineTimeLine = trimFineTimeLine;
    this.trimTimeEnd = trimTimeEnd;
    this.trimTimeLine = trimTimeLine;
    this.trimTimeStart = trimTimeStart;
  }

  @NonNull
  public static VideoTrimBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides layout params. Attaching is done
    // below, so bind sees the same root in both cases.
    View root = inflater.inflate(2131624275, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimBinding2 bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // Each lookup sets id before searching, so after a break id is exactly the view that was not
    // found. Later ids are never searched.
    missingId: {
      id = 2131428955;
      AppCompatImageView trimBarEnd = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (trimBarEnd == null) {
        break missingId;
      }

      id = 2131428956;
      AppCompatImageView trimBarStart = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (trimBarStart == null) {
        break missingId;
      }

      id = 2131428957;
      AppCompatImageView trimCurrentLine = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (trimCurrentLine == null) {
        break missingId;
      }

      id = 2131428958;
      View trimDimEnd = ViewBindings.findChildViewById(rootView, id);
      if (trimDimEnd == null) {
        break missingId;
      }

      id = 2131428959;
      View trimDimStart = ViewBindings.findChildViewById(rootView, id);
      if (trimDimStart == null) {
        break missingId;
      }

      id = 2131428960;
      // A view with this id that is not a VideoThumbTimeline throws ClassCastException here, not
      // the missing-view exception.
      VideoThumbTimeline trimFineTimeLine = (VideoThumbTimeline) ViewBindings.findChildViewById(rootView, id);
      if (trimFineTimeLine == null) {
        break missingId;
      }

      id = 2131428961;
      EnhancedTextView trimTimeEnd = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (trimTimeEnd == null) {
        break missingId;
      }

      id = 2131428962;
      VideoThumbTimeline trimTimeLine = (VideoThumbTimeline) ViewBindings.findChildViewById(rootView, id);
      if (trimTimeLine == null) {
        break missingId;
      }

      id = 2131428963;
      EnhancedTextView trimTimeStart = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (trimTimeStart == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after every child lookup has
      // passed.
      return new VideoTrimBinding2((ConstraintLayout) rootView, trimBarEnd, trimBarStart, trimCurrentLine,
          trimDimEnd, trimDimStart, trimFineTimeLine, trimTimeEnd, trimTimeLine, trimTimeStart);
    }
    // Maps the failing numeric id to its resource name, so the message identifies which trim view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
