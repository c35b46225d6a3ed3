/*
 * Holds typed references to the reply_layout views: a reply view, a point view, a dot text list, a
 * text view and a nested header binding. Either inflate overload inflates the layout detached,
 * attaches it to the parent only when asked, and passes the inflated root to bind. bind looks up
 * each ID in order and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.feed.ReplyView;
import com.bratalia.pocketdols.purchase.view.JamPointView;

import common.lib.views.FirstLineDotTextList;

import androidx.viewbinding.ViewBindings;

public final class ReplyLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReplyView replyView;

  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final JamPointView jamPointView;

  @NonNull
  public final FirstLineDotTextList dotTextList;

  @NonNull
  public final EnhancedTextView textView;

  private ReplyLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ReplyView replyView,
      @NonNull ItemHeaderBinding includedBinding, @NonNull JamPointView jamPointView,
      @NonNull FirstLineDotTextList dotTextList, @NonNull EnhancedTextView textView) {
    this.rootView = rootView;
    this.replyView = replyView;
    this.includedBinding = includedBinding;
    this.jamPointView = jamPointView;
    this.dotTextList = dotTextList;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; inflating with false first keeps the returned
   * view the layout root, which is what bind and getRoot expect.
   */
  @NonNull
  public static ReplyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reply_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reply_view;
      ReplyView replyView = (ReplyView) ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      // The included header root is looked up like any other view and then wrapped by
      // ItemHeaderBinding.bind, so the field holds that nested binding.
      id = R.id.included_binding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ItemHeaderBinding binding_included_binding = ItemHeaderBinding.bind(includedBinding);

      id = R.id.jam_point_view;
      JamPointView jamPointView = (JamPointView) ViewBindings.findChildViewById(rootView, id);
      if (jamPointView == null) {
        break missingId;
      }

      id = R.id.dot_text_list;
      FirstLineDotTextList dotTextList = (FirstLineDotTextList) ViewBindings.findChildViewById(rootView, id);
      if (dotTextList == null) {
        break missingId;
      }

      id = R.id.text_view;
      EnhancedTextView textView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-ID error.
      return new ReplyLayoutBinding((ConstraintLayout) rootView, replyView,
          binding_included_binding, jamPointView, dotTextList, textView);
    }
    // Reached only through a break from the labeled block; id still holds the ID whose lookup
    // returned null, and getResourceName turns it into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
