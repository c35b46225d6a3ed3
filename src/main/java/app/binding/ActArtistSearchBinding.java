/*
 * Binds act_artist_search: inflate creates the views and bind fetches the search field, clear
 * button, recycler view and loading image by id, stopping at the first one absent. The fields are
 * final references into that one tree, read after getRoot is set as the screen's content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

/**
 * The views of act_artist_search that ActArtistSearch reads: the search field with its clear
 * button, the result grid and the loading image.
 */
public final class ActArtistSearchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView loadingView;

  /**
   * Reached only from bind after all four lookups succeed, so every field refers to a view that
   * was found.
   */
  private ActArtistSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput,
      @NonNull ImageView clearButton, @NonNull RecyclerView recyclerView, @NonNull ImageView loadingView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActArtistSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActArtistSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, then addView below, keeps the inflated root as the value passed to bind even
    // when attaching.
    View root = inflater.inflate(R.layout.act_artist_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActArtistSearchBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception after the block can name exactly that view.
    int id;
    missingId: {
      // Lookups run in this order; if both search_input and recycler_view were missing, only
      // search_input would be reported.
      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }
      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.loading_view;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so the layout's top view must be one.
      return new ActArtistSearchBinding((LinearLayout) rootView, searchInput, clearButton, recyclerView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
