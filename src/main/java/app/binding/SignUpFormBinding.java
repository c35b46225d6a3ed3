/*
 * Binds the sign-up form: a title, a terms check box, five TextInputLayouts with TextInputEditText
 * fields for name, email, phone, password and confirmation, labels for phone and password, a phone
 * verification check box, a newsletter check box, a footer and a nested ItemHeaderBinding for
 * form_controls. bind walks eighteen ids in a fixed order, each behind a null check, and only when
 * all are found does it build the nested binding and the instance. The root is a LinearLayout,
 * which getRoot returns, and the same object is also exposed as formContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public final class SignUpFormBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * confirmInput and confirmLayout come from separate ids, confirm_input and confirm_layout,
     * which bind resolves as independent lookups from the root rather than one inside the other.
     */
    @NonNull
    public final TextInputEditText confirmInput;

    @NonNull
    public final TextInputLayout confirmLayout;

    @NonNull
    public final CheckBox newsletterCheckBox;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputLayout nameLayout;

    /**
     * Set from terms_checkbox, the second lookup; newsletterCheckBox and phoneCheckBox come from
     * their own ids later in the chain.
     */
    @NonNull
    public final CheckBox termsCheckBox;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout emailLayout;

    /**
     * The phone and password labels are EnhancedTextView instances looked up from phone_label and
     * password_label; a plain TextView under those ids fails the cast in bind.
     */
    @NonNull
    public final EnhancedTextView phoneLabelView;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputLayout phoneLayout;

    /**
     * Filled from the phone_verify id.
     */
    @NonNull
    public final CheckBox phoneCheckBox;

    @NonNull
    public final EnhancedTextView passwordLabelView;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordLayout;

    /**
     * Not a separate child: bind passes the cast root for both this field and rootView, so
     * formContainer and getRoot() are the same object.
     */
    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final EnhancedTextView titleView;

    @NonNull
    public final EnhancedTextView footerView;

    /**
     * Wraps form_controls through ItemHeaderBinding.bind; it is built inside the final return, so
     * it is never created for a form missing any other id.
     */
    @NonNull
    public final ItemHeaderBinding controlsBinding;

    public static SignUpFormBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * z true requires a non-null viewGroup, because this method attaches the view itself with
     * addView; with z false, the view is returned unattached.
     */
    public static SignUpFormBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(com.bratalia.pocketdols.R.layout.sign_up_form, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SignUpFormBinding bind(@NonNull View view) {
        // i is set to each id before its lookup, so the thrown message names the first missing
        // view. Order: title, terms box, five layouts, name and email inputs, phone label, input
        // and verify box, password label and input, confirm input, newsletter box, footer,
        // controls.
        int i;
        EnhancedTextView enhancedTextView = (EnhancedTextView) ViewBindings.findChildViewById(view, R.id.form_title);
        if (enhancedTextView != null) {
            i = R.id.terms_checkbox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.terms_checkbox);
            if (checkBox != null) {
                i = R.id.name_layout;
                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.name_layout);
                if (textInputLayout != null) {
                    i = R.id.email_layout;
                    // Every layout is looked up before any input, so a layout file missing both
                    // email_layout and email_input reports email_layout.
                    TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.email_layout);
                    if (textInputLayout2 != null) {
                        i = R.id.phone_layout;
                        TextInputLayout textInputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.phone_layout);
                        if (textInputLayout3 != null) {
                            i = R.id.password_layout;
                            TextInputLayout textInputLayout4 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.password_layout);
                            if (textInputLayout4 != null) {
                                i = R.id.confirm_layout;
                                TextInputLayout textInputLayout5 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.confirm_layout);
                                if (textInputLayout5 != null) {
                                    i = R.id.name_input;
                                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.name_input);
                                    if (textInputEditText != null) {
                                        i = R.id.email_input;
                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.email_input);
                                        if (textInputEditText2 != null) {
                                            // The root is cast here, between the email and phone
                                            // lookups. A root that is not a LinearLayout throws
                                            // ClassCastException only after the first nine lookups
                                            // succeed, and a missing earlier view is reported
                                            // first.
                                            LinearLayout linearLayout = (LinearLayout) view;
                                            i = R.id.phone_label;
                                            EnhancedTextView enhancedTextView2 = (EnhancedTextView) ViewBindings.findChildViewById(view, R.id.phone_label);
                                            if (enhancedTextView2 != null) {
                                                i = R.id.phone_input;
                                                TextInputEditText textInputEditText3 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.phone_input);
                                                if (textInputEditText3 != null) {
                                                    i = R.id.phone_verify;
                                                    // The view under phone_verify is cast to CheckBox
                                                    // and becomes phoneCheckBox.
                                                    CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(view, R.id.phone_verify);
                                                    if (checkBox2 != null) {
                                                        i = R.id.password_label;
                                                        EnhancedTextView enhancedTextView3 = (EnhancedTextView) ViewBindings.findChildViewById(view, R.id.password_label);
                                                        if (enhancedTextView3 != null) {
                                                            i = R.id.password_input;
                                                            TextInputEditText textInputEditText4 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.password_input);
                                                            if (textInputEditText4 != null) {
                                                                i = R.id.confirm_input;
                                                                TextInputEditText textInputEditText5 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.confirm_input);
                                                                if (textInputEditText5 != null) {
                                                                    i = R.id.newsletter_checkbox;
                                                                    // If everything up to confirm_input exists but
                                                                    // newsletter_checkbox is absent, i holds
                                                                    // R.id.newsletter_checkbox when the null check
                                                                    // fails, and the exception names it.
                                                                    CheckBox checkBox3 = (CheckBox) ViewBindings.findChildViewById(view, R.id.newsletter_checkbox);
                                                                    if (checkBox3 != null) {
                                                                        i = R.id.form_footer;
                                                                        EnhancedTextView enhancedTextView4 = (EnhancedTextView) ViewBindings.findChildViewById(view, R.id.form_footer);
                                                                        if (enhancedTextView4 != null) {
                                                                            i = R.id.form_controls;
                                                                            View findChildViewById = ViewBindings.findChildViewById(view, R.id.form_controls);
                                                                            if (findChildViewById != null) {
                                                                                // linearLayout appears twice, as first and eleventh
                                                                                // argument, which is why rootView and formContainer
                                                                                // share one object; ItemHeaderBinding.bind runs only
                                                                                // after all seventeen other lookups have passed.
                                                                                return new SignUpFormBinding(linearLayout, enhancedTextView, checkBox, textInputLayout, textInputLayout2, textInputLayout3, textInputLayout4, textInputLayout5, textInputEditText, textInputEditText2, linearLayout, enhancedTextView2, textInputEditText3, checkBox2, enhancedTextView3, textInputEditText4, textInputEditText5, checkBox3, enhancedTextView4, ItemHeaderBinding.bind(findChildViewById));
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached only when form_title is missing; any later failure has already stored its
            // own id in i.
            i = R.id.form_title;
        }
        // The message uses getResourceName of i, so it shows the resource name of the missing id
        // rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Twenty parameters in lookup order are copied straight into the final fields. The order of
     * the TextInputLayout and TextInputEditText parameters must match bind's call, since arguments
     * of the same type would be silently swapped if it did not.
     */
    private SignUpFormBinding(@NonNull LinearLayout linearLayout, @NonNull EnhancedTextView enhancedTextView, @NonNull CheckBox checkBox, @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout3, @NonNull TextInputLayout textInputLayout4, @NonNull TextInputLayout textInputLayout5, @NonNull TextInputEditText textInputEditText, @NonNull TextInputEditText textInputEditText2, @NonNull LinearLayout linearLayout2, @NonNull EnhancedTextView enhancedTextView2, @NonNull TextInputEditText textInputEditText3, @NonNull CheckBox checkBox2, @NonNull EnhancedTextView enhancedTextView3, @NonNull TextInputEditText textInputEditText4, @NonNull TextInputEditText textInputEditText5, @NonNull CheckBox checkBox3, @NonNull EnhancedTextView enhancedTextView4, @NonNull ItemHeaderBinding itemHeaderBinding) {
        this.rootView = linearLayout;
        this.titleView = enhancedTextView;
        this.termsCheckBox = checkBox;
        this.nameLayout = textInputLayout;
        this.emailLayout = textInputLayout2;
        this.phoneLayout = textInputLayout3;
        this.passwordLayout = textInputLayout4;
        this.confirmLayout = textInputLayout5;
        this.nameInput = textInputEditText;
        this.emailInput = textInputEditText2;
        this.formContainer = linearLayout2;
        this.phoneLabelView = enhancedTextView2;
        this.phoneInput = textInputEditText3;
        this.phoneCheckBox = checkBox2;
        this.passwordLabelView = enhancedTextView3;
        this.passwordInput = textInputEditText4;
        this.confirmInput = textInputEditText5;
        this.newsletterCheckBox = checkBox3;
        this.footerView = enhancedTextView4;
        this.controlsBinding = itemHeaderBinding;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
