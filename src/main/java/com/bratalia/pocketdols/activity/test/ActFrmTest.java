/*
 * Hosts one TestFragment in an activity whose toolbar reads "Fragment TEST". On creation it
 * inflates the view binding and sets it as content, then either adds a new fragment to the
 * container or looks up the one the fragment manager restored.
 */
package com.bratalia.pocketdols.activity.test;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.binding.ActFrmTestBinding;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;

import com.bratalia.pocketdols.R;

import java.util.Objects;

public final class ActFrmTest extends BaseActivity   {
    
    private ActFrmTestBinding binding;
    
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActFrmTestBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        ToolbarView.FACTORY.create(this).setTitle("Fragment TEST");

        // Adds the fragment under tag "1" on first creation; on recreation the restored one is reused.
        if (savedInstanceState == null) {
            fragment = new TestFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.act_test_frm_container,
                    Objects.requireNonNull(fragment), "1").commit();
        } else {
            // On recreation the field is refilled by tag lookup, and findFragmentByTag returns
            // null if no fragment with tag "1" was restored.
            fragment = getSupportFragmentManager().findFragmentByTag("1");
        }
    }
}
