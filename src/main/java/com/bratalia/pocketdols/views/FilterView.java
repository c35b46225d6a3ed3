/*
 * A text view that shows the current filter name and lets the user pick another filter from a
 * slide-up dialog. loadFilters requests the followed artists for a member and hands the result to
 * FilterLoadCallback. That callback builds the filter list, sets filterIndex and selectedFilter,
 * and calls bindFilters. bindFilters shows the entry at the given index and installs a click
 * listener that opens DlgSlideUpFeedOption with the whole list. Each pick updates both fields and
 * the label, then forwards the index and object to the callback. With an empty list the label
 * reads ALL and no new listener is set.
 */
package com.bratalia.pocketdols.views;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

import dialog.DlgSlideUpFeedOption;

import app.ui.recycler.BaseActivity;

import kotlin.Unit;

import retrofit2.Call;

public final class FilterView extends EnhancedTextView {

    /**
     * Index of the selected entry in the last bound list; set by FilterLoadCallback and by dialog
     * picks, and read whenever the dialog opens.
     */
    private int filterIndex;
    /**
     * Filter object of that entry, holding the name and param keys.
     */
    private JsonObject selectedFilter;

    /**
     * Runs from the constructor, so the icon, its spacing and the centred gravity apply before any
     * text is set.
     */
    public void setupView() {
        setCompoundDrawablesWithIntrinsicBounds(2131231393, 0, 0, 0);
        setCompoundDrawablePadding(ViewUtils.dpToPx(4.0F));
        setGravity(Gravity.CENTER);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }
    public int getMFilterIndex() {
        return this.filterIndex;
    }
    public JsonObject getMSelectedFilterObj() {
        return this.selectedFilter;
    }
    /**
     * bindFilters and the dialog read the name key for the label, and param carries whatever
     * member number the caller passes.
     */
    public JsonObject makeFilterObj(@NonNull String name, String artist_mb_no) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("param", artist_mb_no);
        return json;
    }

    /**
     * The request is enqueued, so the label and selection change only when the callback's onBody
     * runs, and OnSelect first fires there with index 0.
     */
    public void loadFilters(int mb_no, @NonNull JsonArray defaultTags, @NonNull Function2<? super Integer, ? super JsonObject, Unit> OnSelect) {
        // the three null arguments are left out of the request
        Call<String> call = RetrofitClient.instance.createApi(ApiConfig.PurchaseService.class).getFollowArtist(
                LanguageBroadcastReceiver.companion.getLocale(),
                mb_no,
                null, null, null,
                "no",
                "Y");
        FilterView filterView = this;
        // The activity is resolved from this view's context and given to the callback's base
        // class.
        BaseActivity activ = BaseActivity.companion.fromContext(getContext());
        call.enqueue(new FilterLoadCallback(defaultTags,filterView, OnSelect, activ));
    }

    public void bindFilters(
            int initIdx,
            @NonNull JsonArray array,
            @NonNull Function2<? super Integer, ? super JsonObject, Unit> OnSelect) {
        if(array.size() > 0) {
            // When array is non-empty, initIdx must be a valid index into it, or get throws.
            setText(JsonUtils.instance.getString(array.get(initIdx).getAsJsonObject(), "name", ""));
            // The listener captures this array, so later clicks list the entries from this bind
            // until bindFilters runs again.
            setOnClickListener(v -> {
                DlgSlideUpFeedOption dlg = new DlgSlideUpFeedOption()
                        .setSelectedIndex(filterIndex).setItems(array.toString());
                dlg.setOnSelect((idx, json) -> {
                    // The casts assume the dialog passes an Integer and a JsonObject.
                    filterIndex = (Integer) idx;
                    selectedFilter = (JsonObject) json;
                    setText(JsonUtils.instance.getString((JsonObject) json, "name", ""));
                    // A new label can change the text width, so the layout is requested again.
                    requestLayout();
                    OnSelect.invoke(filterIndex, selectedFilter);
                    return Unit.INSTANCE;
                });
                dlg.show(BaseActivity.companion.fromContext(getContext()).getSupportFragmentManager(), "DlgSlideUpFeedOption");
            });
        }else{
            setText("ALL");
        }
    }

    /**
     * Setters used by FilterLoadCallback to seed the selection before binding.
     */
    public void setMFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public void setMSelectedFilterObj(JsonObject selectedFilter) {
        this.selectedFilter = selectedFilter;
    }
}
