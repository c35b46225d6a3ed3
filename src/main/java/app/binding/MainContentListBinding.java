/*
 * Binds the titled content list. inflate builds the layout and hands it to bind, which checks the
 * title, more, list and empty views in turn and only then builds the binding. Every field is
 * therefore non-null once an instance exists.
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

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

/**
 * Typed references to the views of R.layout.main_content_list (contents.MainContentList).
 */
public final class MainContentListBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainContentListTitle;

  @NonNull
  public final TextView mainContentListMore;

  @NonNull
  public final RVBase mainContentListRv;

  @NonNull
  public final TextView mainContentListEmpty;

  private MainContentListBinding(LinearLayout rootView, TextView mainContentListTitle,
      TextView mainContentListMore, RVBase mainContentListRv, TextView mainContentListEmpty) {
    this.rootView = rootView;
    this.mainContentListTitle = mainContentListTitle;
    this.mainContentListMore = mainContentListMore;
    this.mainContentListRv = mainContentListRv;
    this.mainContentListEmpty = mainContentListEmpty;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainContentListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so bind receives the list's own root,
    // never the parent.
    View root = inflater.inflate(R.layout.main_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainContentListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried, so the error names the first missing view in order.
    missingId:
    {
      id = R.id.main_content_list_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.main_content_list_more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }
      id = R.id.main_content_list_rv;
      RVBase rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }
      id = R.id.main_content_list_empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MainContentListBinding((LinearLayout) rootView, title, more, rv, empty);
    }
    // getResourceName turns the numeric id into its full resource name; for example, a missing
    // more view is reported under main_content_list_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
