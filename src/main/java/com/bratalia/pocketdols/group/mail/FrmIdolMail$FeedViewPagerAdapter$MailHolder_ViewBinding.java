/*
 * Looks up the sort segments, pull-to-refresh layout, mail list, empty-state layout and
 * empty-state text of a mail page holder by id under the given root, and stores each in the
 * holder's field. Each lookup throws if its view is missing or of another type. The holder's
 * constructor uses all five fields straight after binding, so they must be filled first. unbind
 * releases nothing, so the fields keep their views.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocketdols.R;

public class FrmIdolMail$FeedViewPagerAdapter$MailHolder_ViewBinding implements Unbinder {

  public FrmIdolMail$FeedViewPagerAdapter$MailHolder_ViewBinding(
      FrmIdolMail.FeedViewPagerAdapter.MailHolder target, View source) {
    target.mail_sort_type = Utils.findRequiredViewAsType(source, R.id.mail_sort_type, "field 'mail_sort_type'",
        SegmentedView.class);
    target.mail_refresh = Utils.findRequiredViewAsType(source, R.id.mail_refresh, "field 'mail_refresh'",
        SwipeRefreshLayout.class);
    target.mail_rv = Utils.findRequiredViewAsType(source, R.id.mail_rv, "field 'mail_rv'", MailRV.class);
    target.mail_empty = Utils.findRequiredViewAsType(source, R.id.mail_empty, "field 'mail_empty'", LinearLayout.class);
    target.mail_empty_tv = Utils.findRequiredViewAsType(source, R.id.mail_empty_tv, "field 'mail_empty_tv'",
        EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
