/*
 * Builds the side navigation drawer: on construction it inflates its layout, gives the menu rows,
 * profile picture and nickname this view as their click listener, shows the login state, and fills
 * a list of event rows fetched from the server. All clicks arrive at one onClick, which tells
 * views apart by comparing them with the binding's views. Purchase, subscription, item shop and
 * order rows start their activity from the callback handed to the login check, while notices,
 * partnership report, search and event rows close the drawer and start at once. The drawer closes
 * only once setDrawerLayout has given it a DrawerLayout.
 */
package com.bratalia.pocketdols.main;

import app.ui.recycler.BaseActivity;

import app.billing.BuyStartIndex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ImageTextBinding3;
import app.binding.ScrollFormBinding;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActSearchGroupJC;
import com.bratalia.pocketdols.activity.mypage.ActPartnershipReport;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.notice.ActNoticeMain;
import com.bratalia.pocketdols.purchase.ActItemShopJC;
import com.bratalia.pocketdols.purchase.ActOrdersJC;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;
import com.bratalia.pocketdols.purchase.buy.ActSubscribe;
import com.bratalia.pocketdols.views.ProfileImageView;

import kotlin.Unit;

import network.ApiCallback;

import retrofit2.Call;

import java.util.Iterator;

public final class ActMainDrawerView extends NavigationView implements View.OnClickListener {
    /**
     * Inflated into this view in the constructor; every row, the profile views and the event list
     * container are reached through it.
     */
    private ScrollFormBinding binding;
    /**
     * Stays null until setDrawerLayout is called, which is why each closeDrawer call is guarded.
     */
    private DrawerLayout drawerLayout;
    /**
     * Host activity found from the view's context in initViews; most paths use it without a null
     * check, so it must be found before any click or load.
     */
    public BaseActivity mAct;

