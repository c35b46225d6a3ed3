/*
 * Hosts one group's screen: a bottom navigation bar switches among five tab fragments that
 * onCreate adds once to the same container, hiding all but the home tab, and selectTab then swaps
 * their visibility through showFragment. The group arrives as a JSON string extra, parsed lazily
 * and reused for its group_no and name. Mail, album and shop need a logged-in user; when there is
 * none, a dialog offers login, the chosen tab is held in pendingMenuItem and replayed from
 * onActivityResult once login succeeds. Toolbar buttons toggle a bookmark, open a points purchase
 * screen or a help page, and a full-screen zoom view shows feed images.
 */
package com.bratalia.pocketdols.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import app.ui.recycler.BaseFragment;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.feed.sheet.FeedItem;
import app.feed.sheet.FeedItemBinder;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.Attachment;
import app.support.ToolbarView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActHelp;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.activity.ActPurchaseLetter;
import com.bratalia.pocketdols.activity.ActVideo;
import network.ApiCallback;
import notice.NoticeManager;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.common.DialogUtils;
import com.bratalia.pocketdols.fragment.FrmIdolHome;
import com.bratalia.pocketdols.fragment.HomeFragmentBuilder;
import com.bratalia.pocketdols.group.album.AlbumFragmentBuilder;
import com.bratalia.pocketdols.group.album.FrmIdolAlbum;
import com.bratalia.pocketdols.group.feed.FeedFragmentBuilder;
import com.bratalia.pocketdols.group.feed.FrmIdolFeed;
import com.bratalia.pocketdols.group.mail.FrmIdolMail;
import com.bratalia.pocketdols.group.mail.MailFragmentBuilder;
import com.bratalia.pocketdols.group.skinshop.FrmIdolShop;
import com.bratalia.pocketdols.group.skinshop.ShopFragmentBuilder;
import com.bratalia.pocketdols.views.ZoomImageView;

import java.util.ArrayList;

/**
 * Serves as the click listener for the toolbar views registered in onCreate; onClick tells them
 * apart by identity.
 */
