/*
 * Shows a slide-up dialog whose pager steps through ranking help images, one picture per page,
 * picked by the app language. setHelpType stores the type in the fragment arguments and
 * onCreateView reads it back, so it has to be called before the view is created; only type 0 loads
 * images. onCreateView fills the adapter with the row for the current language before attaching it
 * to the pager. Each page shows its close button only when it is the last page, and a tap on that
 * button dismisses the dialog and notifies closeListener if one is set.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

public class DlgSlideUpRankHelp extends DlgSlideUpBase implements View.OnClickListener {
    @BindView(R.id.dlg_rank_help_vp) ViewPager2 dlg_rank_help_vp;
    @BindView(R.id.dlg_rank_help_btn) EnhancedTextView dlg_rank_help_btn;

    // Rows: Korean, English, Japanese help pages.
    public static final int[][] RANK_HELP_IMAGES = {
        {R.drawable.secretstory_ranking_kr_01, R.drawable.secretstory_ranking_kr_02, R.drawable.secretstory_ranking_kr_03, R.drawable.secretstory_ranking_kr_04, R.drawable.secretstory_ranking_kr_05},
        {R.drawable.secretstory_ranking_en_01, R.drawable.secretstory_ranking_en_02, R.drawable.secretstory_ranking_en_03, R.drawable.secretstory_ranking_en_04, R.drawable.secretstory_ranking_en_05},
        {R.drawable.secretstory_ranking_jp_01, R.drawable.secretstory_ranking_jp_02, R.drawable.secretstory_ranking_jp_03, R.drawable.secretstory_ranking_jp_04, R.drawable.secretstory_ranking_jp_05},
    };

    private String language;
    public int helpType = 0;

    private Adapter adapter4;

    /**
     * Returns the dialog for chaining; the value is also saved in the arguments bundle, which
     * survives fragment re-creation while the field does not.
     */
    public DlgSlideUpBase setHelpType(int type) {
        this.helpType = type;
        getArgs().putInt("mHelpType", helpType);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        helpType  = getArguments().getInt("mHelpType", this.helpType);

        dlg_slideup_content.addView(inflater.inflate(R.layout.dlg_slideup_rank_help, container, false));
        // Binding searches the view tree under the parent of dlg_slideup_layout, so it must run
        // after the addView above for the freshly inflated pager and button to be found.
        ButterKnife.bind(this, (View) dlg_slideup_layout.getParent());

        dlg_slideup_title_img.setImageResource(R.drawable.rect_round_tlr_c6a4e4_18dp);
        dlg_slideup_close.setImageResource(R.drawable.btn_close_w);

        adapter4 = new Adapter();

        language = LanguageBroadcastReceiver.getLanguage();

        if (this.helpType == 0) {
            this.addImagesForLanguage(RANK_HELP_IMAGES);
        }

        // Items are added before the adapter is attached, so the pager sees the full list on its
        // first layout without a change notification.
        dlg_rank_help_vp.setAdapter(adapter4);

        return null;
    }

    /**
     * Maps the language code to a row: ko to 0, en to 1, ja to 2; any other code adds nothing and
     * leaves the pager with zero pages.
     */
    private void addImagesForLanguage(int[][] images) {
        if ("ko".equalsIgnoreCase(language)) {
            addImages(images[0]);
        } else if ("en".equalsIgnoreCase(language)) {
            addImages(images[1]);
        } else if ("ja".equalsIgnoreCase(language)) {
            addImages(images[2]);
        }
    }

    private void addImages(int[] images) {
        for (int image : images) {
            adapter4.add(image);
        }
    }

    public class Adapter extends BaseAdapter2<Integer> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.dlg_slideup_rank_help_item, parent, false);

            ItemHolder holder = new ItemHolder(layout);

            // ViewPager2 requires its pages to fill the pager in both dimensions, so the item view
            // is forced to MATCH_PARENT.
            layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).bind(position, getItem(position));
        }

        public class ItemHolder extends BaseHolder<Integer> implements View.OnClickListener {
            @BindView(R.id.dlg_slide_rank_help_img) ImageView dlg_slide_rank_help_img;
            @BindView(R.id.dlg_slide_rank_help_btn) EnhancedTextView dlg_slide_rank_help_btn;

            public ItemHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                dlg_slide_rank_help_btn.setOnClickListener(this);
            }

            @Override
            public void bind(int pos, Integer integer) {
                super.bind(pos, integer);

                dlg_slide_rank_help_img.setImageResource(item);

                // The close button is shown only on the last page.
                if (pos + 1 >= adapter4.getItemCount()) {
                    // With five pages the count is 5, so position 4 gives 4 + 1 >= 5 and shows the
                    // button, while positions 0 to 3 hide it.
                    dlg_slide_rank_help_btn.setVisibility(View.VISIBLE);
                } else {
                    // The explicit GONE is needed because holders are recycled; a holder that last
                    // showed the final page would otherwise keep its button when rebound to an
                    // earlier page.
                    dlg_slide_rank_help_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View view) {
                if (view == dlg_slide_rank_help_btn) {
                    dismiss();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
