package com.bratalia.pocketdols.event.videomessage;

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

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import app.ui.recycler.BaseActivity;

import databinding.ActVideoMessageEventBinding;
import databinding.PageVmAboutBinding;
import databinding.PageVmMyStoryBinding;

import story.AboutViewHolder;
import story.MyStoryPopup;
import story.MyStoryViewHolder;

import titlebar.TitleBar;

import util.TabUtil;
import util.ViewUtil;

/**
 * Event screen with two tab pages, about and my story. Swiping between them is disabled, so only
 * the tabs switch pages.
 */
public class ActVideoMessageEvent extends BaseActivity implements View.OnClickListener {

    private ActVideoMessageEventBinding binding;
    private PagerAdapter pagerAdapter;
    private boolean reloadStory = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 1001 only sets a flag. The my-story popup is reopened in
        // onResume, which runs after this callback.
        if (resultCode == RESULT_OK) {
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
        ViewUtil.preventDoubleClick(v, 1000);

        if (v == binding.btnHelp) {
            Intent intent = new Intent(this, ActHelp.class);
            intent.putExtra("EXTRA_TITLE",  getString(R.string.request_vm_about_help_title));
            intent.putExtra("EXTRA_HELP_IMG_TYPE",  2);
            startActivity(intent);
            this.overridePendingTransition(R.anim.slide_in, 0);
        }
        else if (v == binding.btnMyStory) {
            ((MyStoryPopup) new MyStoryPopup().setTitle(getString(R.string.event_request_mystory)).cancelable(true))
                    .show(getSupportFragmentManager(), "mystory_popup");
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActVideoMessageEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        TitleBar.with(this).setTitle(R.string.event_secret_story);

        binding.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        binding.viewPager.setUserInputEnabled(false);
        pagerAdapter = new PagerAdapter();
        // The order of these entries sets page positions. Position 0 becomes the about page and
        // any other position becomes my story.
        pagerAdapter.add(getString(R.string.about));
        pagerAdapter.add(getString(R.string.my_story));

        binding.viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(pagerAdapter.getItem(position));
            }
        }).attach();

        TabUtil.applyStyle(binding.tabLayout);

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

        // The flag is cleared before reopening so the popup opens only once per successful result.
        if (reloadStory) {
            reloadStory = false;
            onClick(binding.btnMyStory);
        }
    }

    public class PagerAdapter extends BaseRecyclerAdapter<String> {

        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new AboutViewHolder(PageVmAboutBinding.inflate(LayoutInflater.from(parent.getContext())), viewType, ActVideoMessageEvent.this);
            }
            return new MyStoryViewHolder(PageVmMyStoryBinding.inflate(LayoutInflater.from(parent.getContext())), viewType, ActVideoMessageEvent.this, binding.viewPager);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type equals the position, which lets onCreateViewHolder pick the page
            // holder by index.
            return position;
        }
    }

}
