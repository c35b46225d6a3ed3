/*
 * Looks up the list view in ActDeepLinkTest's layout and stores it on the activity; unbind later
 * clears it once.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class ActDeepLinkTest_ViewBinding implements Unbinder {
  private ActDeepLinkTest target;

  public ActDeepLinkTest_ViewBinding(ActDeepLinkTest act, View source) {
    this.target = act;
    // Throws if the id is missing or the found view is not an RVBase, with the quoted field name
    // in the exception message.
    act.act_test_deeplink_rv = Utils.findRequiredViewAsType(source, R.id.act_test_deeplink_rv, "field 'act_test_deeplink_rv'", RVBase.class);
  }

  @Override
  public void unbind() {
    ActDeepLinkTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.act_test_deeplink_rv = null;
  }
}
