/*
 * Inflates item_level and wraps its LinearLayout root, resolving the icon ImageView and the level,
 * title and description TextViews by findViewById in the constructor.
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

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.item_level (a level's row in ActPointHistory's level benefits: its badge, level, title and benefit).
 */
public final class ItemLevelBinding {
  private final LinearLayout rootView;

  @NonNull public final ImageView levelIcon;
  @NonNull public final TextView levelText;
  @NonNull public final TextView titleText;
  @NonNull public final TextView descText;

  /**
   * All four views are resolved once, here, from the root's tree; there is no bind method, so a
   * binding comes only from inflate.
   */
  private ItemLevelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.levelIcon = rootView.findViewById(R.id.level_icon);
    this.levelText = rootView.findViewById(R.id.level_text);
    this.titleText = rootView.findViewById(R.id.title_text);
    this.descText = rootView.findViewById(R.id.desc_text);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after a detached inflate, so root is the item and can be cast
    // to LinearLayout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemLevelBinding((LinearLayout) root);
  }
}