public class ActGroup extends BaseActivity implements View.OnClickListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.nav_view)
    BottomNavigationView nav_view;

    /**
     * Not bound by ButterKnife; onCreate builds it with ToolbarView.FACTORY and it supplies the
     * title and the back icon.
     */
    ToolbarView actionBarLayout;
    @BindView(R.id.actionbar)
    View actionbar;
    @BindView(R.id.act_group_alarm_btn)
    ImageView act_group_alarm_btn;
    @BindView(R.id.act_group_mail_help)
    ImageView act_group_mail_help;
    @BindView(R.id.act_group_point_btn)
    EnhancedTextView act_group_point_btn;
    @BindView(R.id.act_profile_setting_btn)
    ImageView act_profile_setting_btn;
    @BindView(R.id.act_group_chat_zoom_img)
    ZoomImageView act_group_chat_zoom_img;

    /**
     * showFragment hides this before showing the next one, so it must be non-null before the first
     * tab switch; onCreate sets it to the home fragment for that reason.
     */
    private BaseFragment currentFragment=null;
    /**
     * Raw group JSON from the EXTRA_JSON extra; it is also handed to the home, feed, mail and
     * album builders.
     */
    private String mGroupJson;
    /**
     * Parsed form of mGroupJson, filled on first use by getGroupInfo.
     */
    private JsonObject mGroupInfo;
    /**
     * Read by onActivityResult for request 10001 and cleared there whatever the login outcome; it
     * also lengthens the shop dialog delay.
     */
    private MenuItem pendingMenuItem = null; // store menu item while user login

    /**
     * Kept as direct references so tab switches and activity results reach the fragments without a
     * lookup by tag.
     */
    private FrmIdolHome    homeFragment;
    private FrmIdolFeed    feedFragment;
    private FrmIdolMail    mailFragment;
    private FrmIdolAlbum   albumFragment;
    FrmIdolShop     shopFragment;
    /**
     * Updated only when a tab's fragment is actually shown, so syncMenuSelection can put the bar
     * back after a cancelled login or shop dialog.
     */
    MenuItem        selectedMenuItem;    // last selected bottom nav item

    /**
     * Later calls return the cached object without reparsing mGroupJson.
     */
    private JsonObject getGroupInfo() {
        if (mGroupInfo == null) {
            mGroupInfo = JsonUtils.parseJsonObject(mGroupJson);
        }

        return mGroupInfo;
    }

    /**
     * The group number is sent only for tabs 2 and 3; otherwise 0 goes to checkNotice and null to
     * the notice list request. For example, tab 2 with group_no 12 passes 12 to both, while tab 1
     * would pass 0 and null.
     */
    private void loadTabData(final int tab) {

        Integer dataValue = null;
        if(tab == 2 || tab == 3)
            dataValue = JsonUtils.getInt(getGroupInfo(), "group_no", 0);


        // load data
        final Integer finalDataValue = dataValue;
        DialogUtils.checkNotice(this, tab, finalDataValue != null ? finalDataValue : 0, new DialogUtils.ListCallback() {
            @Override
            public void onListLoaded(ArrayList<JsonObject> list) {
                // Only a non-empty list from checkNotice leads to the request for the notices
                // themselves.
                if(list.size() > 0) {
                    RetrofitClient.create(ApiConfig.NoticeService.class).getNoticeList(LanguageBroadcastReceiver.getLanguage(), null, null, String.valueOf(tab), finalDataValue, null, null, null, null).enqueue(new ApiCallback(ActGroup.this) {
                        @Override
                        protected void onBody(JsonObject result) {
                            JsonArray notice_ar = JsonUtils.getJsonArray(result, "notice");
                            // An empty notice array shows nothing.
                            if(notice_ar.size() > 0)
                                NoticeManager.INSTANCE.showNotices(ActGroup.this, notice_ar, finalDataValue != null ? finalDataValue : 0, 0, null, null);
                        }

                        @Override
                        protected void onSuccess(JsonObject error) {
                            // The reply's msg field, or an empty string when it is missing, is
                            // shown in a network popup.
                            String msg = JsonUtils.getString(error, "msg", "");
                            showMessage(msg, "network_popup", null);
                        }
                    });
                }
            }
        });
    }

    /**
     * The point button text is set only if the session is still logged in when the refresh
     * answers; otherwise the old text stays.
     */
    private void refreshPoints() {
        LoginPresenter.UserSession.refreshUserPoints(this, refreshed -> {
                if (LoginPresenter.UserSession.isLoggedIn(CApp.getContext()))
                    act_group_point_btn.setText(JsonUtils.getString(LoginPresenter.UserSession.getUserJson(CApp.getContext()), "mb_point", ""));
                return null;
        });
    }

    /**
     * Sets the alarm button's selected state from the returned bookmark list. onCreate passes
     * null, so no toast appears; the alarm button passes the group number, so a toast reports
     * whether the group is now in the list.
     */
    private void updateBookmarkState(final Integer result_group_no) {

        RetrofitClient.create(ApiConfig.MainService.class).postBookmark(LanguageBroadcastReceiver.getLanguage(), result_group_no)
                .enqueue(new ApiCallback(ActGroup.this) {
                    @Override
                    protected void onBody(JsonObject result) {

                        // Cleared first so the button ends unselected unless the loop finds this
                        // group.
                        act_group_alarm_btn.setSelected(false);
                        JsonArray group_ar = JsonUtils.getJsonArray(result, "bookmark");

                        // The defaults differ (-1 here, -2 for list entries), so an entry lacking
                        // group_no never matches a group lacking one. Example: group_no 7 with
                        // bookmarks [3, 7] selects the button and, on a click, shows the add
                        // toast; with [3] it shows the remove toast.
                        int group_no = JsonUtils.getInt(getGroupInfo(), "group_no", -1);
                        for(int i=0;i< group_ar.size();i++) {
                            if(JsonUtils.getInt(group_ar.get(i).getAsJsonObject(), "group_no", -2) == group_no) {
                                act_group_alarm_btn.setSelected(true);
                                if(result_group_no != null)
                                    DialogHelper.instance.showToastResource(CApp.getContext(), R.string.bookmark_add_msg);
                                // Returning here keeps the remove toast below from also showing.
                                return;
                            }
                        }

                        if(result_group_no != null)
                            DialogHelper.instance.showToastResource(CApp.getContext(), R.string.bookmark_remove_msg);
                    }

                    // Error replies leave the button state untouched.
                    @Override
                    protected void onSuccess(JsonObject error) {
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////
    // Cross-fragment navigation
    final void showFragment(BaseFragment target) {

        // Toggling visibility keeps every tab fragment attached, so each keeps its state between
        // switches. commitAllowingStateLoss lets the switch run from dialog callbacks or activity
        // results that may arrive after the state is saved, where commit would throw.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.show(target);
        ft.commitAllowingStateLoss();

        // Recorded after the transaction is queued so the next call hides this fragment.
        currentFragment = target;
    }

    /**
     * Home and feed open for anyone; mail, album and shop need login, and the shop asks for
     * confirmation unless mb_level is 2. A null item, as when no login was pending, does nothing.
     */
    private void selectTab(final MenuItem menuItem) {
        if (menuItem == null)
            return;

        if (menuItem.getItemId() == R.id.navigation_home) {

            selectedMenuItem = menuItem;
            showFragment(homeFragment);

            // Home uses a white title; every other tab uses a dark one.
            actionBarLayout.getTitle().setTextColor(0xffffffff);
            act_group_alarm_btn.setVisibility(View.GONE);
            act_group_mail_help.setVisibility(View.GONE);
            act_group_point_btn.setVisibility(View.GONE);
        }

        else if (menuItem.getItemId() == R.id.navigation_feed) {

            // The feed and mail tabs check for notices (tab values 2 and 3) each time they are
            // shown.
            loadTabData(2);

            selectedMenuItem = menuItem;
            showFragment(feedFragment);

            actionBarLayout.getTitle().setTextColor(Color.parseColor("#111111"));
            act_group_alarm_btn.setVisibility(View.VISIBLE);
            act_group_mail_help.setVisibility(View.GONE);
            act_group_point_btn.setVisibility(View.GONE);
        }

        else if (menuItem.getItemId() == R.id.navigation_mail) {
            // Hidden before the login check so it stays hidden even when the login dialog appears
            // instead of the tab.
            act_group_point_btn.setVisibility(View.GONE);

            if (LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {

                loadTabData(3);

                selectedMenuItem = menuItem;
                showFragment(mailFragment);

                actionBarLayout.getTitle().setTextColor(Color.parseColor("#111111"));
                act_group_alarm_btn.setVisibility(View.GONE);
                act_group_mail_help.setVisibility(View.VISIBLE);
            } else {
                // Without login the tab is not shown; the dialog either puts the bar back or
                // starts the login screen.
                ImageDialog cDlg = new ImageDialog();
                cDlg.setMessage(getString(R.string.login_not_login_msg));
                cDlg.setConfirmText(getString(R.string.login));
                cDlg.setCancelText(getString(R.string.cancel));
                cDlg.setCancelable2(false);
                cDlg.setCallback(new CloseListener() {
                    @Override
                    public void onCancel() { // cancel button clicked
                        // The nav bar has already checked the tapped item; this moves the check
                        // back to the last tab that was really shown.
                        syncMenuSelection();
                    }

                    @Override
                    public void onConfirm() {
                        // login popup
                        pendingMenuItem = menuItem;
                        // The tapped item was saved just before, so a logged-in result for request
                        // 10001 reopens this tab.
                        final Intent loginIntent = new Intent(ActGroup.this, ActLogin.class);
                        startActivityForResult(loginIntent, 10001);
                    }
                });
                cDlg.show(getSupportFragmentManager(), "login_mail_popup");
            }
        }
        else if (menuItem.getItemId() == R.id.navigation_album) {

            // Album follows the mail pattern but loads no notices.
            act_group_point_btn.setVisibility(View.GONE);

            if (LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {
                selectedMenuItem = menuItem;
                showFragment(albumFragment);

                actionBarLayout.getTitle().setTextColor(Color.parseColor("#111111"));
                act_group_alarm_btn.setVisibility(View.GONE);
                act_group_mail_help.setVisibility(View.GONE);
            } else {
                ImageDialog cDlg = new ImageDialog();
                cDlg.setMessage(getString(R.string.login_not_login_msg));
                cDlg.setConfirmText(getString(R.string.login));
                cDlg.setCancelText(getString(R.string.cancel));
                cDlg.setCancelable2(false);
                cDlg.setCallback(new CloseListener() {
                    @Override
                    public void onCancel() { // cancel button clicked
                        syncMenuSelection();
                    }

                    @Override
                    public void onConfirm() {
                        // login popup
                        pendingMenuItem = menuItem;
                        final Intent loginIntent = new Intent(ActGroup.this, ActLogin.class);

                        startActivityForResult(loginIntent, 10001);
                    }
                });
                cDlg.show(getSupportFragmentManager(), "login_mail_popup");
            }
        }

        else if (menuItem.getItemId() == R.id.navigation_skin_shop) {
            // The point button is shown and refreshed for the shop even before the login check.
            act_group_point_btn.setVisibility(View.VISIBLE);

            refreshPoints();

            if (LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {

                // A logged-in user whose mb_level is not 2, or is absent and read as -1, must
                // confirm a dialog before the shop opens.
                if (LoginPresenter.UserSession.getUserInt(CApp.getContext(), "mb_level", -1) != 2) {
                    // The delay is 100 ms when coming back from login with a pending item,
                    // otherwise 1 ms; posting on nav_view runs the dialog after the current
                    // selection handling.
                    final int delayTime = pendingMenuItem != null ?  100 : 1;
                    nav_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final ImageDialog cDlg = new ImageDialog();
                            cDlg.setMessage(getString(R.string.shop_only_user_msg));
                            cDlg.setConfirmText(getString(android.R.string.ok));
                            cDlg.setCancelable2(false);
                            cDlg.setCallback(new CloseListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    // The shop is shown only after OK, and the bar is then
                                    // resynced to it.
                                    selectedMenuItem = menuItem;
                                    showFragment(shopFragment);

                                    actionBarLayout.getTitle().setTextColor(Color.parseColor("#111111"));
                                    act_group_alarm_btn.setVisibility(View.GONE);
                                    act_group_mail_help.setVisibility(View.GONE);

                                    syncMenuSelection();
                                }
                            });
                            cDlg.show(getSupportFragmentManager(), "shop_artist_popup");
                        }
                    }, delayTime);
                }
                else {
                    selectedMenuItem = menuItem;
                    showFragment(shopFragment);

                    actionBarLayout.getTitle().setTextColor(Color.parseColor("#111111"));
                    act_group_alarm_btn.setVisibility(View.GONE);
                    act_group_mail_help.setVisibility(View.GONE);
                }
            } else {
                ImageDialog cDlg = new ImageDialog();
                cDlg.setMessage(getString(R.string.login_not_login_msg));
                cDlg.setConfirmText(getString(R.string.login));
                cDlg.setCancelText(getString(R.string.cancel));
                cDlg.setCancelable2(false);
                cDlg.setCallback(new CloseListener() {
                    @Override
                    public void onCancel() { // cancel button clicked
                        syncMenuSelection();
                    }

                    @Override
                    public void onConfirm() {
                        // login popup
                        pendingMenuItem = menuItem;
                        final Intent loginIntent = new Intent(ActGroup.this, ActLogin.class);

                        startActivityForResult(loginIntent, 10001);
                    }
                });
                cDlg.show(getSupportFragmentManager(), "login_mail_popup");
            }
        }
    }

    /**
     * Falls back to the first menu item when no tab has been shown yet. Called from onResume and
     * from cancelled dialogs.
     */
    final void syncMenuSelection() {

        if (selectedMenuItem == null)
            selectedMenuItem = nav_view.getMenu().getItem(0);

        Menu menu = nav_view.getMenu();
        int size = menu.size();
        boolean checked;
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            checked = item.getItemId() == selectedMenuItem.getItemId();
            // The loop stops at the first item with a matching id.
            if (checked) {
                item.setChecked(true);
                break;
            }
        }
    }

    /**
     * Request codes: 2001 is ignored; 69 with RESULT_OK goes to the mail fragment; 10001 is the
     * login screen; codes whose low 16 bits equal 30001 reload the mail and album pagers; anything
     * else goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001) {// nothing
        } else if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            mailFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10001) {
            // After a successful login, mail and album rebuild their pagers for the logged-in user
            // before the requested tab is opened.
            if (LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {
                mailFragment.setupViewPager();
                albumFragment.setupViewPager();
                selectTab(pendingMenuItem);
            }
            // Cleared even when login failed, so a later 10001 result cannot replay an old tab.
            pendingMenuItem = null; // reset
        } else if ( (requestCode & 0xffff) == 30001) {
            mailFragment.setupViewPager();
            albumFragment.setupViewPager();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open zoom view takes the back press first; the activity handles back only when the
        // zoom view is not visible.
        if (act_group_chat_zoom_img.getVisibility() == View.VISIBLE)
            act_group_chat_zoom_img.hide();
        else
            super.onBackPressed();
    }

    /**
     * The zoom view animates from startBounds, the on-screen rect of startView.
     */
    public void showZoomImage(View startView, String url, Rect startBounds, JsonObject patternJson) {
        act_group_chat_zoom_img.show(startView, url, startBounds, patternJson);
    }

    @Override
    public void onClick(View v) {
        // The toolbar back icon goes through onBackPressed so an open zoom view closes before the
        // activity does.
        if (v == actionBarLayout.getIcon()) {
            onBackPressed();
        } else if (v == act_group_point_btn) {
            Intent purchaseIntent = new Intent(this, ActPurchaseLetter.class);
            // The points shown are reloaded whenever the purchase screen returns, whatever its
            // result.
            runActResult(purchaseIntent, "10003", null, (requestCode, resultCode, data) -> {
                    refreshPoints();
                    return null;
            });
        } else if (v == act_group_alarm_btn) {
            // Passing the group number, or -1, makes updateBookmarkState show a toast for the
            // result.
            updateBookmarkState(JsonUtils.getInt(getGroupInfo(), "group_no", -1));
        } else if (v == act_group_mail_help) {
            final Intent intent = new Intent(this, ActHelp.class);
            // The help screen gets image type 0 and slides in.
            intent.putExtra("EXTRA_HELP_IMG_TYPE", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, 0);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // LifeCycle Monitors

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group);
        ButterKnife.bind(this);

        actionbar.setBackground(null);

        // actionbar
        {
            // The toolbar must exist before the title is set from the group JSON below.
            actionBarLayout = ToolbarView.FACTORY.create(this);
            actionBarLayout.getIcon().setOnClickListener(this);
        }

        // param
        int main_tab = 1;
        // main_tab defaults to 1, the second nav item, unless EXTRA_START_INDEX says otherwise.
        if (getIntent() != null) {
            mGroupJson = getIntent().getStringExtra("EXTRA_JSON");

            if(TextUtils.isEmpty(mGroupJson)) {
                // Without group JSON the activity closes before any fragments or listeners are set
                // up.
                finish();
                return;
            }
            actionBarLayout.setTitle(JsonUtils.getString(getGroupInfo(), "group_name", ""));

            main_tab = getIntent().getIntExtra("EXTRA_START_INDEX", 1);
        }

        act_group_point_btn.setOnClickListener(this);
        act_group_alarm_btn.setOnClickListener(this);
        act_group_mail_help.setOnClickListener(this);
        act_profile_setting_btn.setOnClickListener(this);

        // bottom tab menu
        nav_view.setItemIconTintList(null);

        // A re-created screen drops the tabs restored from its saved state before adding them again.
        if (savedInstanceState != null) {
            // commitNow removes them at once, so the new fragments added next do not stack on
            // restored copies with the same tags.
            final FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (String tag : new String[]{"1", "2", "3", "4", "5"}) {
                androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) restored.remove(fragment);
            }
            restored.commitNow();
        }
        // setup child fragments
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each tab gets its own transaction, shop first and home last, with tags 1 to 5 matching
        // the removal loop above; all but home start hidden.
        ShopFragmentBuilder shopb = new ShopFragmentBuilder();
        shopb.setType(0);
        shopFragment = shopb.build();

        ft.add(R.id.nav_host_container, shopFragment, "5");
        ft.hide(shopFragment);
        ft.commit();

        final FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        AlbumFragmentBuilder albumb = new AlbumFragmentBuilder();
        albumb.setGroupJson(mGroupJson);
        albumFragment = albumb.build();

        ft2.add(R.id.nav_host_container, albumFragment, "4");
        ft2.hide(albumFragment);
        ft2.commit();

        final FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
        MailFragmentBuilder mailb = new MailFragmentBuilder();
        mailb.setGroupJson(mGroupJson);
        mailFragment = mailb.build();

        ft3.add(R.id.nav_host_container, mailFragment, "3");
        ft3.hide(mailFragment);
        ft3.commit();

        final FragmentTransaction ft4 = getSupportFragmentManager().beginTransaction();
        FeedFragmentBuilder feedb = new FeedFragmentBuilder();
        feedb.setGroupJson(mGroupJson);
        feedFragment = feedb.build();

        ft4.add(R.id.nav_host_container, feedFragment, "2");
        ft4.hide(feedFragment);
        ft4.commit();

        final FragmentTransaction ft5 = getSupportFragmentManager().beginTransaction();
        HomeFragmentBuilder homeb = new HomeFragmentBuilder();
        homeb.setGroupJson(mGroupJson);
        homeFragment = homeb.build();

        ft5.add(R.id.nav_host_container, homeFragment, "1");
        // Home stays visible and becomes currentFragment below.
        ft5.commit();

        // An image opens the zoom view, animated from the tapped view's global visible rect; a
        // video with a URI opens the video screen; other attachment types do nothing.
        feedFragment.setFeedListener(new FeedItemBinder() {
            @Override
            public void bindItem(View view, FeedItem feedItem, Attachment attachItem) {
                JsonObject contentJson = feedItem.getObj();
                if(attachItem.isType("image")) {

                    Rect startBounds = new Rect();
                    view.getGlobalVisibleRect(startBounds);
                    showZoomImage(view, attachItem.getUri().toString(), startBounds, contentJson);
                }
                else if( attachItem.isType("video") ) {
                    if(attachItem.getUri() != null) {
                        Intent intent = new Intent(ActGroup.this, ActVideo.class);
                        intent.putExtra("EXTRA_URL", attachItem.getUri().toString());
                        startActivity(intent);
                    }
                }
            }
        });

        // Must be set before the first selectTab, since showFragment hides it.
        currentFragment = homeFragment;
        nav_view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true lets the bar check the tapped item even when selectTab shows a
                // dialog instead; syncMenuSelection undoes that on cancel.
                selectTab(item);
                return true;
            }
        });

        {
            // With a null argument this only reads the bookmark state into the alarm button, with
            // no toast.
            updateBookmarkState(null);
        }

        // The index must lie within the menu's item count; the bar's check itself is set by
        // syncMenuSelection in onResume.
        selectTab(nav_view.getMenu().getItem(main_tab));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent != null) {
            String jsonString = intent.getStringExtra("EXTRA_JSON");
            if(TextUtils.isEmpty(jsonString))
                return;

            // onNewIntent ( destination is same group ) do nothing
            if(TextUtils.isEmpty(mGroupJson) ) {
            }
            else {
                int prev_code = JsonUtils.getInt(getGroupInfo(), "group_no", -1);
                int next_code = JsonUtils.getInt(JsonUtils.parseJsonObject(jsonString), "group_no", prev_code);
                if (prev_code != next_code) {
                    Intent actGroup = new Intent(this, ActGroup.class);
                    actGroup.putExtra("EXTRA_JSON", jsonString);
                    startActivity(actGroup);

                    finish();
                }
            }
        }
    }

    /**
     * Resyncs the bar each time the screen returns, for example from the login or purchase
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        syncMenuSelection();
    }
}
