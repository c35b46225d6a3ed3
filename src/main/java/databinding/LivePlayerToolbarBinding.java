/*
 * Binds a top bar that has already been inflated inside a larger layout. There is no inflate
 * method, only bind, which casts the given view to its ConstraintLayout root and looks up the back
 * button and the title text in it.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.live_player_toolbar, the old live player's top bar (ActLivePlayerBinding.toolbar):
 * the back button and the live's title.
 */
public final class LivePlayerToolbarBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  private LivePlayerToolbarBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.backButton = rootView.findViewById(R.id.back_button);
    this.titleText = rootView.findViewById(R.id.title_text);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayerToolbarBinding bind(@NonNull View rootView) {
    // The view passed must be the bar's ConstraintLayout root: any other type throws a
    // ClassCastException, and a null view passes the cast but fails at the first findViewById.
    return new LivePlayerToolbarBinding((ConstraintLayout) rootView);
  }
}
