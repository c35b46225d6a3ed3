/*
 * Binds one answer row of a quiz and, unlike the bindings that look views up in their
 * constructors, checks every required child. bind finds the four views by id under the root and
 * passes them to a constructor that only stores them. inflate inflates the row, adds it to the
 * parent when asked and hands the root to bind, so inflated and pre-existing rows take the same
 * checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;

/**
 * Binding for R.layout.moment_quiz_answer, one answer row of a moment quiz (MomentQuizAnswerView):
 * the answer input, its number, the right/wrong icon and the pick count.
 */
public final class MomentQuizAnswerBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedEditText vMomentQuizAnswerEt;

  @NonNull
  public final EnhancedTextView vMomentQuizAnswerCnt;

  @NonNull
  public final ImageView vMomentQuizAnswerIcon;

  @NonNull
  public final EnhancedTextView selCountView;

  private MomentQuizAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedEditText et,
      @NonNull EnhancedTextView cnt, @NonNull ImageView icon, @NonNull EnhancedTextView selCount) {
    this.rootView = rootView;
    this.vMomentQuizAnswerEt = et;
    this.vMomentQuizAnswerCnt = cnt;
    this.vMomentQuizAnswerIcon = icon;
    this.selCountView = selCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentQuizAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached during inflation; it is added below only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.moment_quiz_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentQuizAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. When a view is missing, break leaves the block with id
    // still naming that view, and the return inside runs only when all four are found.
    missingId: {
      id = R.id.v_moment_quiz_answer_et;
      EnhancedEditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }
      id = R.id.v_moment_quiz_answer_cnt;
      EnhancedTextView cnt = ViewBindings.findChildViewById(rootView, id);
      if (cnt == null) {
        break missingId;
      }
      id = R.id.v_moment_quiz_answer_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.sel_count_view;
      EnhancedTextView selCount = ViewBindings.findChildViewById(rootView, id);
      if (selCount == null) {
        break missingId;
      }
      // The root is cast only after all four children are found, so a row whose root is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new MomentQuizAnswerBinding((ConstraintLayout) rootView, et, cnt, icon, selCount);
    }
    // If the count view is missing, id holds R.id.v_moment_quiz_answer_cnt, getResourceName turns
    // it into the full resource name, and that name ends the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
