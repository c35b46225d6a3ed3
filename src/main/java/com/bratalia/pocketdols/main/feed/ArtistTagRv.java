/*
 * Shows artist tags as a horizontal row of rounded chips with one selected at a time. The list is
 * rebuilt from caller-supplied default tags plus the artists returned by a server request, and the
 * selected position lives in the outer view so both the holders and getSelectedTag read the same
 * index. setDefaultTag and setPopic should be called before loadTags, because the load callback
 * reads the default tags and the popic flag when it fills the adapter. Tapping a chip moves the
 * selection and reports the tag to the registered listener.
 */
package com.bratalia.pocketdols.main.feed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.ui.recycler.ViewUtils;
import app.layout.JsonUtils;

import app.api.RetrofitClient;
import app.api.ApiConfig;

import network.ApiCallback;

import java.util.ArrayList;

import app.ui.recycler.BaseActivity;

import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import app.ui.recycler.DividerDecoration;

/**
 * 
 * 아티스트 태그를 보여주는 recyclerView 
 * 
 */
public final class ArtistTagRv extends RVBase {

    /**
     * Shared instance behind makeTag; the factory's private constructor keeps this the only one.
     */
    public static final TagFactory factory = new TagFactory();

    private TagAdapter mTagListAdapter;

    public interface OnTagSelectedListener {
        void onSelected(JsonObject tag);
    }

    public final class TagAdapter extends BaseAdapter2<JsonObject> {

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            final TagHolder tagHolder = (TagHolder) holder;
            tagHolder.bind(getItem(position));
        }

        @Override
        public BaseHolder<JsonObject> onCreateViewHolder(ViewGroup parent, int viewType) {

            final Context context = ArtistTagRv.this.getContext();
            // 생성
            final EnhancedTextView v = new EnhancedTextView(context);
            v.setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(4), ViewUtils.dpToPx(10), ViewUtils.dpToPx(4));
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            v.setTextColor(Color.parseColor("#8670FD"));

            v.setBackgroundColors(Color.parseColor("#E1DCFD"), Color.parseColor("#E1DCFD"));
            v.setRoundRadius(ViewUtils.dpToPx(6));
            v.setStrokeWidth(ViewUtils.dpToPx(1));
            v.setStrokeColors(Color.parseColor("#E1DCFD"), Color.parseColor("#7B61FF"));

