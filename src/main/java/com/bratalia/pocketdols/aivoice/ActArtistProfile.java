package com.bratalia.pocketdols.aivoice;

import runtime.Checks;

import android.os.Bundle;

import com.bratalia.pocketdols.purchase.view.JamPointHelper;
import com.bratalia.pocketdols.purchase.view.JamPointView;

import databinding.ArtistProfileBinding;

import app.ui.recycler.BaseActivity;

import theme.ThemeManager;

public final class ActArtistProfile extends BaseActivity {
   public ArtistProfileBinding binding;

   public ActArtistProfile() {
      super(false, 1, null);
   }

   /**
    * Throws if read before onCreate has assigned the binding; onResume relies on onCreate having
    * run first.
    */
   public final ArtistProfileBinding getBinding() {
      ArtistProfileBinding current = this.binding;
      if (current != null) {
         return current;
      } else {
         Checks.throwUninitializedPropertyAccessException("binding");
         return null;
      }
   }

   public final void initView() {
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ArtistProfileBinding inflated = ArtistProfileBinding.inflate(this.getLayoutInflater());
      Checks.checkNotNullExpressionValue(inflated, "inflate(...)");
      // Must be stored before getBinding is called below, or that call throws.
      this.setBinding(inflated);
      this.setContentView(this.getBinding().getRoot());
      ThemeManager.Companion.forActivity(this).setTheme(2131952735);
      this.initView();
   }

   @Override
   protected void onResume() {
      super.onResume();
      JamPointView jamPoint = this.getBinding().jamPoint;
      Checks.checkNotNullExpressionValue(jamPoint, "jamPoint");
      // Runs on every resume, so the jam point view is bound again each time the activity returns
      // to the foreground.
      JamPointHelper.bind$default(jamPoint, this, false, null, 6, null);
   }

   public final void setBinding(ArtistProfileBinding binding) {
      Checks.checkNotNullParameter(binding, "<set-?>");
      this.binding = binding;
   }
}
