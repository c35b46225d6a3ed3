/*
 * Builds a view holder for a list screen rooted at a LinearLayout. The root holds two RVBase
 * lists, an empty-state text, a NestedScrollView, an icon, a text and a SwipeRefreshLayout.
 * inflate delegates to bind, which resolves the seven children one at a time and stops at the
 * first missing id, throwing an exception that names it. On success every field refers to a view
 * inside this root and never changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

public final class ListScreenBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RVBase list;

  @NonNull
  public final EnhancedTextView emptyText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final EnhancedTextView text;

  @NonNull
  public final RVBase secondaryList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ListScreenBinding(@NonNull LinearLayout rootView, @NonNull RVBase list,
      @NonNull EnhancedTextView emptyText, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatImageView icon, @NonNull EnhancedTextView text,
      @NonNull RVBase secondaryList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.list = list;
    this.emptyText = emptyText;
    this.scrollView = scrollView;
    this.icon = icon;
    this.text = text;
    this.secondaryList = secondaryList;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attachment happens after inflation and needs a
    // non-null parent, since addView on null throws NullPointerException.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: list, emptyText, listScrollView, listIcon, listText,
    // secondaryList, refreshLayout. The first break skips the rest, so a layout missing both
    // listIcon and refreshLayout reports only listIcon.
    missingId: {
      id = R.id.list;
      // Both lists are RVBase under separate ids, and each is required on its own.
      RVBase list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.emptyText;
      EnhancedTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.listScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.listIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.listText;
      EnhancedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.secondaryList;
      RVBase secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException even when all
      // seven children were found.
      return new ListScreenBinding((LinearLayout) rootView, list, emptyText, scrollView, icon, text,
          secondaryList, refreshLayout);
    }
    // id is left at the failed lookup, so the resource name in the message identifies that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
