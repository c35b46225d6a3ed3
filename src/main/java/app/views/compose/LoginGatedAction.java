package app.views.compose;

import Fb.l_2;

import W.b1_2;
import W.g1_2;
import W.o0_2;
import W.r0_2;

import android.content.Intent;

import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;

import app.base.BaseActivity;
import app.bottomsheet.DialogCallback;
import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.layout.JsonUtils;
import app.purchase.BuyStartIndex;
import app.ui.recycler.ActivityStarter;

import rb.N_2;

/**
 * Base for screens whose actions depend on login state and a point balance.
 */
public abstract class LoginGatedAction {
    private final BaseActivity activity;
    private final r0_2 loggedIn;
    private final o0_2 points;
    private boolean loading;

    public LoginGatedAction(BaseActivity act) {
        Gb.t_2.h(act, "act");
        this.activity = act;
        // Starts as logged in, with 0 points and loading true, until reload reports otherwise.
        this.loggedIn = g1_2.j(Boolean.TRUE, null, 2, null);
        this.points = b1_2.a(0);
        this.loading = true;
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final boolean isLoggedIn() {
        return (Boolean) this.loggedIn.getValue();
    }

    public final int getPoints() {
        return this.points.e();
    }

    public final void setLoggedIn(boolean value) {
        this.loggedIn.setValue(value);
    }

    public final void setPoints(int value) {
        this.points.g(value);
    }

    public final void reload(boolean showLoading, Runnable onDone) {
        // loading takes showLoading here, and nothing in this class resets it after the check
        // completes.
        this.loading = showLoading;
        LoginPresenter.LoginManager.checkLogin(this.activity, value -> handleLoginResult(showLoading, this, onDone, (Boolean) value));
    }

    /**
     * Default-argument bridge. Bit 1 forces showLoading true and bit 2 forces onDone null, so mask
     * 3 acts as reload(true, null). A non-null obj always throws.
     */
    public static void reloadDefault(LoginGatedAction loginGatedAction, boolean showLoading, Runnable runnable, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reload");
        }
        if ((mask & 1) != 0) {
            showLoading = true;
        }
        if ((mask & 2) != 0) {
            runnable = null;
        }
        loginGatedAction.reload(showLoading, runnable);
    }

    /**
     * With showLoading false, loggedIn never changes; only points update on success. Points come
     * from "mb_point" (default -1) only for PocketScreen, and other subclasses get 0. onDone runs
     * in every branch.
     */
    private static final N_2 handleLoginResult(boolean showLoading, LoginGatedAction action, Runnable onDone, boolean value) {
        if (value) {
            if (showLoading) {
                action.setLoggedIn(true);
            }
            action.setPoints(action instanceof PocketScreen ? JsonUtils.Companion.getInt(LoginPresenter.LoginManager.getLoginInfo(CApp.Companion.getContext()), "mb_point", -1) : 0);
        } else if (showLoading) {
            action.setLoggedIn(false);
        }
        if (onDone != null) {
            onDone.run();
        }
        return N_2.a;
    }

    /**
     * Equal points pass. On success the listener gets TRUE and the method returns true. Otherwise
     * a non-cancelable dialog is shown and false is returned at once. The listener then gets FALSE
     * only on cancel, and never hears back after confirm.
     */
    public final boolean ensurePoints(int requiredPoint, l_2 listener) {
        Gb.t_2.h(listener, "listener");
        if (getPoints() < requiredPoint) {
            BaseDialog dialog = new ConfirmDialog()
                    .setMessage(this.activity.getString(2132017281))
                    .setConfirmText(this.activity.getString(android.R.string.ok))
                    .setCancelText(this.activity.getString(2132017265))
                    .setCancelable2(false);
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    // The purchase screen's start index depends on whether this is a PocketScreen.
                    Intent intent = LoginGatedAction.this instanceof PocketScreen
                            ? new Intent(
                                    LoginGatedAction.this.getActivity(),
                                    ActBuyInapp.class)
                                    .putExtra("EXTRA_START_INDEX", BuyStartIndex.getPocketIndex())
                            : new Intent(
                                    LoginGatedAction.this.getActivity(),
                                    ActBuyInapp.class)
                                    .putExtra("EXTRA_START_INDEX", BuyStartIndex.getDefaultIndex());
                    Gb.t_2.e(intent);
                    ActivityStarter.startForResult(
                            LoginGatedAction.this.getActivity(),
                            intent,
                            "ActBuyInapp",
                            null,
                            (tag, resultCode, data) -> N_2.a,
                            4,
                            null);
                }

                @Override
                public void onCancel() {
                    listener.invoke(Boolean.FALSE);
                }
            });
            dialog.show(this.activity.getSupportFragmentManager(), "purchase_latter_popup");
            return false;
        }
        listener.invoke(Boolean.TRUE);
        return true;
    }
}
