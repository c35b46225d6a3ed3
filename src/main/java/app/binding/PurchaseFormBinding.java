/*
 * Binds the purchase_form layout into one holder of its seventeen child views plus the
 * ConstraintLayout root. inflate builds the root and passes it to bind, which looks up each child
 * under the root in a fixed order. It starts with the header view, which is handed to
 * ItemHeaderBinding.bind to get a nested binding. Any missing child stops the lookups with a
 * NullPointerException naming that id, so callers get every reference or none.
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

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.JamPointView;

import common.lib.base.RVBase;
import common.lib.views.FirstLineDotTextList;
import common.lib.views.ProgressBelowPositionView;
import androidx.viewbinding.ViewBindings;

public final class PurchaseFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included header, built from the view with id header rather than kept
   * as a plain view reference.
   */
  @NonNull
  public final ItemHeaderBinding header;

  @NonNull
  public final JamPointView jampoint;

  @NonNull
  public final EnhancedEditText evCoupon;

  @NonNull
  public final AppCompatImageView ivQuestionable;

  @NonNull
  public final AppCompatImageView ivQuestionable2;

  /**
   * Resolved from id ivPurchasePic, so the field name does not match the layout id.
   */
  @NonNull
  public final EnhancedImageView ivPic;

  /**
   * Kept as a plain View; bind does no cast, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View vSalePrice;

  @NonNull
  public final RVBase rvCoupon;

  @NonNull
  public final NestedScrollView nsvForm;

  @NonNull
  public final EnhancedTextView evName;

  @NonNull
  public final EnhancedTextView evValidityPeriod;

  /**
   * Resolved from id purchaseProgress rather than progress.
   */
  @NonNull
  public final ProgressBelowPositionView progress;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final EnhancedTextView evCntSale;

  @NonNull
  public final EnhancedTextView evTotalPrice;

  @NonNull
  public final EnhancedTextView evResult;

  @NonNull
  public final FirstLineDotTextList evDot;

  private PurchaseFormBinding(@NonNull ConstraintLayout rootView, @NonNull ItemHeaderBinding header,
      @NonNull JamPointView jampoint, @NonNull EnhancedEditText evCoupon,
      @NonNull AppCompatImageView ivQuestionable, @NonNull AppCompatImageView ivQuestionable2,
      @NonNull EnhancedImageView ivPic, @NonNull View vSalePrice,
      @NonNull RVBase rvCoupon, @NonNull NestedScrollView nsvForm,
      @NonNull EnhancedTextView evName, @NonNull EnhancedTextView evValidityPeriod,
      @NonNull ProgressBelowPositionView progress, @NonNull ConstraintLayout clBottom,
      @NonNull EnhancedTextView evCntSale, @NonNull EnhancedTextView evTotalPrice,
      @NonNull EnhancedTextView evResult, @NonNull FirstLineDotTextList evDot) {
    this.rootView = rootView;
    this.header = header;
    this.jampoint = jampoint;
    this.evCoupon = evCoupon;
    this.ivQuestionable = ivQuestionable;
    this.ivQuestionable2 = ivQuestionable2;
    this.ivPic = ivPic;
    this.vSalePrice = vSalePrice;
    this.rvCoupon = rvCoupon;
    this.nsvForm = nsvForm;
    this.evName = evName;
    this.evValidityPeriod = evValidityPeriod;
    this.progress = progress;
    this.clBottom = clBottom;
    this.evCntSale = evCntSale;
    this.evTotalPrice = evTotalPrice;
    this.evResult = evResult;
    this.evDot = evDot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; if attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.purchase_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id is stored before its lookup, so after a break it identifies the first missing view.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is built before jampoint and the later views are checked, so if
      // ItemHeaderBinding.bind throws, that happens before any of the remaining lookups.
      ItemHeaderBinding headerBinding = ItemHeaderBinding.bind(header);
      id = R.id.jampoint;
      JamPointView jampoint = (JamPointView) ViewBindings.findChildViewById(rootView, id);
      if (jampoint == null) {
        break missingId;
      }
      id = R.id.evCoupon;
      EnhancedEditText evCoupon = (EnhancedEditText) ViewBindings.findChildViewById(rootView, id);
      if (evCoupon == null) {
        break missingId;
      }
      id = R.id.ivQuestionable;
      AppCompatImageView ivQuestionable = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionable == null) {
        break missingId;
      }
      id = R.id.ivQuestionable2;
      AppCompatImageView ivQuestionable2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionable2 == null) {
        break missingId;
      }
      id = R.id.ivPurchasePic;
      EnhancedImageView ivPic = (EnhancedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }
      id = R.id.vSalePrice;
      View vSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (vSalePrice == null) {
        break missingId;
      }
      id = R.id.rvCoupon;
      RVBase rvCoupon = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (rvCoupon == null) {
        break missingId;
      }
      id = R.id.nsvForm;
      NestedScrollView nsvForm = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvForm == null) {
        break missingId;
      }
      id = R.id.evName;
      EnhancedTextView evName = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evName == null) {
        break missingId;
      }
      id = R.id.evValidityPeriod;
      EnhancedTextView evValidityPeriod = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evValidityPeriod == null) {
        break missingId;
      }
      // For a layout with every view except purchaseProgress, the lookups through evValidityPeriod
      // succeed, the break leaves id as purchaseProgress, and the message names that resource.
      id = R.id.purchaseProgress;
      ProgressBelowPositionView progress = (ProgressBelowPositionView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.clBottom;
      ConstraintLayout clBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }
      id = R.id.evCntSale;
      EnhancedTextView evCntSale = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evCntSale == null) {
        break missingId;
      }
      id = R.id.evTotalPrice;
      EnhancedTextView evTotalPrice = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evTotalPrice == null) {
        break missingId;
      }
      id = R.id.evResult;
      EnhancedTextView evResult = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evResult == null) {
        break missingId;
      }
      id = R.id.evDot;
      FirstLineDotTextList evDot = (FirstLineDotTextList) ViewBindings.findChildViewById(rootView, id);
      if (evDot == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException; the arguments must follow the constructor's parameter
      // order.
      return new PurchaseFormBinding((ConstraintLayout) rootView, headerBinding, jampoint,
          evCoupon, ivQuestionable, ivQuestionable2, ivPic, vSalePrice, rvCoupon, nsvForm, evName,
          evValidityPeriod, progress, clBottom, evCntSale, evTotalPrice, evResult, evDot);
    }
    // Reached only through a break; getResourceName turns the numeric id into its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
