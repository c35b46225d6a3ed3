/*
 * A dialog that builds one button per JSON object in selectList and stacks the buttons vertically
 * in a ConstraintLayout. It marks the button whose "id" equals selectedId and reports the id of a
 * clicked entry through the dialog callback. The setters also write their values to the argument
 * bundle, so onCreateView can rebuild the list and selection when the fragment is recreated with
 * an empty list. Call the setters before the view is created, because addButton reads selectList
 * and selectedId only in onCreateView.
 */
package ui.buttons;

import androidx.core.view.ViewGroupKt;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bottomsheet.DialogCallback;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import log.Logger;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;

import java.util.Iterator;

// 선택 목록의 항목마다 버튼을 세로로 쌓아서 보여주고, 누른 버튼의 id를 callback으로 전달
public final class ButtonSelectorFragment extends ImageDialog {

    /**
     * In dp. addButton converts it to pixels for each button.
     */
    private final float buttonHeight = 46f;
    private JsonArray selectList = new JsonArray();
    /**
     * With no stored "mSelectedButtonId", this default of 1 pre-selects the entry whose "id" is 1.
     */
    private int selectedId = 1;

    public ButtonSelectorFragment() {
    }

    /**
     * Returns this so the setters can be chained. The list is kept as its JSON string because the
     * bundle cannot hold a JsonArray.
     */
    public final ButtonSelectorFragment setSelectList(JsonArray list) {
        selectList = list;
        getArgumentBundle().putString("mSelectList", selectList.toString());
        return this;
    }

    /**
     * count is the 1-based position. It serves both as the view id and as the id the next button
     * hangs below.
     */
    public final void addButton(final ConstraintLayout messageView, final int count, final JsonObject jo) {

        EnhancedTextView buttonView = new EnhancedTextView(requireContext());
        buttonView.setText(JsonUtils.INSTANCE.getString(jo, "name", ""));
        buttonView.setId(count);
        buttonView.setBackgroundColors(0, Color.parseColor("#E5E5E5"));
        buttonView.setTextColor(Color.BLACK);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        buttonView.setGravity(Gravity.CENTER);


        // 버튼 배치 -------
        int mHeight = ViewUtils.dpToPx(buttonHeight);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, mHeight);               // 좌, 우 및 아래 제약
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        // This chain only works if buttons are added in order 1, 2, 3 and so on. Button 1 instead
        // sits below the dialog's message view (2131428182) with a 10dp gap.
        if (count > 1) {
            params.topToBottom = count - 1;
        } else {
            params.topToBottom = 2131428182;
            params.topMargin = ViewUtils.dpToPx(10f);
        }
        buttonView.setLayoutParams(params);

        // A missing "id" reads as -1 here, so an entry without an id is pre-selected only if
        // selectedId is -1.
        if (selectedId == JsonUtils.INSTANCE.getInt(jo, "id", -1)) buttonView.setSelected(true);


        //button-view click listener 추가
        buttonView.setOnClickListener(v -> {
            // messageView의 모든 자식 View를 순회하며 isSelected를 false로 설정
            for (Iterator iterator = ViewGroupKt.getChildren(messageView).iterator(); iterator.hasNext(); ) {
                // Clears every child of messageView, not only buttons, so exactly one view stays
                // selected after a click.
                View child = (View) iterator.next();
                child.setSelected(false);
            }
            v.setSelected(true);
            // With no callback set, the selection still moves but nothing is reported.
            DialogCallback cb = getDialogCallback();
            // The fallback here is 1, not -1 as in the pre-selection check. An entry with no "id"
            // therefore reports 1 when clicked.
            if (cb != null) cb.onSelected(JsonUtils.INSTANCE.getInt(jo, "id", 1));
        });

        // 준비된 버튼들을 messageView에 add 한다 ----
        messageView.addView(buttonView);

    }

    public final ButtonSelectorFragment setSelectedButtonId(int id) {
        selectedId = id;
        getArgumentBundle().putInt("mSelectedButtonId", selectedId);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent builds its view first. getContentView must be ready before the message layout
        // can be looked up.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        ConstraintLayout messageView = getContentView().findViewById(2131428088);

        String buttons = null;
        // Reads the bundle only when the list is empty, which happens after recreation. A list set
        // on this instance is used as is, and selectedId is not reread.
        if (this.selectList.size() == 0) {
            buttons = requireArguments().getString("mSelectList");
            selectedId = requireArguments().getInt("mSelectedButtonId", selectedId);
            // If no string was stored, the list stays empty and no buttons are added.
            if (buttons != null) selectList = JsonUtils.INSTANCE.parseJsonArray(buttons);
            Logger.INSTANCE.log("buttons = " + buttons);
        }

        for (int i = 0, size = selectList.size(); i < size; i++) {
            // Each element must be a JSON object. Gson's getAsJsonObject throws
            // IllegalStateException otherwise.
            JsonObject jo = selectList.get(i).getAsJsonObject();
            // Starting at 1 matches the chain rule in addButton, which needs ids 1, 2, 3 and so on
            // in order.
            addButton(messageView, i + 1, jo);
        }

        // bottom padding은 없도록.
        getBinding().contentLayout.setPadding(getBinding().contentLayout.getPaddingLeft(), getBinding().contentLayout.getPaddingTop(), getBinding().contentLayout.getPaddingRight(), 0);

        return parentView;
    }

}
