/*
 * Handles the followed-artist response started by FilterView.loadFilters. onBody turns each artist
 * into a filter object through the view's makeFilterObj and merges those objects with the default
 * tags. It then selects the first entry, binds the list to the view and reports that selection
 * through onSelect. onSuccess shows the response's msg text in the activity's message popup.
 */
package com.bratalia.pocketdols.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import app.layout.JsonUtils;

import network.ApiCallback;

import app.ui.recycler.BaseActivity;

public final class FilterLoadCallback extends ApiCallback {
    final FilterView filterView;
    final JsonArray defaultTags;
    /**
     * Receives the chosen index and filter object; it is called once at the end of onBody and
     * again by FilterView on each dialog pick.
     */
    final Function2<? super Integer, ? super JsonObject, Unit> onSelect;
    FilterLoadCallback(JsonArray defaultTags, FilterView filterView, Function2<? super Integer, ? super JsonObject, Unit> onSelect, BaseActivity activ) {
        // The activity goes to ApiCallback; the view and tags are kept for onBody.
        super(activ);
        this.filterView = filterView;
        this.defaultTags = defaultTags;
        this.onSelect = onSelect;
    }

    @Override
    protected void onSuccess(JsonObject obj) {
        // A missing msg field falls back to an empty string.
        String msg = JsonUtils.instance.getString(obj, "msg", "");
        BaseActivity.companion.fromContext(filterView.getContext()).showMessage(msg, "feed_popup");
    }
    @Override
    protected void onBody(JsonObject obj) {
        JsonArray filterObj = new JsonArray();
        JsonArray arr = JsonUtils.instance.getJsonArray(obj, "artists");

        // with several artists all default tags come first, otherwise the artists replace the first default tag
        if(arr.size() > 1) {
            // Example: defaultTags [D0, D1] and artists [A, B] give D0, D1, A, B.
            filterObj.addAll(defaultTags);
            Iterator<JsonElement> it = arr.iterator();
            while(it.hasNext()) {
                JsonElement item = it.next();
                // Each artist becomes {name: artist_name, param: artist_mb_no}, with missing
                // fields as empty strings.
                filterObj.add(filterView.makeFilterObj(JsonUtils.instance.getString(item.getAsJsonObject(), "artist_name", ""), JsonUtils.instance.getString(item.getAsJsonObject(), "artist_mb_no", "")));
            }
        } else {
            Iterator<JsonElement> it = arr.iterator();
            while(it.hasNext()) {
                JsonElement item = it.next();
                filterObj.add(filterView.makeFilterObj(JsonUtils.instance.getString(item.getAsJsonObject(), "artist_name", ""), JsonUtils.instance.getString(item.getAsJsonObject(), "artist_mb_no", "")));
            }
            int size = defaultTags.size();
            // The loop starts at 1, so D0 is dropped: defaultTags [D0, D1, D2] with artist A give
            // A, D1, D2, and no artists give D1, D2.
            for(int i=1; i<size; i++)
                filterObj.add(defaultTags.get(i));
        }
        // The index is reset on every load, so any earlier pick is discarded.
        filterView.setMFilterIndex(0);
        filterView.setMSelectedFilterObj(filterObj.get(filterView.getMFilterIndex()).getAsJsonObject());
        filterView.bindFilters(filterView.getMFilterIndex(),  filterObj, onSelect);
        // Firing onSelect here lets the caller act on the initial filter without waiting for a
        // click.
        onSelect.invoke(filterView.getMFilterIndex(), filterView.getMSelectedFilterObj());
    }
}
