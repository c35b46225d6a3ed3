/*
 * A bottom sheet that hosts a SkinShopView list, with a PocketPointView in its footer. When the
 * list reports a selected skin as a JSON string, the sheet opens ActSkinDetail. The result
 * launcher is created in the constructor and reused for every launch. When the detail screen
 * returns RESULT_OK, the skin's sequence number and purchase flag are read from the result and
 * passed to the list so it can update that entry. onCreateView builds both views when the dialog's
 * binding is available, then pads, binds and sets up the list and attaches the detail listener.
 */
package app.emoticon.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import app.ui.recycler.BaseActivity;
import app.bottomsheet.ContentSheetDialog;
import app.binding2.DetailPanelBinding;
import app.ui.recycler.ViewUtils;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.PocketPointView;
import com.bratalia.pocketdols.purchase.view.PointTextView;
import com.bratalia.pocketdols.skinshop.ActSkinDetail;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import kotlin.Unit;

/**
 * 스킨 상세 화면을 열고 그 결과를 반영하는 Fragment.
 */
public final class SkinDetailFragment extends ContentSheetDialog {
   /**
    * SkinDetail 화면의 구매 결과를 받기 위한 실행문.
    */
   private final ActivityResultLauncher activityLauncher;
   /**
    * Stays null until onCreateView creates it; handleResult checks for that before updating.
    */
   private SkinShopView tokenManagerView;
   /**
    * Created in onCreateView, given a 20dp right margin in the footer and bound to the host
    * activity.
    */
   private PocketPointView pointView;

   public SkinDetailFragment() {
      // registerForActivityResult must be called before the fragment is started, so it is done
      // during construction rather than when a skin is chosen.
      ActivityResultLauncher launcher = this.registerForActivityResult(new StartActivityForResult(), result -> handleResult(this, (ActivityResult) result));
      Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
      this.activityLauncher = launcher;
   }

   /**
    * The JSON string from the list is passed unchanged to ActSkinDetail under EXTRA_JSON. Unit is
    * returned because the listener is a Kotlin function type.
    */
   private static final Unit openSkinDetail(SkinDetailFragment fragment, String jsonStr) {
      Intrinsics.checkNotNullParameter(jsonStr, "jsonStr");
      Intent intent = new Intent(fragment.getContext(), ActSkinDetail.class);
      intent.putExtra("EXTRA_JSON", jsonStr);
      fragment.activityLauncher.launch(intent);
      return Unit.INSTANCE;
   }

   private static final void handleResult(SkinDetailFragment fragment, ActivityResult result) {
      Intrinsics.checkNotNullParameter(result, "result");
      // -1 is Activity.RESULT_OK; any other code, such as a cancelled screen, leaves the list as
      // it is.
      if (result.getResultCode() == -1) {
         Intent data = result.getData();
         Intrinsics.checkNotNull(data);
         // A missing EXTRA_SEQ gives -1 and a missing EXTRA_IS_PURCHASE gives false; these
         // defaults are passed on to the list unchanged.
         int seq = data.getIntExtra("EXTRA_SEQ", -1);
         data = result.getData();
         Intrinsics.checkNotNull(data);
         boolean isPurchase = data.getBooleanExtra("EXTRA_IS_PURCHASE", false);
         // The list view is null if the result arrives before onCreateView has run, and then the
         // update is skipped.
         SkinShopView view = fragment.tokenManagerView;
         if (view != null) {
            view.updatePurchaseStatus(seq, isPurchase);
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      SkinShopView rootView = null;
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      if (this.binding() != null) {
         DetailPanelBinding binding = this.binding();
         Intrinsics.checkNotNull(binding);
         ViewGroup frameContainer = binding.frameContainer;
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
         SkinShopView skinView = new SkinShopView(context);
         this.tokenManagerView = skinView;
         frameContainer.addView((View)skinView);
         binding = this.binding();
         Intrinsics.checkNotNull(binding);
         binding.closeIcon.setImageResource(R.drawable.close_gray_ico);
         FragmentActivity mAct = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(mAct, "requireActivity(...)");
         pointView = new PocketPointView(mAct, null);
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         lp.rightMargin = ViewUtils.dpToPx(20.0F);
         pointView.setLayoutParams(lp);
         binding = this.binding();
         Intrinsics.checkNotNull(binding);
         binding.footerLayout.addView((View)pointView);
      }

      SkinShopView skinView = this.tokenManagerView;
      Intrinsics.checkNotNull(skinView);
      // A 30dp bottom padding is applied to the list once it exists.
      skinView.setPadding(0, 0, 0, ViewUtils.dpToPx(30.0F));
      PocketPointView points = pointView;
      Intrinsics.checkNotNull(points);
      BaseActivity activity = (BaseActivity)this.getActivity();
      Intrinsics.checkNotNull(activity);
      // The host activity is cast to BaseActivity, so this sheet has to be shown from a
      // BaseActivity.
      points.bind(activity, false, null);

      skinView = this.tokenManagerView;
      Intrinsics.checkNotNull(skinView);
      skinView.setupList(0);

      skinView = this.tokenManagerView;
      Intrinsics.checkNotNull(skinView);
      // Each skin chosen in the list opens the detail screen through the launcher registered in
      // the constructor.
      skinView.setSkinDetailListener(jsonStr -> openSkinDetail(this, (String) jsonStr));

      return rootView;
   }
}
