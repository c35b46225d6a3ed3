/*
 * Confirmation dialog with a single text field. onCreateView restores "mUrl", builds the base
 * dialog, inflates the input content and styles the buttons and the field. It also makes the
 * dialog cancelable with back but not with outside touches. Typing sets textView3's selected state
 * to match a non-empty field. Clicking textView3 closes the dialog when InputListener.validate
 * returns true or when no listener is set, while textView6 closes it and reports onCancel.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.bottomsheet.DialogCallback;
import app.widget.InputStyler;

import com.google.android.material.textfield.TextInputLayout;

public final class InputDialog extends ConfirmDialog implements View.OnClickListener {
    private InputListener listener;
    private String url;
    public EditText inputEditText;
    public TextInputLayout inputLayout;

    /**
     * Throws UninitializedPropertyAccessException until onCreateView has assigned the field; the
     * same holds for getInputLayout.
     */
    public final EditText getInputEditText() {
        EditText editText = this.inputEditText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_input_et");
        return null;
    }

    public final TextInputLayout getInputLayout() {
        TextInputLayout textInputLayout = this.inputLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_input_et_layout");
        return null;
    }

    public final void setInputEditText(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.inputEditText = editText;
    }

    public final void setInputLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.inputLayout = textInputLayout;
    }

    public final void setListener(InputListener inputListener) {
        this.listener = inputListener;
    }

    /**
     * Stores the value under "mUrl", the key onCreateView reads back, and returns this dialog for
     * chaining.
     */
    public final ConfirmDialog setUrl(String string) {
        this.url = string;
        getArgumentBundle().putString("mUrl", this.url);
        return this;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Buttons are matched by identity, so a click from any other view does nothing.
        if (view == this.getBinding().textView3) {
            InputListener inputListener = this.listener;
            if (inputListener != null) {
                Intrinsics.checkNotNull(inputListener);
                // validate receives the current text; when it returns false the dialog stays open.
                if (inputListener.validate(this.getInputEditText().getText().toString())) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        } else if (view == this.getBinding().textView6) {
            // dismiss is called before onCancel, so the callback runs after dismissal has already
            // been requested.
            this.dismiss();
            DialogCallback dialogCallback = this.getDialogCallback();
            if (dialogCallback != null) {
                dialogCallback.onCancel();
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Bundle arguments = this.requireArguments();
        // Falls back to the field's current value when the bundle has no "mUrl" entry.
        this.url = arguments.getString("mUrl", this.url);
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        View contentView = this.inflateContent(2131624113);
        contentView.setBackgroundColor(-1);
        this.setInputEditText((EditText)contentView.findViewById(2131428080));
        this.setInputLayout((TextInputLayout)contentView.findViewById(2131428081));
        this.getBinding().textView6.setTextColor(Color.BLACK);
        this.getBinding().textView3.setBackgroundColors(Color.parseColor("#F2F2F2"), this.requireContext().getColor(2131100432));
        this.getBinding().textView3.setTextColor(Color.BLACK);
        InputStyler inputStyler = InputStyler.instance;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        inputStyler.applyInputStyle(context, this.getInputEditText());
        this.setCancelable(true);
        // When the fragment is shown as a dialog, DialogFragment has already created it by this
        // point; if not, checkNotNull throws NullPointerException.
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        // Together with setCancelable(true), the back key still closes the dialog and only outside
        // touches are ignored.
        dialog.setCanceledOnTouchOutside(false);
        this.getInputLayout().setHint(2132017364);
        this.getInputEditText().addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Selection follows the length of the text: "" gives false and "a" gives true. The
                // other two callbacks are empty.
                InputDialog.this.getBinding().textView3.setSelected(charSequence.length() > 0);
            }
        });
        return view;
    }

    /**
     * Called when textView3 is clicked; returning true closes the dialog and false keeps it open.
     */
    public static interface InputListener {
        public boolean validate(String text);
    }
}
