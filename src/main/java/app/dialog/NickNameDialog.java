/*
 * Confirmation dialog for entering a nickname, with an extra check button inside its content.
 * onCreateView restores "mNick" and uses it as the field's hint, styles the field, and makes the
 * dialog close on back but not on outside touches. Typing selects the check button while the field
 * is non-empty, and clicking it while selected passes the text to NickListener.submit. textView3
 * asks validate and closes on true or when no listener is set, while textView6 closes the dialog
 * and reports onCancel.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.bottomsheet.DialogCallback;
import app.widget.InputStyler;

import com.google.android.material.textfield.TextInputLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;

public final class NickNameDialog extends ConfirmDialog implements View.OnClickListener {
    private NickListener listener;
    private String nick;
    /**
     * Set to false each time the typed text differs from the previous text; nothing in this class
     * sets it to true.
     */
    public boolean nickChanged;
    public EnhancedTextView checkButton;
    public EditText nickEditText;
    public TextInputLayout nickLayout;

    /**
     * Throws UninitializedPropertyAccessException until onCreateView assigns the view;
     * getNickEditText and getNickLayout behave the same way.
     */
    public final EnhancedTextView getCheckButton() {
        EnhancedTextView enhancedTextView = this.checkButton;
        if (enhancedTextView != null) {
            return enhancedTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_nick_chk_btn");
        return null;
    }

    public final EditText getNickEditText() {
        EditText editText = this.nickEditText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_nick_et");
        return null;
    }

    public final TextInputLayout getNickLayout() {
        TextInputLayout textInputLayout = this.nickLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_nick_et_layout");
        return null;
    }

    /**
     * Stores the nickname under "mNick". onCreateView shows it as the hint, not as editable text.
     * Returns this dialog for chaining.
     */
    public final ConfirmDialog setNick(String string) {
        this.nick = string;
        getArgumentBundle().putString("mNick", this.nick);
        return this;
    }

    public final void setCheckButton(EnhancedTextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.checkButton = textView;
    }

    public final void setNickEditText(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.nickEditText = editText;
    }

    public final void setNickLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.nickLayout = textInputLayout;
    }

    public final void setListener(NickListener nickListener) {
        this.listener = nickListener;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // A check button that is not selected (empty field) ignores clicks. A selected one hands
        // the text to submit and leaves the dialog open.
        if (view == this.getCheckButton()) {
            if (this.getCheckButton().isSelected()) {
                NickListener nickListener = this.listener;
                if (nickListener != null) {
                    Intrinsics.checkNotNull(nickListener);
                    nickListener.submit(this.getNickEditText().getText().toString());
                    return;
                }
                return;
            }
        } else if (view == this.getBinding().textView3) {
            NickListener nickListener = this.listener;
            if (nickListener != null) {
                Intrinsics.checkNotNull(nickListener);
                // validate gets the current text; a false result keeps the dialog open.
                if (nickListener.validate(this.getNickEditText().getText().toString())) {
                    this.dismiss();
                    return;
                }
            } else {
                this.dismiss();
                return;
            }
        } else if (view == this.getBinding().textView6) {
            // dismiss is called before onCancel, as in the other input dialogs.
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
        // Falls back to the field's current value when the bundle has no "mNick" entry.
        this.nick = arguments.getString("mNick", this.nick);
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        View contentView = this.inflateContent(2131624108);
        this.setNickEditText((EditText)contentView.findViewById(2131428090));
        this.setNickLayout((TextInputLayout)contentView.findViewById(2131428091));
        this.setCheckButton((EnhancedTextView)contentView.findViewById(2131428089));
        InputStyler inputStyler = InputStyler.instance;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        inputStyler.applyInputStyle(context, this.getNickEditText());
        this.setCancelable(true);
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        // Back still closes the dialog because of setCancelable(true); only outside touches are
        // ignored.
        dialog.setCanceledOnTouchOutside(false);
        this.getNickLayout().setHint(this.nick);
        this.getNickEditText().addTextChangedListener(new TextWatcher(){
            // Starts null, so the first change always counts as different text.
            private String previousText;

            @Override
            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                // Replacing "ab" with the same "ab" leaves nickChanged as it was; any different
                // text clears it.
                if (!Intrinsics.areEqual(charSequence.toString(), this.previousText)) {
                    NickNameDialog.this.nickChanged = false;
                }
                this.previousText = charSequence.toString();
                // true ^ isEmpty is a plain negation: "" unselects the button and "x" selects it.
                NickNameDialog.this.getCheckButton().setSelected(true ^ TextUtils.isEmpty((CharSequence)charSequence));
            }
        });
        // The check button lives in the inflated content rather than the base layout, so its
        // clicks are routed to onClick here.
        this.getCheckButton().setOnClickListener((View.OnClickListener)this);
        return view;
    }

    /**
     * submit is called from the check button and leaves the dialog open; validate is called from
     * textView3, and a true result closes the dialog.
     */
    public static interface NickListener {
        public boolean validate(String nick);

        public void submit(String nick);
    }
}
