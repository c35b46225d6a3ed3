/*
 * Keeps an activity, a snapshot-backed login flag that starts true, a snapshot-backed point count
 * that starts at 0, and a plain loading flag that starts true. reload asks
 * LoginPresenter.UserSession.refreshUserPoints for a result, and handleLoginResult then updates
 * the flag and points before running an optional callback. ensurePoints gates an action on the
 * point count: with enough points it reports true at once, otherwise it shows a dialog that can
 * open ActBuyInapp. Whether this object is a PocketScreen decides both the points source and the
 * purchase start index.
 */
package app.views.compose;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;

import android.content.Intent;

import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;

import app.ui.recycler.BaseActivity;
import app.bottomsheet.DialogCallback;
import app.dialog.ImageDialog;
import app.dialog.ConfirmDialog;
import app.layout.JsonUtils;
import app.billing.BuyStartIndex;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public abstract class LoginGatedAction {
    private final BaseActivity activity;
    /**
     * Held in snapshot state so composition reading it sees changes from setLoggedIn; it reads
     * true until a reload reports otherwise.
     */
    private final MutableState<Boolean> loggedIn;
    /**
     * Snapshot int state that stays 0 until a successful reload sets it.
     */
    private final MutableIntState points;
    /**
     * A plain field, not snapshot state, so changing it does not by itself notify composition;
     * only the constructor and reload write it, and handleLoginResult never resets it.
     */
    private boolean loading;

    public LoginGatedAction(BaseActivity act) {
        Intrinsics.checkNotNullParameter(act, "act");
        this.activity = act;
        this.loggedIn = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
        this.points = SnapshotIntStateKt.mutableIntStateOf(0);
        this.loading = true;
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    /** PocketScreen's name for the activity. */
    public final BaseActivity getAct() {
        return this.activity;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final boolean isLoggedIn() {
        return (Boolean) this.loggedIn.getValue();
    }

    /** Kotlin's `loggedIn` (PocketScreen). */
    public final boolean getLoggedIn() {
        return isLoggedIn();
    }

    public final int getPoints() {
        return this.points.getIntValue();
    }

    public final void setLoggedIn(boolean value) {
        this.loggedIn.setValue(value);
    }

    public final void setPoints(int value) {
        this.points.setIntValue(value);
    }

    /** reload() as PocketScreen calls it: reload(true, null). */
    public final void reload() {
        reload(true, null);
    }

    /**
     * loading is set before the request starts; the callback unboxes its value to a boolean and
     * hands showLoading and onDone on to handleLoginResult.
     */
    public final void reload(boolean showLoading, Runnable onDone) {
        this.loading = showLoading;
        LoginPresenter.UserSession.refreshUserPoints(this.activity, value -> handleLoginResult(showLoading, this, onDone, (Boolean) value));
    }

    /**
     * Applies Kotlin default arguments: bit 1 of mask forces showLoading to true and bit 2 forces
     * onDone to null, e.g. mask 3 always gives reload(true, null). A non-null obj is rejected with
     * UnsupportedOperationException.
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
     * On success, loggedIn becomes true only when showLoading is set, while points are replaced in
     * every case: a PocketScreen takes the int at "mb_point" in the stored user JSON, falling back
     * to -1, and other subclasses take 0. On failure, loggedIn drops to false only when
     * showLoading is set, and points stay as they were. onDone runs after these updates on both
     * paths.
     */
    private static final Unit handleLoginResult(boolean showLoading, LoginGatedAction action, Runnable onDone, boolean value) {
        if (value) {
            if (showLoading) {
                action.setLoggedIn(true);
            }
            action.setPoints(action instanceof PocketScreen ? JsonUtils.getInt(LoginPresenter.UserSession.getUserJson(CApp.Companion.getAppContext()), "mb_point", -1) : 0);
        } else if (showLoading) {
            action.setLoggedIn(false);
        }
        if (onDone != null) {
            onDone.run();
        }
        return Unit.INSTANCE;
    }

    /**
     * Equality passes the check, e.g. 50 points with requiredPoint 50 invokes listener with true
     * and returns true at once.
     */
    public final boolean ensurePoints(int requiredPoint, Function1<Boolean, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (getPoints() < requiredPoint) {
            // With too few points the method returns false straight away, and any later answer
            // reaches the listener only through the dialog callback; setCancelable2(false) is
            // applied to the dialog.
            ConfirmDialog dialog = new ImageDialog()
                    .setMessage(this.activity.getString(2132017281))
                    .setConfirmText(this.activity.getString(android.R.string.ok))
                    .setCancelText(this.activity.getString(2132017265))
                    .setCancelable2(false);
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    // The purchase screen's EXTRA_START_INDEX comes from
                    // BuyStartIndex.getPocketIndex() for a PocketScreen and from getDefaultIndex()
                    // otherwise; the result handler passed to runActResult just returns Unit.
                    Intent intent = LoginGatedAction.this instanceof PocketScreen
                            ? new Intent(
                                    LoginGatedAction.this.getActivity(),
                                    ActBuyInapp.class)
                                    .putExtra("EXTRA_START_INDEX", BuyStartIndex.getPocketIndex())
                            : new Intent(
                                    LoginGatedAction.this.getActivity(),
                                    ActBuyInapp.class)
                                    .putExtra("EXTRA_START_INDEX", BuyStartIndex.getDefaultIndex());
                    Intrinsics.checkNotNull(intent);
                    LoginGatedAction.this.getActivity().runActResult(
                            intent,
                            "ActBuyInapp",
                            null,
                            (tag, resultCode, data) -> Unit.INSTANCE);
                }

                @Override
                public void onCancel() {
                    // Cancelling reports false to the caller's listener.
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
