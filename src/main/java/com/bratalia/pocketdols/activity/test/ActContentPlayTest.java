/*
 * Test screen that lists fixed entries to launch content screens, each with a preset intent.
 * onCreate inflates the layout and sets the toolbar, then setupContentList attaches the adapter
 * and adds the entries. Each row shows the entry's title and, when different, the target class's
 * simple name. Tapping a row starts the intent stored in its entry.
 */
package com.bratalia.pocketdols.activity.test;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardItemBinding;
import app.binding.ListHeaderBinding;
import app.support.ToolbarView;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import com.bratalia.pocketdols.contents.ActContentPlayer;
import com.bratalia.pocketdols.main.ActMainV2;

import common.lib.base.RVLinearManager;

import app.ui.recycler.BaseActivity;

public final class ActContentPlayTest extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate. setupContentList reads it, so that method must run after this field is
     * set.
     */
    private ListHeaderBinding binding;
    private ContentAdapter adapter = new ContentAdapter();

    public ActContentPlayTest() {
        super();
    }

    /**
     * Attaches the layout manager and adapter first, then adds five entries in display order.
     */
    private final void setupContentList() {
        ListHeaderBinding listHeaderBinding = binding;
        ListHeaderBinding listHeaderBinding2 = null;
        if (listHeaderBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listHeaderBinding = null;
        }
        listHeaderBinding.recyclerView.setLayoutManager(new RVLinearManager(this, 0, false, 6, null));
        ListHeaderBinding listHeaderBinding3 = binding;
        if (listHeaderBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            listHeaderBinding2 = listHeaderBinding3;
        }
        listHeaderBinding2.recyclerView.setAdapter(this.adapter);
        // This entry opens the main screen with start index 0. The other entries all open the
        // content player.
        Intent intent = new Intent(this, ActMainV2.class);
        intent.putExtra("EXTRA_START_INDEX", 0);
        this.adapter.addItem(new ContentItem("메인 피드", ActMainV2.class, intent));
        // The player entries differ only in their EXTRA_SEQ and EXTRA_TYPE values.
        Intent intent2 = new Intent(this, ActContentPlayer.class);
        intent2.putExtra("EXTRA_SEQ", 20);
        intent2.putExtra("EXTRA_TYPE", true);
        this.adapter.addItem(new ContentItem("다른타입 목록", ActContentPlayer.class, intent2));
        Intent intent3 = new Intent(this, ActContentPlayer.class);
        intent3.putExtra("EXTRA_SEQ", 28);
        intent3.putExtra("EXTRA_TYPE", true);
        this.adapter.addItem(new ContentItem("세로 유튜브", ActContentPlayer.class, intent3));
        Intent intent4 = new Intent(this, ActContentPlayer.class);
        intent4.putExtra("EXTRA_SEQ", 5);
        intent4.putExtra("EXTRA_TYPE", true);
        this.adapter.addItem(new ContentItem("가로 유튜브", ActContentPlayer.class, intent4));
        Intent intent5 = new Intent(this, ActContentPlayer.class);
        intent5.putExtra("EXTRA_SEQ", 18);
        intent5.putExtra("EXTRA_TYPE", false);
        this.adapter.addItem(new ContentItem("가로 동영상", ActContentPlayer.class, intent5));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ListHeaderBinding inflate = ListHeaderBinding.inflate(getLayoutInflater());
        ListHeaderBinding listHeaderBinding = null;
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        ListHeaderBinding listHeaderBinding2 = this.binding;
        if (listHeaderBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            listHeaderBinding = listHeaderBinding2;
        }
        ConstraintLayout root = listHeaderBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);
        ToolbarView.FACTORY.create(this).setTitle("Contents play test");
        // Called after binding is set, which setupContentList requires.
        setupContentList();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    public final class ContentAdapter extends ItemListAdapter {

        public final class ContentViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final CardItemBinding m_binding;

            public ContentViewHolder(CardItemBinding binding) {
                super(binding.getRoot());
                Intrinsics.checkNotNullParameter(binding, "binding");
                this.m_binding = binding;
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full-width rows with content
                // height.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                // The holder itself handles taps, and reads its current entry when a tap arrives.
                this.itemView.setOnClickListener(this);
            }

            @Override
            public void bind(Object obj) {
                bindItem((ContentItem) obj);
            }

            public void bindItem(ContentItem contentItem) {
                Intrinsics.checkNotNullParameter(contentItem, "item");
                super.bind(contentItem);
                this.m_binding.titleText.setText(contentItem.getTitle());
                // The class name appears as a subtitle only when it differs from the title.
                // Otherwise the subtitle is left empty.
                if (!Intrinsics.areEqual(contentItem.getTitle(), contentItem.getTargetClass().getSimpleName())) {
                    this.m_binding.subtitleText.setText(contentItem.getTargetClass().getSimpleName());
                } else {
                    // Clearing the text matters because recycled holders would otherwise keep the
                    // subtitle from an earlier row.
                    this.m_binding.subtitleText.setText((CharSequence) null);
                }
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                BaseActivity _cThis = ActContentPlayTest.this;
                // The bound entry is set by super.bind in bindItem, and its intent was built in
                // setupContentList.
                ContentItem contentItem = (ContentItem) getBoundData();
                _cThis.startActivity(contentItem != null ? contentItem.getIntent() : null);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Routes binding through bindItem. That casts to ContentViewHolder, so this adapter
            // only works with the holders it creates itself.
            bindItem((JsonViewHolder) holder, position);
        }

        @Override
        public void bindItem(JsonViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            Object item = getItem(position);
            Intrinsics.checkNotNull(item);
            contentViewHolder.bindItem((ContentItem) item);
        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated with the activity's inflater and no parent, so the holder's constructor
            // sets the layout params.
            CardItemBinding inflate = CardItemBinding.inflate(ActContentPlayTest.this.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new ContentViewHolder(inflate);
        }
    }

    /**
     * Pairs a display title with a target class and a ready-made intent. The class is used only to
     * build the row's subtitle.
     */
    public final class ContentItem {
        private Class targetClass;
        private String title;
        private Intent intent;

        public ContentItem(String n, Class c, Intent intent) {
            Intrinsics.checkNotNullParameter(n, "n");
            Intrinsics.checkNotNullParameter(c, "a");
            Intrinsics.checkNotNullParameter(intent, "intent");
            this.targetClass = c;
            this.title = n;
            this.intent = intent;
        }

        public final Class getTargetClass() {
            return this.targetClass;
        }

        public final Intent getIntent() {
            return this.intent;
        }

        public final String getTitle() {
            return this.title;
        }
    }
}
