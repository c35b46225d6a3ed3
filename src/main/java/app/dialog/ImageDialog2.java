/*
 * Confirmation dialog whose content is a header with an image, a title and an optional subtitle.
 * setJson and setMessage store their strings under "mJson" and "mMessage", the keys onCreateView
 * reads back from requireArguments(). onCreateView inflates the header, hands its root to
 * setContent, then calls updateContent with the stored JSON. updateContent needs binding, so it
 * works only after onCreateView has run.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.HeaderBinding;
import app.layout.JsonUtils;
import log.Logger;
import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;

public final class ImageDialog2 extends ConfirmDialog implements View.OnClickListener {
    private String message;
    private String json;
    private HeaderBinding binding;

    /**
     * Stores the string under "mJson" without touching the views and returns this dialog for
     * chaining.
     */
    public final ImageDialog2 setJson(String string) {
        this.json = string;
        this.getArgumentBundle().putString("mJson", this.json);
        return this;
    }

    public final ImageDialog2 setMessage(String string) {
        this.message = string;
        this.getArgumentBundle().putString("mMessage", this.message);
        return this;
    }

    /**
     * Parses the JSON into item. A null, empty or unparsable string (the parse error is logged)
     * leaves item null, and both icon and title are then hidden with GONE. Otherwise both are
     * shown: the icon loads the "img" value and the title shows "artist_name", and either one
     * falls back to an empty string when its key is missing.
     */
    public final void updateContent(String string) {
        this.json = string;
        boolean empty = TextUtils.isEmpty((CharSequence)string);
        HeaderBinding headerBinding = null;
        JsonObject item;
        if (!empty) {
            try {
                item = JsonUtils.instance.parseJsonObject(this.json);
            }
            catch (Exception exception) {
                Logger.instance.logError(exception);
                item = null;
            }
        } else {
            item = null;
        }
        // The raw string is saved even when it failed to parse, so the next onCreateView call
        // reaches the same hidden or shown outcome.
        this.getArgumentBundle().putString("mJson", this.json);
        if (item != null) {
            // binding stays null until onCreateView assigns it; reaching this point earlier throws
            // UninitializedPropertyAccessException.
            HeaderBinding headerBinding1 = this.binding;
            if (headerBinding1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                headerBinding1 = null;
            }
            headerBinding1.icon.setVisibility(View.VISIBLE);
            HeaderBinding headerBinding2 = this.binding;
            if (headerBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                headerBinding2 = null;
            }
            headerBinding2.titleText.setVisibility(View.VISIBLE);
            HeaderBinding headerBinding3 = this.binding;
            if (headerBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                headerBinding3 = null;
            }
            EnhancedImageView icon = headerBinding3.icon;
            // The cast requires the host to be a BaseActivity; any other activity throws
            // ClassCastException.
            BaseActivity activity = (BaseActivity)this.getActivity();
            // getActivity() returns null once the dialog is detached, and this check then throws
            // NullPointerException.
            Intrinsics.checkNotNull(activity);
            EnhancedImageView imageView = icon.setRequestManager(activity.getOrCreateRequestManager()).setThumbnail(0.8f);
            JsonUtils jsonUtils = JsonUtils.instance;
            // A missing "img" key hands load an empty string, not null.
            imageView.load(jsonUtils.getString(item, "img", ""));
            HeaderBinding headerBinding4 = this.binding;
            if (headerBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                headerBinding = headerBinding4;
            }
            headerBinding.titleText.setText((CharSequence)jsonUtils.getString(item, "artist_name", ""));
        } else {
            HeaderBinding headerBinding1 = this.binding;
            if (headerBinding1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                headerBinding1 = null;
            }
            headerBinding1.icon.setVisibility(View.GONE);
            HeaderBinding headerBinding2 = this.binding;
            if (headerBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                headerBinding = headerBinding2;
            }
            headerBinding.titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflated without a parent container, so the root gets no layout params from one.
        this.binding = HeaderBinding.inflate(this.getLayoutInflater());
        HeaderBinding headerBinding = this.binding;
        HeaderBinding headerBinding1 = null;
        if (headerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            headerBinding = null;
        }
        ConstraintLayout constraintLayout = headerBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
        this.setContent((View)constraintLayout);
        // Arguments are read only after the header exists, so updateContent can fill it straight
        // away; requireArguments throws if no arguments bundle was set.
        this.message = this.requireArguments().getString("mMessage");
        this.json = this.requireArguments().getString("mJson");
        this.updateContent(this.json);
        // subtitleText is set only for a non-empty message; otherwise it keeps whatever text it
        // was inflated with.
        if (!TextUtils.isEmpty((CharSequence)this.message)) {
            HeaderBinding headerBinding2 = this.binding;
            if (headerBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                headerBinding1 = headerBinding2;
            }
            headerBinding1.subtitleText.setText((CharSequence)this.message);
        }
        return view;
    }
}
