/*
 * Emoticon picker panel with a horizontal strip of emoticon sets above a four-column grid of the
 * selected set's emoticons. Construction inflates the layout, and loadEmoticons fetches the set
 * list. selectTab then either requests a bought set's details, caches them in detailsCache by
 * emoticon_no and draws them through setupEmoticonRV, or shows a preview with a download button
 * for a set not yet bought. selectedIndex is shared by both adapters: the strip highlights it and
 * the click handlers read it. The shop and purchase dialogs lead back into loadEmoticons or
 * selectTab, grid taps go to the listener of the EmoticonPicker set through setHelper, and every
 * callback casts the context to BaseActivity.
 */
package com.bratalia.pocketdols.group;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.api.ApiContract;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import com.bratalia.pocketdols.group.skinshop.DlgSlideUpEmoticon;
import com.bratalia.pocketdols.group.skinshop.ShopDialog;

import common.json.model.JsonObject;
import widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.emoticon_tab_rv)
    RVBase emoticon_tab_rv;
    @BindView(R.id.shop_btn)
    ImageView shop_btn;
    @BindView(R.id.emoticon_rv)
    RVBase emoticon_rv;
    @BindView(R.id.emoticon_empty)
    ConstraintLayout emoticon_empty;
    @BindView(R.id.emoticon_img)
    ImageView emoticon_img;
    @BindView(R.id.emoticon_name)
    EnhancedTextView emoticon_name;
    @BindView(R.id.emoticon_desc)
    EnhancedTextView emoticon_desc;
    @BindView(R.id.emoticon_download_btn)
    EnhancedTextView emoticon_download_btn;
    @BindView(R.id.emoticon_downloading_layout)
    ConstraintLayout emoticon_downloading_layout;
    @BindView(R.id.emoticon_downloading_label)
    EnhancedTextView emoticon_downloading_label;
    @BindView(R.id.emoticon_downloading_progress)
    ProgressBar emoticon_downloading_progress;
    @BindView(R.id.emoticon_downloading_cancel_btn)
    ImageView emoticon_downloading_cancel_btn;
    @BindView(R.id.emoticon_downloading_progress_tv)
    EnhancedTextView emoticon_downloading_progress_tv;


    /**
     * Both lists use the same adapter class; highlightSelected decides whether it acts as the tab
     * strip or the emoticon grid.
     */
    private EmoticonAdapter tabAdapter;
    private EmoticonAdapter emoticonAdapter;

    /**
     * Grid taps call getListener() on it, so setHelper must be called before the grid can be
     * tapped.
     */
    EmoticonPicker helper;

    /**
     * Only the XML constructor exists, and it starts the set-list request at once, before the view
     * is attached.
     */
    public EmoticonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        inflate(getContext(),R.layout.v_emoticon,this);
        // Binding must follow the inflate, because the @BindView fields are looked up among the
        // children it just added.
        ButterKnife.bind(this);

        shop_btn.setOnClickListener(this);

        emoticon_download_btn.setOnClickListener(this);
        emoticon_downloading_cancel_btn.setOnClickListener(this);

        tabAdapter = new EmoticonAdapter();
        emoticon_tab_rv.setLayoutManager(new RVLinearManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        emoticon_tab_rv.setAdapter(tabAdapter);

        emoticonAdapter = new EmoticonAdapter();
        // Set before any holder exists, since the flag decides both item sizing in
        // onCreateViewHolder and tap handling.
        emoticonAdapter.highlightSelected = false;
        emoticon_rv.setAdapter(emoticonAdapter);
        emoticon_rv.setLayoutManager(new GridLayoutManager(getContext(),4));
        // The decoration's span count of 4 matches the GridLayoutManager's four columns.
        emoticon_rv.h(new GridSpacingItemDecoration(4, ViewUtil.dpToPx(20.0F), false));

        loadEmoticons();
    }

    /**
     * Detail responses keyed by emoticon_no; an entry is overwritten whenever its set is selected
     * again, because selectTab requests the details each time.
     */
    private HashMap<Integer,JsonObject> detailsCache = new HashMap<>();
    /**
     * Position of the selected set in tabAdapter; it persists across reloads and is read by
     * ThumbHolder.bind to pick the highlighted tab.
     */
    private int selectedIndex = 0;
    private void loadEmoticons(){
        ApiClient.create(ApiContract.EmoticonService.class)
                .getEmoticons(LanguageBroadcastReceiver.getLanguage(),"Y")
                .U(new ApiCallback((BaseActivity) getContext()) {
                    // On failure the server's msg text is shown in a popup and the strip keeps its
                    // old contents, since clearing happens only on success.
                    @Override
                    protected void onFailure(JsonObject res) {
                        ((BaseActivity) getContext()).showPopup(JsonUtils.getString(res,"msg",""),"network_popup");
                    }
                    @Override
                    protected void onSuccess(JsonObject res) {
                        tabAdapter.clear();
                        ArrayList<JsonObject> list = JsonUtils.getList(res,"emoticons");
                        // Keeps the previous selection across reloads. It falls back to the first
                        // tab only when the index is out of range.
                        if(selectedIndex >= list.size())
                            selectedIndex = 0;
                        tabAdapter.addAll(list);
                        // With an empty list nothing is selected, so the grid and preview keep
                        // what they showed before.
                        if(!list.isEmpty())
                            selectTab(selectedIndex);
                    }
                });
    }

    private void selectTab(int pos){
        // The item is read before selectedIndex changes, so pos must be a valid tab position.
        JsonObject item = tabAdapter.getItem(pos);
        // refresh both the previously selected and the newly selected tab
        tabAdapter.l(selectedIndex);
        selectedIndex = pos;
        tabAdapter.l(pos);

        // Bought sets fetch their item list from the server. The response is stored under
        // emoticon_no, then rendered if that set is still selected.
        if(JsonUtils.getBoolean(item,"buy_yn",false)){
            // A set without emoticon_no is requested and cached under -1.
            int emoticon_no = JsonUtils.getInt(item,"emoticon_no",-1);
            // Until the reply arrives, the grid still shows whatever set was drawn before.
            ApiClient.create(ApiContract.EmoticonService.class)
                    .getEmoticonDetail(LanguageBroadcastReceiver.getLanguage(),emoticon_no,null)
                    .U(new ApiCallback((BaseActivity) getContext()) {
                        @Override
                        protected void onFailure(JsonObject res) {
                            ((BaseActivity) getContext()).showPopup(JsonUtils.getString(res,"msg",""),"network_popup");
                        }
                        @Override
                        protected void onSuccess(JsonObject res) {
                            // The reply is cached even if the user has moved on: tapping set 5 and
                            // then set 7 before 5's reply arrives caches 5 but draws nothing,
                            // since the selected set is now 7.
                            detailsCache.put(emoticon_no,res);
                            if(JsonUtils.getInt(tabAdapter.getItem(selectedIndex),"emoticon_no",-1) == emoticon_no)
                                setupEmoticonRV(emoticon_no);
                        }
                    });
        }else{
            // Not bought: the grid is emptied and the preview panel shows the set's thumbnail,
            // name and comment.
            emoticonAdapter.clear();
            emoticon_rv.setVisibility(View.GONE);
            emoticon_empty.setVisibility(View.VISIBLE);
            ((BaseActivity)getContext()).glide()
                    .load(Uri.parse(JsonUtils.getString(item,"thumb","")))
                    .into(emoticon_img);

            emoticon_name.setText(JsonUtils.getString(item,"name",""));
            emoticon_desc.setText(JsonUtils.getString(item,"comment",""));
        }
    }

    /**
     * Redraws the grid from the cache. Cached and bought shows the details list, cached but not
     * bought shows the preview panel, and no cache entry hides both.
     */
    private void setupEmoticonRV(int emoticon_no){
        emoticonAdapter.clear();
        JsonObject json = detailsCache.get(emoticon_no);
        if(json != null){
            JsonObject item = tabAdapter.getItem(selectedIndex);
            if(JsonUtils.getBoolean(item,"buy_yn",false)){
                emoticon_rv.setVisibility(VISIBLE);
                emoticon_empty.setVisibility(GONE);
                emoticonAdapter.addAll(JsonUtils.getList(json,"details"));
                emoticonAdapter.notifyDataSetChanged();
            }else{
                emoticon_rv.setVisibility(GONE);
                emoticon_empty.setVisibility(VISIBLE);
            }
        }else{
            emoticon_rv.setVisibility(GONE);
            emoticon_empty.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Closing the shop either way reloads the set list so sets bought there appear;
        // loadEmoticons keeps the current selection while it is still in range.
        if(v == shop_btn){
            DlgSlideUpBase dlg =  new ShopDialog();
            dlg.withTitle(getContext().getString(R.string.shop));
            dlg.withCancelable(true);
            ((ShopDialog)dlg).setCloseListener(new CloseListener(){

                @Override
                public void onCancel() {
                    loadEmoticons();
                }

                @Override
                public void onConfirm() {
                    loadEmoticons();
                }
            });
            dlg.G1(((BaseActivity)getContext()).getSupportFragmentManager(),"emoticon_popup");
        }else if(v == emoticon_download_btn){
            // The selected set's JSON is handed to the purchase dialog as a string.
            DlgSlideUpEmoticon dlg =  new DlgSlideUpEmoticon();
            dlg.setEmoticonJson(tabAdapter.getItem(selectedIndex).toString());
            dlg.withTitle(getContext().getString(R.string.emoji_purchase_title));
            dlg.withCancelable(true);
            ((DlgSlideUpEmoticon)dlg).setCloseListener(new CloseListener(){
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Confirm writes buy_yn into the tab's own JSON object and reruns selectTab,
                    // which decides again from that updated flag; cancel leaves everything as it
                    // was.
                    JsonObject list = tabAdapter.getItem(selectedIndex);
                    list.addProperty("buy_yn","Y");
                    selectTab(selectedIndex);
                }
            });
            dlg.G1(((BaseActivity)getContext()).getSupportFragmentManager(),"emoticon_popup");
        }else if(v == emoticon_downloading_cancel_btn){
            // Hides the progress layout and brings back the download button.
            emoticon_download_btn.setVisibility(VISIBLE);
            emoticon_downloading_layout.setVisibility(GONE);
        }
    }


    /**
     * The holder reads EmoticonView's selectedIndex and helper directly, so both roles share the
     * panel's state.
     */
    public class EmoticonAdapter extends BaseAdapter2<JsonObject>{

        /**
         * true for the tab strip, false for the grid.
         */
        private boolean highlightSelected = true;

        public class ThumbHolder extends BaseHolder<JsonObject> implements View.OnClickListener{
            public ThumbHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(int pos, JsonObject item){
                super.bind(pos, item);
                // Only the strip highlights; other strip items have their background reset because
                // reused holders may still carry the highlight.
                if(highlightSelected) {
                    if (selectedIndex == pos){
                        itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                    }
                    else{
                        itemView.setBackground(null);
                    }
                }
                ((BaseActivity)getContext()).glide()
                        .load(Uri.parse(JsonUtils.getString(this.item,"thumb","")))
                        .into((ImageView)itemView);
            }

            @Override
            public void onClick(View view) {
                // A strip tap selects the set unless it is already selected, so retapping sends no
                // new request; a grid tap passes the emoticon's JSON to the picker's listener if
                // one is set.
                if(highlightSelected) {
                    if (position != selectedIndex)
                        selectTab(position);
                }
                else{
                    if(helper.getListener() != null){
                        helper.getListener().onEmoticonSelected(item);
                    }
                }
            }
        }

        @NonNull
        @Override
        public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = new ImageView(getContext());

            ThumbHolder holder = new ThumbHolder(v);

            // Strip items are squares as tall as the strip at creation time; grid items take the
            // column width and their own height.
            if(highlightSelected)
                v.setLayoutParams(new RecyclerView.LayoutParams(emoticon_tab_rv.getHeight(), emoticon_tab_rv.getHeight()));
            else
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds since only ThumbHolder is created.
            JsonObject item = getItem(position);
            ((ThumbHolder)holder).bind(position, item);
        }
    }

    /**
     * Supplies the picker whose listener receives grid taps.
     */
    public void setHelper(EmoticonPicker helper){
        this.helper = helper;
    }
}
