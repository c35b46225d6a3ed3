/*
 * Confirmation dialog showing purchase text under two headings in square brackets. Three setters
 * store the body and two headings under "mContent", "mProductInfoTitle" and "mSubTermTitle" and
 * return this dialog for chaining. onCreateView reads each value back, keeping the field's current
 * value when a key is absent, builds the base dialog and inflates the content. It then fills three
 * text views, wrapping both headings in brackets and showing the body as plain text.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kds.just.enhancedview.view.EnhancedTextView;

public final class PurchaseInfoDialog extends ConfirmDialog implements View.OnClickListener {
    private String content;
    private String subTermTitle;
    private String productInfoTitle;
    /**
     * The three view fields are assigned in onCreateView; their getters throw
     * UninitializedPropertyAccessException before then.
     */
    public EnhancedTextView subPurchaseInfoTitleView;
    public EnhancedTextView purchaseInfoView;
    public EnhancedTextView subPurchaseTermTitleView;

    /**
     * Stores the body text under "mContent"; an open dialog is not updated.
     */
    public final PurchaseInfoDialog setContent(String content) {
        this.content = content;
        this.getArgumentBundle().putString("mContent", this.content);
        return this;
    }

    public final EnhancedTextView getPurchaseInfoView() {
        EnhancedTextView enhancedTextView = this.purchaseInfoView;
        if (enhancedTextView != null) {
            return enhancedTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_purchase_info");
        return null;
    }

    public final EnhancedTextView getSubPurchaseInfoTitleView() {
        EnhancedTextView enhancedTextView = this.subPurchaseInfoTitleView;
        if (enhancedTextView != null) {
            return enhancedTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_sub_purchase_info_title");
        return null;
    }

    public final EnhancedTextView getSubPurchaseTermTitleView() {
        EnhancedTextView enhancedTextView = this.subPurchaseTermTitleView;
        if (enhancedTextView != null) {
            return enhancedTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dlg_sub_purchase_term_title");
        return null;
    }

    /**
     * Stores the first heading under "mProductInfoTitle"; it is shown as "[" + title + "]".
     */
    public final PurchaseInfoDialog setProductInfoTitle(String productInfoTitle) {
        this.productInfoTitle = productInfoTitle;
        this.getArgumentBundle().putString("mProductInfoTitle", this.productInfoTitle);
        return this;
    }

    public final void setPurchaseInfoView(EnhancedTextView enhancedTextView) {
        Intrinsics.checkNotNullParameter(enhancedTextView, "<set-?>");
        this.purchaseInfoView = enhancedTextView;
    }

    public final void setSubPurchaseInfoTitleView(EnhancedTextView enhancedTextView) {
        Intrinsics.checkNotNullParameter(enhancedTextView, "<set-?>");
        this.subPurchaseInfoTitleView = enhancedTextView;
    }

    public final void setSubPurchaseTermTitleView(EnhancedTextView enhancedTextView) {
        Intrinsics.checkNotNullParameter(enhancedTextView, "<set-?>");
        this.subPurchaseTermTitleView = enhancedTextView;
    }

    /**
     * Stores the second heading under "mSubTermTitle", which is bracketed the same way.
     */
    public final PurchaseInfoDialog setSubTermTitle(String subTermTitle) {
        this.subTermTitle = subTermTitle;
        this.getArgumentBundle().putString("mSubTermTitle", this.subTermTitle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Bundle arguments = this.requireArguments();
        // getString(key, default) returns the field's own value when the key is absent, so values
        // set on the fields survive a bundle without them.
        this.content = arguments.getString("mContent", this.content);
        arguments = this.requireArguments();
        this.productInfoTitle = arguments.getString("mProductInfoTitle", this.productInfoTitle);
        arguments = this.requireArguments();
        this.subTermTitle = arguments.getString("mSubTermTitle", this.subTermTitle);
        // All three values are read before the base view is built; the text views below then only
        // format them.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        View contentView = this.inflateContent(2131624129);
        this.setSubPurchaseInfoTitleView((EnhancedTextView)contentView.findViewById(2131428124));
        this.setPurchaseInfoView((EnhancedTextView)contentView.findViewById(2131428100));
        this.setSubPurchaseTermTitleView((EnhancedTextView)contentView.findViewById(2131428125));
        // Concatenation turns a null title into the text "[null]"; the title "Plan" gives
        // "[Plan]".
        this.getSubPurchaseInfoTitleView().setText((CharSequence)("[" + this.productInfoTitle + "]"));
        this.getSubPurchaseTermTitleView().setText((CharSequence)("[" + this.subTermTitle + "]"));
        // A null content leaves the view showing no text.
        this.getPurchaseInfoView().setText((CharSequence)this.content);
        return view;
    }
}
