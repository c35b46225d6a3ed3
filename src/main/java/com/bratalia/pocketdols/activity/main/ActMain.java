/*
 * Runs the app's main screen: an endlessly wrapping carousel of groups whose neighbour pages are
 * scaled and faded, five event buttons, header buttons for alarms, notices, search and profile,
 * and a search overlay. Every onResume reloads the group list and the event banner, checks whether
 * to show notices as a bottom sheet, and, for a logged-in user, hands stored purchase records to
 * the purchase manager. Tapping a group page opens ActGroup with that group's JSON text under
 * EXTRA_JSON. A scheme passed in EXTRA_SCHEME goes to ActDeepLink both on creation and on each new
 * intent.
 */
package com.bratalia.pocketdols.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import app.bottomsheet.BaseBottomSheetDialog;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.notice.ActNotice;
import com.bratalia.pocketdols.activity.ActProfile;
import com.bratalia.pocketdols.alarm.ActAlarmList;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.event.EventBanner;
import network.ApiCallback;
import com.bratalia.pocketdols.common.DialogUtils;
import com.bratalia.pocketdols.group.ActGroup;
import notice.NoticeManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import kotlin.Unit;

import java.util.ArrayList;

public class ActMain extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.act_main_logo)
    ImageView act_main_logo;
    @BindView(R.id.act_main_alarm_btn)
    ImageView act_main_alarm_btn;
    @BindView(R.id.act_main_notice_btn)
    ImageView act_main_notice_btn;
    @BindView(R.id.act_main_search_btn)
    ImageView act_main_search_btn;
    @BindView(R.id.act_main_profile_btn)
    ImageView act_main_profile_btn;

    @BindView(R.id.act_select_idol_viewpager)
    ViewPager2 act_select_idol_viewpager;
    /**
     * Created once in onCreate and refilled by each loadGroups response; its Holder class reaches
     * back into the activity for glide() and startActivity.
     */
    private ViewPagerAdapter viewPagerAdapter;

    @BindView(R.id.act_main_event_left01_btn)
    ImageView act_main_event_left01_btn;
    @BindView(R.id.act_main_event_left02_btn)
    ImageView act_main_event_left02_btn;
    @BindView(R.id.act_main_event_right02_btn)
    ImageView act_main_event_right02_btn;
    @BindView(R.id.act_main_event_right01_btn)
    ImageView act_main_event_right01_btn;
    @BindView(R.id.act_main_event_center_btn)
    ImageView act_main_event_center_btn;

    @BindView(R.id.act_main_copyright_tv)
    EnhancedTextView act_main_copyright_tv;
    @BindView(R.id.act_main_search)
    MainSearchView act_main_search;

    /**
     * Replaced by a new EventBanner on every events response, so each onResume rebuilds it over
     * the same five buttons.
     */
    private EventBanner eventBanner;
    /**
     * Bounds for the page transformer, which uses one value for both scale and alpha: the centred
     * page sits at 0.9 and a page one step away at 0.7.
     */
    private float minScale = 0.7f;
    private float maxScale = 0.9f;

    /**
     * Last notice bottom sheet reported by NoticeManager's callback; preparePopup drops it once it
     * is no longer added, and showNotices makes no request while it is visible.
     */
    BaseBottomSheetDialog noticePopup;

    /**
     * Adapter for the group carousel; groups stays null until the first response and is read by
     * getGroup, getItemCount and onBindViewHolder.
     */
    public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JsonArray groups = null;

        public void setGroups(JsonArray groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        public void clearGroups() {
            this.groups = null;
            notifyDataSetChanged();
        }

        /**
         * Returns null before any groups are set; the index must already be wrapped into the
         * array's range, as onBindViewHolder does.
         */
        public JsonObject getGroup(int index) {
            if (groups == null) {
                return null;
            }
            return groups.get(index).getAsJsonObject();
        }

        // Effectively endless paging: positions wrap around the group list
        @Override
        public int getItemCount() {
            // Only two counts are ever reported, 0 or Integer.MAX_VALUE, and loadGroups relies on
            // that to tell the first non-empty load from a reload.
            return groups == null || groups.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The division is safe because a holder is only bound while getItemCount is non-zero,
            // which needs a non-empty array. With 3 groups, position 7 maps to index 1.
            int index = position % groups.size();
            JsonObject g = getGroup(index);
            ((Holder) holder).bindGroup(index, g);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_main_group_item, parent, false);
            Holder viewHolder = new Holder(view);
            // ViewPager2 requires every page to fill the pager and throws otherwise, so the
            // inflated layout params are replaced with MATCH_PARENT in both directions.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return viewHolder;
        }


        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so the recycler only hands a holder back to
            // the same position it was created for.
            return position;
        }

        public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.act_main_group_item_img)
            ImageView act_main_group_item_img;

            /**
             * Set on each bind; onClick sends whichever group was bound last.
             */
            public JsonObject group;

            public Holder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            public void bindGroup(int position, JsonObject group) {
                this.group = group;
                glide().load(JsonUtils.getString(group, "img_main", "")).into(act_main_group_item_img);
                String name = JsonUtils.getString(this.group, "group_name", "");
                // group_name serves as both the page's tag and its accessibility label.
                itemView.setTag(name);
                itemView.setContentDescription(name);
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActMain.this, ActGroup.class);
                // The group travels to ActGroup as its JSON text under EXTRA_JSON.
                intent.putExtra("EXTRA_JSON", this.group.toString());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Binding must follow setContentView so the views exist; ButterKnife fills the fields
        // through ActMain_ViewBinding and throws if any view is missing.
        ButterKnife.bind(this);
        act_main_alarm_btn.setOnClickListener(this);
        act_main_notice_btn.setOnClickListener(this);
        act_main_search_btn.setOnClickListener(this);
        act_main_profile_btn.setOnClickListener(this);

        viewPagerAdapter = new ViewPagerAdapter();
        act_select_idol_viewpager.setAdapter(viewPagerAdapter);
        // Keeps five pages laid out on each side, so the neighbours that the transformer pulls
        // toward the centre are still drawn.
        act_select_idol_viewpager.setOffscreenPageLimit(5);

        // The offsets scale with screen width: on a 1000 px wide screen they are 70 and 90 px,
        // which gives a pull of 70 + 2 × 90 = 250 px per page of position.
        float mLeftWidth = 0.07f * (getResources().getDisplayMetrics().widthPixels);
        float mRightWidth = 0.09f * (getResources().getDisplayMetrics().widthPixels);
        float scaleDelta = maxScale - minScale;
        act_select_idol_viewpager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Moves each page toward the centre in proportion to its distance; at position 0.5
                // on a 1000 px screen this is -125 px.
                float translation = -(mLeftWidth + (mRightWidth * 2)) * position;
                if (position < -1) {
                    // Pages more than one step to the left get the opposite sign, which pushes
                    // them further out instead of inward: at position -2 the shift is -500 px.
                    view.setTranslationX(-translation);
                } else if (position <= 1) {
                    // Scale falls linearly from maxScale at the centre to minScale one page away:
                    // position 0.5 gives 0.7 + 0.5 × 0.2 = 0.8, and that value is used for size
                    // and alpha alike.
                    float scale = minScale + (1 - Math.abs(position)) * scaleDelta;
                    // The clamp keeps float rounding in scaleDelta from pushing the scale outside
                    // the 0.7 to 0.9 range.
                    scale = Math.min(Math.max(minScale, scale), maxScale);
                    view.setTranslationX(translation);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setAlpha(scale);
                } else {
                    // Pages more than one step to the right are made fully transparent.
                    view.setAlpha(0);
                    view.setTranslationX(translation);
                }
            }
        });

        // A scheme that comes with the launching intent is handled once the views are ready.
        handleDeepLink(getIntent());
    }

    @Override
    public void onBackPressed() {
        // Back closes the search overlay first; default back handling runs only when the overlay
        // is already hidden.
        if (act_main_search.getVisibility() == View.VISIBLE) {
            act_main_search.setShow(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == act_main_alarm_btn) {
            startActivity(new Intent(ActMain.this, ActAlarmList.class));
        } else if (v == act_main_notice_btn) {
            startActivity(new Intent(ActMain.this, ActNotice.class));
        } else if (v == act_main_search_btn) {
            act_main_search.setShow(true);
        } else if (v == act_main_profile_btn) {
            if (LoginPresenter.UserSession.isLoggedIn(CApp.getInstance())) {
                startActivity(new Intent(ActMain.this, ActProfile.class));
            } else {
                // Users who are not logged in go to the login screen with request code 10001
                // instead of the profile.
                startActivityForResult(new Intent(ActMain.this, ActLogin.class), 10001);
            }
        }
    }

    private void loadGroups() {
        ApiConfig.GroupService bookmark = RetrofitClient.create(ApiConfig.GroupService.class);
        // This is the same search call MainSearchView makes, but with a null keyword.
        bookmark.searchGroups(LanguageBroadcastReceiver.getLanguage(), null, null).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject obj) {
                // The response's msg is shown in a popup tagged network_popup.
                String msg = JsonUtils.getString(obj, "msg", "");
                showPopup(msg, "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                // count0 is read before clearing because the counts can only tell first load from
                // reload: each one is either 0 or Integer.MAX_VALUE.
                int count0 = viewPagerAdapter.getItemCount();
                viewPagerAdapter.clearGroups();

                JsonArray ary = JsonUtils.getJsonArray(obj, "groups");
                viewPagerAdapter.setGroups(ary);

                int count1 = viewPagerAdapter.getItemCount();
                // The pager jumps only when the list goes from empty to non-empty, so reloads on
                // later resumes keep the page the user is on; an empty array leaves count1 at 0
                // and skips the jump.
                if (count0 != count1 && count1 > 0) {
                    // Starts at a middle position that is a multiple of the list size, so group 0
                    // is shown with room to swipe both ways. With 3 groups: 2147483647 / 3 =
                    // 715827882, halved to 357913941, times 3 is 1073741823, and 1073741823 % 3 =
                    // 0.
                    act_select_idol_viewpager.setCurrentItem(((Integer.MAX_VALUE / ary.size()) / 2) * ary.size());
                }
            }
        });
    }

    private void loadEvents() {
        final ApiConfig.NoticeService api = RetrofitClient.create(ApiConfig.NoticeService.class);
        api.getMainEvents(LanguageBroadcastReceiver.getLanguage(), null).enqueue(new ApiCallback(this) {
            @Override
            protected void onBody(JsonObject obj) {

                JsonArray data = JsonUtils.getJsonArray(obj, "events");

                eventBanner = new EventBanner(ActMain.this, data);
                // The buttons are passed in the order left01, left02, right01, right02, center,
                // which is not the order in which the fields are declared.
                eventBanner.setButtons(act_main_event_left01_btn, act_main_event_left02_btn,
                        act_main_event_right01_btn, act_main_event_right02_btn, act_main_event_center_btn);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {

            }
        });
    }

    /** Forgets the kept notice popup once it has been closed. */
    private void preparePopup() {
        if (noticePopup != null && !noticePopup.isAdded()) {
            noticePopup = null;
        }
    }

    private void showNotices() {
        // A dismissed dialog is forgotten first, so its stale reference cannot block the check
        // below.
        preparePopup();

        // No request is made while the dialog kept from an earlier call is set and isVisible()
        // returns true.
        if (noticePopup != null && noticePopup.isVisible()) {
            return;
        }

        DialogUtils.checkNotice(ActMain.this, 1, 0, new DialogUtils.ListCallback() {
            @Override
            public void onListLoaded(ArrayList<JsonObject> events) {
                // The notice list is requested only when the check returns at least one entry.
                if (events.size() > 0) {
                    // 공지사항 가져오기

                    RetrofitClient.create(ApiConfig.NoticeService.class).getNoticeList(LanguageBroadcastReceiver.getLanguage(), null, null, "1", null, null, null, null, null)
                            .enqueue(new ApiCallback(ActMain.this) {
                        @Override
                        protected void onSuccess(JsonObject obj) {
                            String msg = JsonUtils.getString(obj, "msg", "");
                            showPopup(msg, "network_popup");
                        }

                        @Override
                        protected void onBody(JsonObject obj) {
                            JsonArray notices = JsonUtils.getJsonArray(obj, "notice");
                            if (notices.size() > 0) {
                                // 공지 팝업 보여주기
                                NoticeManager.INSTANCE.showNotices(ActMain.this, notices, 0, 0, dialog -> {
                                        // Keeps the dialog that NoticeManager shows, so the next
                                        // showNotices can tell whether it is still on screen.
                                        noticePopup = (BaseBottomSheetDialog) dialog;
                                        return Unit.INSTANCE;
                                }, null);
                            }
                        }
                    });
                }
            }
        });
    }

    private void restorePurchases() {
        // Users who are not logged in skip this entirely.
        if (!LoginPresenter.UserSession.isLoggedIn(CApp.getInstance())) {
            return;
        }

        // Records at step 5 come first in the list, then those at step 4; the manager is given the
        // list from index 0 with an empty completion callback.
        ArrayList<PurchaseRecord> purchasedItems = PurchaseDao.companion.getInstance().selectByStep(5, false);
        purchasedItems.addAll(PurchaseDao.companion.getInstance().selectByStep(4, false));
        CApp.getInstance().getOrInitPurchaseManager(null).restorePurchasesSequentially(purchasedItems, 0, () -> { });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All four run on every resume, including the first one after onCreate, and their
        // asynchronous requests finish in no fixed order.
        loadGroups();
        showNotices();
        loadEvents();
        restorePurchases();
    }

    /**
     * Reads the scheme, opens it through ActDeepLink, then blanks the extra so a later call with
     * the same Intent object finds it empty and does nothing.
     */
    private void handleDeepLink(Intent intent) {
        if (intent != null) {
            String urlScheme = intent.getStringExtra("EXTRA_SCHEME");
            if (!TextUtils.isEmpty(urlScheme)) {
                Uri intentUri = Uri.parse(urlScheme);
                ActDeepLink.open(this, intentUri, null);
                intent.putExtra("EXTRA_SCHEME", "");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not replace getIntent(), so the new intent is passed straight to
        // handleDeepLink.
        handleDeepLink(intent);
    }


}
