/*
 * Gives every screen shared plumbing on top of AppCompatActivity: a Glide request manager built on
 * first use, system-bar and inset handling, message dialogs, a counted loading dialog, back-press
 * routing and activity results keyed by strings. runActResult tags the outgoing intent with a
 * request code and stores an optional callback in the ResultDispatcher. When the result comes
 * back, the dispatcher reads that code from the returned data and passes it to the callback, or
 * else to onResultReceived. The loading dialog is shared state: showLoading and hideLoadingDialog
 * move one counter, and the dialog closes only when the counter reaches zero. Subclasses hook in
 * by overriding handleBackPressed, dispatchAction and onResultReceived.
 */
package app.ui.recycler

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.dialog.LoadingDialog
import log.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

abstract class BaseActivity @JvmOverloads constructor(val activityCompat: Boolean = true) : AppCompatActivity() {
    private val resultHandler = ResultDispatcher(this)

    /**
     * Registered while the activity is being constructed, which meets the rule that result
     * launchers be registered before the activity starts; every result comes back through
     * resultHandler.
     */
    private val activityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            activityResultRegistry,
            resultHandler
        )

    private var pendingOnResume : Runnable? = null

    private var loadingDialog : LoadingDialog? = null
    /**
     * Number of showLoading calls not yet matched by a hide, kept apart from the dialog so nested
     * loads keep one dialog open.
     */
    private var loadingCount = 0

    lateinit var mGlideRequestManager : RequestManager

    /**
     * Built on first use and then reused: a Glide manager tied to this activity whose requests
     * default to a 30 000 ms timeout. Open so a screen can supply its own.
     */
    open fun getOrCreateRequestManager(): RequestManager {
        if (!::mGlideRequestManager.isInitialized) {
            mGlideRequestManager = Glide
                .with(this)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .timeout(30_000)
                )
        }

        return mGlideRequestManager
    }

    fun glide(): RequestManager = getOrCreateRequestManager()

    /**
     * From API 30 the window controller hides the status and navigation bars and lets a swipe show
     * them for a moment; older versions get the same effect from the deprecated immersive-sticky
     * flags.
     */
    fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.insetsController?.let {
                it.hide(android.view.WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Lets content draw behind a half-transparent black status bar, then keeps the layout's root
     * view clear of the keyboard by setting its bottom margin from the keyboard inset.
     */
    fun setTransparentStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.parseColor("#77000000")

        val decorViewGroup = window.decorView.requireViewById<ViewGroup>(android.R.id.content)
        val rootView = decorViewGroup.getChildAt(0)

        // Use ViewCompat to apply insets to the rootView
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            applyBottomInsets(view, windowInsets)
        }
    }


    /**
     * Fallback receiver for results launched through runActResult without a callback; requestCode
     * is the string given at launch, or null.
     */
    open fun onResultReceived(requestCode: String?, resultCode : Int, data : Intent?) { }

    /** A message from a string resource, then [onClose] when it is closed (ActMyItems). */
    fun showResourcePopup(res: Int, tag: String, onClose: () -> Unit) =
        showMessage(getString(res), tag, object : DialogCallback() {
            override fun onConfirm() = onClose()
        })

    /** Shows [msg] in a dialog kept under [tag]; [callback] hears the confirm and the cancel. */
    @JvmOverloads
    open fun showMessage(msg : String, tag : String, callback: DialogCallback? = null) {
        // No dialog is shown once the activity is finishing or destroyed; the tag names the dialog
        // fragment in the fragment manager.
        if (isClosed()) return
        ImageDialog().setMessage(msg).setConfirmText(getString(android.R.string.ok))
            .setCallback(callback).show(supportFragmentManager, tag)
    }

    @JvmOverloads
    fun showPopup(msg : String, tag : String, callback: DialogCallback? = null) = showMessage(msg, tag, callback)

    @JvmOverloads
    fun showMessagePopup(msg : String, tag : String, callback: DialogCallback? = null) = showMessage(msg, tag, callback)

    /** Shows the loading dialog; each call needs one [hideLoadingDialog], unless that one forces. */
    fun showLoading() {
        // The count rises even when no dialog is created, so every call needs its own hide,
        // including a call on a closing activity; a second call while the dialog shows only adds
        // to the count.
        loadingCount++
        if (isClosed() || loadingDialog != null) return
        loadingDialog = LoadingDialog(this).also { it.show() }
    }

    /** Billing has started: the loading dialog stays until the purchase is reported. */
    fun launchBilling() = showLoading()

    fun isClosed() : Boolean {
        return isFinishing || isDestroyed
    }

    /** Back was pressed: true lets the activity close, false keeps it (the subclass handled it). */
    open fun handleBackPressed() : Boolean {
        return true
    }

    /** The back arrow of a screen: the same as the back key. */
    fun goBack() = onBackPressedDispatcher.onBackPressed()

    /**
     * Default handler for named actions from logEvent; it does nothing and returns null until a
     * subclass overrides it.
     */
    open fun dispatchAction(action : String, vararg obj: Any?) : Any? { return null }

    fun isActivityDestroyed() : Boolean {
        return isDestroyed
    }

    inner class ResultDispatcher (private val act : BaseActivity) : ActivityResultCallback<ActivityResult>
    {
        /**
         * One slot shared by all launches: runActResult overwrites it each time, so a launch
         * without a callback clears it.
         */
        private var callback : ((requestCode:String?, resultCode: Int, data : Intent?)->Unit?)? = null

        override fun onActivityResult(result: ActivityResult) {
            handleResult(result)
        }

        fun setCallback(call : ((requestCode:String?, resultCode: Int, data : Intent?)->Unit?)?) {
            this.callback = call
        }

        fun handleResult (result: ActivityResult) {
            // The request code travels inside the returned data; it is null when there is no data
            // intent or the data lacks the extra.
            val reqCode = result.data?.getStringExtra("EXTRA_REQUEST_CODE")
            val code = result.resultCode
            Logger.instance.debug("KDS3393_TEST_activitResultLauncher class[${this@BaseActivity::class.java.simpleName}] requestCode[$reqCode] resultCode[$code]")

            // A callback given at launch takes precedence; the activity's onResultReceived hears
            // the result only when there is none.
            if (this.callback != null) {
                this.callback?.invoke(reqCode, code, result.data)
            } else {
                act.onResultReceived(reqCode, code, result.data)
            }

        }
    }

    fun runActResult(
        intent: Intent,
        requestCode: String? = null,
        options: ActivityOptionsCompat? = null,
        callback : ((requestCode:String?, resultCode: Int, data : Intent?)->Unit?)? = null
    ) {
        // With a null requestCode no extra is added, so the result arrives with a null code.
        if (requestCode != null) {
            intent.putExtra("EXTRA_REQUEST_CODE", requestCode)
        }

        // Set before launching so the callback is in place when the result returns; another
        // runActResult before this result arrives replaces it.
        resultHandler.setCallback(callback)

        activityResultLauncher.launch(intent, options)
        Logger.instance.info(
            "PDLOG startActivity start[$localClassName], activity = ${intent.component?.className}"
        )
    }

    /** Hands a user action ("FunReplyCnt", ...; its name, and a value when given) to the screen's [dispatchAction]. */
    @JvmOverloads
    fun logEvent(name: String, value: Any? = null) {
        // With no value, dispatchAction gets an empty vararg array rather than one holding null.
        if (value != null) dispatchAction(name, value) else dispatchAction(name)
    }

    fun showMessageRes(msgRes: Int, tag: String) {
        showMessage(getString(msgRes), tag, null)
    }

    fun showMessageTagged(msgRes: String, tag: String) {
        showMessage(msgRes, tag, null)
    }

    /**
     * Works through the compat controller on the layout's root view, so no version check is
     * needed; hiding also lets a swipe bring the bars back for a moment.
     */
    fun setSystemBarsVisible(isVisible: Boolean) {
        val decorViewGroup = window.decorView.requireViewById<ViewGroup>(android.R.id.content)
        val rootView = decorViewGroup.getChildAt(0)

        val controller = WindowInsetsControllerCompat(window, rootView)

        if (isVisible) controller.show(WindowInsetsCompat.Type.systemBars())
        else {
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Left and right padding are kept. When the keyboard is closed its inset is 0, so the bottom
     * padding drops to 0 whatever it was before.
     */
    private fun applyPaddingInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        // Pad the top for the system bars and the bottom for the keyboard
        v.setPadding(v.paddingLeft, systemBarsInsets.top, v.paddingRight, imeInsets.bottom)

        // Do not consume insets for other bars so they can be handled by subsequent views.
        return insets
    }

    /**
     * The cast needs the root view's layout params to be margin params. Example: a 700 px keyboard
     * sets bottomMargin to 700, and closing it sets 0. Returning CONSUMED keeps the insets from
     * reaching the root's children.
     */
    private fun applyBottomInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Get the keyboard insets.
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

        // Adjust bottom margins based on keyboard insets.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = imeInsets.bottom
        }

        // We've handled the keyboard insets in the View code, so we set the WindowInsets to CONSUMED.
        return WindowInsetsCompat.CONSUMED
    }

    /** A fragment's content is on screen: the loading dialog goes. */
    open fun onContentReady() {
        hideLoadingDialog()
    }

    @JvmOverloads
    fun hideLoading(force: Boolean = false) = hideLoadingDialog(force)

    @JvmOverloads
    open fun hideLoadingDialog(force: Boolean = false) {
        // Example: two showLoading calls make the count 2; the first hide leaves 1 and the dialog
        // stays, and the second reaches 0 and dismisses it. force drops the count straight to 0,
        // and the floor at 0 keeps extra hides from going negative.
        loadingCount = if (force) 0 else maxOf(0, loadingCount - 1)
        if (loadingCount > 0) return
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        pendingOnResume?.run { this.run() ; pendingOnResume = null }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Canceled is the result until the screen sets another. Passing its own intent back
        // returns any EXTRA_REQUEST_CODE it was launched with, so a calling BaseActivity still
        // sees the code when the user just backs out.
        setResult(RESULT_CANCELED, intent)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPressed()) return
                // The callback turns itself off and dispatches again so that the next enabled
                // callback, or the default finish, handles the press; without this it would call
                // itself endlessly. It is turned back on for later presses.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
        // Glide.get returns the app-wide instance, so this clears the memory cache shared by all
        // screens.
        val glide = Glide.get(this)
        glide.clearMemory()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Cache memory management.
        Glide.get(this).trimMemory(level)
    }

    /**
     * Pads the given view so its content sits below the system bars and above the keyboard as the
     * insets change.
     */
    fun viewInset(rootView : View) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            applyPaddingInsets(view, insets)
        }
    }

    companion object {
        @JvmField val companion = this

        /** The BaseActivity a view's or dialog's context belongs to. */
        @JvmStatic
        fun from(context: Context?): BaseActivity {
            // Walks down the chain of wrapped contexts until it finds a BaseActivity; a null
            // context, or a chain that ends in a context that is not a wrapper, throws.
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is BaseActivity) return ctx
                ctx = ctx.baseContext
            }
            throw IllegalStateException("no BaseActivity in $context")
        }

        @JvmStatic
        fun fromContext(context: Context?): BaseActivity = from(context)

        private val allowedMimeTypes = arrayOf("image/jpeg","image/jpg", "image/png", "video/mp4","audio/mpeg")

        @JvmStatic
        fun findAllowedMimeType ( mimeType: String? ) : String? {
            // Matching ignores case but returns the argument as given: "IMAGE/PNG" returns
            // "IMAGE/PNG". Null, empty or unlisted types give null.
            if (!TextUtils.isEmpty(mimeType)) {
                for (type in allowedMimeTypes) if (type.equals(mimeType, true)) return mimeType
            }
            return null
        }

        fun getStatusBarHeight(context: BaseActivity): Int {
            // From API 30 the height is the top status-bar inset of the current window; before
            // that it comes from the platform's status_bar_height dimension, or 0 when that
            // resource is not found.
            val result: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
                val bounds = display.windowInsets.getInsets(WindowInsets.Type.statusBars()).top
                bounds
            } else {
                val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    context.resources.getDimensionPixelSize(resourceId)
                } else
                    0
            }
            return result
        }
    }





}
