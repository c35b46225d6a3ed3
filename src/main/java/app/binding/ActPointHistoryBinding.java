/*
 * Holds typed references to the views of the point-history layout. The constructor looks them up
 * once, under a CoordinatorLayout root. Callers get an instance only through the two inflate
 * methods. These inflate the layout, attach it if asked, and pass the root to the constructor;
 * getRoot then hands the root to the screen. The toolbar is wrapped in its own nested binding
 * rather than kept as a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

/**
 * Binding for R.layout.act_point_history (ActPointHistory): a collapsing header (the icon, the name,
 * the point or level header, the week's and today's figures) over the list, its empty view and the
 * toolbar.
 */
public final class ActPointHistoryBinding {
  /**
   * Root of the inflated tree; every field below is found under it.
   */
  private final CoordinatorLayout rootView;

  @NonNull public final AppBarLayout appBar;
  @NonNull public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull public final View headerBackground;
  @NonNull public final AppCompatImageView actPointHistoryIcon;
  @NonNull public final TextView nameText;
  @NonNull public final View pointHeader;
  @NonNull public final TextView pointText;
  @NonNull public final TextView descText;
  @NonNull public final View levelHeader;
  @NonNull public final TextView titleText;
  @NonNull public final TextView weekText;
  @NonNull public final TextView dayText;
  @NonNull public final ImageTextBinding5 toolbar;
  @NonNull public final RVBase list;
  @NonNull public final View emptyView;

  private ActPointHistoryBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.appBar = rootView.findViewById(R.id.app_bar);
    this.collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
    this.headerBackground = rootView.findViewById(R.id.header_background);
    this.actPointHistoryIcon = rootView.findViewById(R.id.act_point_history_icon);
    this.nameText = rootView.findViewById(R.id.name_text);
    this.pointHeader = rootView.findViewById(R.id.point_header);
    this.pointText = rootView.findViewById(R.id.point_text);
    this.descText = rootView.findViewById(R.id.desc_text);
    this.levelHeader = rootView.findViewById(R.id.level_header);
    this.titleText = rootView.findViewById(R.id.title_text);
    this.weekText = rootView.findViewById(R.id.week_text);
    this.dayText = rootView.findViewById(R.id.day_text);
    // The toolbar view is passed to ImageTextBinding5.bind, so its children are reached through
    // that binding.
    this.toolbar = ImageTextBinding5.bind(rootView.findViewById(R.id.toolbar));
    this.list = rootView.findViewById(R.id.list);
    this.emptyView = rootView.findViewById(R.id.empty_view);
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPointHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPointHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit the parent's type
    // without adding the view. The view is added below, and only when asked. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.act_point_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast needs the layout's root element to be a CoordinatorLayout; otherwise it throws
    // ClassCastException.
    return new ActPointHistoryBinding((CoordinatorLayout) root);
  }
}
