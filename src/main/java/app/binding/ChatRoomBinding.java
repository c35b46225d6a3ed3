/*
 * Holds typed references to the views of the chat_room layout so callers avoid repeated ID
 * lookups. Both inflate overloads inflate the layout and hand the resulting root to bind. bind
 * resolves each required child by ID in a fixed order, builds a nested ItemHeaderBinding for the
 * included header, and passes everything to the private constructor. The binding keeps no state
 * beyond these final references, which are set once. If any required ID has no matching view, bind
 * throws a NullPointerException naming that ID, so a partly filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.chat.ChatRecyclerView;
import com.bratalia.pocketdols.chat.ChatSearchView;
import com.bratalia.pocketdols.chat.view.AttachPreviewView;
import com.bratalia.pocketdols.chat.view.OptionView;
import com.bratalia.pocketdols.purchase.view.PocketPointView;
import com.bratalia.pocketdols.views.TopCropImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * each instance is tied to the one view tree it was bound against.
 */
public final class ChatRoomBinding {
  /**
   * Root of the bound tree; bind passes the same object for this and for frameOne, so getRoot()
   * and frameOne return the same view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttachPreviewView attachPreview;

  @NonNull
  public final EnhancedTextView titleText;

  @NonNull
  public final EnhancedImageView imageOne;

  @NonNull
  public final EnhancedImageView imageTwo;

  @NonNull
  public final ConstraintLayout layoutOne;

  @NonNull
  public final EnhancedImageView imageThree;

  @NonNull
  public final AppCompatImageView iconOne;

  /**
   * Declared as a plain EditText, so bind casts the found view to EditText; a view of another
   * class under message_input fails with a ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final EditText messageInput;

  /**
   * Typed as View, so bind accepts any view class under divider_one without a cast.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final ConstraintLayout layoutTwo;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final PocketPointView pointView;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final ConstraintLayout layoutThree;

  @NonNull
  public final EnhancedTextView textCaption;

  /**
   * Not a child lookup: bind casts the root itself to FrameLayout and stores it here as well as in
   * rootView.
   */
  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final OptionView optionView;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final ChatRecyclerView chatList;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatImageView iconFive;

  @NonNull
  public final AppCompatImageView iconSix;

  @NonNull
  public final ConstraintLayout layoutFour;

  @NonNull
  public final AppCompatImageView iconSeven;

  @NonNull
  public final AppCompatImageView iconEight;

  @NonNull
  public final ChatSearchView searchView;

  @NonNull
  public final AppCompatImageView iconNine;

  @NonNull
  public final TopCropImageView cropImage;

  @NonNull
  public final EnhancedTextView textOne;

  @NonNull
  public final ConstraintLayout layoutFive;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final AppCompatImageView iconTen;

  @NonNull
  public final EnhancedTextView textTwo;

  @NonNull
  public final EnhancedTextView textThree;

  @NonNull
  public final MaterialCardView cardTwo;

  /**
   * A nested binding rather than a raw view; the header's own children are reached through it, not
   * through fields of this class.
   */
  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final ConstraintLayout layoutSix;

  @NonNull
  public final EnhancedTextView textFour;

