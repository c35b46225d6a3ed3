/*
 * Binds a search bar whose root is a LinearLayout rather than a ConstraintLayout. It holds an
 * EditText, a text label, left, right and bottom LinearLayout containers, and a ComposeView for
 * Compose content. inflate creates the views and calls bind, which finds each child by id. bind
 * throws a NullPointerException with the resource name of the first missing child; otherwise it
 * hands all of them to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

public final class SearchInputBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * Hosts Compose UI inside this view hierarchy; bind only locates it and sets no content on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout bottomContainer;

  private SearchInputBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput,
      @NonNull AppCompatTextView label, @NonNull LinearLayout leftContainer,
      @NonNull LinearLayout rightContainer, @NonNull ComposeView composeView,
      @NonNull LinearLayout bottomContainer) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.label = label;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.composeView = composeView;
    this.bottomContainer = bottomContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning the new LinearLayout itself. addView attaches it
    // only on request, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(2131624040, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: search input, label, left, right, compose view, bottom. The
      // first null leaves id on that entry for the message below.
      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new SearchInputBinding((LinearLayout) rootView, searchInput, label, leftContainer,
          rightContainer, composeView, bottomContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
