/*
 * Sets up a WebView to show web pages inside an activity and links the page to native screens,
 * downloads and file picking. The init block applies the settings and installs a download
 * listener, a WebViewClient that intercepts custom-scheme and intent URLs as they start loading,
 * and a WebChromeClient for new windows, titles, JS dialogs and file choosing. It also registers a
 * JavaScript object named "PDAndroid". When a page finishes loading, the page client calls back
 * into that object through javascript: URLs, and the reported height and markup go to
 * resizeCallback and htmlCallback. Loads and downloads aimed at the app server host carry the
 * session credentials as headers, and filePathCallback holds one pending file-chooser request
 * between the picker and its activity result.
 */
package app.support

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.RetrofitClient
import app.ui.launchIo
import app.ui.recycler.BaseActivity
import log.Logger
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import com.bratalia.pocketdols.main.ActMainV2
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * resizeCallback receives page heights in device pixels, and closeCallback receives "close" or
 * "back" from custom-scheme links; when closeCallback is null those links finish the activity
 * instead.
 */
class WebViewController(
    private val mAct: BaseActivity,
    private val mWebView: WebView,
    val resizeCallback: ((Int) -> Unit)? = null,
    val closeCallback: ((String) -> Unit)? = null
) {

    /**
     * Every download the WebView starts is handed to startDownload, which queues it with the
     * system DownloadManager.
     */
    private var downloadListener =
        DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            startDownload(url, userAgent, contentDisposition, mimeType, contentLength)
        }

    init {
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Passing true also clears disk-cached files, so each new controller starts the WebView
        // without cached content.
        mWebView.clearCache(true);
        mWebView.setDownloadListener(downloadListener);

        mWebView.setWebViewClient(WebPageClient())
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setAllowContentAccess(true);

        // Pages reach JsBridge as window.PDAndroid, and the javascript: URLs in
        // WebPageClient.onPageFinished call that same name, so both must change together.
        mWebView.addJavascriptInterface(JsBridge(mAct), "PDAndroid")
        mWebView.setWebChromeClient(object : WebChromeClient() {
            // No new WebView is created here. The URL under the last touch, taken from the hit
            // test, is opened in an external ACTION_VIEW activity, and returning true reports the
            // request as handled without using resultMsg.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                val result: WebView.HitTestResult = view.getHitTestResult()
                val data: String? = result.getExtra()
                val context: Context = view.getContext()
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
                context.startActivity(browserIntent)
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress is not displayed
            }

            // The page title is copied into the action bar only when the activity has one.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (mAct.supportActionBar != null) {
                    mAct.supportActionBar!!.setTitle(title)
                }
            }

            // Alert 대화 상자
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // OK confirms and a back press or outside tap cancels, so the page's script
                // resumes either way; returning true suppresses the WebView's default dialog.
                val ab: AlertDialog.Builder = AlertDialog.Builder(view.getContext())
                ab.setMessage(message)
                    .setPositiveButton(R.string.label_ok, { _, _ -> result.confirm() })
                    .setCancelable(true)
                    .setOnCancelListener { result.cancel() }
                    .create()
                    .show()
                return true
            }

            // Confirm 대화 상자
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // OK answers the page's confirm() with true and Cancel answers it with false.
                val ab: AlertDialog.Builder = AlertDialog.Builder(view.getContext())
                ab.setMessage(message)
                    .setPositiveButton(R.string.label_ok, { _, _ -> result.confirm() })
                    .setNegativeButton(R.string.dialog_cancel, { _, _ -> result.cancel() })
                    .create()
                    .show()
                return true
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                Logger.debug("***** onShowFileChooser()")

                // A chooser still open from an earlier request is answered with null first, so
                // that page's file input is released before the new callback replaces it.
                if (this@WebViewController.filePathCallback != null) {
                    this@WebViewController.filePathCallback?.onReceiveValue(null)
                    this@WebViewController.filePathCallback = null
                }
                this@WebViewController.filePathCallback = filePathCallback

                // Any openable document of any MIME type can be picked, and the result returns
                // through the activity's runActResult callback under the key "ACTION_GET_CONTENT".
                val i = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                // 선택 결과를 웹뷰의 파일 선택 콜백으로 전달한다
                mAct.runActResult(i, "ACTION_GET_CONTENT") { _, uploadResultCode, data ->
                    Logger.debug("***** onActivityResult() - resultCode : " + uploadResultCode);
                    Logger.debug("***** onActivityResult() - data : " + data);

                    // Only an OK result with data is turned into URIs by parseResult; a cancel or
                    // missing data answers null. The field is cleared on both paths so the next
                    // chooser starts clean.
                    if (data != null && uploadResultCode == Activity.RESULT_OK) {
                        val results: Array<Uri>? =
                            FileChooserParams.parseResult(uploadResultCode, data);

                        this@WebViewController.filePathCallback!!.onReceiveValue(results);
                        this@WebViewController.filePathCallback = null;
                    } else if (this@WebViewController.filePathCallback != null) {
                        this@WebViewController.filePathCallback?.onReceiveValue(null)
                        this@WebViewController.filePathCallback = null
                    }
                }
                return true
            }
        })
    }

    private fun startDownload(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        // The filename comes from the Content-Disposition filename first, then the URL's last path
        // segment, then a fixed default. For example, a header that doesn't match plus a URL
        // ending in "/files/report.pdf" gives "report.pdf".
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        var filename = parseFileName(contentDisposition!!)
        if (TextUtils.isEmpty(filename)) {
            filename = uri.lastPathSegment
        }
        if (TextUtils.isEmpty(filename)) {
            filename = "pocketdols_download_file"
        }

        // Credentials are added only when a session token exists and the download host passes
        // isAppServerHost, so downloads from other hosts are sent without them.
        if (!TextUtils.isEmpty(UserSession.getAccessToken(CApp.app)) && isAppServerHost(uri.host)) {
            request.addRequestHeader(
                "API-KEY", UserSession.getAccessToken(CApp.app)
            )
            request.addRequestHeader(
                "API-SECRET", UserSession.getSecretKey(CApp.app)
            )
        }
        request.setDescription("Download file...")
        request.setTitle(filename)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is saved into the public Downloads directory under the chosen filename, and its
        // notification stays visible after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        val downloadManager: DownloadManager = mAct.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)

        Toast.makeText(mAct.getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * A null URL is ignored. Every load carries locale, version and OS headers, and credentials
     * are added only for a logged-in user whose URL passes both host checks below.
     */
    fun loadUrl(targetUrl: String?) {
        targetUrl?.let {
            val extraHeaders = HashMap<String, String>()
            extraHeaders["APP-LOCALE"] = LanguageBroadcastReceiver.getLanguage()
            extraHeaders["APP-VERSION"] = CApp.versionName
            extraHeaders["APP-OS"] = "android"
            if (TextUtils.isEmpty(UserSession.getAccessToken(CApp.app))) {
                mWebView.loadUrl(it, extraHeaders)
            } else {
                val lower = it.lowercase()
                val pos = lower.indexOf("app-server.example")
                if (pos in 1..14 && isAppServerHost(Uri.parse(it).host)) {
                    val accessToken: String? = UserSession.getAccessToken(CApp.app)
                    // A null token or secret leaves that header out rather than sending an empty
                    // value.
                    if (accessToken != null) {
                        extraHeaders["API-KEY"] = accessToken
                    }
                    val secretKey: String? = UserSession.getSecretKey(CApp.app)
                    if (secretKey != null) {
                        extraHeaders["API-SECRET"] = secretKey
                    }
                }

                mWebView.loadUrl(it, extraHeaders)
            }
        }
    }

    /**
     * Accepts the exact host, any subdomain of it, or the host of RetrofitClient's base URL, all
     * compared in lowercase; a null host returns false. For example, "api.app-server.example"
     * matches, but "app-server.example.org" does not, because the suffix must be at the end.
     */
    private fun isAppServerHost(host: String?): Boolean {
        val h = host?.lowercase() ?: return false
        return h == "app-server.example" || h.endsWith(".app-server.example")
                || h == Uri.parse(RetrofitClient.getBaseUrl()).host?.lowercase()
    }

    fun reload() {
        mWebView.reload()
    }

    /**
     * Pages can call these methods directly, and the WebView runs them on its own background
     * thread rather than the main thread.
     */
    inner class JsBridge(private val act: BaseActivity) {
        @JavascriptInterface
        fun resize(value: Float) {
            // The CSS pixel height is scaled by screen density; for example, 500 at density 2.75
            // gives 1375.0, which toInt truncates to 1375.
            var v = value * mAct.getResources().getDisplayMetrics().density;
            Logger.info("DEV0001_TEST_onResize height[" + value + " -> " + v + "]")
            launchIo {
                resizeCallback?.invoke(v.toInt())
            }
        }

        @JavascriptInterface
        fun share(title: String?, text: String, url: String) {
            // Implicit Intent로 URL 공유하기 (공유 선택창만 호출)
            val sendIntent = Intent()
            sendIntent.setAction(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TITLE, title)
            // Text and URL are joined by a newline into one plain-text extra and shown in a system
            // chooser with no title.
            sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url)
            sendIntent.setType("text/plain")
            val shareIntent = Intent.createChooser(sendIntent, null)
            act.startActivity(shareIntent, null)
        }

        @JavascriptInterface
        fun showHTML(html: String) {
            // Receives the page markup requested in onPageFinished; nothing happens when
            // htmlCallback is null.
            htmlCallback?.invoke(html)
        }
    }

    inner class WebPageClient() : WebViewClient() {
        /**
         * After each page load, asks the page to report its body scroll height and markup back
         * through PDAndroid. Each request is sent only when its callback is set, and the check
         * runs on every load, so htmlCallback can be assigned after construction.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if(resizeCallback != null)
                view?.loadUrl("javascript:PDAndroid.resize(document.body.scrollHeight)")
            if(htmlCallback != null)
                // The html element's innerHTML is wrapped in html tags again before it is passed
                // back.
                view?.loadUrl("javascript:PDAndroid.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        }

        /**
         * Navigations are inspected as they start. The internal flag marks URLs handled natively,
         * so that only other URLs reach the default onPageStarted.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Logger.info("DEV0001_TEST_shouldOverrideUrlLoading newUrl = " + url)
            var handled = false
            var internal : Boolean = TextUtils.isEmpty(url)
            var newUrl: String = url!!
            if(url.contains("__internal_webview=external")) {
                newUrl = url.replace("__internal_webview=external", "")
                try {
                    view?.context?.apply {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
                view?.stopLoading()
                internal = true
            }
            // Custom-scheme links match case-insensitively. "close" and "back" go to closeCallback
            // with that word or finish the activity, and "home" opens the main screen. Any other
            // link goes to ActDeepLink, which finishes the activity once it reports the link
            // handled.
            if (newUrl.indexOf("pocketdols://") == 0) {
                if ("pocketdols://close".equals(newUrl, true)) {
                    if(closeCallback != null) {
                        closeCallback.invoke("close")
                    } else {
                        mAct.finish()
                    }
                } else if ("pocketdols://home".equals(newUrl, true)) {
                    val i = Intent(mAct, ActMainV2::class.java)
                    mAct.startActivity(i)
                } else if ("pocketdols://back".equals(newUrl, true)) {
                    if(closeCallback != null) {
                        closeCallback.invoke("back")
                    } else {
                        mAct.finish()
                    }
                } else {
                    ActDeepLink.openDeepLink(mAct, Uri.parse(newUrl), object : ActDeepLink.DeepLinkCallback {
                        override fun onStarted() {}

                        override fun onHandled() {
                            mAct.finish()
                        }
                    })
                }
                view?.stopLoading()
                internal = true
            }
            // Component and selector are cleared and BROWSABLE is added, so only browsable
            // activities can resolve the intent. If none resolves and the scheme is http or https,
            // browser_fallback_url is loaded through loadUrl with its headers. If none resolves
            // but a package is named, the store page for that package opens.
            if (newUrl.indexOf("intent") == 0) {
                try {
                    val intent = Intent.parseUri(newUrl, Intent.URI_INTENT_SCHEME)
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.setComponent(null)
                        intent.setSelector(null)
                        val info = mAct.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        view?.stopLoading()
                        if (info == null && (intent.getScheme() == "https" || intent.getScheme() == "http")) {
                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                            loadUrl(fallbackUrl)
                        }
                        if (info != null) {
                            mAct.startActivity(intent);
                        } else if (intent.getPackage() != null) {
                            var marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage()))
                            mAct.startActivity(marketIntent)
                        }
                        handled = true
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
                // internal is set to handled, so an intent URI that throws while parsing falls
                // through to the default handling.
                internal = handled
            }
            if(!internal) {
                super.onPageStarted(view, url, favicon)
            }
        }
    }

    /**
     * Holds at most one pending chooser callback; it is set in onShowFileChooser and cleared once
     * answered.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Public and checked at every page finish, so callers may set it after construction.
     */
    var htmlCallback: ((String) -> Unit)? = null

    /**
     * DispositionParser is used to parse the content-disposition header
     */
    companion object DispositionParser {
        // Matches the filename parameter of a Content-Disposition header; group 2 holds the file name
        private val contentDispositionPattern: Pattern = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*\$", Pattern.CASE_INSENSITIVE
        )

        /**
         * Returns capture group 2 when the header matches, otherwise null. For example,
         * `attachment; filename="a b.pdf"` gives "a b.pdf", while `inline; filename=x` gives null
         * because "attachment" is required. Quotes are optional but must pair, which the \1
         * backreference enforces.
         */
        fun parseFileName(contentDisposition: String): String? {
            var fileName: String? = null
            try {
                val m: Matcher = contentDispositionPattern.matcher(contentDisposition)
                if (m.find()) {
                    fileName = m.group(2)
                }
            } catch (ex: IllegalStateException) {
                // This function is defined as returning null when it can't parse the header
            }
            return fileName

        }
    }
}
