/*
 * Shows up to four attachments in a fixed-slot grid inside a ConstraintLayout, choosing among four
 * prepared constraint sets by item count. Attachments arrive as JSON through setAttachJson or one
 * at a time through addItem; both only add to the shared items list, and updateLayout must run
 * afterwards to rebind slots and apply the matching set. Each slot view carries an ItemHolder in
 * its tag. The holder loads the picture, shows a play icon for videos, and either reports clicks
 * to the OnAttachClickListener or removes its item and relayouts.
 */
package com.bratalia.pocketdols.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.s.o;

import com.bratalia.pocket.lib.base.BaseHolder;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.model.AttachItem;

import java.util.ArrayList;

public class GridImageView extends ConstraintLayout {

    @BindView(R.id.v_grid_image) ConstraintLayout v_grid_image;
    @BindView(R.id.v_grid_image_1) View v_grid_image_1;
    @BindView(R.id.v_grid_image_2) View v_grid_image_2;
    @BindView(R.id.v_grid_image_3) View v_grid_image_3;
    @BindView(R.id.v_grid_image_4) View v_grid_image_4;

    /**
     * The model: index i is shown in itemViews slot i, and only indices 0 to 3 ever reach a view.
     */
    private ArrayList<AttachItem> items = new ArrayList<>();
    /**
     * Slot views in fixed order, filled by initViews; an index here matches the same index in
     * items.
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    private int itemType = 0;

    /**
     * One prepared layout for each item count from 1 to 4, filled once in applyConstraintSets and
     * picked in updateLayout.
     */
    ConstraintSet oneItemSet = new ConstraintSet();
    ConstraintSet twoItemSet = new ConstraintSet();
    ConstraintSet threeItemSet = new ConstraintSet();
    ConstraintSet fourItemSet = new ConstraintSet();

    /**
     * Only the AttributeSet constructor exists, so the view is created through layout inflation or
     * an explicit call that passes one.
     */
    public GridImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Order matters: inflate must add the child views before ButterKnife.bind can find them, and
     * applyConstraintSets reads the bound v_grid_image, so it runs after binding.
     */
    private void initViews(Context context) {

        inflate(context, R.layout.v_grid_image, this);
        ButterKnife.bind(this);
        applyConstraintSets();

        itemViews.add(v_grid_image_1);
        itemViews.add(v_grid_image_2);
        itemViews.add(v_grid_image_3);
        itemViews.add(v_grid_image_4);

        // The ItemHolder stored as each slot's tag is read back and cast in updateLayout and
        // setType.
        for (View v : itemViews) {
            v.setTag(new ItemHolder(v));
        }
    }

