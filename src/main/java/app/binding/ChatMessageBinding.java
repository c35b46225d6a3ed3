/*
 * Wraps the views of the chat_message layout: inflate creates the layout's root and hands it to
 * bind, which looks up each required child by id and builds a holder of public references. The
 * root is a MaterialCardView and is stored twice, privately as rootView and publicly as mcAl. bind
 * checks the children in a fixed order and stops at the first one it can't find, throwing a
 * NullPointerException that names that id, so a caller gets a fully filled binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.chat.ChatRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class ChatMessageBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EnhancedTextView evTime;

  /**
   * Filled from the view with id evChatIcon, not evIcon, so a change to that id in the layout must
   * also be made in bind.
   */
  @NonNull
  public final EnhancedImageView evIcon;

  @NonNull
  public final EnhancedImageView evCharAni;

  @NonNull
  public final ConstraintLayout clDesc;

  @NonNull
  public final EnhancedImageView evImg;

  @NonNull
  public final AppCompatImageView ivAl;

  @NonNull
  public final ChatRecyclerView rvMsg;

  @NonNull
  public final EnhancedTextView evDesc;

  /**
   * Same object as rootView, cast to MaterialCardView in bind; it is the public way to reach the
   * root, since rootView is private and this class has no getRoot.
   */
  @NonNull
  public final MaterialCardView mcAl;

  private ChatMessageBinding(@NonNull MaterialCardView rootView, @NonNull EnhancedTextView evTime,
      @NonNull EnhancedImageView evIcon, @NonNull EnhancedImageView evCharAni,
      @NonNull ConstraintLayout clDesc, @NonNull EnhancedImageView evImg,
      @NonNull AppCompatImageView ivAl, @NonNull ChatRecyclerView rvMsg,
      @NonNull EnhancedTextView evDesc, @NonNull MaterialCardView mcAl) {
    this.rootView = rootView;
    this.evTime = evTime;
    this.evIcon = evIcon;
    this.evCharAni = evCharAni;
    this.clDesc = clDesc;
    this.evImg = evImg;
    this.ivAl = ivAl;
    this.rvMsg = rvMsg;
    this.evDesc = evDesc;
    this.mcAl = mcAl;
  }

  @NonNull
  public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; addView below does the attaching, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is stored before each lookup, so after a break it holds the missing view's id; if evTime
    // and evChatIcon are found but evCharAni is not, the exception names evCharAni.
    missingId: {
      id = R.id.evTime;
      EnhancedTextView evTime = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evTime == null) {
        break missingId;
      }
      id = R.id.evChatIcon;
      EnhancedImageView evIcon = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (evIcon == null) {
        break missingId;
      }
      id = R.id.evCharAni;
      EnhancedImageView evCharAni = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (evCharAni == null) {
        break missingId;
      }
      id = R.id.clDesc;
      ConstraintLayout clDesc = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clDesc == null) {
        break missingId;
      }
      id = R.id.evImg;
      EnhancedImageView evImg = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (evImg == null) {
        break missingId;
      }
      id = R.id.ivAl;
      AppCompatImageView ivAl = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAl == null) {
        break missingId;
      }
      id = R.id.rvMsg;
      ChatRecyclerView rvMsg = (ChatRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMsg == null) {
        break missingId;
      }
      id = R.id.evDesc;
      EnhancedTextView evDesc = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evDesc == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a MaterialCardView fails
      // here with a ClassCastException.
      MaterialCardView mcAl = (MaterialCardView) rootView;

      return new ChatMessageBinding((MaterialCardView) rootView, evTime, evIcon, evCharAni, clDesc,
          evImg, ivAl, rvMsg, evDesc, mcAl);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
