/*
 * Handles the server's reply to an emoticon list request started by EmoticonLoader. The body's
 * emoticons array is copied element by element into a list of JSON objects, which is appended to
 * the adapter, and then the loader's flag is set. A success reply instead shows its msg text in a
 * popup through the loader's activity.
 */
package app.emoticon.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.recycler.BaseActivity;
import network.ApiCallback;
import app.ui.recycler.ItemListAdapter;
import app.layout.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonCallback extends ApiCallback {
   final ItemListAdapter adapter;
   final EmoticonLoader loader;

   EmoticonCallback(ItemListAdapter adapter, EmoticonLoader loader, BaseActivity activity) {
      super(activity, false, false, false, 14, (DefaultConstructorMarker)null);
      this.adapter = adapter;
      this.loader = loader;
   }

   @Override
   protected void onBody(JsonObject obj) {
      Intrinsics.checkNotNullParameter(obj, "obj");
      JsonArray emoticons = JsonUtils.instance.getJsonArray(obj, "emoticons");
      // An empty array adds nothing to the adapter, but the loader's flag below is still set.
      if (emoticons.size() > 0) {
         List items = (List)(new ArrayList());
         int index = 0;

         for(int size = emoticons.size(); index < size; ++index) {
            items.add(emoticons.get(index).getAsJsonObject());
         }

         // All elements go to the adapter in one call with position argument -1; for an array of
         // three emoticons, the list holds three objects.
         this.adapter.insertItems(-1, (ArrayList) items);
      }

      this.loader.setLoading(true);
   }

   @Override
   protected void onSuccess(JsonObject obj) {
      Intrinsics.checkNotNullParameter(obj, "obj");
      BaseActivity activity = EmoticonLoader.access$getActivity$p(this.loader);
      // A missing msg key yields an empty string, so the popup is still requested, with empty
      // text.
      String msg = JsonUtils.instance.getString(obj, "msg", "");
      activity.showMessagePopup(msg, "network_popup");
   }
}
