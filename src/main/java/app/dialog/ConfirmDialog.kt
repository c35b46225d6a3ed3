/*
 * Builds a confirmation dialog from up to five clickable views: confirm, cancel, two options and a
 * "don't show" view. Each text or flag is set through a chaining setter that stores it in a field
 * and in argumentsBundle(). onCreateView reads each value back through requireArguments(), using
 * the field as the default, and hides or wires each view depending on whether its text is empty.
 * Clicks go through onClick, which forwards to dialogCallback(). Subclasses replace the body with
 * inflateContent or setContent, which work only after onCreateView has set mainBinding and the
 * inflater.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ItemCardBinding2
import app.bottomsheet.BaseBottomSheetDialog
import app.layout.LayoutUtil
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R

open class ConfirmDialog : BaseBottomSheetDialog(), View.OnClickListener {

    /**
     * Assigned only in onCreateView, so reading it or binding any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainBinding: ItemCardBinding2
    val binding: ItemCardBinding2 get() = mainBinding
    /**
     * Kept from onCreateView so inflateContent can inflate subclass layouts later, and stays null
     * until then.
     */
    private var inflater: LayoutInflater? = null
    private var title: String? = null
    private var hideTitle = false
    private var option: String? = null
    private var option2: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var cancelable = true
    private var dontShow = false

    /**
     * Runs only when the option row and both the confirm and cancel views are visible, and leaves
     * the layout untouched otherwise.
     */
    private fun adjustButtonLayout() {
        if (mainBinding.linearLayout2.visibility == View.VISIBLE && (mainBinding.textView3.visibility == View.VISIBLE && mainBinding.textView6.visibility == View.VISIBLE)
        ) {
            // Stack the buttons vertically below the option buttons
            val confirmLayoutParams = mainBinding.textView3.layoutParams as ConstraintLayout.LayoutParams
            // Constraining start and end to the same target centers the button horizontally;
            // clearing startToEnd below removes any other horizontal link.
            confirmLayoutParams.startToStart = 2131428060
            confirmLayoutParams.endToEnd = 2131428060
            confirmLayoutParams.topMargin = 0
            confirmLayoutParams.marginEnd = 0
            confirmLayoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            // Confirm goes under the option row and cancel under confirm, giving the order:
            // options, confirm, cancel.
            confirmLayoutParams.topToBottom = mainBinding.linearLayout2.id

            val cancelLayoutParams = mainBinding.textView6.layoutParams as ConstraintLayout.LayoutParams
            cancelLayoutParams.startToStart = 2131428060
            cancelLayoutParams.endToEnd = 2131428060
            cancelLayoutParams.topMargin = 0
            cancelLayoutParams.marginEnd = 0
            cancelLayoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET
            cancelLayoutParams.topToBottom = mainBinding.textView3.id
        }
    }

    // the older message dialog's names (views.PocketPointView)
    fun setPositiveText(s: String?) = setConfirmText(s)
    fun setNegativeText(s: String?) = setCancelText(s)
    /**
     * Only records the flag; it is applied in onCreateView and only when a confirm or cancel view
     * is shown.
     */
    fun setCancelEnabled(c: Boolean) = setCancelable2(c)

    /**
     * A null or empty text leaves the cancel view GONE with no click listener.
     */
    fun setCancelText(s: String?): ConfirmDialog {
        cancelText = s
        argumentsBundle().putString("mCancel", cancelText)
        return this
    }

    fun setCancelable2(c: Boolean): ConfirmDialog {
        cancelable = c
        argumentsBundle().putBoolean("mIsCancelable", cancelable)
        return this
    }

    fun setConfirmText(c: String?): ConfirmDialog {
        confirmText = c
        argumentsBundle().putString("mConfirm", confirmText)
        return this
    }

    /**
     * When set, textView2 is shown, and clicking it calls onDontShow without dismissing the
     * dialog.
     */
    fun setDontShow(c: Boolean): ConfirmDialog {
        dontShow = c
        argumentsBundle().putBoolean("mIsDontShow", dontShow)
        return this
    }

    fun getConfirmText() = confirmText

    fun getTitle() = title

    /**
     * The text for textView5, whose click dismisses the dialog and calls onOption1.
     */
    fun setOption(s: String?): ConfirmDialog {
        option = s
        argumentsBundle().putString("mOption", option)
        return this
    }

	/**
	 * Clears the content area before adding, so only one body is shown; inflating with
	 * attachToRoot false lets addView attach it exactly once.
	 */
	protected fun inflateContent(resource: Int): View {
		mainBinding.linearLayout.removeAllViews()
		val content = inflater!!.inflate(
			resource, mainBinding.linearLayout, false
		)
		mainBinding.linearLayout.addView(content)
		content.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		)
		return content
	}

    /**
     * The view must have no parent, because addView throws IllegalStateException for a view that
     * is already attached.
     */
    protected fun setContent(view: View): View {
		mainBinding.linearLayout.removeAllViews()
        mainBinding.linearLayout.addView(view)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    fun setHideTitle(s: Boolean): ConfirmDialog {
        hideTitle = s
        argumentsBundle().putBoolean("mIsHideTitle", hideTitle)
        return this
    }

    /**
     * Called from onCreateView right after the binding is inflated, so overrides can read
     * mainBinding.
     */
    protected open fun setupWindowSize() {
        LayoutUtil.setWidthByRatio(requireActivity(), mainBinding.cardView, 0.88F)
    }

    fun setTitle(s: String?): ConfirmDialog {
        title = s
        argumentsBundle().putString("mTitle", title)
        return this
    }

    /**
     * Back presses and outside touches take the same path as the cancel view, so the callback's
     * onCancel runs even when that view is hidden.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onClick(mainBinding.textView6)
    }

    /**
     * Views are compared by identity, and views that are not listed are ignored; each branch
     * dismisses before calling back, except the "don't show" branch.
     */
    override fun onClick(v: View) {
        if (v === mainBinding.textView3) {
            dismiss()
            dialogCallback()?.onConfirm()
        } else if (v === mainBinding.textView6) {
            dismiss()
            dialogCallback()?.onCancel()
        } else if (v === mainBinding.textView2) {
            dialogCallback()?.onDontShow()
        } else if (v === mainBinding.textView5) {
            dismiss()
            dialogCallback()?.onOption1()
        } else if (v === mainBinding.textView4) {
            dismiss()
            dialogCallback()?.onOption2()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background leaves only the card's own background visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Bundle.getString with a default returns the field value only when the key is absent or
        // holds null.
        title = requireArguments().getString("mTitle", title)
        hideTitle = requireArguments().getBoolean("mIsHideTitle", hideTitle)
        option = requireArguments().getString("mOption", option)
        option2 = requireArguments().getString("mOption2", option2)
        confirmText = requireArguments().getString("mConfirm", confirmText)
        cancelText = requireArguments().getString("mCancel", cancelText)
        dontShow = requireArguments().getBoolean("mIsDontShow", dontShow)
        cancelable = requireArguments().getBoolean("mIsCancelable", cancelable)
        this.inflater = inflater
        mainBinding = ItemCardBinding2.inflate(inflater, container, false)
        setupWindowSize()
        // hideTitle takes priority over the title, and an empty title falls back to the
        // R.string.text_confirm resource.
        if (hideTitle) {
            ViewUtils.hideView(mainBinding.textView, false)
        } else {
            if (title.isNullOrEmpty()) {
                mainBinding.textView.text = getString(R.string.text_confirm)
            } else {
                mainBinding.textView.text = title
            }
        }
        if (confirmText.isNullOrEmpty()) {
            mainBinding.textView3.visibility = View.GONE
        } else {
            mainBinding.textView3.text = confirmText
            mainBinding.textView3.setOnClickListener(this)
        }
        if (cancelText.isNullOrEmpty()) {
            mainBinding.textView6.visibility = View.GONE
        } else {
            mainBinding.textView6.text = cancelText
            mainBinding.textView6.setOnClickListener(this)
        }
        // Focus goes to the cancel view first and falls back to confirm.
        if(ViewUtils.isVisible(mainBinding.textView6)){
            mainBinding.textView6.requestFocus()
        } else if(ViewUtils.isVisible(mainBinding.textView3)){
            mainBinding.textView3.requestFocus()
        }
        if (option.isNullOrEmpty()) {
            mainBinding.textView5.visibility = View.GONE
        } else {
            mainBinding.textView5.text = option
            mainBinding.textView5.setOnClickListener(this)
        }
        if (option2.isNullOrEmpty()) {
            mainBinding.textView4.visibility = View.GONE
        } else {
            mainBinding.textView4.text = option2
            mainBinding.textView4.setOnClickListener(this)
        }
        // The option row is hidden only when both option texts are empty.
        if (option.isNullOrEmpty() && option2.isNullOrEmpty()) {
            ViewUtils.hideView(mainBinding.linearLayout2, false)
        } else {
            ViewUtils.showWithFade(mainBinding.linearLayout2, false)
        }
        // With neither a confirm nor a cancel view, the dialog is always cancelable, including by
        // an outside touch. Otherwise an outside touch never cancels it, and the back key follows
        // the cancelable flag.
        if (confirmText.isNullOrEmpty() && cancelText.isNullOrEmpty()) {
            isCancelable = true
            dialog!!.setCanceledOnTouchOutside(true)
        } else {
            isCancelable = cancelable
            dialog!!.setCanceledOnTouchOutside(false)
        }
        // Must come after the visibility decisions above, because it reads them.
        adjustButtonLayout()
        if (dontShow) {
            mainBinding.textView2.visibility = View.VISIBLE
            mainBinding.textView2.setOnClickListener(this)
        } else {
            mainBinding.textView2.visibility = View.GONE
        }

        return mainBinding.root
    }
}
