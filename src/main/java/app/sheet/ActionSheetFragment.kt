/*
 * Shows a bottom sheet of option buttons built from a JSON string. A caller chains withJson, which
 * stores the string in the fragment arguments, and setOnOptionSelected, which wraps a lambda as
 * the listener. Later, setupDialog reads the string back, parses it into config and inflates the
 * button bar. It then adds one button per option, chosen from req_status and media_no. A tap
 * reports the button's id, which is the option id, to the listener and then dismisses the sheet.
 */
package app.sheet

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

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView

import com.bratalia.pocketdols.R
import app.binding.ButtonBarBinding
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import log.Logger
import app.ui.recycler.ViewUtils

class ActionSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var binding: ButtonBarBinding
    lateinit var listener: OnOptionSelectedListener
    private var json: String? = null
    private var config: JsonObject? = null
    /**
     * Full display height in pixels, read through the hosting Activity. If the context is not an
     * Activity or the lookup throws, the exception is logged and -2 is returned, which is
     * ViewGroup.LayoutParams.WRAP_CONTENT when used as a height.
     */
    private val screenHeight: Int
        get() {
            try {
                val displaymetrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay
                    .getMetrics(displaymetrics)
                return displaymetrics.heightPixels
            } catch (e: Exception) {
                Logger.logException(e)
            }
            return -2
        }
    /**
     * When set, configureDialog hooks a show listener that resizes and expands the sheet once it
     * appears.
     */
    private var expandOnShow = false

    interface OnOptionSelectedListener {
        fun onOptionSelected(optionId: Int)
    }

    /**
     * Adapts a Kotlin lambda to OnOptionSelectedListener so setOnOptionSelected can take a plain
     * function.
     */
    private class ListenerAdapter(private val callback: (Int) -> Unit) :
        OnOptionSelectedListener {
        override fun onOptionSelected(optionId: Int) {
            callback.invoke(optionId)
        }
    }

    /**
     * Applies the DialogFragment style constants to the dialog, using supportRequestWindowFeature
     * for an AppCompatDialog and requestWindowFeature otherwise. STYLE_NO_INPUT also adds the
     * not-focusable and not-touchable flags, and any other style leaves the window as it is.
     */
    private fun configureDialog(dialog: Dialog, style: Int) {
        if (dialog is AppCompatDialog) {
            when (style) {
                STYLE_NO_TITLE, STYLE_NO_FRAME ->
                    (dialog as AppCompatDialog).supportRequestWindowFeature(
                        Window.FEATURE_NO_TITLE
                    )

                STYLE_NO_INPUT -> {
                    // an input-less sheet neither takes focus nor receives touches
                    dialog.window!!.addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    (dialog as AppCompatDialog).supportRequestWindowFeature(
                        Window.FEATURE_NO_TITLE
                    )
                }
            }
        } else {
            when (style) {
                STYLE_NO_TITLE, STYLE_NO_FRAME -> dialog.requestWindowFeature(
                    Window.FEATURE_NO_TITLE
                )

                STYLE_NO_INPUT -> {
                    val window = dialog.window
                    window?.addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                }
            }
        }
        if (expandOnShow) {
            dialog.setOnShowListener { di ->
                onSheetShown(di)
            }
        }
    }

    private fun onSheetShown(di: DialogInterface) {
        expandSheet(di as BottomSheetDialog)
    }

    /**
     * Appends a full-width button 46dp high to the container and reuses the option id as its view
     * id, so onClick can report it. A 0.3dp grey divider follows unless hideDivider is set, and a
     * 1px top margin leaves a gap above each button.
     */
    private fun addOption(id: Int, textRes: Int, hideDivider: Boolean = false) {
        val context = requireContext()

        val buttonView = EnhancedTextView(context).apply {
            setText(textRes)
            this.id = id
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            gravity = Gravity.CENTER

            val height =
                ViewUtils.dpToPx(46f)

            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            ).apply { topMargin = 1 }

            layoutParams = params

            setOnClickListener(this@ActionSheetFragment)
        }

        binding.buttonContainer.addView(buttonView)

        if (!hideDivider) {
            val line = View(context).apply {
                setBackgroundColor(Color.parseColor("#E0E0E0"))

                val height = ViewUtils.dpToPx(0.3f)

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )

                layoutParams = params
            }
            binding.buttonContainer.addView(line)
        }
    }

    /**
     * Sizes the Material bottom-sheet container to screenHeight, so it fills the display, or wraps
     * its content when the height lookup failed. It then forces the behavior into the expanded
     * state.
     */
    private fun expandSheet(dialog: BottomSheetDialog) {
        val bottomSheetView =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheetView)
        val layoutParams = bottomSheetView.layoutParams
        val screenPercent = screenHeight
        layoutParams?.height = screenPercent
        bottomSheetView.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Returns the fragment's arguments, first creating and attaching an empty Bundle if none
     * exist, so withJson also works on a fragment built without arguments.
     */
    fun ensureArguments(): Bundle {
        var args = arguments
        if (args == null) {
            args = Bundle()
            arguments = args
        }
        return args
    }

    /**
     * Keeps the JSON both in the field and under the "mJson" argument. setupDialog reads only the
     * argument, which is kept when the fragment is recreated. Returns this for chaining.
     */
    fun withJson(jsonString: String?): ActionSheetFragment {
        this.json = jsonString
        ensureArguments().putString("mJson", this.json)
        return this
    }

    fun setOnOptionSelected(cb: (Int) -> Unit) {
        this.listener = ListenerAdapter(cb)
    }

    /**
     * The listener is lateinit, so this check lets a sheet with no listener still close on tap
     * instead of throwing.
     */
    override fun onClick(v: View) {
        if (::listener.isInitialized) {
            listener.onOptionSelected(v.id)
        }
        dismiss()
    }

    /**
     * Builds the sheet content. requireArguments throws if no arguments were ever set, and a
     * missing or empty "mJson" dismisses the dialog without adding any views.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        val args = requireArguments()
        val json = args.getString("mJson", "")

        if (TextUtils.isEmpty(json)) {
            dialog.dismiss()
            return
        }

        config = JsonUtils.parseJsonObject(json)
        binding = ButtonBarBinding.inflate(LayoutInflater.from(context))

        // The view hosting the binding root is made transparent so it does not fill in behind the
        // rounded corners of the container's drawable.
        dialog.setContentView(binding.root)
        (binding.root.parent as View).setBackgroundColor(Color.TRANSPARENT)

        configureDialog(dialog, style)

        binding.separatorView.background = DrawableBuilder()
            .setSolidColor(Color.parseColor("#E0E0E0"))
            .setCornerRadii(
                ViewUtils.dpToPx(3f).toFloat(),
                ViewUtils.dpToPx(3f).toFloat(),
                ViewUtils.dpToPx(3f).toFloat(),
                ViewUtils.dpToPx(3f).toFloat()
            )
            .build()

        // The first two corner radii are 15dp and the last two are 0, so only one side of the
        // button container is rounded.
        binding.buttonContainer.background = DrawableBuilder()
            .setSolidColor(Color.WHITE)
            .setCornerRadii(
                ViewUtils.dpToPx(15f).toFloat(),
                ViewUtils.dpToPx(15f).toFloat(),
                0f, 0f
            )
            .build()

        // A missing req_status reads as -1 and takes the else branch. Option ids are fixed, named
        // for what ActMyContent.handleOption does: 1 share the content's link, 2 edit the report,
        // 3 delete it. The link is offered only when req_status is 2 and media_no is
        // positive.
        val reqStatus = JsonUtils.getInt(config, "req_status", -1)

        // Example: req_status 2 with media_no 5 gives share link then delete. req_status 2 with
        // media_no 0 or absent gives delete alone. req_status 1 or absent gives edit report then
        // delete. Delete is the last option in every case.
        if (reqStatus == 2) {
            if (JsonUtils.getInt(config, "media_no", -1) > 0) {
                addOption(1, R.string.my_content_option_share_link)
            }
            addOption(3, R.string.my_content_option_delete)
        } else {
            addOption(2, R.string.my_content_option_edit_report)
            addOption(3, R.string.my_content_option_delete)
        }
    }

    companion object {
        const val MAX_TOP_PADDING = 8
    }
}
