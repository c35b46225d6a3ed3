/*
 * Requests the runtime permissions that suit the device's API level and handles the result. After
 * a denial, it may show a list of the refused permissions that still warrant a reminder.
 * requestPermissions registers the result listener before it launches the request. The listener
 * hands the result map to processResult with a fixed message resource and the follow-up action.
 * onDenied keeps a denial count per permission in PrefStore, under the same key that
 * PermissionListDialog's checkboxes write. The follow-up action is run either right away or by the
 * dialog's callback.
 */
package app.support;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.layout.JsonBuilder;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import app.ui.recycler.BaseActivity;

public final class PermissionRequester extends BasePermissionRequester {
    public PermissionRequester(BaseActivity hostActivity, Fragment fragment) {
        super(hostActivity, fragment);
    }

    public static Unit dispatchResult(PermissionRequester permissionRequester, Function0 action, Map map) {
        return requestPermissions$lambda$2(permissionRequester, action, map);
    }

    /**
     * Bit 0 of the mask means the caller omitted the action, so null is passed on.
     */
    public static void requestPermissions$default(PermissionRequester permissionRequester, Function0 action, int i, Object obj) {
        if ((i & 1) != 0) {
            action = null;
        }
        permissionRequester.requestPermissions(action);
    }

    private static final Unit requestPermissions$lambda$2(PermissionRequester permissionRequester, Function0 action, Map map) {
        Intrinsics.checkNotNullParameter(map, "map");
        permissionRequester.processResult(map, null, 2132017844, action);
        return Unit.INSTANCE;
    }

    // Counts each denial; a negative stored value means the user turned off the reminder.
    private final Pair checkDenialCount(String str) {
        PrefStore prefStore = PrefStore.instance;
        // Returns the pair (suppress, count before this call). A stored 5 becomes 6 and returns
        // (false, 5). A stored 31 becomes 32 and returns (true, 31). A stored -1 is left alone and
        // returns (true, -1).
        int i = prefStore.getInt(str, 0);
        if (i < 0) {
            Boolean bool = Boolean.TRUE;
            return TuplesKt.to(bool, Integer.valueOf(i));
        }
        prefStore.putInt(str, i + 1);
        return TuplesKt.to(Boolean.valueOf(i > 30), Integer.valueOf(i));
    }

    @Override
    public void onDenied(Map permission, String str, String denyMessage, Function0 action) {
        JsonArray gVar = new JsonArray();
        for (Map.Entry entry : (Set<Map.Entry>) permission.entrySet()) {
            // Only the entries whose result is false, meaning refused, are considered.
            if (!((Boolean) entry.getValue()).booleanValue()) {
                Pair denialCount = checkDenialCount((String) entry.getKey());
                // A refused permission is listed only if it is not suppressed and is one of the
                // three named here. Any other refused permission is still counted but never shown.
                if (!((Boolean) denialCount.component1()).booleanValue() && ((Number) denialCount.component2()).intValue() >= 0 && (Intrinsics.areEqual(entry.getKey(), "android.permission.READ_EXTERNAL_STORAGE") || Intrinsics.areEqual(entry.getKey(), "android.permission.READ_MEDIA_IMAGES") || Intrinsics.areEqual(entry.getKey(), "android.permission.POST_NOTIFICATIONS"))) {
                    // The status holds the count before this denial, and the dialog restores it
                    // when its checkbox is unchecked again.
                    gVar.add(new JsonBuilder(null, 1, null).addString("type", (String) entry.getKey()).addNumber("status", (Number) denialCount.component2()).getJson());
                }
            }
        }
        FragmentActivity activity = getActivity();

        // When nothing qualifies or the fragment has no activity, the action runs at once.
        // Otherwise the dialog callback runs it on confirm or cancel.
        if (!gVar.isEmpty() && activity != null) {
            PermissionListDialog permissionListDialog = new PermissionListDialog();
            String json = gVar.toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            DialogFragment dialogFragment = permissionListDialog.withJson(json).withMessage(denyMessage).setTitle(str).setConfirmText(activity.getString(2132017917)).setCancelText(activity.getString(2132017342)).setCallback(new PermissionDialogCallback(activity, action));
            FragmentActivity activity1 = getActivity();
            Intrinsics.checkNotNull(activity1);
            dialogFragment.show(activity1.getSupportFragmentManager(), "permission_popup");
        } else if (action != null) {
            action.invoke();
        }
    }

    /** Hands on whether the app may draw over other apps (the debug screen's overlay check). */
    public static void checkOverlayPermission(Activity activity, String title, String message, Function1<Boolean, Unit> result) {
        result.invoke(Settings.canDrawOverlays(activity));
    }

    public final void requestPermissions(Function0 action) {
        // API 34 and up asks for notifications only, API 33 adds the media-read permissions, and
        // anything older asks for external storage.
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            addPermissions("android.permission.INTERNET", "android.permission.POST_NOTIFICATIONS");
        } else if (i == 33) {
            addPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.INTERNET", "android.permission.POST_NOTIFICATIONS");
        } else {
            addPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.INTERNET");
        }
        // The listener is set before launchRequest so that the result has a receiver.
        setResultListener(map -> dispatchResult(this, action, (Map) map));
        launchRequest();
    }

    /**
     * Bit 0 of the mask drops the activity and bit 1 drops the fragment, passing null for each
     * omitted argument.
     */
    public PermissionRequester(BaseActivity hostActivity, Fragment fragment, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : hostActivity, (i & 2) != 0 ? null : fragment);
    }
}
