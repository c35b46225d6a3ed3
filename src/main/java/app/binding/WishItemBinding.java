/*
 * inflate creates a row and, when asked, adds it to a parent; both paths end in bind, which
 * resolves five children by id and returns them together with the root, or throws naming the first
 * one it could not find. The list code then fills the rank, keyword, bar, count and button through
 * the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** One row of ActWishIdol's list (wish_item): rank, keyword, share bar, vote count and vote button. */
public final class WishItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView voteCountText;

  @NonNull
  public final TextView voteButton;

  private WishItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rankText, @NonNull TextView keywordText, @NonNull ProgressBar progressBar, @NonNull TextView voteCountText, @NonNull TextView voteButton) {
    this.rootView = rootView;
    this.rankText = rankText;
    this.keywordText = keywordText;
    this.progressBar = progressBar;
    this.voteCountText = voteCountText;
    this.voteButton = voteButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the row detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WishItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the adding happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wish_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor, and id then names the missing view; for a row
    // lacking vote_count_text, rank_text through progress_bar are found first and the error
    // reports vote_count_text.
    missingId: {
      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }
      id = R.id.keyword_text;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.vote_count_text;
      TextView voteCountText = ViewBindings.findChildViewById(rootView, id);
      if (voteCountText == null) {
        break missingId;
      }
      id = R.id.vote_button;
      TextView voteButton = ViewBindings.findChildViewById(rootView, id);
      if (voteButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout, so binding any other view type throws ClassCastException
      // even when all five children exist.
      return new WishItemBinding((LinearLayout) rootView, rankText, keywordText, progressBar, voteCountText, voteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
