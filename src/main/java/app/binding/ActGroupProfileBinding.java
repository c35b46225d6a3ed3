/*
 * Binds act_group_profile: inflate builds the tree, and bind resolves ten required views by id,
 * from the compose view to the floating buttons, in a fixed order. The first one absent stops the
 * lookup and becomes the exception's message; otherwise all ten go to the private constructor with
 * the ConstraintLayout root. The result holds references only and adds no behaviour.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import com.bratalia.pocketdols.R;

/**
 * Binds R.layout.act_group_profile (ActGroupProfileJC): the compose header, the feed tabs and
 * their pager, the share, bookmark, download and cancel buttons, the dim view and the report and
 * write buttons.
 */
public final class ActGroupProfileBinding {
  private final ConstraintLayout rootView;

  /**
   * Hosts Compose content; the binding only finds this view and sets no content in it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatImageView shareButton;

  @NonNull
  public final AppCompatImageView bookmarkButton;

  @NonNull
  public final AppCompatImageView downloadButton;

  @NonNull
  public final AppCompatImageView cancelButton;

  /**
   * Looked up by view_pager; the binding does not link it to tabLayout.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * A plain View, so a view of any type with id dim_view satisfies bind.
   */
  @NonNull
  public final View dimView;

  /**
   * Looked up by report_button; like fabButton it is a FloatingActionButton, so only the id tells
   * the two apart.
   */
  @NonNull
  public final FloatingActionButton reportButton;

  @NonNull
  public final FloatingActionButton fabButton;

  /**
   * Argument order must match the call at the end of bind; four parameters share the
   * AppCompatImageView type, so swapping two of them would still compile.
   */
  private ActGroupProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeView, @NonNull TabLayout tabLayout, @NonNull AppCompatImageView shareButton, @NonNull AppCompatImageView bookmarkButton, @NonNull AppCompatImageView downloadButton, @NonNull AppCompatImageView cancelButton, @NonNull ViewPager2 viewPager, @NonNull View dimView, @NonNull FloatingActionButton reportButton, @NonNull FloatingActionButton fabButton) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.tabLayout = tabLayout;
    this.shareButton = shareButton;
    this.bookmarkButton = bookmarkButton;
    this.downloadButton = downloadButton;
    this.cancelButton = cancelButton;
    this.viewPager = viewPager;
    this.dimView = dimView;
    this.reportButton = reportButton;
    this.fabButton = fabButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGroupProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGroupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attachToParent true adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.act_group_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGroupProfileBinding bind(@NonNull View rootView) {
    // Reassigned before each of the ten lookups, so after a break it holds the id that failed.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss; if both share_button and fab_button
      // are absent, only share_button is named.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.bookmark_button;
      AppCompatImageView bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      AppCompatImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.report_button;
      FloatingActionButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      // Every lookup passed; casting the root requires act_group_profile's top view to be a
      // ConstraintLayout.
      return new ActGroupProfileBinding((ConstraintLayout) rootView, composeView, tabLayout, shareButton, bookmarkButton, downloadButton, cancelButton, viewPager, dimView, reportButton, fabButton);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
