/*
 * Binds the web-view layout: a WebView, a list view and an included header under a LinearLayout
 * root. inflate builds the tree and calls bind. bind checks the three children in order, wraps the
 * include in an ItemHeaderBinding, and throws NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

import androidx.viewbinding.ViewBindings;

public final class WebViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RVBase recyclerView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  private WebViewBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
      @NonNull RVBase recyclerView, @NonNull ItemHeaderBinding includedBinding) {
    this.rootView = rootView;
    this.webView = webView;
    this.recyclerView = recyclerView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params, and attaching follows the flag. A true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    // Checks run web view, list, then header. If the web view and list are both missing, the error
    // names web_view_web_view.
    missingId: {
      id = R.id.web_view_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_recycler_view;
      RVBase recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The include is wrapped only after its null check, so ItemHeaderBinding.bind never receives
      // null from here.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // has passed.
      return new WebViewBinding((LinearLayout) rootView, webView, recyclerView,
          binding_includedBinding);
    }
    // Reached only by a break, with id set to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
