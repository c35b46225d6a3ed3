/*
 * Shows a web page from the launching intent inside a WebView, with pull-to-refresh and back
 * navigation through page history. onCreate reads the URL, title and force flag. A forced URL
 * loads straight away; otherwise the URL is parsed as a deep link and either loaded in place when
 * enabled or handed to ActDeepLink while this activity finishes. The WebView's pause, resume and
 * destroy calls follow the activity lifecycle.
 */
package com.bratalia.pocketdols.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ui.recycler.BaseActivity;

import app.binding.WebRefreshBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import app.support.DeepLinkScheme;
import app.support.WebViewController;

public final class ActWebView extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public static final int LIMIT = 8;
    public WebRefreshBinding binding;
    private String webUrl;
    private String pageTitle;
    private boolean forceInner;
    private WebViewController webViewHelper;

    /**
     * Throws if the helper is unset. The refresh spinner is stopped right after the reload is
     * requested, not when the page finishes loading.
     */
    private static final void reloadWebView(ActWebView activity) {
        WebViewController helper = activity.webViewHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebViewHelper");
            helper = null;
        }

        helper.reload();
        activity.getBinding().refreshLayout.setRefreshing(false);
    }

    /**
     * Throws when read before onCreate assigns the binding.
     */
    public final WebRefreshBinding getBinding() {
        WebRefreshBinding current = this.binding;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return null;
        }
    }


    public ActWebView() {
        super();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns false after stepping back through page history, and true only when the WebView
        // has no earlier page.
        if (this.getBinding().webView.canGoBack()) {
            this.getBinding().webView.goBack();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBinding(WebRefreshBinding.inflate(this.getLayoutInflater()));
        this.setContentView(this.getBinding().getRoot());
        LinearLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);

        if (this.getIntent() != null) {
            this.webUrl = this.getIntent().getStringExtra("EXTRA_WEB_URL");
            this.pageTitle = this.getIntent().getStringExtra("EXTRA_TITLE");
            this.forceInner = this.getIntent().getBooleanExtra("EXTRA_IS_FORCE_INNER", false);
            // Without a URL the activity closes at once, before any helper or refresh listener
            // exists.
            if (this.webUrl == null) {
                this.finish();
                return;
            }

            Logger logger = Logger.instance;
            String currentUrl = this.webUrl;
            logger.log("DEV1001_TEST_ActWebView mUrl = " + currentUrl);
            this.setTitle(this.pageTitle);
            WebView webView = this.getBinding().webView;
            Intrinsics.checkNotNullExpressionValue(webView, "actWebView");
            WebViewController helper = this.webViewHelper = new WebViewController(this, webView, null, null);
            if (this.forceInner) {
                helper.loadUrl(this.webUrl);
            } else {
                DeepLinkScheme.Parser parser = DeepLinkScheme.FACTORY;
                String link = this.webUrl;
                Uri uri = Uri.parse(link);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                DeepLinkScheme dl = parser.parse(uri);
                // An enabled link loads in this WebView; any other link opens ActDeepLink and this
                // activity finishes, though the refresh listener below is still attached.
                if (dl.isEnabled()) {
                    WebViewController current = this.webViewHelper;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mWebViewHelper");
                        current = null;
                    }

                    current.loadUrl(this.webUrl);
                } else {
                    ActDeepLink.Companion.open(this, dl);
                    this.finish();
                }
            }

            ActWebView view = this;
            this.getBinding().refreshLayout.setOnRefreshListener(() -> reloadWebView(view));
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        this.getBinding().webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.getBinding().webView.onPause();
        // pauseTimers is process-wide in Android's WebView, so it pauses timers for every WebView;
        // onResume below resumes them before resuming this view.
        this.getBinding().webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getBinding().webView.resumeTimers();
        this.getBinding().webView.onResume();
    }

    public final void setBinding(WebRefreshBinding value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.binding = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
