/*
 * Shows one content category as a FrameLayout holding a title label, a ViewPager2 of media pages
 * and a page indicator. bind takes a category JSON object, sets the label from "cate_name", loads
 * "media_list" into the nested adapter, and then sets infinite paging and the indicator from the
 * number of real items. Tapping the label opens ActContentsList with the category number and the
 * group number given through withGroupNo. Tapping a page launches ActContentPlayer with that
 * page's item. Both click paths read the activity stored by bind, so bind must run before any
 * click.
 */
package com.bratalia.pocketdols.contents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;

import app.ui.recycler.BaseActivity;

import app.binding.ItemDividerBinding;
import app.binding.PagerBinding2;

import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.ViewUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.layout.JsonUtils;

// 컨테츠 카테고리 뷰
public final class CategoryContentsView extends FrameLayout {
    /**
     * Inflated without a parent in the constructor; its root is attached by initViews, which
     * setBinding does not rerun.
     */
    private PagerBinding2 binding;

    /**
     * Null until bind runs; both click handlers depend on it.
     */
    private BaseActivity activity;

    public ContentListAdapter mContentListAdapter;
    /**
     * May be null; it is forwarded to both the list screen and the player.
     */
    private Integer mGroupNo;


    public CategoryContentsView(@NonNull Context context) {
        this(context, null);
    }

