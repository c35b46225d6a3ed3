/*
 * Fills a list from the string array deeplink_test_links. Tapping a row starts ActDeepLink with
 * that string as the Intent's data, the way a link opened from outside would arrive. The list uses
 * the app's ItemListAdapter with a holder that shows each string in a text card and looks up its
 * bound item when clicked.
 */
package com.bratalia.pocketdols.activity.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActDeepLink;

import java.util.ArrayList;
import java.util.Arrays;

import app.binding.TextCardBinding;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

/**
 * Debug screen: lists the app's own links (R.array.deeplink_test_links) in act_test_deeplink_rv;
 * tapping one hands it to ActDeepLink, as an outside link would come in.
 */
public class ActDeepLinkTest extends BaseActivity {
  RVBase act_test_deeplink_rv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_test_deeplink);
    ButterKnife.bind(this);
    ToolbarView.FACTORY.create(this).setTitle("DeepLink TEST");
    LinkAdapter adapter = new LinkAdapter();
    // Each array entry becomes one row, in the array's order.
    adapter.addItems(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.deeplink_test_links))));
    act_test_deeplink_rv.setAdapter(adapter);
  }

  final class LinkAdapter extends ItemListAdapter {
    @Override
    public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TextCardBinding row = TextCardBinding.inflate(LayoutInflater.from(parent.getContext()));
      // Set here because the card was inflated without a parent, which leaves it without
      // RecyclerView layout params; the row fills the width and wraps its height.
      row.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      JsonViewHolder holder = new JsonViewHolder(row.getRoot()) {
        @Override
        public void bind(Object data) {
          super.bind(data);
          // Items are the raw link strings, so this cast holds for what onCreate adds.
          row.title.setText((String) data);
        }
      };
      // getBoundData is read at click time, so a recycled holder opens the link it shows now, not
      // the one it was created for.
      row.getRoot().setOnClickListener(v -> startActivity(new Intent(ActDeepLinkTest.this, ActDeepLink.class).setData(Uri.parse((String) holder.getBoundData()))));
      return holder;
    }
  }
}
