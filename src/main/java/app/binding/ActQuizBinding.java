/*
 * Binds the quiz layout's fifteen views to typed final fields under a LinearLayout root. inflate
 * creates the tree and always goes through bind. bind looks up each id in a fixed order and either
 * builds the binding from the found views or throws, naming the first id it could not find. The
 * constructor is private and is called only after every lookup succeeded, so a binding never holds
 * a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.PocketPointView;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** The views of act_quiz that ActQuiz reads; the ids of the question block keep the camel-case names its ConstraintSet names. */
public final class ActQuizBinding {
  /**
   * The layout's top element; the other fields are views found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actQuizHeader;

  @NonNull
  public final PocketPointView actQuizPocket;

  @NonNull
  public final TextView actQuizCount;

  @NonNull
  public final TextView actQuizTime;

  @NonNull
  public final ProgressBar actQuizProgress;

  @NonNull
  public final ConstraintLayout actQuizLayout;

  @NonNull
  public final ImageView actQuizImg;

  @NonNull
  public final TextView actQuizQ;

  @NonNull
  public final LinearLayout actQuizAnswerLayout;

  @NonNull
  public final EnhancedTextView actQuizBtn;

  @NonNull
  public final TextView actQuizMyRank;

  @NonNull
  public final TextView actQuizRequestPocket;

  @NonNull
  public final TextView actQuizRestart;

  @NonNull
  public final TextView actQuizReport;

  /**
   * Private, so the only way in is bind, which has already checked every argument for null.
   */
  private ActQuizBinding(@NonNull LinearLayout rootView, @NonNull View actQuizHeader, @NonNull PocketPointView actQuizPocket, @NonNull TextView actQuizCount, @NonNull TextView actQuizTime, @NonNull ProgressBar actQuizProgress, @NonNull ConstraintLayout actQuizLayout, @NonNull ImageView actQuizImg, @NonNull TextView actQuizQ, @NonNull LinearLayout actQuizAnswerLayout, @NonNull EnhancedTextView actQuizBtn, @NonNull TextView actQuizMyRank, @NonNull TextView actQuizRequestPocket, @NonNull TextView actQuizRestart, @NonNull TextView actQuizReport) {
    this.rootView = rootView;
    this.actQuizHeader = actQuizHeader;
    this.actQuizPocket = actQuizPocket;
    this.actQuizCount = actQuizCount;
    this.actQuizTime = actQuizTime;
    this.actQuizProgress = actQuizProgress;
    this.actQuizLayout = actQuizLayout;
    this.actQuizImg = actQuizImg;
    this.actQuizQ = actQuizQ;
    this.actQuizAnswerLayout = actQuizAnswerLayout;
    this.actQuizBtn = actQuizBtn;
    this.actQuizMyRank = actQuizMyRank;
    this.actQuizRequestPocket = actQuizRequestPocket;
    this.actQuizRestart = actQuizRestart;
    this.actQuizReport = actQuizReport;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the layout params come from the parent's type,
    // while this method decides about the add. attachToParent true with a null parent fails at the
    // addView call.
    View root = inflater.inflate(R.layout.act_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActQuizBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is set before each lookup so that, on a break, it still
    // names the view that was missing.
    int id;
    // Each break leaves this block and falls through to the throw below; only a complete set of
    // views reaches the return inside it.
    missingId: {
      id = R.id.actQuizHeader;
      View actQuizHeader = ViewBindings.findChildViewById(rootView, id);
      if (actQuizHeader == null) {
        break missingId;
      }
      id = R.id.actQuizPocket;
      // The found view is assigned to the variable's declared type, so a view of another type
      // under this id fails with ClassCastException.
      PocketPointView actQuizPocket = ViewBindings.findChildViewById(rootView, id);
      if (actQuizPocket == null) {
        break missingId;
      }
      id = R.id.actQuizCount;
      TextView actQuizCount = ViewBindings.findChildViewById(rootView, id);
      if (actQuizCount == null) {
        break missingId;
      }
      id = R.id.actQuizTime;
      TextView actQuizTime = ViewBindings.findChildViewById(rootView, id);
      if (actQuizTime == null) {
        break missingId;
      }
      id = R.id.actQuizProgress;
      ProgressBar actQuizProgress = ViewBindings.findChildViewById(rootView, id);
      if (actQuizProgress == null) {
        break missingId;
      }
      id = R.id.actQuizLayout;
      ConstraintLayout actQuizLayout = ViewBindings.findChildViewById(rootView, id);
      if (actQuizLayout == null) {
        break missingId;
      }
      id = R.id.actQuizImg;
      ImageView actQuizImg = ViewBindings.findChildViewById(rootView, id);
      if (actQuizImg == null) {
        break missingId;
      }
      id = R.id.actQuizQ;
      TextView actQuizQ = ViewBindings.findChildViewById(rootView, id);
      if (actQuizQ == null) {
        break missingId;
      }
      id = R.id.actQuizAnswerLayout;
      LinearLayout actQuizAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (actQuizAnswerLayout == null) {
        break missingId;
      }
      id = R.id.actQuizBtn;
      EnhancedTextView actQuizBtn = ViewBindings.findChildViewById(rootView, id);
      if (actQuizBtn == null) {
        break missingId;
      }
      id = R.id.actQuizMyRank;
      TextView actQuizMyRank = ViewBindings.findChildViewById(rootView, id);
      if (actQuizMyRank == null) {
        break missingId;
      }
      id = R.id.actQuizRequestPocket;
      TextView actQuizRequestPocket = ViewBindings.findChildViewById(rootView, id);
      if (actQuizRequestPocket == null) {
        break missingId;
      }
      id = R.id.actQuizRestart;
      TextView actQuizRestart = ViewBindings.findChildViewById(rootView, id);
      if (actQuizRestart == null) {
        break missingId;
      }
      id = R.id.actQuizReport;
      TextView actQuizReport = ViewBindings.findChildViewById(rootView, id);
      if (actQuizReport == null) {
        break missingId;
      }
      // The root cast needs the layout's top element to be a LinearLayout.
      return new ActQuizBinding((LinearLayout) rootView, actQuizHeader, actQuizPocket, actQuizCount, actQuizTime, actQuizProgress, actQuizLayout, actQuizImg, actQuizQ, actQuizAnswerLayout, actQuizBtn, actQuizMyRank, actQuizRequestPocket, actQuizRestart, actQuizReport);
    }
    // Example: if actQuizTime is absent, the header, pocket view and count are found first. At the
    // break, id holds R.id.actQuizTime, and the message carries its full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
