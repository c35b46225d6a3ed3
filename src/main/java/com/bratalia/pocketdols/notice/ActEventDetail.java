/*
 * Shows one event or notice that the caller passes in as JSON. onCreate parses the EXTRA_JSON
 * extra into eventJson, sets the toolbar title, and then calls bindViewData for the title and date
 * texts. It then calls loadDetail, which loads the entry's detail_url into the web view. Both of
 * those steps need binding to be inflated and eventJson to be parsed first, so they run last. When
 * the caller sets EXTRA_IS_LIST_BUTTON, an icon opens ActNotice for the entry's group_no.
 */
package com.bratalia.pocketdols.notice;

import app.ui.recycler.BaseActivity;
import app.binding.WebContentBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.support.ToolbarView;
import app.support.WebViewController;
import app.ui.recycler.ViewUtils;
import app.layout.DateFormats;
import app.layout.JsonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActEventDetail extends BaseActivity {

    public static final Companion Companion = new Companion();

    private WebContentBinding binding;
    /**
     * Parsed in onCreate and read by bindViewData, loadDetail and the more-click handler. The
     * checkNotNull calls throw if it is still null, for example when there was no intent.
     */
    private JsonObject eventJson;
    /**
     * Created only in loadDetail, and only for a non-empty detail_url; until then getWebViewHelper
     * throws.
     */
    public WebViewController webViewHelper;

    public ActEventDetail() {
        super();
    }
    /**
     * Sends group_no as EXTRA_SEQ, with -1 when it is absent. ActNotice ignores negative values,
     * so such an entry opens the general notice list. No EXTRA_TYPE is sent, so ActNotice's
     * noticeType stays null.
     */
    private static final void onMoreClick(ActEventDetail activity, View view) {
        Intent intent = new Intent(activity, ActNotice.class).putExtra("EXTRA_SEQ", JsonUtils.instance.getInt(activity.eventJson, "group_no", -1));
        activity.startActivity(intent);
    }

    /**
     * An empty or missing detail_url finishes the activity at once. Otherwise a new
     * WebViewController wraps the binding's web view and loads the URL.
     */
    private final void loadDetail() {
        JsonUtils jsonUtils = JsonUtils.instance;
        JsonObject jsonObject = this.eventJson;
        Intrinsics.checkNotNull(jsonObject);
        String string = jsonUtils.getString(jsonObject, "detail_url", "");
        if (string.length() == 0) {
            finish();
            return;
        }

        WebContentBinding webContentBinding = binding;
        if (webContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            webContentBinding = null;
        }

        WebView webView = webContentBinding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "noticeDetailWv");

        setWebViewHelper(new WebViewController(this, webView, null, null));
        getWebViewHelper().loadUrl(string);
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when loadDetail has
     * not created the helper; the return after it is never reached.
     */
    public final WebViewController getWebViewHelper() {
        WebViewController webViewController = this.webViewHelper;
        if (webViewController != null) {
            return webViewController;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mWebViewHelper");
        return null;
    }

    public final void setWebViewHelper(WebViewController webViewController) {
        Intrinsics.checkNotNullParameter(webViewController, "<set-?>");
        this.webViewHelper = webViewController;
    }

    public final void bindViewData() {
        WebContentBinding webContentBinding = null;
        WebContentBinding webContentBinding2 = this.binding;
        if (webContentBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            webContentBinding = webContentBinding2;
        }
        TextView textView = webContentBinding.subtitleView;
        JsonUtils jsonUtils = JsonUtils.instance;
        JsonObject jsonObject = this.eventJson;
        Intrinsics.checkNotNull(jsonObject);
        textView.setText(jsonUtils.getString(jsonObject, "title", ""));
        JsonUtils jsonUtils2 = JsonUtils.instance;
        JsonObject jsonObject2 = this.eventJson;
        Intrinsics.checkNotNull(jsonObject2);
        // The end date is added only when end_date_show_yn reads as yes; otherwise the period is
        // the start date alone.
        boolean yesNoBoolean = jsonUtils2.getYesNoBoolean(jsonObject2, "end_date_show_yn", false);
        String string = JsonUtils.instance.getString(this.eventJson, "event_sdate", "");
        String string2 = JsonUtils.instance.getString(this.eventJson, "event_edate", "");

        // Dates starting with "0000" are left out of the period text
        String str = "";
        // indexOf returning 0 means the text begins with 0000, so such a date is skipped. An empty
        // or ordinary value gives -1 or a later index and is formatted. The value goes through
        // splitFirst with a space, then every dash becomes a dot, so a YYYY-MM-DD result ends up
        // as YYYY.MM.DD.
        if (StringsKt.indexOf(string, "0000", 0, false) != 0) {
            str = StringsKt.replace(DateFormats.instance.splitFirst(string, " "), "-", ".", false);

        }
        // If the start date was skipped but the end date is shown, str begins with the separator:
        // " ~ " followed by the end date.
        if (yesNoBoolean && StringsKt.indexOf(string2, "0000", 0, false) != 0) {
            str = str + " ~ " + StringsKt.replace(DateFormats.instance.splitFirst(string2, " "), "-", ".", false);
        }
        // A non-empty period is shown and the method returns early, so the hide below runs only
        // when both dates produced nothing.
        if (str.length() > 0) {
            WebContentBinding webContentBinding3 = this.binding;
            if (webContentBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                webContentBinding3 = null;
            }
            webContentBinding3.titleView.setText(str);
            return;
        }
        WebContentBinding webContentBinding4 = this.binding;
        if (webContentBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            webContentBinding = webContentBinding4;
        }
        EnhancedTextView enhancedTextView = webContentBinding.titleView;
        Intrinsics.checkNotNullExpressionValue(enhancedTextView, "noticeDetailItemDateTv");
        // Default-argument call: mask 1 keeps the flag's default value
        ViewUtils.hideView(enhancedTextView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebContentBinding webContentBindingInflate = WebContentBinding.inflate(getLayoutInflater());
        this.binding = webContentBindingInflate;
        if (webContentBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            webContentBindingInflate = null;
        }
        setContentView(webContentBindingInflate.getRoot());
        WebContentBinding webContentBinding2 = this.binding;
        if (webContentBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            webContentBinding2 = null;
        }
        ConstraintLayout root = webContentBinding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);
        if (getIntent() != null) {
            String string = getIntent().getStringExtra("EXTRA_JSON");
            this.eventJson = JsonUtils.instance.parseJsonObject(string);
            if (getIntent().getBooleanExtra("EXTRA_IS_LIST_BUTTON", false)) {
                WebContentBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }
                AppCompatImageView appCompatImageView = binding.iconView;
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "noticeDetailMoreBtn");
                // Default-argument call: mask 1 keeps the flag's default value
                ViewUtils.showWithFade(appCompatImageView);
                
                WebContentBinding binding2 = this.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding2 = null;
                }
                binding2.iconView.setOnClickListener(view -> onMoreClick(this, view));

            }
        }
        String title = null;
        JsonUtils jsonUtils0 = JsonUtils.instance;
        JsonObject eventJsonObject = this.eventJson;
        Intrinsics.checkNotNull(eventJsonObject);
        String noticeType = jsonUtils0.getString(eventJsonObject, "notice_type", "");

        // Finds the display name for notice_type in the notice_category list of the services
        // config: the first element whose param equals notice_type supplies its name. Each element
        // is cast to JsonObject, so a non-object element throws ClassCastException.
        ArrayList noticeCategory = JsonUtils.instance.getStringList(AppConfig.INSTANCE.getServices(), "notice_category");
        Iterator iterator2 = noticeCategory.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator2, "iterator(...)");
        while (iterator2.hasNext()) {
            Object next = iterator2.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            JsonObject jsonObject = (JsonObject) next;
            JsonUtils jsonUtils = JsonUtils.instance;
            if (Intrinsics.areEqual(jsonUtils.getString(jsonObject, "param", ""), noticeType)) {
                title = jsonUtils.getString(jsonObject, "name", "");
                break;
            }
        }
        ToolbarView toolbarCreate = ToolbarView.FACTORY.create(this);
        // No matching category leaves title null, so the generic notice title is used. A match
        // with an empty name keeps the empty string.
        if (title == null) {
            title = getString(R.string.title_notice);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        }
        toolbarCreate.setTitle(title);
        // The texts are bound before loadDetail runs; if loadDetail then finishes the activity for
        // an empty URL, the screen still closes.
        bindViewData();
        loadDetail();
    }


    public static final class Companion {
        private Companion() {

        };

    }
}
