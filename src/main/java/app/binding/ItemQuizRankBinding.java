/*
 * Inflates or binds item_quiz_rank, a LinearLayout root holding the rank TextView, a profile
 * ImageView, and nickname and time TextViews. Both inflate overloads reach bind, which checks
 * tv_rank, iv_profile, tv_nick and tv_time in that order and throws a NullPointerException naming
 * the first missing id; later lookups are not attempted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** One ranking row (item_quiz_rank): rank, picture, nickname and time. */
public final class ItemQuizRankBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvTime;

  private ItemQuizRankBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRank, @NonNull ImageView ivProfile, @NonNull TextView tvNick, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.ivProfile = ivProfile;
    this.tvNick = tvNick;
    this.tvTime = tvTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled with addView after a detached inflate, so bind sees the row's
    // LinearLayout rather than parent; parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.item_quiz_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizRankBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every lookup, the message names exactly the view that was
    // missing; with rank and profile found and tv_nick absent, it reports tv_nick and tv_time is
    // never looked up.
    missingId: {
      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }
      id = R.id.iv_profile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }
      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      return new ItemQuizRankBinding((LinearLayout) rootView, tvRank, ivProfile, tvNick, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
