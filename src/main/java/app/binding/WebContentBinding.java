/*
 * Binds the web-content layout: an included header, title and subtitle text views, an icon and a
 * WebView under a ConstraintLayout root. inflate inflates the layout and calls bind. Unlike the
 * sibling bindings, bind resolves and wraps the header first, then checks the remaining views.
 * Because of that, ItemHeaderBinding.bind runs even when a later view turns out to be missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import androidx.viewbinding.ViewBindings;

public final class WebContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final EnhancedTextView titleView;

  @NonNull
  public final EnhancedTextView subtitleView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private WebContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeaderBinding includedBinding, @NonNull EnhancedTextView titleView,
      @NonNull EnhancedTextView subtitleView, @NonNull AppCompatImageView iconView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the layout params. When attachToParent is true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error below.
    int id;
    missingId: {
      // The header is checked first, so if it and the title are both absent, the error names
      // included_binding.
      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // This wrapping happens before the title, subtitle, icon and web view are checked. Any
      // exception ItemHeaderBinding.bind throws therefore surfaces before those lookups run.
      ItemHeaderBinding binding_includedBinding = ItemHeaderBinding.bind(includedBinding);

      id = R.id.web_content_title_view;
      EnhancedTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Checks continue in order: title, subtitle, icon, web view. The first one that is null is
      // the one reported.
      id = R.id.subtitle_view;
      EnhancedTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.web_content_web_view;
      // A view with this id that is not a WebView makes the implicit generic cast throw
      // ClassCastException instead of returning null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This cast needs a ConstraintLayout root, and it is reached only once all five lookups have
      // passed.
      return new WebContentBinding((ConstraintLayout) rootView, binding_includedBinding, titleView,
          subtitleView, iconView, webView);
    }
    // Reached only through a break, with id holding the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
