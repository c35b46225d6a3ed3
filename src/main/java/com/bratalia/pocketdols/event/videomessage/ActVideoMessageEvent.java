/*
 * Hosts two tabbed pages, an about page and a my-story page, in a ViewPager2 whose swiping is
 * turned off, so pages change only through the tabs. The help button opens the help screen, and
 * the my-story button opens a slide-up dialog. An OK result for request 1001 sets a flag, and
 * onResume uses it to reopen that dialog.
 */
package com.bratalia.pocketdols.event.videomessage;

import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocket.lib.base.BaseHolder;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActHelp;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import app.ui.recycler.BaseActivity;

import app.binding.ActVideoMessageEventBinding;


import app.support.ToolbarView;

import app.ui.recycler.ViewUtils;

public class ActVideoMessageEvent extends BaseActivity implements View.OnClickListener {

    private ActVideoMessageEventBinding binding;
    private PagerAdapter pagerAdapter;
    /**
     * Set in onActivityResult and cleared in onResume; the platform delivers results before
     * onResume, so the dialog reopens once the screen is active again.
     */
    private boolean reloadStory = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only an OK result for request 1001 is handled here, and it returns early; every
            // other result goes to the base class.
            if (requestCode == 1001) {
                // reload story
                reloadStory = true;
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableTemporarily(v, 1000);

        if (v == binding.btnHelp) {
            Intent intent = new Intent(this, ActHelp.class);
            intent.putExtra("EXTRA_TITLE",  getString(R.string.request_vm_about_help_title));
            intent.putExtra("EXTRA_HELP_IMG_TYPE",  2);
            startActivity(intent);
            this.overridePendingTransition(R.anim.slide_in, 0);
        }
        else if (v == binding.btnMyStory) {
            DlgSlideUpVMMyStory popup = new DlgSlideUpVMMyStory();
            popup.withTitle(getString(R.string.event_request_mystory));
            popup.withCancelable(true);
            popup.show(getSupportFragmentManager(), "mystory_popup");
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActVideoMessageEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.event_secret_story);

        binding.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // Swiping is turned off, so pages can change only through the tabs.
        binding.viewPager.setUserInputEnabled(false);
        pagerAdapter = new PagerAdapter();
        pagerAdapter.addItem(getString(R.string.about));
        pagerAdapter.addItem(getString(R.string.my_story));

        binding.viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab title is the string added for that page, so the tabs read about and my
                // story in that order.
                tab.setText((String) pagerAdapter.getItem(position));
            }
        }).attach();

        binding.btnMyStory.setOnClickListener(this);
        binding.btnHelp.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reloadStory) {
            // The flag is cleared before the click runs, so each result reopens the dialog only
            // once.
            reloadStory = false;
            onClick(binding.btnMyStory);
        }
    }

    /**
     * The view type is the position: page 0 gets the about holder, and any other page gets the
     * my-story holder, which also receives the pager.
     */
    public class PagerAdapter extends ItemListAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new EventVMAboutHolder(EventVMAboutHolder.inflateView(parent), viewType, ActVideoMessageEvent.this);
            }
            return new EventVMMyStoryHolder(EventVMMyStoryHolder.inflateView(parent), viewType, ActVideoMessageEvent.this, binding.viewPager);
        }

        /**
         * Every holder is cast to BaseHolder of String and bound with its position and page title.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BaseHolder<String>) holder).bind(position, (String) getItem(position));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

}
