/*
 * A bottom-sheet dialog fragment that shows a title strip, an optional subtitle, a close icon and,
 * for this exact class, the given text as a list with one row per line. Each builder and setter
 * writes its value both to a field and to the fragment's arguments bundle. setupDialog reads every
 * value back from that bundle, with the field as the default, so settings made before showing
 * survive fragment re-creation. setupDialog then inflates the panel and applies the values. The
 * title, colour and back-image setters change views directly, so most of them need the binding
 * that setupDialog creates.
 */
package app.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.DetailPanelBinding
import app.binding2.LabelPairBinding
import app.layout.DrawableBuilder
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import log.Logger

open class ContentSheetDialog : BottomSheetDialogFragment(), View.OnClickListener {

	private var binding: DetailPanelBinding? = null

	private var title: String? = null
	private var subtitle: String? = null
	private var titleBgRes = 0
	private var titleBgColor = 0
	private var content: String? = null
	private var titleTextColor = 0
	private var backImgRes = 0
	private var listener: DialogCallback? = null
	private var adapter: LineAdapter? = null
	private var cancelable = true
	private var fullScreen = true
	/**
	 * Creates and attaches an empty arguments bundle on first use, so builder calls made before
	 * the fragment is shown have somewhere to store their values.
	 */
	val args: Bundle
		get() {
			var args = arguments
			if (args == null) {
				args = Bundle()
				arguments = args
			}
			return args
		}

	protected fun binding(): DetailPanelBinding? {
		return binding
	}

	protected fun adapter(): LineAdapter? {
		return adapter
	}

	protected fun callbackOf(): DialogCallback? {
		return listener
	}

	fun content(): String? {
		return content
	}

	fun cancelable(): Boolean {
		return cancelable
	}

	// skinshop.ShopRV's name (its shop dialog)
	fun setCancelOnTouchOutside(cancelable: Boolean) = withCancelable(cancelable)

	/**
	 * The chained with* methods only record values; they touch no views, so they are the ones to
	 * call before the dialog exists.
	 */
	fun withCancelable(cancelable: Boolean): ContentSheetDialog {
		this.cancelable = cancelable
		args.putBoolean("mIsCancelable", this.cancelable)
		return this
	}

	fun withContent(content: String?): ContentSheetDialog {
		this.content = content
		args.putString("mContent", this.content)
		return this
	}

	fun withFullScreen(fullScreen: Boolean): ContentSheetDialog {
		this.fullScreen = fullScreen
		args.putBoolean("mIsFullScreen", this.fullScreen)
		return this
	}


	/**
	 * Back image
	 */
	fun setBackImage(backImgRes: Int) {
		// Zero means "not set" here, so a zero resource id is ignored and the stored value is left
		// unchanged.
		if (backImgRes == 0) {
			return
		}
		this.backImgRes = backImgRes
		args.putInt("mBackImgRes", this.backImgRes)
		// Uses a null-safe call, so unlike the other view setters this one can run before
		// setupDialog has inflated the binding.
		binding()?.closeIcon?.setImageResource(this.backImgRes)
	}

	protected fun setAdapter(adapter: LineAdapter?) {
		this.adapter = adapter
	}

	/**
	 * Set dialog callback
	 */
	fun setListener(listener: DialogCallback?) {
		this.listener = listener
	}
	fun setContent(content: String?) {
		// Does nothing until setupDialog has created the adapter, which happens only when content
		// is non-empty and the instance is exactly ContentSheetDialog.
		if (adapter != null) {
			adapter!!.clearItems()
			this.content = content
			if (TextUtils.isEmpty(this.content)) {
				this.content = ""
			}
			args.putString("mContent", this.content)
			val lines = this.content!!.split(Regex("\n")).toTypedArray()
			// Scans from the end for the last non-empty line and adds everything up to it, so
			// trailing blank lines are dropped and interior ones kept: "a\n\nb\n\n" splits into
			// [a, "", b, "", ""], i stops at 2, and the rows become a, "", b. Empty content yields
			// [""] and adds no rows.
			for (i in lines.indices.reversed()) {
				if (lines[i].isNotEmpty()) {
					val rLines = lines.take(i + 1)
					for (line in rLines) {
						adapter!!.addItem(line)
					}
					break
				}
			}
			adapter!!.notifyDataSetChanged()
		}
	}

