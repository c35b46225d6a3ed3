/*
 * A centred dialog listing tied entries. onCreateView binds the layout, sets or hides the title,
 * parses listKey as a JSON array of objects and loads it into a ListAdapter. Each row shows rank,
 * image, name and value on an alternating background. onResume sizes the window from the screen on
 * every resume. Tapping the close button or the root view dismisses the dialog and calls
 * closeListener.onCancel. title, listKey and animated are read when the view is created, while
 * subtitle and tieCode are not read here.
 */
package com.bratalia.pocketdols.event.videomessage;

import androidx.fragment.app.DialogFragment;
import com.google.gson.JsonArray;
import com.bratalia.pocket.lib.dialog.CloseListener;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DlgTieList extends DialogFragment implements View.OnClickListener
{
    String title;
    String subtitle;
    /**
     * Passed to setCancelable, so with the default true the back key can cancel the dialog.
     */
    boolean animated = true;
    String listKey;
    String tieCode;
    ListAdapter listAdapter;
    CloseListener closeListener;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @BindView(R.id.dlg_list_title)
    EnhancedTextView dlg_list_title;
    @BindView(R.id.dlg_list_title_line)
    View dlg_list_title_line;
    @BindView(R.id.dlg_list_rv)
    RVBase dlg_list_rv;
    @BindView(R.id.dlg_list_cancle_btn)
    ImageView dlg_list_cancle_btn;

    public class ListAdapter extends BaseAdapter2<JsonObject>
    {
        /**
         * The RecyclerView argument is ignored.
         */
        public ListAdapter(RecyclerView view)
        {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            JsonObject item = getItem(position);
            ((ItemHolder) holder).bind(position, item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dlg_tie_list_item, parent, false);
            ItemHolder holder = new ItemHolder(view);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list's width and
            // wraps its height.
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
            view.setLayoutParams(layoutParams);

            return holder;

        }

        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener
        {
            @BindView(R.id.dlg_tie_list_item_rank_no)
            EnhancedTextView dlg_tie_list_item_rank_no;
            @BindView(R.id.dlg_tie_list_item_img)
            ImageView dlg_tie_list_item_img;
            @BindView(R.id.dlg_tie_list_item_group_name)
            EnhancedTextView dlg_tie_list_item_group_name;
            @BindView(R.id.dlg_tie_list_item_rank_point)
            EnhancedTextView dlg_tie_list_item_rank_point;

            public ItemHolder(View view)
            {
                super(view);
                ButterKnife.bind(this, view);
                // Row taps reach the empty onClick below, so tapping a row has no effect.
                view.setOnClickListener(this);
            }

            @Override
            public void bind(int position, JsonObject item)
            {
                super.bind(position, item);

                // Every row sets its rank text, from "c_rank".
                {
                    String rank = JsonUtils.getString(item, "c_rank", "");
                    dlg_tie_list_item_rank_no.setText(rank);
                }
                // Holders are recycled, so the background is set on every bind: even positions are
                // white and odd ones light grey. For example, position 0 is #ffffff and position 1
                // is #f5f5f5.
                if (position % 2 == 0)
                {
                    itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
                ((BaseActivity) DlgTieList.this.getActivity()).glide().load(JsonUtils.getString(item, "c_img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(dlg_tie_list_item_img);
                // Name and value come straight from c_name and value and are blank when missing.
                // The image load above casts the host activity to BaseActivity and shows the
                // placeholder drawable when c_img is missing or fails to load.
                dlg_tie_list_item_group_name.setText(JsonUtils.getString(item, "c_name", ""));
                dlg_tie_list_item_rank_point.setText(JsonUtils.getString(item, "value", ""));

            }

            @Override
            public void onClick(View v)
            {
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = CApp.getScreenSize(getActivity());

        int width = size.x;
        int height = size.y;

        // For example, a 1080x1920 screen at density 3 loses 192px of width, giving 888, and the
        // height becomes 1920 × 0.6 = 1152, with the compound assignment truncating any fraction.
        width -= ViewUtils.dpToPx(64);
        height *= .6F;

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dlg_tie_list, container, false);

        ButterKnife.bind(this, view);

        setCancelable(animated);
        // A touch outside cancels through the framework, and nothing in this class calls
        // closeListener on that path.
        getDialog().setCanceledOnTouchOutside(true);
        //-- title

        if (TextUtils.isEmpty(title))
        {
            // A null or empty title hides both the title and its divider line.
            dlg_list_title.setVisibility(View.GONE);
            dlg_list_title_line.setVisibility(View.GONE);
        }
        else
        {
            dlg_list_title.setText(title);
        }

        //-- list
        dlg_list_rv.setLayoutManager(new RVLinearManager(getActivity(), 1, false));
        listAdapter = new ListAdapter(dlg_list_rv);
        // Each element is read with getAsJsonObject, which throws for any element that is not a
        // JSON object.
        JsonArray list = JsonUtils.parseJsonArray(listKey);
        for (int i = 0; i < list.size(); i++)
        {
            listAdapter.add(list.get(i).getAsJsonObject());
        }
        // The adapter is attached only after all items are added.
        dlg_list_rv.setAdapter(listAdapter);

        //-- close
        dlg_list_cancle_btn.setOnClickListener(this);
        // A tap anywhere on the root view that no child handles closes the dialog, just like the
        // close button.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the listener is told about the cancel.
                dismiss();
                if (closeListener != null)
                    closeListener.onCancel();
            }
        });

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Only the close button is handled here, and any other view passed in is ignored.
        if (v == dlg_list_cancle_btn)
        {
            dismiss();
            if (closeListener != null)
            {
                closeListener.onCancel();
            }
        }

    }
}
