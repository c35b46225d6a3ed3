/*
 * Screen activity that inflates its view binding on creation and shows it, then rebinds the point
 * view held in that binding each time it resumes.
 */
package com.bratalia.pocketdols.aivoice;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import com.bratalia.pocketdols.purchase.view.JamPointView;

import app.binding.ArtistProfileBinding;

import app.ui.recycler.BaseActivity;

public final class ActArtistProfile extends BaseActivity {
   public ArtistProfileBinding binding;

   public ActArtistProfile() {
      super();
   }

   /**
    * Throws an uninitialized-property exception instead of returning null when called before
    * setBinding, so the return after it is never reached.
    */
   public final ArtistProfileBinding getBinding() {
      ArtistProfileBinding current = this.binding;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         return null;
      }
   }

   public final void initView() {
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ArtistProfileBinding inflated = ArtistProfileBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
      // The binding must be stored here before getBinding is used on the next line.
      this.setBinding(inflated);
      this.setContentView(this.getBinding().getRoot());
      this.setTheme(2131952735);
      this.initView();
   }

   @Override
   protected void onResume() {
      super.onResume();
      JamPointView jamPoint = this.getBinding().jamPoint;
      Intrinsics.checkNotNullExpressionValue(jamPoint, "jamPoint");
      // Runs on every resume, not only after onCreate, so the point view is bound again whenever
      // the screen returns to the foreground.
      jamPoint.bind(this, true, null);
   }

   public final void setBinding(ArtistProfileBinding binding) {
      // Rejects null, which keeps getBinding's non-null result.
      Intrinsics.checkNotNullParameter(binding, "<set-?>");
      this.binding = binding;
   }
}
