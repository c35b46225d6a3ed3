/*
 * Holds a layout's views: a ConstraintLayout root with a title, an edit text, an icon and a
 * subtitle. Only the three-argument inflate exists; it builds the tree and calls bind. bind
 * resolves the four children in order and throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class PromptInputBinding {
  /** 레이아웃 전체를 감싸는 루트 ConstraintLayout. */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedTextView titleView;

  @NonNull
  public final EnhancedEditText inputView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EnhancedTextView subtitleView;

  /** 생성자에서 각 뷰를 final 필드로 보관합니다. */
  private PromptInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedTextView titleView, @NonNull EnhancedEditText inputView,
      @NonNull ImageView iconView, @NonNull EnhancedTextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.inputView = inputView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attaching is a separate addView call, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131624269, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptInputBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching; if the title and input resolve but the icon is missing,
    // id holds the icon's id and the message names it, while the subtitle is never looked up.
    missingId: {
      id = 2131428986;
      EnhancedTextView titleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428986);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428987;
      EnhancedEditText inputView = (EnhancedEditText) ViewBindings.findChildViewById(rootView, 2131428987);
      if (inputView == null) {
        break missingId;
      }

      id = 2131428988;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131428988);
      if (iconView == null) {
        break missingId;
      }

      id = 2131428990;
      EnhancedTextView subtitleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131428990);
      if (subtitleView == null) {
        break missingId;
      }

      // Title and subtitle share a type and are passed by position, so their order matters; the
      // root must be a ConstraintLayout or the cast throws.
      return new PromptInputBinding((ConstraintLayout) rootView, titleView, inputView, iconView,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
