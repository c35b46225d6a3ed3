/*
 * Shows banner entries in a ViewPager2, three per page. setData groups the incoming list into
 * lists of up to three entries and adds each list as one adapter item. Each page's holder shows
 * one image per entry and hides unused slots. Tapping an image reads the url of the matching entry
 * and opens it: single-segment feed links go to ActMainV2, all others to ActDeepLink.
 */
package com.bratalia.pocketdols.main.home;

import app.support.DeepLinkScheme;

import app.ui.recycler.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ThreeImageBinding;
import app.layout.JsonUtils;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.main.ActMainV2;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class HomeMiddleBanner extends FrameLayout {
    /**
     * Resolved from the context in the constructor and used as the origin for every link opened
     * from a banner.
     */
    private BaseActivity mAct;
    private HomeMiddleBanner.ContentAdapter mContentListAdapter;
    private ViewPager2 viewPager;

    /**
     * Each adapter item is an ArrayList of up to three JsonObjects built by setData, not a single
     * banner entry.
     */
    public final class ContentAdapter extends ItemListAdapter {

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The page is inflated without a parent; the holder then gives it match-parent
            // RecyclerView params, which ViewPager2 requires for its pages.
            ThreeImageBinding binding = ThreeImageBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new BannerViewHolder(binding);
        }

        public final class BannerViewHolder extends JsonViewHolder implements View.OnClickListener {
            private ThreeImageBinding binding;

            public BannerViewHolder(ThreeImageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                this.binding.imageFirst.setOnClickListener(this);
                this.binding.imageSecond.setOnClickListener(this);
                this.binding.imageThird.setOnClickListener(this);
            }

            @Override
            public void bind(Object item) {
                // The item must be one of the per-page lists from setData, or this cast fails.
                this.bindItems((ArrayList) item);
            }

            // Feed links with a single segment open in the main screen; everything else goes through the deep link handler.
            public final void openDeepLink(Uri uri) {
                DeepLinkScheme s = DeepLinkScheme.FACTORY.parse(uri);
                // The content type is compared ignoring case: a FEED link with exactly one segment
                // opens ActMainV2 with the whole link under EXTRA_SCHEME, while the same link with
                // two segments goes to ActDeepLink.
                if (StringsKt.equals("feed", s.getContentType(), true) && s.getSegments().size() == 1) {
                    Intent intent = new Intent(mAct, ActMainV2.class);
                    intent.putExtra("EXTRA_SCHEME", uri.toString());
                    BaseActivity activity = mAct;
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    ActDeepLink.Companion.open(mAct, uri, null);
                }

            }

            public void bindItems(ArrayList item) {
                super.bind(item);
                int size = item.size();
                // With two entries the first two images show and the third is INVISIBLE, which
                // keeps its space so the row layout does not shift.
                this.binding.imageFirst.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
                this.binding.imageSecond.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                this.binding.imageThird.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);

                // Item i goes to icon i+1. Icons past the end of a short page are hidden, and
                // items after the third are ignored.
                for(int i = 0; i < size; ++i) {
                    if (i != 0) {
                        if (i != 1) {
                            if (i == 2) {
                                EnhancedImageView icon03 = this.binding.imageThird;
                                this.loadImage(icon03, JsonUtils.INSTANCE.getString((JsonObject)item.get(i), "img", ""));
                            }
                        } else {
                            EnhancedImageView icon02 = this.binding.imageSecond;
                            this.loadImage(icon02, JsonUtils.INSTANCE.getString((JsonObject)item.get(i), "img", ""));
                        }
                    } else {
                        EnhancedImageView icon01 = this.binding.imageFirst;
                        this.loadImage(icon01, JsonUtils.INSTANCE.getString((JsonObject)item.get(i), "img", ""));
                    }
                }

            }

            public final void loadImage(EnhancedImageView v, String url) {
                BaseActivity.Companion companion = BaseActivity.Companion;
                Context context = HomeMiddleBanner.this.getContext();
                // Images load through the request manager of the activity found from this view's
                // context, with a thumbnail factor of 0.8.
                v.setRequestManager(companion.fromContext(context).getOrCreateRequestManager()).setThumbnail(0.8F).load(url);
            }

            @Override
            public void onClick(View v) {
                // onClick reads the page list back through getBoundData and indexes it by image
                // position; hidden images get no taps, so the index stays within the page's size.
                Uri uri;
                JsonUtils jsonUtils;
                Object data;
                if (v == this.binding.imageFirst) {
                    jsonUtils = JsonUtils.INSTANCE;
                    data = this.getBoundData();
                    uri = Uri.parse(jsonUtils.getString((JsonObject)((ArrayList)data).get(0), "url", ""));
                    this.openDeepLink(uri);
                } else if (v == this.binding.imageSecond) {
                    jsonUtils = JsonUtils.INSTANCE;
                    data = this.getBoundData();
                    uri = Uri.parse(jsonUtils.getString((JsonObject)((ArrayList)data).get(1), "url", ""));
                    this.openDeepLink(uri);
                } else if (v == this.binding.imageThird) {
                    jsonUtils = JsonUtils.INSTANCE;
                    data = this.getBoundData();
                    uri = Uri.parse(jsonUtils.getString((JsonObject)((ArrayList)data).get(2), "url", ""));
                    this.openDeepLink(uri);
                }

            }
        }
    }

    public HomeMiddleBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The pager is created in code as this layout's only child, with the adapter attached
        // before any data; setData fills it later.
        this.mAct = BaseActivity.Companion.fromContext(context);
        ViewPager2 pager = new ViewPager2(context);
        this.viewPager = pager;
        this.addView(pager);
        ContentAdapter adapter = new ContentAdapter();
        this.mContentListAdapter = adapter;
        this.viewPager.setAdapter(this.mContentListAdapter);
    }

    public final ContentAdapter getMContentListAdapter() {
        return this.mContentListAdapter;
    }

    public final ViewPager2 getMViewPager() {
        return this.viewPager;
    }

    // Splits the items into pages of three, one adapter item per page.
    public final void setData(ArrayList<JsonObject> array) {
        // Old pages are cleared first, so each call replaces the content instead of adding to it.
        this.mContentListAdapter.clearItems();
        HashMap lists = new HashMap();
        int index = 0;
        Iterator<JsonObject> i = array.iterator();

        while(i.hasNext()) {
            JsonObject obj = i.next();
            // For seven entries the indices 0 to 6 give sections 0,0,0,1,1,1,2, so pages of 3, 3
            // and 1 entry. A page is added to the adapter when its first entry arrives, so pages
            // keep input order; the map only finds the current page again.
            int sectionIndex = index / 3;
            ArrayList section = (ArrayList)lists.get(sectionIndex);
            if (section == null) {
                section = new ArrayList();
                this.mContentListAdapter.addItem(section);
                lists.put(sectionIndex, section);
            }

            // sectionIndex is already computed for this entry, so incrementing before the add does
            // not move it to the next page.
            ++index;
            section.add(obj);
        }

        // One full refresh after all pages are built; an empty input leaves the pager with no
        // pages.
        this.mContentListAdapter.notifyDataSetChanged();
    }

    public final void setMContentListAdapter(ContentAdapter adapter) {
        // Only the field is replaced; the new adapter is not attached to the pager.
        this.mContentListAdapter = adapter;
    }

    public final void setMViewPager(ViewPager2 pager) {
        // Only the field is replaced; the new pager is not added to this layout and gets no
        // adapter.
        this.viewPager = pager;
    }
}