    public ActMainDrawerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing true attaches the inflated layout as this view's child; initViews must run after
        // this because it reads the binding.
        this.binding = ScrollFormBinding.inflate(LayoutInflater.from(context), this, true);
        initViews();
    }

    // Shows the logged-in user's picture and nickname, or the defaults when logged out.
    private static final Unit updateProfile(ActMainDrawerView drawerView, boolean z) {
        // z is the login state handed over by refreshUserPoints; missing JSON fields fall back to
        // empty strings, and a failed image load shows the error drawable.
        if (z) {
            JsonObject profile = LoginPresenter.Companion.getUserJson(CApp.Companion.getContext());
            drawerView.getMAct().getOrCreateRequestManager().load(JsonUtils.INSTANCE.getString(profile, "img", "")).circleCrop().error(2131231392).into(drawerView.binding.iconImage);
            drawerView.binding.fourthText.setText(JsonUtils.INSTANCE.getString(profile, "mb_nick", ""));
        } else {
            drawerView.getMAct().getOrCreateRequestManager().load(2131231392).into(drawerView.binding.iconImage);
            drawerView.binding.fourthText.setText(2132017579);
        }
        return Unit.INSTANCE;
    }

    /**
     * The intent is not started here; startAfterLogin launches it when the login check calls the
     * lambda back.
     */
    private final void checkLoginAndStart(Intent intent) {
        LoginPresenter.Companion.requireLogin$default(LoginPresenter.Companion, getMAct(), true, false,
                isLogin -> startAfterLogin(this, intent, (Boolean) isLogin), null, 20, null);
    }

    /**
     * The login flag z is not read: once called back it closes the drawer if one is attached and
     * starts the intent.
     */
    private static final Unit startAfterLogin(ActMainDrawerView drawerView, Intent intent, boolean z) {
        DrawerLayout drawerLayout2 = drawerView.drawerLayout;
        if (drawerLayout2 != null) {
            drawerLayout2.closeDrawer(8388613);
        }
        drawerView.getMAct().startActivity(intent);
        return Unit.INSTANCE;
    }

    /**
     * mAct is set first because the status bar padding, observeLogin and loadEvents all go through
     * it.
     */
    public final void initViews() {
        setMAct(BaseActivity.Companion.fromContext(getContext()));
        this.binding.thirdText.setOnClickListener(this);
        // titleText is shown and clickable only when the vote_view_yn service flag is yes, false
        // when absent; otherwise it is made invisible with no listener, so onClick never sees it.
        if (JsonUtils.INSTANCE.getYesNoBoolean(AppConfig.INSTANCE.getServices(), "vote_view_yn", false)) {
            EnhancedTextView enhancedTextView = this.binding.titleText;
            ViewUtils.showWithFade$default(enhancedTextView, false, 1, null);
            this.binding.titleText.setOnClickListener(this);
        } else {
            EnhancedTextView enhancedTextView2 = this.binding.titleText;
            ViewUtils.makeInvisible$default(enhancedTextView2, false, 1, null);
        }
        this.binding.seventhText.setOnClickListener(this);
        this.binding.fifthText.setOnClickListener(this);
        this.binding.sixthText.setOnClickListener(this);
        this.binding.firstText.setOnClickListener(this);
        this.binding.secondText.setOnClickListener(this);
        // The included row is the search entry; its icon and label come from resources and a tap
        // on its root is handled at the top of onClick.
        this.binding.includedContent.icon.setImageResource(2131231346);
        this.binding.includedContent.message.setText(2132017222);
        this.binding.includedContent.getRoot().setOnClickListener(this);
        // Top padding equal to the status bar height keeps the drawer content below the status
        // bar.
        this.binding.getRoot().setPadding(0, BaseActivity.Companion.getStatusBarHeight(getMAct()), 0, 0);
        observeLogin();
        loadEvents();
        this.binding.iconImage.setOnClickListener(this);
        this.binding.fourthText.setOnClickListener(this);
    }

    public final void loadEvents() {
        // Events are requested for the current language.
        Call call = RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class).getMainEvents(LanguageBroadcastReceiver.Companion.getLanguage(), 2);
        BaseActivity mAct2 = getMAct();
        call.enqueue(new ApiCallback(mAct2, false, false, false, 14, null) {
            @Override
            protected void onBody(JsonObject obj) {
                // The container is cleared before adding rows, so a repeated load replaces the
                // event list instead of appending to it.
                ActMainDrawerView.this.getBinding().contentLayout.removeAllViews();
                // Each element of the events list is cast to JsonObject and turned into one row by
                // createEventView, in server order.
                Iterator iterator = JsonUtils.INSTANCE.getStringList(obj, "events").iterator();
                while (iterator.hasNext()) {
                    JsonObject event = (JsonObject) iterator.next();
                    ActMainDrawerView.this.getBinding().contentLayout.addView(ActMainDrawerView.this.createEventView(event));
                }
            }
        });
    }

    public final void observeLogin() {
        // refreshUserPoints passes the login state to updateProfile, which swaps the profile image
        // and nickname.
        LoginPresenter.Companion.refreshUserPoints(getMAct(), isLogin -> updateProfile(this, (Boolean) isLogin));
    }

    public final ScrollFormBinding getBinding() {
        return this.binding;
    }

    public final DrawerLayout getDrawerLayout() {
        return this.drawerLayout;
    }

    public final BaseActivity getMAct() {
        return this.mAct;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding; any other non-null view is treated as
        // an event row.
        if (v == this.binding.includedContent.getRoot()) {
            // 8388613 is Gravity.END, the side the drawer sits on
            DrawerLayout drawerLayout2 = this.drawerLayout;
            if (drawerLayout2 != null) {
                drawerLayout2.closeDrawer(8388613);
            }
            ActSearchGroupJC.Companion.startSearch(getMAct());
        } else if (v == this.binding.thirdText) {
            // thirdText and titleText both open ActBuyInapp and differ only in the start index
            // taken from BuyStartIndex.
            Intent putExtra = new Intent(getMAct(), ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex());
            checkLoginAndStart(putExtra);
        } else if (v == this.binding.titleText) {
            Intent putExtra2 = new Intent(getMAct(), ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex());
            checkLoginAndStart(putExtra2);
        } else if (v == this.binding.seventhText) {
            checkLoginAndStart(new Intent(getMAct(), ActSubscribe.class));
        } else if (v == this.binding.fifthText) {
            // The item shop is opened with EXTRA_ONLY_SKIN_SHOP set to true.
            Intent putExtra3 = new Intent(getMAct(), ActItemShopJC.class).putExtra("EXTRA_ONLY_SKIN_SHOP", true);
            checkLoginAndStart(putExtra3);
        } else if (v == this.binding.sixthText) {
            checkLoginAndStart(new Intent(getMAct(), ActOrdersJC.class));
        } else if (v == this.binding.firstText) {
            DrawerLayout drawerLayout3 = this.drawerLayout;
            if (drawerLayout3 != null) {
                drawerLayout3.closeDrawer(8388613);
            }
            // Notices and the partnership report open without any login check.
            getMAct().startActivity(new Intent(getMAct(), ActNoticeMain.class));
        } else if (v == this.binding.secondText) {
            DrawerLayout drawerLayout4 = this.drawerLayout;
            if (drawerLayout4 != null) {
                drawerLayout4.closeDrawer(8388613);
            }
            getMAct().startActivity(new Intent(getMAct(), ActPartnershipReport.class));
        } else if (v == this.binding.iconImage || v == this.binding.fourthText) {
            // A logged-out user gets only the login prompt, with no follow-up action; a logged-in
            // user opens their profile with their membership grade and user number.
            LoginPresenter.UserSession login = LoginPresenter.Companion;
            if (!login.isLoggedIn(getMAct())) {
                LoginPresenter.Companion.requireLogin$default(login, getMAct(), false, false, null, null, 26, null);
            } else {
                ProfileImageView.navigator.startProfile(getMAct(), login.membershipGrade(getMAct()), login.getUserNo());
            }
        } else if (v != null) {
            // event rows carry their deep link in the tag
            Object tag = v.getTag();
            // Rows whose event had an empty url carry no tag, so tapping them does nothing.
            if (tag != null) {
                DrawerLayout drawerLayout5 = this.drawerLayout;
                if (drawerLayout5 != null) {
                    drawerLayout5.closeDrawer(8388613);
                }
                ActDeepLink.Companion.open(getMAct(), Uri.parse((String) tag), null);
            }
        }
    }

    public final void setBinding(ScrollFormBinding scrollFormBinding) {
        this.binding = scrollFormBinding;
    }

    public final void setDrawerLayout(DrawerLayout drawerLayout2) {
        this.drawerLayout = drawerLayout2;
    }

    public final void setMAct(BaseActivity baseActivity) {
        this.mAct = baseActivity;
    }

    /**
     * Builds one full-width row, 36dp tall with a 16dp top margin: img loads into the icon,
     * menu_nm becomes the label, and a non-empty url is stored in the tag that onClick opens as a
     * deep link.
     */
    public final View createEventView(JsonObject obj) {
        ImageTextBinding3 inflate = ImageTextBinding3.inflate(LayoutInflater.from(getMAct()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(36.0f));
        params.topMargin = ViewUtils.dpToPx(16.0f);
        inflate.getRoot().setLayoutParams(params);
        getMAct().getOrCreateRequestManager().load(JsonUtils.INSTANCE.getString(obj, "img", "")).error(2131231392).into(inflate.icon);
        inflate.message.setText(JsonUtils.INSTANCE.getString(obj, "menu_nm", ""));
        if (JsonUtils.INSTANCE.getString(obj, "url", "").length() > 0) {
            inflate.getRoot().setTag(JsonUtils.INSTANCE.getString(obj, "url", ""));
        }
        // Every row shares this view's listener and so lands in the last branch of onClick.
        inflate.getRoot().setOnClickListener(this);
        ConstraintLayout root = inflate.getRoot();
        return root;
    }
}