    public CategoryContentsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = PagerBinding2.inflate(LayoutInflater.from(context));
        initViews();
    }

    private void initViews() {

        addView(binding.getRoot());

        setMContentListAdapter(new ContentListAdapter());
        // Keeps two pages on each side of the current one bound, so nearby images are already
        // loading before the user swipes to them.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(getMContentListAdapter());
    }

    public void bind(@NonNull BaseActivity act, @NonNull JsonObject item) {
        activity = act;
        binding.label.setText(JsonUtils.INSTANCE.getString(item, "cate_name", ""));

        // The lambda captures this item, so a later tap reads the category number of the most
        // recent bind.
        binding.label.setOnClickListener((view) -> openContentList(this, item, view));

        ArrayList<JsonObject> cate_list = JsonUtils.INSTANCE.getStringList(item, "media_list");

        // Clearing first means a repeated bind replaces the pages instead of appending to them.
        getMContentListAdapter().clearItems();
        getMContentListAdapter().addItems(cate_list);
        getMContentListAdapter().notifyDataSetChanged();

        // The real count, not getItemCount, chooses the paging mode and sizes the indicator.
        var realItemCount = getMContentListAdapter().getRealItemCount();
        switch (realItemCount) {
            case 0:
                binding.pageIndicator.setVisibility(View.GONE);
                break;
            case 1:
                binding.pageIndicator.setVisibility(View.GONE);
                // A single page shows no indicator and turns infinite paging off.
                getMContentListAdapter().setInfinite(false);
                break;
            default:
                binding.pageIndicator.setVisibility(View.VISIBLE);
                // With two or more items, for example three, infinite paging is on and the
                // indicator gets three dots.
                getMContentListAdapter().setInfinite(true);
                binding.viewPager.setUserInputEnabled(true);

                binding.pageIndicator.setItemCount(getMContentListAdapter().getRealItemCount());
                binding.pageIndicator.setWithViewPager2(binding.viewPager);

                // Moves to the adapter's start position so paging does not begin at index 0.
                binding.viewPager.setCurrentItem(getMContentListAdapter().getStartPosition());
                break;
        }
        return;
    }

    private static void openContentList(@NonNull CategoryContentsView categoryContentsView, @NonNull JsonObject item, View view) {
        // Uses getItemCount, so the list opens only when the adapter holds at least one entry.
        if (categoryContentsView.getMContentListAdapter().getItemCount() > 0) {
            // 리스트에 표시가능
            final Intent intent = new Intent(categoryContentsView.activity, ActContentsList.class);
            // A missing "full_cateno" is sent as -1.
            intent.putExtra(ActContentsList.Companion.getCATEGORY_NO_EXTRA(), JsonUtils.INSTANCE.getInt(item, "full_cateno", -1));
            // The boxed Integer selects the Serializable overload, so a null group number is
            // stored without unboxing.
            intent.putExtra("EXTRA_GROUP_NO", categoryContentsView.mGroupNo);
            // The activity stays null until bind, and then no screen is opened.
            if (categoryContentsView.activity != null) {
                categoryContentsView.activity.startActivity(intent);
            }
        }
    }

    public CategoryContentsView withGroupNo(Integer groupNo) {
        // Assigns only on change and returns this, so calls can be chained after construction.
        if (!Objects.equals(mGroupNo, groupNo)) {
            mGroupNo = groupNo;
        }
        return this;
    }

    public PagerBinding2 getBinding() {
        return binding;
    }

    public ContentListAdapter getMContentListAdapter() {
        return mContentListAdapter;
    }

    public Integer getMGroupNo() {
        return mGroupNo;
    }

    public void setBinding(@NonNull PagerBinding2 binding) {
        this.binding = binding;
    }

    public void setMContentListAdapter(@NonNull ContentListAdapter adapter) {
        mContentListAdapter = adapter;
    }

    public void setMGroupNo(Integer groupNo) {
        mGroupNo = groupNo;
    }

    /**
     * As an inner class it reaches the enclosing view's context, activity and group number.
     */
    public final class ContentListAdapter extends ItemListAdapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((JsonViewHolder) holder, position);
        }

        @Override
        public JsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ItemDividerBinding binding = ItemDividerBinding.inflate(LayoutInflater.from(getContext()));
            return new ContentItemViewHolder(binding);
        }

        @Override
        public void bindItem(@NonNull JsonViewHolder holder, int position) {
            ContentItemViewHolder itemViewHolder = (ContentItemViewHolder) holder;
            // Throws NullPointerException if the item at this position is null, and
            // ClassCastException if it is not a JsonObject.
            itemViewHolder.bindItem((JsonObject) Objects.requireNonNull(getItem(position)));
        }

        public final class ContentItemViewHolder extends JsonViewHolder implements View.OnClickListener {
            private ItemDividerBinding binding;
            public ContentItemViewHolder(@NonNull ItemDividerBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                // ViewPager2 requires each page to fill the whole pager, so the parentless
                // inflated root gets MATCH_PARENT in both directions here.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

                itemView.setOnClickListener(this);

                final EnhancedImageView viewPagerImageView = binding.imageView;
                // The 8 dp corner radius is applied now if the image is already laid out, and
                // otherwise after its first layout. The listener removes itself so it runs only
                // once.
                if (viewPagerImageView.isLaidOut() && !viewPagerImageView.isLayoutRequested()) {
                    getBinding().imageView.setRadius(ViewUtils.dpToPx(8.0f));
                } else {
                    viewPagerImageView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            getBinding().imageView.setRadius(ViewUtils.dpToPx(8.0f));
                        }
                    });
                }
            }

            @Override
            public void bind2(Object bindingItem) {
                bindItem( (JsonObject) bindingItem);
            }

            public ItemDividerBinding getBinding() {
                return binding;
            }

            public void bindItem(@NonNull final JsonObject data) {
                // Passes the raw item up first; onClick later reads it back through getBoundData.
                super.bind2(data);

                // Images load through the Glide manager of the activity resolved from this
                // context; a missing "img" loads an empty string.
                final EnhancedImageView imageView = binding.imageView.setRequestManager(BaseActivity.Companion.from(getContext()).glide()).setThumbnail(0.8f);
                imageView.load(JsonUtils.INSTANCE.getString(data, "img", ""));

                final String text = JsonUtils.INSTANCE.getString(data, "title", "");
                binding.titleText.setText(text);
                // Hides the title row when "title" is missing or empty.
                binding.root1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }

            /**
             * Throws NullPointerException if bind has not set the activity or no item is bound;
             * otherwise it launches the player with false, this item and the current group number.
             */
            @Override
            public void onClick(View v) {
                // 플레이어 화면을 표시한다.
                ActContentPlayer.Companion.launch(Objects.requireNonNull(CategoryContentsView.this.activity), false, (JsonObject) Objects.requireNonNull(getBoundData()), getMGroupNo());
            }
        }
    }
}