	fun setTitle(title: String?) {
		this.title = title
		args.putString("mTitle", this.title)
		if (!TextUtils.isEmpty(this.title)) {
			// Dereferences the binding, so calling this before setupDialog throws.
			binding()!!.secondaryText.text = this.title
		}
	}

	fun setTitleBgColor(bgColor: Int) {
		if (bgColor == 0) {
			return
		}
		this.titleBgColor = bgColor
		args.putInt("mTitleBgColor", titleBgColor)
		// Rounds only the first two corners by 15dp; the drawable replaces any image set by
		// setTitleBgRes.
		val iconDrawable = DrawableBuilder()
			.setSolidColor(titleBgColor)
			.setCornerRadii(ViewUtils.dpToPx(15f).toFloat(), ViewUtils.dpToPx(15f).toFloat(), 0f, 0f)
			.build()
		binding()!!.statusIcon.setImageDrawable(iconDrawable)
	}


	fun setTitleBgRes(titleBgRes: Int) {
		if (titleBgRes == 0) {
			return
		}
		this.titleBgRes = titleBgRes
		args.putInt("mTitleBgRes", this.titleBgRes)
		binding()!!.statusIcon.setImageResource(this.titleBgRes)
	}

	fun setTitleTextColor(titleTextColor: Int) {
		if (titleTextColor == 0) {
			return
		}
		this.titleTextColor = titleTextColor
		args.putInt("mTitleTextColor", this.titleTextColor)
		binding()!!.secondaryText.setTextColor(this.titleTextColor)
	}

	fun withTitle(title: String?): ContentSheetDialog {
		this.title = title
		args.putString("mTitle", this.title)
		return this
	}

	fun withTitleBgRes(titleBgRes: Int): ContentSheetDialog {
		this.titleBgRes = titleBgRes
		args.putInt("mTitleBgRes", this.titleBgRes)
		return this
	}

