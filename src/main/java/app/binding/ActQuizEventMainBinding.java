/*
 * Binds the quiz event screen's eight views (the toolbar, three texts and four buttons) to typed
 * fields under a LinearLayout root. inflate builds the tree and always delegates to bind. bind
 * looks up the ids in a fixed order and throws, naming the first missing one; otherwise it passes
 * all eight views to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The views of act_quiz_event_main that ActQuizEventMain reads: the toolbar, the event's texts and its four buttons. */
public final class ActQuizEventMainBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final TextView btnRank;

  @NonNull
  public final TextView btnMyRank;

  @NonNull
  public final TextView btnReport;

  private ActQuizEventMainBinding(@NonNull LinearLayout rootView, @NonNull View toolbar, @NonNull TextView tvSubTitle, @NonNull TextView tvContent, @NonNull TextView tvContent2, @NonNull TextView btnStart, @NonNull TextView btnRank, @NonNull TextView btnMyRank, @NonNull TextView btnReport) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvSubTitle = tvSubTitle;
    this.tvContent = tvContent;
    this.tvContent2 = tvContent2;
    this.btnStart = btnStart;
    this.btnRank = btnRank;
    this.btnMyRank = btnMyRank;
    this.btnReport = btnReport;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActQuizEventMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActQuizEventMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to derive layout params. The view is added below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.act_quiz_event_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActQuizEventMainBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means the view for the current id was not found. id is assigned
    // before each lookup, so it always holds the id that failed.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tv_content2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }
      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }
      id = R.id.btn_rank;
      TextView btnRank = ViewBindings.findChildViewById(rootView, id);
      if (btnRank == null) {
        break missingId;
      }
      id = R.id.btn_my_rank;
      TextView btnMyRank = ViewBindings.findChildViewById(rootView, id);
      if (btnMyRank == null) {
        break missingId;
      }
      id = R.id.btn_report;
      TextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }
      return new ActQuizEventMainBinding((LinearLayout) rootView, toolbar, tvSubTitle, tvContent, tvContent2, btnStart, btnRank, btnMyRank, btnReport);
    }
    // Example: with btn_my_rank missing, the first six lookups succeed and the break comes with id
    // set to R.id.btn_my_rank. The exception message then ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