  /**
   * Takes one argument per field in declaration order, with the root first; bind passes the root
   * twice, once as rootView and once as frameOne. Many parameters share a type, so swapping two of
   * the same type would compile and silently misassign views; the order here and in bind must stay
   * aligned.
   */
  private ChatRoomBinding(@NonNull FrameLayout rootView, @NonNull AttachPreviewView attachPreview,
      @NonNull EnhancedTextView titleText, @NonNull EnhancedImageView imageOne,
      @NonNull EnhancedImageView imageTwo, @NonNull ConstraintLayout layoutOne,
      @NonNull EnhancedImageView imageThree, @NonNull AppCompatImageView iconOne,
      @NonNull EditText messageInput, @NonNull View dividerOne, @NonNull ConstraintLayout layoutTwo,
      @NonNull AppCompatImageView iconTwo, @NonNull PocketPointView pointView,
      @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull ConstraintLayout layoutThree,
      @NonNull EnhancedTextView textCaption, @NonNull FrameLayout frameOne,
      @NonNull MaterialCardView cardOne, @NonNull AppCompatImageView iconThree,
      @NonNull FrameLayout frameTwo, @NonNull OptionView optionView,
      @NonNull FrameLayout frameThree, @NonNull ChatRecyclerView chatList,
      @NonNull AppCompatImageView iconFour, @NonNull AppCompatImageView iconFive,
      @NonNull AppCompatImageView iconSix, @NonNull ConstraintLayout layoutFour,
      @NonNull AppCompatImageView iconSeven, @NonNull AppCompatImageView iconEight,
      @NonNull ChatSearchView searchView, @NonNull AppCompatImageView iconNine,
      @NonNull TopCropImageView cropImage, @NonNull EnhancedTextView textOne,
      @NonNull ConstraintLayout layoutFive, @NonNull View dividerFour,
      @NonNull AppCompatImageView iconTen, @NonNull EnhancedTextView textTwo,
      @NonNull EnhancedTextView textThree, @NonNull MaterialCardView cardTwo,
      @NonNull ItemHeaderBinding includedBinding, @NonNull ConstraintLayout layoutSix,
      @NonNull EnhancedTextView textFour) {
    this.rootView = rootView;
    this.attachPreview = attachPreview;
    this.titleText = titleText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.layoutOne = layoutOne;
    this.imageThree = imageThree;
    this.iconOne = iconOne;
    this.messageInput = messageInput;
    this.dividerOne = dividerOne;
    this.layoutTwo = layoutTwo;
    this.iconTwo = iconTwo;
    this.pointView = pointView;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.layoutThree = layoutThree;
    this.textCaption = textCaption;
    this.frameOne = frameOne;
    this.cardOne = cardOne;
    this.iconThree = iconThree;
    this.frameTwo = frameTwo;
    this.optionView = optionView;
    this.frameThree = frameThree;
    this.chatList = chatList;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.layoutFour = layoutFour;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.searchView = searchView;
    this.iconNine = iconNine;
    this.cropImage = cropImage;
    this.textOne = textOne;
    this.layoutFive = layoutFive;
    this.dividerFour = dividerFour;
    this.iconTen = iconTen;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.cardTwo = cardTwo;
    // Stores the nested binding built in bind, not the included view itself.
    this.includedBinding = includedBinding;
    this.layoutSix = layoutSix;
    this.textFour = textFour;
  }