	private val screenHeight: Int
		get() {
			// Falls back to -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, when the context
			// is not an Activity or the metrics lookup fails.
			var height = -2
			try {
				val displayMetrics = DisplayMetrics()
				(context as Activity).windowManager
					.defaultDisplay
					.getMetrics(displayMetrics)
				height = displayMetrics.heightPixels
			} catch (ex: Exception) {
				Logger.error(ex)
			}
			return height
		}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		// Routes a cancel (back press or outside touch) through the close-icon path, so the
		// callback's onClose runs for every kind of dismissal.
		onClick(binding()!!.closeIcon)
	}

	override fun onClick(v: View) {
		when {
			v === binding!!.closeIcon -> {
				dismissAllowingStateLoss()
				val cb = callbackOf()
				cb?.onClose()
			}
		}
	}

	override fun setupDialog(dialog: Dialog, style: Int) {
		// Restores every setting from the arguments bundle, falling back to the current field
		// values, before any view is configured.
		title = requireArguments().getString("mTitle", title)
		titleTextColor = requireArguments().getInt("mTitleTextColor", titleTextColor)
		backImgRes = requireArguments().getInt("mBackImgRes", backImgRes)
		subtitle = requireArguments().getString("mSubTitle", subtitle)
		titleBgColor = requireArguments().getInt("mTitleBgColor", titleBgColor)
		titleBgRes = requireArguments().getInt("mTitleBgRes", titleBgRes)
		cancelable = requireArguments().getBoolean("mIsCancelable", cancelable)
		content = requireArguments().getString("mContent", content)
		fullScreen = requireArguments().getBoolean("mIsFullScreen", fullScreen)
		if (dialog is AppCompatDialog) {
			when (style) {
				STYLE_NO_TITLE -> {
					dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
				}
				STYLE_NO_FRAME -> {
					dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
				}
				STYLE_NO_INPUT -> {
					val window = dialog.window
					window!!.addFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					)
					dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
				}
				else -> {}
			}
		} else {
			when (style) {
				STYLE_NO_TITLE -> {
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
				}
				STYLE_NO_FRAME -> {
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
				}
				STYLE_NO_INPUT -> {
					val window = dialog.window
					window?.addFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					)
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
				}
				else -> {}
			}
		}

		// Expansion has to wait until the dialog is shown, because the sheet container that
		// expandSheet looks up exists only then.
		if (fullScreen) {
			dialog.setOnShowListener { d ->
				expandSheet(d as BottomSheetDialog)
			}
		}
		binding = DetailPanelBinding.inflate(LayoutInflater.from(context))
		dialog.setContentView(binding()!!.root)

		// Dialog Config
		var behavior: BottomSheetBehavior<*>? = null
		// Once setContentView has run, the panel's parent is the sheet container, whose
		// CoordinatorLayout params carry the BottomSheetBehavior.
		val parent = binding()!!.root.parent as View
		val lp = parent.layoutParams as CoordinatorLayout.LayoutParams
		behavior = lp.behavior as BottomSheetBehavior<View>?
		parent.setBackgroundColor(Color.TRANSPARENT)

		behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
		// Touches outside the sheet never dismiss it, whatever cancelable holds.
		this.dialog!!.setCanceledOnTouchOutside(false)

		// These calls must come after the binding is inflated because they write to its views.
		// Background colour is applied after the resource, so the colour wins when both are
		// non-zero.
		setTitleBgRes(titleBgRes)
		setTitleBgColor(titleBgColor)

		if (!TextUtils.isEmpty(this.title)) {
			binding()!!.secondaryText.text = this.title
		}
		setTitleTextColor(titleTextColor)

		if (TextUtils.isEmpty(subtitle)) {
			binding()!!.primaryText.visibility = View.GONE
		} else {
			binding()!!.primaryText.text = subtitle
		}
		setBackImage(backImgRes)
		binding()!!.closeIcon.setOnClickListener(this)
		// The plain text sheet (subclasses bring their own body): the content's lines, listed in the frame.
		if (javaClass == ContentSheetDialog::class.java && !TextUtils.isEmpty(content)) {
			val list = RecyclerView(requireContext())
			list.layoutManager = LinearLayoutManager(context)
			adapter = LineAdapter()
			list.adapter = adapter
			binding()!!.frameContainer.addView(list)
			setContent(content)
		}
	}

	private fun expandSheet(sheetDialog: BottomSheetDialog) {
		// Forces the sheet container's height to the full screen height and opens it expanded
		// rather than collapsed.
		val bottomSheet = sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
		val behavior = BottomSheetBehavior.from(bottomSheet)
		var layoutParams = bottomSheet.layoutParams
		val windowHeight = screenHeight
		if (layoutParams != null) {
			layoutParams.height = windowHeight
		}
		bottomSheet.layoutParams = layoutParams
		behavior.state = BottomSheetBehavior.STATE_EXPANDED
	}

	class LineAdapter : ItemListAdapter() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
			val lineBinding = LabelPairBinding.inflate(LayoutInflater.from(parent.context))
			return LineViewHolder(lineBinding, this)
		}

		internal inner class LineViewHolder(
			private val binding: LabelPairBinding,
			private var adapter: LineAdapter
		) : JsonViewHolder(binding.root), View.OnClickListener {
			override fun bind2(o: Any?) {
				bindLine(o as String)
			}

			init {
				binding.root.layoutParams = RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
				)
				itemView.setOnClickListener(this)
			}

			fun bindLine(item: String) {
				super.bind2(item)
				if (TextUtils.isEmpty(item)) {
					binding.valueText.text = ""
					binding.labelText.text = ""
					return
				}
				var line: String = item
				// Splits an optional list marker into valueText. A leading '-' becomes "-".
				// Otherwise a dot before index 3 splits there, so "12. Foo" gives "12." and "
				// Foo". A line with no dot has indexOf -1, which also passes the check, so
				// valueText becomes "" and the line stays whole. "123. x" has its dot at index 3
				// and keeps its full text.
				if (line[0] == '-') {
					line = line.substring(1)
					binding.valueText.text = "-"
				} else {
					if (line.indexOf(".") < 3) {
						binding.valueText.text = line.substring(0, line.indexOf(".") + 1)
						line = line.substring(line.indexOf(".") + 1)
					} else {
						binding.valueText.text = ""
					}
				}
				var startIndex = 0
				var endIndex: Int = line.length - 1
				var startFound = false
				// Trims characters up to and including ' ' from both ends, first moving startIndex
				// and then endIndex, so " Foo " becomes "Foo". An all-blank line ends with
				// startIndex one past endIndex, which gives "".
				while (startIndex <= endIndex) {
					val index = if (startFound) endIndex else startIndex
					val found = line[index] <= ' '
					if (!startFound) {
						if (!found) {
							startFound = true
						} else {
							startIndex++
						}
					} else {
						if (!found) {
							break
						} else {
							endIndex--
						}
					}
				}
				binding.labelText.text = line.subSequence(startIndex, endIndex + 1).toString()
			}

			override fun onClick(v: View) {
			}
		}
	}
}
