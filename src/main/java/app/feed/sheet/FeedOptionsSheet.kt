/*
 * Shows a bottom sheet with two feed actions and reports the tapped one through a callback.
 * Callers chain setFeedJson and setMyFeed, which also write into the fragment arguments so the
 * values survive fragment recreation. setupDialog reads the arguments back, dismisses at once when
 * the JSON string is null or empty, inflates the button layout and adds buttons whose ids depend
 * on the own-feed flag. A tap passes the button id to the listener, if one was set, then closes
 * the sheet; when hasShowListener is true, showing the dialog also stretches the sheet to screen
 * height.
 */
package app.feed.sheet

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import app.binding.ButtonBarBinding
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils.dpToPx
import com.bratalia.pocketdols.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView

class FeedOptionsSheet : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var binding: ButtonBarBinding
    lateinit var listener: app.feed.sheet.FeedOptionsSheet.OptionListener

    private var hasShowListener = false
    private var feedJson: String? = null
    private var feed: JsonObject? = null
    private var isMyFeed = true

    /**
     * Reads the display height in pixels through the host Activity; if the context is null or not
     * an Activity, the cast throws and the result is WRAP_CONTENT, which expandSheet then uses as
     * the sheet height.
     */
    private fun getScreenHeight(): Int {
        return try {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        } catch (e: Exception) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Maps the DialogFragment style to window features: NO_TITLE and NO_FRAME drop the title, and
     * NO_INPUT also makes the window neither focusable nor touchable; AppCompatDialog goes through
     * its support request method.
     */
    private fun configureDialogWindow(dialog: Dialog, style: Int) {

        if (dialog is AppCompatDialog) {
            when (style) {
                STYLE_NO_TITLE, STYLE_NO_FRAME -> dialog?.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

                STYLE_NO_INPUT -> {
                    val window = dialog?.window
                    window!!.addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    dialog?.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
                }
            }
        } else {
            when (style) {
                STYLE_NO_TITLE, STYLE_NO_FRAME -> dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

                STYLE_NO_INPUT -> {
                    val window = dialog?.window
                    window?.addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                }
            }

        }

        // The expand-on-show behaviour is wired only when this flag is set.
        if (hasShowListener)
            dialog?.setOnShowListener { dialogInterface -> onDialogShow(this, dialogInterface) }
    }

    /**
     * Appends a full-width 46dp white button that calls onClick; with two options the container
     * ends up as button, separator, button.
     */
    private fun addOption(id: Int, resId: Int, isLast: Boolean) {

        val btn =
            EnhancedTextView(
                requireContext()
            )
        btn.setText(resId)
        btn.id = id
        btn.setBackgroundColor(Color.WHITE)
        btn.setTextColor(Color.BLACK)
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        btn.gravity = Gravity.CENTER
        val height = dpToPx(46f)
        val sepParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // One raw pixel, not dp.
        sepParam.topMargin = 1
        btn.layoutParams = sepParam
        btn.setOnClickListener(this)
        binding.buttonContainer.addView(btn)

        if (!isLast) {
            //separators
            val view = View(context)
            view.setBackgroundColor(Color.parseColor("#E0E0E0"))
            val heightSep = dpToPx(.3f)
            val sepParam2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightSep)
            view.layoutParams = sepParam2
            binding.buttonContainer.addView(view)
        }
    }


    /**
     * Finds the material library's sheet container, sets its height to the screen height and
     * forces the expanded state so the sheet opens fully instead of at peek height; the
     * FrameLayout cast throws if that view is absent.
     */
    private fun expandSheet(dialog: BottomSheetDialog) {

        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getScreenHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    /**
     * Lets the setters run before any arguments exist by attaching a new Bundle on first use.
     */
    fun getOrCreateArguments(): Bundle {

        var args = arguments
        if (args == null) {
            args = Bundle()
            setArguments(args)
        }

        return args
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setFeedJson(value: String?): app.feed.sheet.FeedOptionsSheet {
        feedJson = value
        getOrCreateArguments().putString("mFeedJson", feedJson)
        return this
    }

    fun setMyFeed(value: Boolean): app.feed.sheet.FeedOptionsSheet {
        isMyFeed = value
        getOrCreateArguments().putBoolean("mIsMyFeed", isMyFeed)
        return this
    }


    /**
     * Wraps the lambda in an OptionListener; without this call, taps only dismiss the sheet.
     */
    fun setActionCallback(listener: (Int) -> Unit) {
        this.listener = object : app.feed.sheet.FeedOptionsSheet.OptionListener {
            override fun onOptionSelected(id: Int) {
                listener.invoke(id)
            }
        }
    }


    companion object {

        /**
         * Casts the interface to BottomSheetDialog, so any other dialog type throws here.
         */
        private fun onDialogShow(sheet: app.feed.sheet.FeedOptionsSheet, dialogInterface: DialogInterface?) {
            sheet.expandSheet(dialogInterface as BottomSheetDialog)
        }
    }

    override fun onClick(v: View) {

        // Avoids the exception Kotlin throws when reading an unset lateinit property.
        if (this::listener.isInitialized)
            listener.onOptionSelected(v.id)
        dismiss()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {

        // The empty default and isEmpty together cover a missing key, a null value and absent
        // arguments.
        val tmpJson = arguments?.getString("mFeedJson", "")

        if (TextUtils.isEmpty(tmpJson)) {
            dialog.dismiss()
            return
        }

        // The !! cannot fail here, since the emptiness check already returned for null.
        feed = JsonUtils.parseJsonObject(tmpJson!!)
        // The current field value is the fallback when the flag was never stored.
        isMyFeed = requireArguments().getBoolean("mIsMyFeed", isMyFeed)

        binding = ButtonBarBinding.inflate(LayoutInflater.from(context))

        dialog.setContentView(binding.root)

        // The container that the dialog wraps the content in; making it transparent lets the
        // rounded corners below show.
        val parent = binding.root.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)

        configureDialogWindow(dialog, style)

        // Grey separator with 3dp radius on all four corners.
        binding.separatorView.background =
            DrawableBuilder()
                .setSolidColor(Color.parseColor("#E0E0E0")).setCornerRadii(
                    dpToPx(3.0f).toFloat(),
                    dpToPx(3.0f).toFloat(), dpToPx(3.0f).toFloat(), dpToPx(3.0f).toFloat()
                ).build()

        // Only the two top corners are rounded, at 15dp; the bottom edge stays square.
        binding.buttonContainer.background =
            DrawableBuilder()
                .setSolidColor(Color.WHITE).setCornerRadii(
                    dpToPx(
                        15.0f
                    ).toFloat(),
                    dpToPx(15.0f).toFloat(), 0f, 0f
                ).build()

        // These ids reach the listener: 1 edit and 2 remove for the user's own feed, otherwise 3
        // and 4.
        if (isMyFeed) {
            addOption(1, R.string.btn_edit_feed, false)
            addOption(2, R.string.btn_remove_feed, true)
        } else {
            addOption(3, R.string.header_manage_feeds, false)
            addOption(4, R.string.header_feed_details, true)

        }

    }

    /**
     * Receives the view id of the tapped option.
     */
    interface OptionListener {

        fun onOptionSelected(id: Int)

    }


}
