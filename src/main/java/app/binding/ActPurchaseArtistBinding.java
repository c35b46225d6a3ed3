/*
 * Keeps three typed references from the artist-purchase layout, found once under a
 * ConstraintLayout root when inflate builds a binding; getRoot returns that root for the screen to
 * show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocketdols.R;

/** The views of act_purchase_artist that ActPurchaseArtist reads: the artist list, the info line and the confirm button. */
public final class ActPurchaseArtistBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView viewInfo;

  @NonNull
  public final TextView btnConfirm;

  private ActPurchaseArtistBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.purchase_artist_list);
    this.viewInfo = rootView.findViewById(R.id.purchase_artist_info);
    this.btnConfirm = rootView.findViewById(R.id.purchase_artist_confirm);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPurchaseArtistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller places the returned root itself. The
    // cast needs a ConstraintLayout root element.
    View root = inflater.inflate(R.layout.act_purchase_artist, null, false);
    return new ActPurchaseArtistBinding((ConstraintLayout) root);
  }
}
