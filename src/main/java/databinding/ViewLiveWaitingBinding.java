/*
 * Holds the views of the waiting overlay: a ConstraintLayout root with a background image and
 * title, comment and countdown texts, each looked up once in the constructor. The single inflate
 * always takes a parent argument and attaches only when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.view_live_waiting (LiveWaitingView): the background image, the live's title and
 * comment, and the countdown to its start.
 */
public final class ViewLiveWaitingBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView timeText;

  private ViewLiveWaitingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.bgImage = rootView.findViewById(R.id.bg_image);
    // The toolbar binding also uses the id title_text, but each lookup searches only this root's
    // subtree, so the two title views never get mixed up.
    this.titleText = rootView.findViewById(R.id.title_text);
    this.commentText = rootView.findViewById(R.id.comment_text);
    this.timeText = rootView.findViewById(R.id.time_text);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the view joins it through addView below and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_live_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ViewLiveWaitingBinding((ConstraintLayout) root);
  }
}
