/*
 * Fills MainSearchView's six bound fields from its own children when ButterKnife.bind(this) runs
 * in its constructor, after inflate has attached v_main_search_view. Each lookup throws, naming
 * the field, if the id is missing or the view has another class, for example if spin_kit is not an
 * ImageView.
 */
package com.bratalia.pocketdols.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class MainSearchView_ViewBinding implements Unbinder {
  public MainSearchView_ViewBinding(MainSearchView target, View source) {
    target.main_search_layout = Utils.findRequiredViewAsType(source, R.id.main_search_layout, "field 'main_search_layout'", LinearLayout.class);
    target.main_search_close_btn = Utils.findRequiredViewAsType(source, R.id.main_search_close_btn, "field 'main_search_close_btn'", ImageView.class);
    target.main_search_et = Utils.findRequiredViewAsType(source, R.id.main_search_et, "field 'main_search_et'", EditText.class);
    target.main_search_remove_btn = Utils.findRequiredViewAsType(source, R.id.main_search_remove_btn, "field 'main_search_remove_btn'", ImageView.class);
    target.main_search_rv = Utils.findRequiredViewAsType(source, R.id.main_search_rv, "field 'main_search_rv'", RecyclerView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", ImageView.class);
  }

    @Override
    public void unbind() {
    }
}
