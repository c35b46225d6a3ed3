/*
 * Binds the quiz ranking screen, with a toolbar, an RVBase list and an empty-state text under a
 * LinearLayout root. inflate delegates to bind, which looks up the three ids in order. It either
 * throws, naming the first one missing, or builds the binding.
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
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

/** The views of act_quiz_rank that ActQuizRank reads: the toolbar, the ranking list and its empty text. */
public final class ActQuizRankBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View toolbar;

  /**
   * Typed as RVBase, so the view under rv_rank must be that class or a subclass; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RVBase rvRank;

  @NonNull
  public final TextView tvEmpty;

  private ActQuizRankBinding(@NonNull LinearLayout rootView, @NonNull View toolbar, @NonNull RVBase rvRank, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rvRank = rvRank;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActQuizRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActQuizRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. The view is attached below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.act_quiz_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActQuizRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.rv_rank;
      RVBase rvRank = ViewBindings.findChildViewById(rootView, id);
      if (rvRank == null) {
        break missingId;
      }
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }
      return new ActQuizRankBinding((LinearLayout) rootView, toolbar, rvRank, tvEmpty);
    }
    // Reached only by a break, with id holding the failed lookup. For example, id is R.id.tv_empty
    // when the toolbar and list were found but the empty text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
