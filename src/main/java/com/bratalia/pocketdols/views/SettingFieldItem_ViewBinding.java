/*
 * Fills the four view fields of a SettingFieldItem in its constructor. For each field, it passes
 * the source view, a resource id, a field description and the expected widget class to
 * butterknife.b.a.d, and it assigns the result to the matching target field.
 */
package com.bratalia.pocketdols.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.zcw.togglebutton.ToggleButton;

public class SettingFieldItem_ViewBinding implements Unbinder {
    public SettingFieldItem_ViewBinding(SettingFieldItem target, View source) {
        super();
        target.v_field_item_title_tv = butterknife.b.a.d(source, R.id.v_field_item_title_tv, "field \'v_field_item_title_tv\'", EnhancedTextView.class);
        target.v_field_item_arrow = butterknife.b.a.d(source, R.id.v_field_item_arrow, "field \'v_field_item_arrow\'", ImageView.class);
        target.v_field_item_toggle = butterknife.b.a.d(source, R.id.v_field_item_toggle, "field \'v_field_item_toggle\'", ToggleButton.class);
        target.v_field_item_tv = butterknife.b.a.d(source, R.id.v_field_item_tv, "field \'v_field_item_tv\'", EnhancedTextView.class);
    }

    /**
     * The body is empty, so the four field references set in the constructor stay on the target
     * after unbind runs.
     */
    @Override  // butterknife.Unbinder
    public void unbind() {
    }
}
