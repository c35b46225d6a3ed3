/*
 * Requests the emoticon list for the current language from the shop service and hands the
 * asynchronous reply to an EmoticonCallback. That callback fills the adapter and sets this
 * loader's flag. The flag is cleared before every request and set again once a body has been
 * handled; refresh simply issues the same request again. A separate static helper downloads one
 * emoticon file through the activity's Glide and shows it in a view as an animated APNG drawable.
 */
package app.emoticon.ui;

import kotlin.jvm.internal.Intrinsics;

import app.ui.recycler.BaseActivity;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.ItemListAdapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import java.io.File;

import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import retrofit2.Call;

/**
 * Loads emoticons from the server into an ItemListAdapter.
 */
public final class EmoticonLoader {
   private final BaseActivity activity;
   private boolean loading;

   public EmoticonLoader(BaseActivity mAct) {
      Intrinsics.checkNotNullParameter(mAct, "mAct");
      this.activity = mAct;
   }

   /**
    * Lets EmoticonCallback reach the private activity, which it needs for its popup.
    */
   public static final BaseActivity access$getActivity$p(EmoticonLoader loader) {
      return loader.activity;
   }

   public final void loadEmoticons(ItemListAdapter adapter) {
      Intrinsics.checkNotNullParameter(adapter, "adapter");
      // Cleared before each request; EmoticonCallback.onBody sets it to true after inserting the
      // items.
      this.loading = false;
      // The second argument is passed as null, and enqueue runs the request asynchronously with
      // the callback below.
      Call call = ((ApiConfig.ShopService)RetrofitClient.INSTANCE.createApi(ApiConfig.ShopService.class)).getEmoticons(LanguageBroadcastReceiver.Companion.getLanguage(), null);
      BaseActivity activity = this.activity;
      call.enqueue(new EmoticonCallback(adapter, this, activity));
   }

   public final void refresh(ItemListAdapter adapter) {
      Intrinsics.checkNotNullParameter(adapter, "adapter");
      this.loadEmoticons(adapter);
   }

   public final void setLoading(boolean loading) {
      this.loading = loading;
   }

   /**
    * Plays the animated emoticon (APNG) at url in the view; the file comes through Glide's cache.
    */
   public static void showEmoticon(BaseActivity act, final ImageView view, String url) {
      // downloadOnly makes Glide deliver the cached file itself rather than a decoded image, so
      // APNGDrawable can read it from its path.
      act.glide().downloadOnly().load(url).into(new CustomViewTarget<ImageView, File>(view) {
         @Override
         public void onResourceReady(File file, Transition<? super File> transition) {
            view.setImageDrawable(APNGDrawable.fromFile(file.getPath()));
         }

         // A failed download leaves the view's current drawable unchanged.
         @Override
         public void onLoadFailed(Drawable errorDrawable) {
         }

         @Override
         protected void onResourceCleared(Drawable placeholder) {
         }
      });
   }
}
