/*
 * Binds the vote_detail layout into a holder of its ConstraintLayout root and 22 child references,
 * one of them the nested ItemHeaderBinding for the included header. inflate creates the root and
 * passes it to bind, which resolves every child under the root in a fixed order and returns a
 * binding only when all are present. The first missing id ends the lookups with a
 * NullPointerException naming that resource, so every public field of a returned binding is
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.JamPointView;
import com.bratalia.pocketdols.vote.VoteBannerView;

import common.lib.base.RVBase;
import common.lib.views.CenterDrawableTextView;
import common.lib.views.FirstLineDotTextList;
import common.lib.views.ProgressBelowPositionView;
import androidx.viewbinding.ViewBindings;

public final class VoteDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included header through ItemHeaderBinding rather than exposing the header view.
   */
  @NonNull
  public final ItemHeaderBinding header;

  @NonNull
  public final JamPointView jampoint;

  @NonNull
  public final VoteBannerView rvbanner;

  /**
   * One of two RVBase lists in this layout; it comes from id rvmusic and is separate from
   * rvComment.
   */
  @NonNull
  public final RVBase rvmusic;

  @NonNull
  public final EnhancedTextView tvtitle;

  @NonNull
  public final EnhancedTextView tvschedule;

  @NonNull
  public final EnhancedTextView tvcontinue;

  @NonNull
  public final CenterDrawableTextView evChooseCount;

  @NonNull
  public final EnhancedTextView evInfo;

  @NonNull
  public final ConstraintLayout clButton;

  @NonNull
  public final EnhancedTextView evOpen;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final RVBase rvComment;

  @NonNull
  public final EnhancedTextView evSend;

  /**
   * Comes from id ivPic, whereas PurchaseFormBinding reads its ivPic field from ivPurchasePic.
   */
  @NonNull
  public final EnhancedImageView ivPic;

  @NonNull
  public final EnhancedTextView evCommentInfo;

  /**
   * Resolved from id progress, while PurchaseFormBinding uses purchaseProgress for a field of the
   * same type.
   */
  @NonNull
  public final ProgressBelowPositionView progress;

  @NonNull
  public final ConstraintLayout clMusic;

  @NonNull
  public final NestedScrollView nsvComment;

  @NonNull
  public final CenterDrawableTextView evShowAll;

  @NonNull
  public final FirstLineDotTextList evComment;

  @NonNull
  public final EnhancedTextView evCntCheers;

  private VoteDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ItemHeaderBinding header,
      @NonNull JamPointView jampoint, @NonNull VoteBannerView rvbanner,
      @NonNull RVBase rvmusic, @NonNull EnhancedTextView tvtitle,
      @NonNull EnhancedTextView tvschedule, @NonNull EnhancedTextView tvcontinue,
      @NonNull CenterDrawableTextView evChooseCount, @NonNull EnhancedTextView evInfo,
      @NonNull ConstraintLayout clButton, @NonNull EnhancedTextView evOpen,
      @NonNull AppCompatImageView ivPlay, @NonNull RVBase rvComment,
      @NonNull EnhancedTextView evSend, @NonNull EnhancedImageView ivPic,
      @NonNull EnhancedTextView evCommentInfo, @NonNull ProgressBelowPositionView progress,
      @NonNull ConstraintLayout clMusic, @NonNull NestedScrollView nsvComment,
      @NonNull CenterDrawableTextView evShowAll, @NonNull FirstLineDotTextList evComment,
      @NonNull EnhancedTextView evCntCheers) {
    this.rootView = rootView;
    this.header = header;
    this.jampoint = jampoint;
    this.rvbanner = rvbanner;
    this.rvmusic = rvmusic;
    this.tvtitle = tvtitle;
    this.tvschedule = tvschedule;
    this.tvcontinue = tvcontinue;
    this.evChooseCount = evChooseCount;
    this.evInfo = evInfo;
    this.clButton = clButton;
    this.evOpen = evOpen;
    this.ivPlay = ivPlay;
    this.rvComment = rvComment;
    this.evSend = evSend;
    this.ivPic = ivPic;
    this.evCommentInfo = evCommentInfo;
    this.progress = progress;
    this.clMusic = clMusic;
    this.nsvComment = nsvComment;
    this.evShowAll = evShowAll;
    this.evComment = evComment;
    this.evCntCheers = evCntCheers;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, a null parent makes the
    // addView call throw.
    View root = inflater.inflate(R.layout.vote_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is written before each lookup, so after a break it holds the first id that was not found.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is created before the jampoint check, so if ItemHeaderBinding.bind
      // throws, that happens ahead of all later lookups.
      ItemHeaderBinding headerBinding = ItemHeaderBinding.bind(header);
      id = R.id.jampoint;
      JamPointView jampoint = (JamPointView) ViewBindings.findChildViewById(rootView, id);
      if (jampoint == null) {
        break missingId;
      }
      id = R.id.rvbanner;
      VoteBannerView rvbanner = (VoteBannerView) ViewBindings.findChildViewById(rootView, id);
      if (rvbanner == null) {
        break missingId;
      }
      id = R.id.rvmusic;
      RVBase rvmusic = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (rvmusic == null) {
        break missingId;
      }
      id = R.id.tvtitle;
      EnhancedTextView tvtitle = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }
      id = R.id.tvschedule;
      EnhancedTextView tvschedule = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvschedule == null) {
        break missingId;
      }
      id = R.id.tvcontinue;
      EnhancedTextView tvcontinue = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvcontinue == null) {
        break missingId;
      }
      id = R.id.evChooseCount;
      CenterDrawableTextView evChooseCount = (CenterDrawableTextView) ViewBindings.findChildViewById(rootView, id);
      if (evChooseCount == null) {
        break missingId;
      }
      id = R.id.evInfo;
      EnhancedTextView evInfo = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evInfo == null) {
        break missingId;
      }
      id = R.id.clButton;
      ConstraintLayout clButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clButton == null) {
        break missingId;
      }
      id = R.id.evOpen;
      EnhancedTextView evOpen = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evOpen == null) {
        break missingId;
      }
      id = R.id.ivPlay;
      AppCompatImageView ivPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }
      id = R.id.rvComment;
      RVBase rvComment = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }
      id = R.id.evSend;
      EnhancedTextView evSend = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evSend == null) {
        break missingId;
      }
      id = R.id.ivPic;
      EnhancedImageView ivPic = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }
      id = R.id.evCommentInfo;
      EnhancedTextView evCommentInfo = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evCommentInfo == null) {
        break missingId;
      }
      // A layout missing both evCommentInfo and progress stops at evCommentInfo, since that lookup
      // comes first; progress is never checked.
      id = R.id.progress;
      ProgressBelowPositionView progress = (ProgressBelowPositionView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.clMusic;
      ConstraintLayout clMusic = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clMusic == null) {
        break missingId;
      }
      id = R.id.nsvComment;
      NestedScrollView nsvComment = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvComment == null) {
        break missingId;
      }
      id = R.id.evShowAll;
      CenterDrawableTextView evShowAll = (CenterDrawableTextView) ViewBindings.findChildViewById(rootView, id);
      if (evShowAll == null) {
        break missingId;
      }
      id = R.id.evComment;
      FirstLineDotTextList evComment = (FirstLineDotTextList) ViewBindings.findChildViewById(rootView, id);
      if (evComment == null) {
        break missingId;
      }
      id = R.id.evCntCheers;
      EnhancedTextView evCntCheers = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evCntCheers == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException; the 23 arguments must follow the constructor's parameter order.
      return new VoteDetailBinding((ConstraintLayout) rootView, headerBinding, jampoint, rvbanner,
          rvmusic, tvtitle, tvschedule, tvcontinue, evChooseCount, evInfo, clButton, evOpen,
          ivPlay, rvComment, evSend, ivPic, evCommentInfo, progress, clMusic, nsvComment, evShowAll,
          evComment, evCntCheers);
    }
    // Reached only through a break; converts the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
