/*
 * Binds three slot views under a LinearLayout root, each an item layout wrapped in its own
 * ItemQuizRankBinding. bind finds a slot view and binds it before moving to the next, and throws
 * with the id of the first slot it cannot find. inflate builds the tree and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The ranking's first row (act_quiz_rank_top3): the three best, each an item_quiz_rank. */
public final class ActQuizRankTop3Binding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Slot bound from act_quiz_rank_top31; the other two follow the same pattern with 32 and 33.
   */
  @NonNull
  public final ItemQuizRankBinding actQuizRankTop31;

  @NonNull
  public final ItemQuizRankBinding actQuizRankTop32;

  @NonNull
  public final ItemQuizRankBinding actQuizRankTop33;

  private ActQuizRankTop3Binding(@NonNull LinearLayout rootView, @NonNull ItemQuizRankBinding actQuizRankTop31, @NonNull ItemQuizRankBinding actQuizRankTop32, @NonNull ItemQuizRankBinding actQuizRankTop33) {
    this.rootView = rootView;
    this.actQuizRankTop31 = actQuizRankTop31;
    this.actQuizRankTop32 = actQuizRankTop32;
    this.actQuizRankTop33 = actQuizRankTop33;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActQuizRankTop3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActQuizRankTop3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The add below happens only when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.act_quiz_rank_top3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActQuizRankTop3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.act_quiz_rank_top31;
      View actQuizRankTop31View = ViewBindings.findChildViewById(rootView, id);
      if (actQuizRankTop31View == null) {
        break missingId;
      }
      // The slot is wrapped as soon as it is found, so the nested bind runs before the next slot
      // is looked up. An exception from it propagates directly and is not reported with this
      // method's id.
      ItemQuizRankBinding actQuizRankTop31 = ItemQuizRankBinding.bind(actQuizRankTop31View);
      id = R.id.act_quiz_rank_top32;
      View actQuizRankTop32View = ViewBindings.findChildViewById(rootView, id);
      if (actQuizRankTop32View == null) {
        break missingId;
      }
      ItemQuizRankBinding actQuizRankTop32 = ItemQuizRankBinding.bind(actQuizRankTop32View);
      id = R.id.act_quiz_rank_top33;
      View actQuizRankTop33View = ViewBindings.findChildViewById(rootView, id);
      if (actQuizRankTop33View == null) {
        break missingId;
      }
      ItemQuizRankBinding actQuizRankTop33 = ItemQuizRankBinding.bind(actQuizRankTop33View);
      return new ActQuizRankTop3Binding((LinearLayout) rootView, actQuizRankTop31, actQuizRankTop32, actQuizRankTop33);
    }
    // Example: if act_quiz_rank_top32 is absent, the first slot is found and bound. id is left at
    // R.id.act_quiz_rank_top32, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
