/*
 * Binds a search layout whose ConstraintLayout root holds an edit field with clear and search
 * icons, title and subtitle texts, an avatar, name and count texts, and a progress bar. Only the
 * three-argument inflate exists, so callers always state the parent and whether to attach. inflate
 * hands the new root to bind, which resolves the nine ids in order and builds the object only when
 * all are found. The first missing id is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class SearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedEditText searchInput;

  @NonNull
  public final AppCompatImageView clearButton;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedTextView subtitleText;

  @NonNull
  public final EnhancedImageView avatar;

  @NonNull
  public final EnhancedTextView nameText;

  @NonNull
  public final EnhancedTextView countText;

  @NonNull
  public final ProgressBar progress;

  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedEditText searchInput, @NonNull AppCompatImageView clearButton,
      @NonNull AppCompatImageView searchIcon, @NonNull EnhancedTextView titleText,
      @NonNull EnhancedTextView subtitleText, @NonNull EnhancedImageView avatar,
      @NonNull EnhancedTextView nameText, @NonNull EnhancedTextView countText,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.searchIcon = searchIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatar = avatar;
    this.nameText = nameText;
    this.countText = countText;
    this.progress = progress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no one-argument overload, a detached view is obtained by passing null and false
   * explicitly. Passing true with a null parent throws when addView runs.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624278, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131429039;
      // The input field is searched first. If it is missing, no later id is tried, and the message
      // names it even when other views are also absent.
      EnhancedEditText searchInput = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131429040;
      // clearButton and searchIcon are cast to AppCompatImageView while avatar uses
      // EnhancedImageView. The layout must declare the matching type at each id, or the cast
      // throws ClassCastException.
      AppCompatImageView clearButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = 2131429041;
      AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131429080;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131429081;
      EnhancedTextView subtitleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131429082;
      EnhancedImageView avatar = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131429083;
      EnhancedTextView nameText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131429084;
      EnhancedTextView countText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131429085;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // All nine children are known to be non-null here, and the root cast is the last step that
      // can fail.
      return new SearchBinding((ConstraintLayout) rootView, searchInput, clearButton, searchIcon,
          titleText, subtitleText, avatar, nameText, countText, progress);
    }
    // id still holds the failed lookup, because each assignment comes before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
