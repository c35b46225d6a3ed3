/*
 * Dialog callback with empty show and dismiss hooks, attached to ApiCallback's error dialog.
 */
package network;

import app.bottomsheet.DialogCallback;

public final class PopupListener extends DialogCallback {
    @Override // app.bottomsheet.DialogCallback
    public void onDismiss() {
    }

    @Override // app.bottomsheet.DialogCallback
    public void onShow() {
    }

    PopupListener() {
    }
}
