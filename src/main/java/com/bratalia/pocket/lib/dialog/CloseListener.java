package com.bratalia.pocket.lib.dialog;

import app.bottomsheet.DialogCallback;

/**
 * The old library's name for a dialog's hooks (onClose, onConfirm, onCancel): the same callback as
 * {@link DialogCallback}, whose hooks are all empty until overridden.
 */
public abstract class CloseListener extends DialogCallback {
}