            return new TagHolder(v);
        }

        public final class TagHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            public TagHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(JsonObject item) {
                super.bind(item);

                ((EnhancedTextView) itemView).setText(JsonUtils.getString(item, "artist_name", ""));
                // Selection is recomputed from mSelectedIndex on every bind, so a recycled view
                // never keeps an old highlight.
                itemView.setSelected(mSelectedIndex == getBindingAdapterPosition());
            }

            @Override
            public void onClick(View v) {

                final int position = getBindingAdapterPosition();
                // Ignores taps on a holder that has no adapter position or is already selected, so
                // the listener fires only when the selection actually changes.
                if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION || mSelectedIndex == position) {
                    return;
                }

                // The new chip is marked selected directly, while the old one is rebound through
                // notifyItemChanged so bind clears its highlight.
                final int prevIndex = mSelectedIndex;
                mSelectedIndex = position;
                itemView.setSelected(true);

                TagAdapter.this.notifyItemChanged(prevIndex);

                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(getItem());
                }
            }
        }
    }

    private boolean mIsPopic;
    /**
     * Adapter position of the highlighted tag; it starts at 0 and is only reset by setDefaultTag.
     */
    private int mSelectedIndex;
    private OnTagSelectedListener mOnSelectedListener;

    private ArrayList<JsonObject> mDefaultTags = new ArrayList<>();

    public ArtistTagRv(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        setLayoutManager(new RVLinearManager(getContext(), LinearLayout.HORIZONTAL, false));
        addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(12), 0));
        setAdapter(mTagListAdapter = new TagAdapter());
    }

    /**
     * Requests the artists for artistNo and, once onBody has rebuilt the list, runs onLoaded if
     * given; onSuccess only shows the server's "msg" in a popup.
     */
    public void loadTags(int artistNo, Runnable onLoaded) {

        final retrofit2.Call<String> singleResult = RetrofitClient.create(ApiConfig.ArtistService.class)
                .getArtists(LanguageBroadcastReceiver.getLanguage(), artistNo, null, "Y");

        singleResult.enqueue(new ApiCallback(BaseActivity.from(getContext())) {

            @Override
            protected void onSuccess(JsonObject obj) {
                BaseActivity.from(ArtistTagRv.this.getContext()).showMessagePopup(JsonUtils.getString(obj, "msg", ""), "feed_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {

                mTagListAdapter.clear();

                final ArrayList<JsonObject> artists = JsonUtils.getStringList(obj, "artists");
                // With defaults [D0, D1] and artists [A, B] the list is D0, D1, A, B; with only
                // [A] it is A, D1, since index 0 of the defaults is skipped.
                if (artists.size() > 1) {
                    mTagListAdapter.addAll(mDefaultTags);
                    mTagListAdapter.addAll(artists);
                } else {
                    mTagListAdapter.addAll(artists);

                    for (int i = 1, count = mDefaultTags.size(); i < count; ++i) {
                        mTagListAdapter.add(mDefaultTags.get(i));
                    }
                }

                // In popic mode the first tag whose android_type is -12 becomes selected; if none
                // matches, the previous index is kept.
                if (mIsPopic) {
                    for (int i = 0, tagCount = mTagListAdapter.getItemCount(); i < tagCount; ++i) {
                        if (-12 == JsonUtils.getInt(mTagListAdapter.getItem(i), "android_type", -1)) {
                            mSelectedIndex = i;
                            break;
                        }
                    }
                }

                mTagListAdapter.notifyDataSetChanged();

                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }

    public ArtistTagRv setPopic(boolean isPopic) {
        mIsPopic = isPopic;
        return this;
    }

    public int getSelectedTag() {
        // Returns android_type for tags that carry it, such as factory-made ones, otherwise
        // artist_mb_no; -10 is returned when the index is past the end and is the fallback passed
        // for a missing value.
        if (mTagListAdapter.getItemCount() > mSelectedIndex) {
            final JsonObject tag = mTagListAdapter.getItem(mSelectedIndex);
            return JsonUtils.hasValue(tag, "android_type") ? JsonUtils.getInt(tag, "android_type", -10) : JsonUtils.getInt(tag, "artist_mb_no", -10);
        }
        return -10;
    }

    public void setOnSelectedListener(OnTagSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * Resets the selection to the first position and copies the tags, but the adapter only shows
     * them after the next loadTags.
     */
    public void setDefaultTag(ArrayList<JsonObject> tags) {

        mSelectedIndex = 0;
        scrollToPosition(0);
        mDefaultTags.clear();
        mDefaultTags.addAll(tags);
    }

    public ArrayList<JsonObject> getMDefaultTags() {
        return mDefaultTags;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list affect the
     * next load.
     */
    public void setMDefaultTags(ArrayList<JsonObject> defaultTags) {
        mDefaultTags = defaultTags;
    }

    public boolean getMIsPopic() {
        return mIsPopic;
    }

    public void setMIsPopic(boolean isPopic) {
        mIsPopic = isPopic;
    }

    public OnTagSelectedListener getMOnSelectedListener() {
        return mOnSelectedListener;
    }

    public void setMOnSelectedListener(OnTagSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public TagAdapter getMTagListAdapter() {
        return mTagListAdapter;
    }

    public void setMTagListAdapter(TagAdapter adapter) {
        mTagListAdapter = adapter;
    }

    /**
     * Tags factory
     */
    public static final class TagFactory {
        private TagFactory() {}

        /**
         * Sets "android_type" to tagId, so when this tag is selected getSelectedTag returns tagId.
         */
        public JsonObject createTag(String artistName, int tagId) {

            final JsonObject tag = new JsonObject();
            tag.addProperty("artist_name", artistName);
            tag.addProperty("android_type", tagId);

            return tag;
        }
    }

    public static JsonObject makeTag(String artistName, int tagId) {
        return factory.createTag(artistName, tagId);
    }
}
