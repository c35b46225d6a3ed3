/*
 * Holds direct references to the views of the act_test layout, so a screen can reach them without
 * repeated lookups. The static inflate method builds the layout with no parent and hands its
 * FrameLayout root to the private constructor, which resolves every field once through
 * findViewById. The title row gets its own nested holder, which looks up its children inside that
 * row only. Nothing is looked up again later, so the fields stay bound to this one inflated tree
 * for the object's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.test.TestActLayout;
import com.bratalia.pocketdols.activity.test.TestLoginLayout;
import com.bratalia.pocketdols.views.SettingFieldItem;

/** Binding of R.layout.act_test (activity.test.ActTest, the older debug hub). */
public final class ActTestBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final Button logFavoritesButton;
  @NonNull
  public final Button testBtn2;
  @NonNull
  public final Button emptyButton;
  @NonNull
  public final Button noticeResetButton;
  @NonNull
  public final Button functionTestButton;
  @NonNull
  public final Button testQaButton;
  @NonNull
  public final Button testPopupButton;
  @NonNull
  public final Button introButton;
  @NonNull
  public final Button clearCacheButton;
  @NonNull
  public final SettingFieldItem serverToggle;
  @NonNull
  public final SettingFieldItem introModeToggle;
  @NonNull
  public final TextView versionText;
  @NonNull
  public final TextView loginInfoText;
  @NonNull
  public final TextView deviceInfoText;
  @NonNull
  public final Button loginLayoutButton;
  @NonNull
  public final RecyclerView favoriteList;
  @NonNull
  public final Button actLayoutButton;
  @NonNull
  public final RecyclerView actList;
  @NonNull
  public final TestLoginLayout loginLayout;
  @NonNull
  public final TestActLayout actLayout;

  /** The title row: its root, the title and the back icon. */
  public static final class TitleBar {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView backButton;

    /**
     * Limits the two lookups to the row passed in, so titleText and backButton resolve only among
     * that row's descendants and not across the whole screen. The caller must pass the
     * LinearLayout found under R.id.titleBar.
     */
    TitleBar(@NonNull LinearLayout root) {
      this.root = root;
      this.titleText = root.findViewById(R.id.titleText);
      this.backButton = root.findViewById(R.id.backButton);
    }
  }

  /**
   * Resolves each field by searching rootView and all its descendants. The title row is located
   * and wrapped first, then the remaining views are found one by one, and no lookup depends on
   * another.
   */
  private ActTestBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.titleBar = new TitleBar(rootView.findViewById(R.id.titleBar));
    this.logFavoritesButton = rootView.findViewById(R.id.logFavoritesButton);
    this.testBtn2 = rootView.findViewById(R.id.testBtn2);
    this.emptyButton = rootView.findViewById(R.id.emptyButton);
    this.noticeResetButton = rootView.findViewById(R.id.noticeResetButton);
    this.functionTestButton = rootView.findViewById(R.id.functionTestButton);
    this.testQaButton = rootView.findViewById(R.id.testQaButton);
    this.testPopupButton = rootView.findViewById(R.id.testPopupButton);
    this.introButton = rootView.findViewById(R.id.introButton);
    this.clearCacheButton = rootView.findViewById(R.id.clearCacheButton);
    this.serverToggle = rootView.findViewById(R.id.serverToggle);
    this.introModeToggle = rootView.findViewById(R.id.introModeToggle);
    this.versionText = rootView.findViewById(R.id.versionText);
    this.loginInfoText = rootView.findViewById(R.id.loginInfoText);
    this.deviceInfoText = rootView.findViewById(R.id.deviceInfoText);
    this.loginLayoutButton = rootView.findViewById(R.id.loginLayoutButton);
    this.favoriteList = rootView.findViewById(R.id.favoriteList);
    this.actLayoutButton = rootView.findViewById(R.id.actLayoutButton);
    this.actList = rootView.findViewById(R.id.actList);
    this.loginLayout = rootView.findViewById(R.id.loginLayout);
    this.actLayout = rootView.findViewById(R.id.actLayout);
  }

  /**
   * Returns the FrameLayout given at construction; every field refers to a view inside this tree.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root's own layout_ attributes without container
    // LayoutParams until it is attached. The cast throws ClassCastException if the layout's top
    // element is not a FrameLayout.
    return new ActTestBinding((FrameLayout) inflater.inflate(R.layout.act_test, null, false));
  }
}