  /**
   * Returns the root captured at bind time; through either inflate overload this is the freshly
   * inflated view, never the parent.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly; null with true fails with a NullPointerException after inflation.
   */
  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params while the return value
    // stays the inflated root; with true, LayoutInflater would return the parent, and bind would
    // then search the wrong root.
    View root = inflater.inflate(R.layout.chat_room, parent, false);
    // Attachment happens before binding, so bind sees the same tree whether or not it was added to
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required ID through ViewBindings.findChildViewById and stops at the first one
   * that is absent. The lookup order fixes which ID is reported when several are missing: the
   * earliest in this sequence.
   */
  @NonNull
  public static ChatRoomBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; it is assigned before every lookup so that, on a
    // break, it still names the view that was not found.
    int id;
    // Labeled block used as a single failure exit: a missing view breaks out to the error code
    // after it, while success returns from inside, so that code runs only on failure.
    missingId: {
      // For example, if attach_preview is present but chat_title_text is not, id holds
      // R.id.chat_title_text at the break and that name ends up in the exception message.
      id = R.id.attach_preview;
      // The cast applies to whatever view is found, so a view of another class under this ID
      // throws ClassCastException instead of reaching the missing-ID error.
      AttachPreviewView attachPreview = (AttachPreviewView) ViewBindings.findChildViewById(rootView, id);
      if (attachPreview == null) {
        break missingId;
      }

      id = R.id.chat_title_text;
      EnhancedTextView titleText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.image_one;
      EnhancedImageView imageOne = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      EnhancedImageView imageTwo = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.layout_one;
      ConstraintLayout layoutOne = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.image_three;
      EnhancedImageView imageThree = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.icon_one;
      AppCompatImageView iconOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.divider_one;
      // No cast, matching the View-typed field; any view type with this ID is accepted.
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.layout_two;
      ConstraintLayout layoutTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.icon_two;
      AppCompatImageView iconTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.point_view;
      PocketPointView pointView = (PocketPointView) ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.layout_three;
      ConstraintLayout layoutThree = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.text_caption;
      EnhancedTextView textCaption = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a FrameLayout throws
      // ClassCastException here, and only after the sixteen lookups above have succeeded.
      FrameLayout frameOne = (FrameLayout) rootView;

      id = R.id.card_one;
      MaterialCardView cardOne = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = R.id.icon_three;
      AppCompatImageView iconThree = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.frame_two;
      FrameLayout frameTwo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = R.id.option_view;
      OptionView optionView = (OptionView) ViewBindings.findChildViewById(rootView, id);
      if (optionView == null) {
        break missingId;
      }

      id = R.id.frame_three;
      FrameLayout frameThree = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = R.id.chat_list;
      ChatRecyclerView chatList = (ChatRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.icon_four;
      AppCompatImageView iconFour = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.icon_five;
      AppCompatImageView iconFive = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.icon_six;
      AppCompatImageView iconSix = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = R.id.layout_four;
      ConstraintLayout layoutFour = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = R.id.icon_seven;
      AppCompatImageView iconSeven = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = R.id.icon_eight;
      AppCompatImageView iconEight = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = R.id.search_view;
      ChatSearchView searchView = (ChatSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.icon_nine;
      AppCompatImageView iconNine = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconNine == null) {
        break missingId;
      }

      id = R.id.crop_image;
      TopCropImageView cropImage = (TopCropImageView) ViewBindings.findChildViewById(rootView, id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.text_one;
      EnhancedTextView textOne = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.layout_five;
      ConstraintLayout layoutFive = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.icon_ten;
      AppCompatImageView iconTen = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTen == null) {
        break missingId;
      }

      id = R.id.text_two;
      EnhancedTextView textTwo = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      EnhancedTextView textThree = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.card_two;
      MaterialCardView cardTwo = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = R.id.included_binding;
      // The included header's root is found like any other view, then wrapped before the remaining
      // lookups continue.
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // ItemHeaderBinding.bind runs at this point in the sequence, so whatever it does with the
      // header's views happens before layout_six and text_four are checked.
      ItemHeaderBinding binding_included_binding = ItemHeaderBinding.bind(includedBinding);

      id = R.id.layout_six;
      ConstraintLayout layoutSix = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      id = R.id.text_four;
      EnhancedTextView textFour = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // The root appears twice, as rootView and frameOne; the remaining arguments follow the
      // constructor's field order.
      return new ChatRoomBinding(frameOne, attachPreview, titleText, imageOne, imageTwo, layoutOne, imageThree, iconOne, messageInput, dividerOne, layoutTwo, iconTwo, pointView, dividerTwo, dividerThree, layoutThree, textCaption, frameOne, cardOne, iconThree, frameTwo, optionView, frameThree, chatList, iconFour, iconFive, iconSix, layoutFour, iconSeven, iconEight, searchView, iconNine, cropImage, textOne, layoutFive, dividerFour, iconTen, textTwo, textThree, cardTwo, binding_included_binding, layoutSix, textFour);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:id/name
    // form, for example ending in id/chat_list, so the message names the layout ID rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that a required view is absent; the layout and this class must declare the same IDs
    // for bind to succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