    private void applyConstraintSets() {

        // 항목 1개일 때의 배치
        oneItemSet.f(v_grid_image);

        // v_grid_image_1의 시작/끝, 상단/하단을 부모에 연결
        oneItemSet.connect(R.id.v_grid_image_1, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        oneItemSet.connect(R.id.v_grid_image_1, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);

        oneItemSet.connect(R.id.v_grid_image_1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        oneItemSet.connect(R.id.v_grid_image_1, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        oneItemSet.j(R.id.v_grid_image_1, 1.0f);

        // 나머지 뷰: v_grid_image_2, v_grid_image_3, v_grid_image_4
        oneItemSet.x(R.id.v_grid_image_2, View.GONE);
        oneItemSet.x(R.id.v_grid_image_3, View.GONE);
        oneItemSet.x(R.id.v_grid_image_4, View.GONE);

        // 항목 2개일 때의 배치
        twoItemSet.f(v_grid_image);

        // 뷰 1: v_grid_image_1 설정
        twoItemSet.connect(R.id.v_grid_image_1, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        twoItemSet.connect(R.id.v_grid_image_1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        twoItemSet.connect(R.id.v_grid_image_1, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        twoItemSet.j(R.id.v_grid_image_1, 0.49f);
        // Passing null removes any dimension ratio, so the two side-by-side slots are not held to
        // a fixed shape.
        twoItemSet.setDimensionRatio(R.id.v_grid_image_1, null);

        // 뷰 2: v_grid_image_2 설정
        twoItemSet.connect(R.id.v_grid_image_2, ConstraintSet.START, -1, ConstraintSet.START);
        twoItemSet.connect(R.id.v_grid_image_2, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END); // 오른쪽은 부모의 오른쪽과 연결
        twoItemSet.connect(R.id.v_grid_image_2, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        twoItemSet.connect(R.id.v_grid_image_2, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        twoItemSet.j(R.id.v_grid_image_2, 0.49f);
        twoItemSet.setDimensionRatio(R.id.v_grid_image_2, null);

        // 나머지 뷰: v_grid_image_3, v_grid_image_4
        twoItemSet.x(R.id.v_grid_image_3, View.GONE);
        twoItemSet.x(R.id.v_grid_image_4, View.GONE);

        // 항목 3개일 때의 배치
        threeItemSet.f(v_grid_image);

        // Besides its f call, the three-item set only hides slot 4; every other slot keeps
        // whatever that call leaves it with.
        threeItemSet.x(R.id.v_grid_image_4, View.GONE);

        // 항목 4개일 때의 배치
        fourItemSet.f(v_grid_image);

        // 뷰 3: v_grid_image_3 설정
        fourItemSet.connect(R.id.v_grid_image_3, ConstraintSet.START, -1, ConstraintSet.START);
        fourItemSet.connect(R.id.v_grid_image_3, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);     // 오른쪽 부모와 연결
        fourItemSet.connect(R.id.v_grid_image_3, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);     // 위로 부모와 연결
        fourItemSet.connect(R.id.v_grid_image_3, ConstraintSet.BOTTOM, -1, ConstraintSet.BOTTOM);
        fourItemSet.setDimensionRatio(R.id.v_grid_image_3, "1:1"); // 가로:세로 비율 설정 (가로:세로 = 1:1)
        fourItemSet.j(R.id.v_grid_image_3, 0.49f);
    }

    /**
     * Rebinds slots from items, then reshapes the grid. Call it after any change to items, since
     * addItem and clearItems do not.
     */
    public void updateLayout() {
        // With no items the whole grid is hidden rather than showing empty slots.
        if (items.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Binds slot i to item i for at most the first four items. The check after binding ends
        // the loop once index 3 is done, so with six items, slots 0 to 3 get items 0 to 3 and
        // items 4 and 5 are never shown.
        for (int i=0; i<items.size(); i++) {
            View v = itemViews.get(i);
            ItemHolder holder = (ItemHolder) v.getTag();
            holder.onBind(i, items.get(i));

            if (i>=3)
                break;
        }

        // Only counts 1 to 4 have a set. With five or more items, set stays null and the grid
        // keeps its last applied constraints. For example, three items choose threeItemSet, which
        // hides slot 4.
        ConstraintSet set = null;
        if (items.size() == 1) {
            set = oneItemSet;
        } else if (items.size() == 2) {
            set = twoItemSet;
        } else if (items.size() == 3) {
            set = threeItemSet;
        } else if (items.size() == 4) {
            set = fourItemSet;
        }

        if (set != null) {
            o.a(v_grid_image);
            set.c(v_grid_image);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after updateLayout.
     */
    public ArrayList<AttachItem> getItems() {
        return items;
    }

    /**
     * An object with a non-empty attach_type is taken as one attachment and appended. Otherwise
     * its attachs array, if present and non-empty, is appended element by element. Existing items
     * are kept, so repeated calls accumulate.
     */
    public void setAttachJson(e.d.c.o json) {
        String type = JsonUtils.getString(json, "attach_type", "");
        if (!TextUtils.isEmpty(type)) {
            AttachItem item = AttachItem.fromJson(json);
            addItem(-1, item);
            updateLayout();
            return;
        }

        if (JsonUtils.has(json, "attachs")) {
            ArrayList<e.d.c.o> ary = JsonUtils.getObjectList(json, "attachs");
            // An empty attachs array returns without a relayout.
            if (ary.size() > 0)
                setAttachJson(ary);
        }
    }

    /**
     * Appends every element in order, then relayouts once at the end rather than after each item.
     */
    public void setAttachJson(ArrayList<e.d.c.o> items) {

        for (e.d.c.o json : items) {
            AttachItem item = AttachItem.fromJson(json);
            addItem(-1, item);
        }

        updateLayout();
    }

    public interface OnAttachClickListener {
        void onAttachClick(View v, AttachItem item);
    }

    private OnAttachClickListener attachClickListener;
    public void setOnAttachClickListener(OnAttachClickListener l) {
        attachClickListener = l;
    }


    /**
     * Holder for one slot view; it listens to clicks on the whole slot, the remove icon and the
     * play icon.
     */
    public class ItemHolder extends BaseHolder<AttachItem> implements View.OnClickListener {

        @BindView(R.id.v_grid_image_img) ImageView v_grid_image_img;
        @BindView(R.id.v_grid_image_remove) ImageView v_grid_image_remove;
        @BindView(R.id.v_grid_image_video_play) ImageView v_grid_image_video_play;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            v_grid_image_remove.setOnClickListener(this);
            v_grid_image_video_play.setOnClickListener(this);
        }

        @Override
        public void onBind(int pos, AttachItem item) {
            // After the base bind, item.url goes through the host's glide() chain into
            // v_grid_image_img. getContext() is cast to BaseActivity, so any other context throws
            // ClassCastException.
            super.onBind(pos, item);

            ((BaseActivity) GridImageView.this.getContext()).glide().v(item.url).E0(v_grid_image_img);

            // The play icon is shown only for "video" items, and it is the only click target that
            // reports them.
            if (item.isType("video")) {
                v_grid_image_video_play.setVisibility(VISIBLE);
            } else
                v_grid_image_video_play.setVisibility(GONE);
        }

        @Override
        public void onClick(View v) {
            // A tap elsewhere on a video slot reports nothing, because the itemView branch
            // requires type "image". Both reporting branches pass v_grid_image_img as the view,
            // not the view that was clicked.
            if (v==v_grid_image_video_play) {
                if (GridImageView.this.attachClickListener!=null) {
                    attachClickListener.onAttachClick(v_grid_image_img, item);
                }
            } else if (v==itemView && item.isType("image")) {
                if (GridImageView.this.attachClickListener!=null) {
                    attachClickListener.onAttachClick(v_grid_image_img, item);
                }
            } else if (v==v_grid_image_remove && item!=null) {
                // 모델에서 삭제
                items.remove(item);
                // The relayout moves later items down one slot; if this was the last item, the
                // grid is hidden.
                updateLayout();
            }
        }
    }


    /**
     * Only type 0 changes anything shown: it hides every slot's remove icon. Other values are just
     * stored and leave the icons as they are.
     */
    public void setType(int type) {
        this.itemType = type;

        if (type==0) {
            for (View v : itemViews) {
                ItemHolder h = (ItemHolder) v.getTag();
                h.v_grid_image_remove.setVisibility(GONE);
            }
        }
    }

    /**
     * Empties the model only; the slots keep their old content until updateLayout, which then
     * hides the grid.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * An index of -1 appends. Any other index goes straight to ArrayList.add, which throws unless
     * it lies between 0 and the current size. Null items are ignored.
     */
    public void addItem(int index, AttachItem item) {
        if (item==null)
            return;

        if (index==-1) {
            // 맨 뒤에 추가
            index = items.size();
            if (index<0)
                index=0;
        }
        items.add(index, item);
    }
}
