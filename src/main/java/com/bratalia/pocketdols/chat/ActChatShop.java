/*
 * Shows a shop screen by placing a ShopFragment, tagged "1", into the activity's container. The
 * fragment is set to mode 0 and to the sequence number from the "EXTRA_SEQ" intent extra, which is
 * -1 when the extra or the intent is absent. On recreation from saved state, the fragment that the
 * fragment manager restored under that tag is reused instead of a new one being added. The point
 * button in the layout is refreshed on every resume.
 */
package com.bratalia.pocketdols.chat;

import androidx.fragment.app.FragmentTransaction;

import app.ui.recycler.BaseActivity;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.PocketPointView;

import app.binding.ActChatShopBinding;
import app.support.ToolbarView;

import kotlin.jvm.internal.Intrinsics;

import shop.ShopFragment;

public final class ActChatShop extends BaseActivity implements android.view.View.OnClickListener {

    public ActChatShopBinding binding;
    private ShopFragment fragment;

    @Override
    protected void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActChatShopBinding inflate = ActChatShopBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.shop);
        android.content.Intent intent = getIntent();
        int seq = -1;
        if (intent != null) {
            seq = intent.getIntExtra("EXTRA_SEQ", -1);
        }
        // The fragment manager re-attaches fragments itself after recreation, so adding another
        // here would put a second shop in the container. The restored one is still given the
        // current mode and sequence number.
        if (savedInstanceState != null) {
            androidx.fragment.app.Fragment restored = getSupportFragmentManager().findFragmentByTag("1");
            if (restored instanceof ShopFragment) {
                this.fragment = ((ShopFragment) restored).setMode(0).setSeq(seq);
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built when none was restored, with mode 0 and the extra's sequence number.
        this.fragment = new ShopFragment().setMode(0).setSeq(seq);
        transaction.add(R.id.actChatShopContainer, this.fragment, "1").commit();
    }

    /**
     * Throws UninitializedPropertyAccessException if it is read before onCreate has called
     * setBinding.
     */
    public final ActChatShopBinding getBinding() {
        ActChatShopBinding current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(ActChatShopBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the point display is re-read each time
        // the screen returns to the front.
        PocketPointView pocketPointView = getBinding().actChatShopPointBtn;
        Intrinsics.checkNotNullExpressionValue(pocketPointView, "actChatShopPointBtn");
        pocketPointView.refresh(this);
    }

    @Override
    public void onClick(android.view.View v) {
        // Only checks its argument; no click is acted on.
        Intrinsics.checkNotNullParameter(v, "v");
    }
}
