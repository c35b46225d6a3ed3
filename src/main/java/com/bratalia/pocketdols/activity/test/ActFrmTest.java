package com.bratalia.pocketdols.activity.test;

import android.os.Bundle;

import bg.TestFragment;

import com.bratalia.pocketdols.R;

import java.util.Objects;

import lg.ActionBarHelper;

import nf.BaseActivity;

import qf.ActFrmTestBinding;

import xe.ContentFragment;

/**
 * Test screen that shows TestFragment in its own container.
 */
public final class ActFrmTest extends BaseActivity   {
    
    private ActFrmTestBinding binding;
    
    private ContentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActFrmTestBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        ActionBarHelper.Companion.from(this).setTitle("Fragment TEST");

        fragment = new TestFragment();
        // Runs on every onCreate with no savedInstanceState check, so recreation adds the fragment
        // again under tag "1".
        getSupportFragmentManager().m().b(R.id.act_test_frm_container,
                Objects.requireNonNull(fragment), "1").h();
    }
}
