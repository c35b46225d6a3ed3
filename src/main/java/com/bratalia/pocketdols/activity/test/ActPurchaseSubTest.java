/*
 * Test screen for the subscription purchase flow. It drives a shared GooglePaymentManager taken
 * from the app in onCreate and dropped in onDestroy. Purchase records stored in PurchaseDao fill
 * one grid (listView) and owned subscriptions reported by the manager fill another (listView2);
 * tapping a product cell loads its details and starts billing. Six toggle buttons and a list popup
 * pick a forced case that goes to setForceTestStatus, and purchaseListener colors the button of
 * each step as the manager reports progress or failure. Every dereference of subMgr is
 * null-checked because it is null before onCreate and after onDestroy.
 */
package com.bratalia.pocketdols.activity.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.test.ItemAdapter;
import adapter.SubListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.recycler.BaseActivity;
import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import app.billing.PurchaseStep;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ViewUtils;
import app.binding.ListSectionBinding;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.dialog.ListDialog;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.ToolbarView;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.base.RVGridManager;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import purchase.GooglePaymentManager;
import purchase.PurchaseRecords;
import purchase.SubscriptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ActPurchaseSubTest extends BaseActivity {

    public ActPurchaseSubTest() {
        super(false);
    }

    /**
     * Toast-only handlers for textFour and textThree; they run no purchase logic.
     */
    private static final void logLoadingButtonClick(ActPurchaseSubTest activity, View it) {
        DialogHelper.instance.showToastMessage(activity, "actTestLoadingBtn button click");
    }

    private static final void logGoogleButtonClick(ActPurchaseSubTest activity, View it) {
        DialogHelper.instance.showToastMessage(activity, "actTestGoogleBtn button click");
    }

    private static final void onReloadClick(ActPurchaseSubTest activity, View it) {
        activity.reloadDbList();
    }

    /**
     * Runs only for a logged-in user: it gathers stored records with step 5, then those with step
     * 4, both through selectByStep(..., false), and hands the combined list to the manager to
     * restore one by one from index 0, with a callback that queries active subscriptions again.
     */
    private static final void restorePurchases(ActPurchaseSubTest activity, View it) {
        if (LoginPresenter.userSession.isLoggedIn(CApp.Companion.getApp())) {
            // DB에 등록된 미사용 구매 내역 조회
            PurchaseDao.Companion daoCompanion = PurchaseDao.companion;
            ArrayList listPurchases = daoCompanion.getInstance().selectByStep(5, false);
            listPurchases.addAll(daoCompanion.getInstance().selectByStep(4, false));

            GooglePaymentManager mgr = activity.subMgr;
            if (mgr != null) {
                mgr.restorePurchasesSequentially(listPurchases, 0, () -> refreshSubscriptions(activity));
            }
        }
    }

    /**
     * Passing null means no result callback, so the owned grid is not redrawn here; in this class
     * only the textTwo button redraws it.
     */
    private static final void refreshSubscriptions(ActPurchaseSubTest activity) {
        GooglePaymentManager mgr = activity.subMgr;
        if (mgr != null) {
            mgr.queryActiveSubscriptions(null);
        }
    }

    /**
     * Db 구독 테스트 항목 선언 및 구현 1
     */
    private final SubscriptionHandler purchaseListener = new SubscriptionHandler() {

        // Called by the manager for each purchase step. The step's button is first colored as a
        // success. Payment success and billing pending both set RESULT_OK (-1) and query
        // subscriptions again. Only payment success also reloads the stored list and shows a
        // message. It returns true for every step.
        @Override
        public boolean handle(GooglePaymentManager mgr, PurchaseStep step, PurchaseRecord item) {
            Intrinsics.checkNotNullParameter(mgr, "subMgr");
            Intrinsics.checkNotNullParameter(step, "step");

            setStepColor(step.getCode(), true);

            if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
                setResult(-1);

                //상품구매 완료 활성화 반영 및 아이템 조회
                GooglePaymentManager mgr2 = subMgr;
                if (mgr2 != null) {
                    mgr2.queryActiveSubscriptions(null);
                }

                reloadDbList();
                BaseActivity activity = CApp.Companion.getApp().getActiveActivity();
                if (activity != null) {
                    // The message goes to the app's current active activity, which may not be this
                    // one, and is skipped when there is none.
                    activity.showMessageRes(R.string.payment_success_msg, "payment_success_msg");
                }

            } else if (step == PurchaseStep.STEP_BILLING_PENDING) {
                setResult(-1);
                //구매 대기중인 항목이 있어 아이템 조회
                GooglePaymentManager mgr2 = subMgr;
                if (mgr2 != null) {
                    mgr2.queryActiveSubscriptions(null);
                }
            }

            return true;
        }

        // Failure path: when a record is given, its step's button is colored as failed. Unless
        // resultCode is 9007, the step and code are then logged and the stored list reloaded.
        @Override
        public void onStateChanged(GooglePaymentManager mgr, int resultCode, PurchaseRecord item) {
            Intrinsics.checkNotNullParameter(mgr, "subMgr");

            super.onStateChanged(mgr, resultCode, item);
            if (item != null) {
                int step = item.getStep();
                setStepColor(step, false);
            }

            // For 9007 only the coloring above takes place.
            if (resultCode == 9007) {
                return;
            }
            Logger.error("DEV_TEST_BUY onPurchaseFailed = " + (item == null ? null : Integer.valueOf(item.getStep())) + " errorCode = " + resultCode + " item = " + item);
            reloadDbList();
        }
    };

    /**
     * Db 구독 테스트 항목 선언 및 구현 2
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Makes the six case buttons act as one group that can be fully cleared. The new state is
        // computed first, resetSelection then deselects all and resets colors, and the state is
        // applied to the tapped view. Tapping an unselected textSeven selects it and forces case
        // 2; tapping it again leaves all unselected and selects case 0.
        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            boolean p = !v.isSelected();
            // With mask 1 the flag defaults to true, so selections are cleared as well as colors.
            resetSelection$default(ActPurchaseSubTest.this, false, 1, null);
            v.setSelected(p);

            if (!v.isSelected()) {
                showCaseResult(0, "정상 동작");
            }
            else if (v.isSelected() && v == getBinding().textSix) {
                showCaseResult(1, "[TEST]Billing client 접속 오류");
            }
            else if (v.isSelected() && v == getBinding().textSeven) {
                showCaseResult(2, "[TEST]결제 실패");
            }
            else if (v.isSelected() && v == getBinding().textEight) {
                showCaseResult(4, "[TEST]consume 실패");
            }
            else if (v.isSelected() && v == getBinding().textNine) {
                showCaseResult(4, "[TEST]consume 실패");
            }
            else if (v.isSelected() && v == getBinding().textTen) {
                showCaseResult(5, "[TEST]지급 API 호출 실패");
            }
            else if (v.isSelected() && v == getBinding().textEleven) {
                showCaseResult(6, "[TEST]지급 API 성공 했으나 network 실패(실제 지급은 성공)");
            }
        }
    };

    /**
     * Inflated in onCreate; the getter below throws if it is read earlier.
     */
    public ListSectionBinding binding;

    public final ListSectionBinding getBinding() {
        ListSectionBinding listSectionBinding = binding;
        if (listSectionBinding != null) {
            return listSectionBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(final ListSectionBinding listSectionBinding) {
        Intrinsics.checkNotNullParameter(listSectionBinding, "<set-?>");
        binding = listSectionBinding;
    }

    /**
     * Adapter for stored purchase records in listView, created in setupDbList.
     */
    public ItemAdapter mDBListAdapter;

    public final ItemAdapter getDbListAdapter() {
        ItemAdapter itemAdapter = mDBListAdapter;
        if (itemAdapter != null) {
            return itemAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mDBListAdapter");
        return null;
    }

    public final void setDbListAdapter(final ItemAdapter itemAdapter) {
        Intrinsics.checkNotNullParameter(itemAdapter, "<set-?>");
        mDBListAdapter = itemAdapter;
    }

    /**
     * Adapter for owned subscriptions in listView2, created in setupSubList.
     */
    public SubListAdapter mSubListAdapter;

    /**
     * Shared manager from the application, bound to purchaseListener; null before onCreate and
     * after onDestroy.
     */
    private GooglePaymentManager subMgr;

    public final SubListAdapter getSubListAdapter() {
        SubListAdapter subListAdapter = mSubListAdapter;
        if (subListAdapter != null) {
            return subListAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSubListAdapter");
        return null;
    }

    public final void setSubListAdapter(final SubListAdapter subListAdapter) {
        Intrinsics.checkNotNullParameter(subListAdapter, "<set-?>");
        mSubListAdapter = subListAdapter;
    }

    public final GooglePaymentManager getSubMgr() {
        return this.subMgr;
    }

    /**
     * Rebuilds the stored-record grid from scratch. Only records of type "subscription" are
     * loaded, and notifyDataSetChanged follows because the whole list is replaced.
     */
    public final void reloadDbList() {
        getDbListAdapter().clearItems();
        ArrayList listPurchases = PurchaseDao.companion.getInstance().selectByType("subscription");
        getDbListAdapter().addItems(listPurchases);
        getDbListAdapter().notifyDataSetChanged();
    }

    /**
     * Three-column grid with 8dp spacing. Tapping a record opens a dialog with its fields, and the
     * dialog's cancel button deletes the record through DeleteDialogCallback.
     */
    private final void setupDbList() {
        RecyclerView listView = getBinding().listView;
        RVGridManager manager = new RVGridManager(this, 3);
        listView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(3, ViewUtils.dpToPx(8f), true);
        listView.addItemDecoration(decoration);
        setDbListAdapter(new ItemAdapter());
        listView.setAdapter(getDbListAdapter());

        getDbListAdapter().setListener(new ItemActionListener() {
            @Override
            public void onItemAction(final View v, final int position, final Object data) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(data, "item");

                ActPurchaseSubTest act = ActPurchaseSubTest.this;
                // The token is shortened for display: null or empty gives "", a 30-character token
                // becomes its first 20 characters plus "...", and one of 20 or fewer characters is
                // shown whole.
                PurchaseRecord item = (PurchaseRecord) data;
                // 긴 토큰은 앞 20자만 표시
                String shortorderId =
                        (item.getPurchaseToken() == null || item.getPurchaseToken().length() == 0)
                                ? ""
                                : item.getPurchaseToken().length() > 20
                                        ? item.getPurchaseToken().substring(0, 20) + "..."
                                        : item.getPurchaseToken();
                String log = "type : " + item.getType() + "\n"
                        + "productId : " + item.getProductId() + "\n"
                        + "artistNo : " + item.getArtistNo() + "\n"
                        + "orderId : " + item.getOrderId() + "\n"
                        + "purchaseToken : " + shortorderId + "\n"
                        + "step : " + item.getStep() + "\n"
                        + "isSended : " + item.getSended() + "\n"
                        + "log : " + item.getLog() + "\n"
                        ;

                // The cancel button is labelled as delete; DeleteDialogCallback acts only on
                // cancel.
                ConfirmDialog dialog = new ImageDialog()
                        .setMessage(log)
                        .setConfirmText(act.getString(android.R.string.ok))
                        .setCancelText("삭제")
                        .setCancelable2(true);
                // Captures the record and its adapter position at tap time; the later delete
                // removes the row at that position.
                dialog.setCallback(new DeleteDialogCallback(item, act, position));
                dialog.show(act.getSupportFragmentManager(), "update_popup");
            }
        });
        reloadDbList();
    }

    /**
     * The cell at position n requests product android_pds_subscription_(n+1), e.g. position 0 asks
     * for ..._1. The purchase starts only if the loaded details map holds that id, so an id with
     * no details does nothing.
     */
    private final void setupSubList() {
        RecyclerView listView = getBinding().listView2;
        RVGridManager manager = new RVGridManager(this, 3);
        listView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(3, ViewUtils.dpToPx(8f), true);
        listView.addItemDecoration(decoration);
        setSubListAdapter(new SubListAdapter());
        listView.setAdapter(getSubListAdapter());

        getSubListAdapter().setListener(new ItemActionListener() {
            @Override
            public void onItemAction(View v, int position, Object data) {
                JsonObject json = (JsonObject) data;
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(json, "item");
                // Clears earlier step colors but keeps the currently selected test case.
                resetButtonColors(false);

                String productId = "android_pds_subscription_" + (position + 1);
                ArrayList<String> productIds = new ArrayList<>();
                productIds.add(productId);

                GooglePaymentManager mgr = subMgr;
                if (mgr != null) {
                    mgr.loadSkuDetails("subs", productIds, () -> {
                        // 상품 정보가 있으면 구매
                        GooglePaymentManager mgr2 = subMgr;
                        HashMap map;
                        ProductDetails details = null;
                        if (mgr2 != null && (map = mgr2.getSkuDetailsMap()) != null) {
                            details = (ProductDetails) map.get(productId);
                        }

                        if (details != null) {
                            purchaseSubscription(productId);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps steps 1 to 6 onto textSix through textEleven in order; any other step returns without
     * touching a view. Example: step 3 with isSuccess false paints textEight in the failure color.
     */
    public final void setStepColor(int step, boolean isSuccess) {
        View v = null;
        if (step == 1) {
            v = getBinding().textSix;
        } else if (step == 2) {
            v = getBinding().textSeven;
        } else if (step == 3) {
            v = getBinding().textEight;
        } else if (step == 4) {
            v = getBinding().textNine;
        } else if (step == 5) {
            v = getBinding().textTen;
        } else if (step == 6) {
            v = getBinding().textEleven;
        } else {
            return;
        }

        if (isSuccess) {
            v.setBackgroundColor(Color.parseColor("#3CCF4E"));
        }
        else {
            v.setBackgroundColor(Color.parseColor("#EF5B0C"));
        }
    }

    /**
     * Sets a fixed artist JSON on the manager before opening the billing connection for the
     * product, so artist data is in place when billing starts.
     */
    public final void purchaseSubscription(String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        // test subscription
        String testJson = "{\"company_no\":\"13\",\"group_no\":\"25\",\"artist_no\":\"103\",\"artist_mb_no\":\"24294\",\"artist_name\":\"아티스트\",\"img\":\"\"}";
        JsonObject artistJson = JsonUtils.instance.parseJsonObject(testJson);

        GooglePaymentManager mgr = subMgr;
        if (mgr != null) {
            mgr.setArtistJson(artistJson);
        }

        GooglePaymentManager mgr2 = subMgr;
        if (mgr2 != null) {
            mgr2.startBillingConnection("subscription", productId);
        }
    }

    /**
     * Restores the default background on all six case buttons. When clearSelection is true it also
     * deselects them, which itemClickListener relies on to keep at most one selected.
     */
    public final void resetButtonColors(boolean clearSelection) {
        getBinding().textSix.setBackgroundColor(Color.parseColor("#D4F6CC"));
        getBinding().textSeven.setBackgroundColor(Color.parseColor("#D4F6CC"));
        getBinding().textEight.setBackgroundColor(Color.parseColor("#D4F6CC"));
        getBinding().textNine.setBackgroundColor(Color.parseColor("#D4F6CC"));
        getBinding().textTen.setBackgroundColor(Color.parseColor("#D4F6CC"));
        getBinding().textEleven.setBackgroundColor(Color.parseColor("#D4F6CC"));

        if (clearSelection) {
            getBinding().textSix.setSelected(false);
            getBinding().textSeven.setSelected(false);
            getBinding().textEight.setSelected(false);
            getBinding().textNine.setSelected(false);
            getBinding().textTen.setSelected(false);
            getBinding().textEleven.setSelected(false);
        }
    }

    /**
     * Shows the case name on textOne and forwards type and name to the manager; the forwarding is
     * skipped while subMgr is null.
     */
    public final void showCaseResult(int type, String caseName) {
        Intrinsics.checkNotNullParameter(caseName, "caseName");

        getBinding().textOne.setText(caseName);

        GooglePaymentManager mgr = subMgr;
        if (mgr != null) {
            mgr.setForceTestStatus(type, caseName);
        }
    }

    /**
     * textOne opens a list dialog built from an inline array of two extra cases, with types 7 and
     * 10001; TestPopupCallback applies the one chosen.
     */
    public final void bindClickListeners() {
        ActPurchaseSubTest act = this;

        // 테스트 케이스 선택 팝업
        getBinding().textOne.setOnClickListener(v -> {
            JsonArray json = new Gson().fromJson("[{'type':'7','content':'[TEST]아티스트 정보 누락','android_display_name':'[TEST]아티스트 정보 누락'},{'type':'10001','content':'[TEST]서버 오류로 앱로그를 ETC로 전송','android_display_name':'[TEST]서버 오류로 앱로그를 ETC로 전송'}]", JsonArray.class);

            ConfirmDialog dialog = new ListDialog()
                        .setJson(json)
                        .setTitle("테스트")
                        .setCancelText(act.getString(R.string.cancel));

            dialog.setCallback(new TestPopupCallback(act, json));
            dialog.show(act.getSupportFragmentManager(), "test_popup");
        });

        // All six case buttons share one listener so at most one stays selected.
        getBinding().textSix.setOnClickListener(itemClickListener);
        getBinding().textSeven.setOnClickListener(itemClickListener);
        getBinding().textEight.setOnClickListener(itemClickListener);
        getBinding().textNine.setOnClickListener(itemClickListener);
        getBinding().textTen.setOnClickListener(itemClickListener);
        getBinding().textEleven.setOnClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListSectionBinding binding = ListSectionBinding.inflate(getLayoutInflater());
        setBinding(binding);
        setContentView(binding.getRoot());
        viewInset(binding.getRoot());  //edge to edge

        ToolbarView.FACTORY.create(this).setTitle("Login TEST");
        ActPurchaseSubTest act = this;

        // Only this button redraws the owned-subscription grid, via refreshSubList after the
        // query.
        getBinding().textTwo.setOnClickListener(v -> {
            GooglePaymentManager mgr = subMgr;
            if (mgr != null) {
                mgr.queryActiveSubscriptions(isSuccess -> refreshSubList(act, (Boolean) isSuccess));
            }
        });

        getBinding().textFour.setOnClickListener(v -> logLoadingButtonClick(act, v));
        getBinding().textThree.setOnClickListener(v -> logGoogleButtonClick(act, v));
        getBinding().titleText.setOnClickListener(v -> onReloadClick(act, v));
        getBinding().textFive.setOnClickListener(v -> restorePurchases(act, v));

        // Must run before the setup and bindings below, which use subMgr; purchaseListener
        // receives the step and failure events.
        this.subMgr = CApp.Companion.getApp().getOrInitPurchaseManager(this.purchaseListener);

        setupDbList();
        setupSubList();
        bindClickListeners();
    }

    /**
     * Clears the owned grid first, then fills it with the manager's owned items. For each owned
     * record whose artist_no is 0 or absent, it looks up the stored record by purchaseToken. If
     * one is found with artistNo of 0 or more, it writes resetup_artistNo into that JSON in place.
     * Returns Unit for the Kotlin callback.
     */
    private static final Unit refreshSubList(ActPurchaseSubTest act, boolean isSuccess) {
        act.getSubListAdapter().clearItems();

        GooglePaymentManager mgr = act.subMgr;
        if (mgr != null) {
            PurchaseRecords item = mgr.getOwnedItems();
            if (item != null) {
                act.getSubListAdapter().addItems(item.getItems());
                act.getSubListAdapter().notifyDataSetChanged();
                if (item.getRecordMap().size() > 0) {
                    ArrayList<JsonObject> purchasesNeedResetup = new ArrayList<>();
                    JsonUtils utils = JsonUtils.instance;

                    // 아티스트 번호가 없는 구매는 DB에 저장된 아티스트 번호로 보완
                    for (Map.Entry entry : (Set<Map.Entry>) (Set) item.getRecordMap().entrySet()) {
                        if (utils.getInt((JsonObject) entry.getValue(), "artist_no", 0) == 0) {
                            String purchaseToken = utils.getString((JsonObject) entry.getValue(), "purchaseToken", "");
                            PurchaseRecord findStep = PurchaseDao.companion.getInstance().findByPt(purchaseToken);
                            if (findStep != null && findStep.getArtistNo() >= 0) {
                                ((JsonObject) entry.getValue()).addProperty("resetup_artistNo", findStep.getArtistNo());
                                purchasesNeedResetup.add((JsonObject) entry.getValue());
                            }
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the app to refresh purchases, then drops the reference so listener code that goes
        // through subMgr does nothing afterwards.
        CApp.Companion.getApp().refreshPurchases();
        this.subMgr = null;
    }

    /**
     * Kotlin default-argument bridge: bit 1 of i means z was omitted, so z becomes true. Both
     * callers here pass false with i = 1, so the effective call is resetButtonColors(true), which
     * also clears selections.
     */
    public static void resetSelection$default(ActPurchaseSubTest act, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        act.resetButtonColors(z);
    }
}
