/*
 * Dialog callback for the permission prompt. Cancelling only runs the follow-up action. Confirming
 * first opens this app's system settings page and then runs the same action. The action may be
 * null, and it is skipped in that case, so a cancel then does nothing.
 */
package app.support;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.bottomsheet.DialogCallback;
import kotlin.jvm.functions.Function0;

public final class PermissionDialogCallback extends DialogCallback {
    final FragmentActivity activity;
    final Function0 callback;

    PermissionDialogCallback(FragmentActivity fragmentActivity, Function0 action) {
        this.activity = fragmentActivity;
        this.callback = action;
    }

    @Override
    public void onCancel() {
        if (this.callback != null) {
            this.callback.invoke();
        }
    }

    // Opens the app's system settings page so the user can grant the permission there.
    @Override
    public void onConfirm() {
        this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", this.activity.getPackageName(), null)));
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
