/*
 * Binds the act_faq_rv RecyclerView into an ActFAQ target and clears it again in unbind.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bratalia.pocketdols.R;

public class ActFAQ_ViewBinding implements Unbinder {
  private ActFAQ target;

  public ActFAQ_ViewBinding(ActFAQ target, View source) {
    this.target = target;
    target.act_faq_rv = butterknife.internal.Utils.d(source, R.id.act_faq_rv, "field 'act_faq_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Unlike the binders that throw on a repeat call, a second unbind here finds target null and
    // does nothing.
    ActFAQ target = this.target;
    this.target = null;
    if (target != null) {
      target.act_faq_rv = null;
    }
  }
}
