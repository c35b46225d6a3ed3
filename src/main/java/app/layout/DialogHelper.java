/*
 * Shows short toasts from a string resource or from text, and sends message popups to a
 * BaseActivity under the "message_popup" tag.
 */
package app.layout;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class DialogHelper {

    public static final DialogHelper instance = new DialogHelper();

    private DialogHelper() {}
    /**
     * The static form goes through the shared instance.
     */
    public static void showToast(Context ctx, int nStringResId) { instance.showToastResource(ctx, nStringResId); }
    /** A message popup of a string resource (app.torveria.RecommendArtistView). */
    public static void showMessage(app.ui.recycler.BaseActivity act, int nStringResId) { act.showMessageRes(nStringResId, "message_popup"); }

    /// Toast 메시지 출력
    public final void showToastResource(Context ctx, int nStringResId)
    {
        Toast.makeText(ctx, ctx.getString(nStringResId), Toast.LENGTH_SHORT).show();
    }

    public final void showToastMessage(Context ctx, String str)
    {
        // Null or empty text shows nothing, so no blank toast appears.
        if(!TextUtils.isEmpty(str)) {
            Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
        }
    }
}
