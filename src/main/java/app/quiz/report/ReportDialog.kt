/*
 * A centred dialog built on a bottom-sheet base that lists JSON objects and reports the one the
 * user taps. Builder methods store the title, cancelable flag and JSON text in the arguments
 * bundle, and onCreateView reads them back, fills the adapter and sets the views. onResume sizes
 * the window each time it runs. Each row is either an icon with a group name or a large centred
 * answer text, depending on a single field.
 */
package app.quiz.report

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import app.binding.FrameBinding
import app.binding.ItemLabelIconBinding
import app.bottomsheet.BaseBottomSheetDialog
import app.layout.AppUtils
import app.layout.JsonUtils
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import common.lib.base.RVLinearManager

class ReportDialog : BaseBottomSheetDialog(), View.OnClickListener
{

	private var json: String? = null
	private var confirmText: String? = null
	lateinit var binding: FrameBinding
	private var title: String? = null
	private var cancelText: String? = null
	private var adapter: ReportAdapter? = null

	private var cancelable = true


	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
	{
		val dialog = super.onCreateDialog(savedInstanceState)
		// The transparent window background lets the inflated layout draw its own shape without
		// the default dialog frame.
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return dialog
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View
	{
		binding = FrameBinding.inflate(inflater)
		title = requireArguments().getString("mTitle")
		confirmText = requireArguments().getString("mConfirm")
		cancelText = requireArguments().getString("mCancel")
		// Reads with a default of false, so a dialog built without withCancelable ends up not
		// cancelable, even though the field starts as true.
		cancelable = requireArguments().getBoolean("mIsCancelable")
		json = requireArguments().getString("mJson")

		isCancelable = cancelable
		dialog!!.setCanceledOnTouchOutside(true)
		// An empty or missing title hides the title text and its overlay view together.
		if (TextUtils.isEmpty(title))
		{
			binding.textView.visibility = View.GONE
			binding.overlayView.visibility = View.GONE
		} else
		{
			binding.textView.text = title
		}
		binding.recyclerView.layoutManager = RVLinearManager(activity, RecyclerView.VERTICAL, false)
		adapter =
			ReportAdapter()
		// Each array element must be a JSON object, or asJsonObject throws.
		val array = JsonUtils.parseJsonArray(json)
		val size = array.size()
		for (i in 0 until size)
		{
			val item = array[i].asJsonObject
			adapter!!.addItem(item)
		}
		binding.recyclerView.adapter = adapter
		// A tap on the root layout, outside any row, closes the dialog and reports onClose.
		binding.root.setOnClickListener {
			dismiss()
			dialogCallback()?.onClose()
		}
		return binding.root
	}


	fun withTitle(title: String?): ReportDialog {
		this.title = title
		argumentsBundle().putString("mTitle", this.title)
		return this
	}

	fun withCancelable(cancelable: Boolean): ReportDialog {
		this.cancelable = cancelable
		argumentsBundle().putBoolean("mIsCancelable", this.cancelable)
		return this
	}

	fun withJson(json: String?): ReportDialog {
		this.json = json
		argumentsBundle().putString("mJson", this.json)
		return this
	}

	override fun onClick(v: View) {
		if(v===binding.imageView)
		{
			dismiss()
			dialogCallback()?.onClose()
		}
	}

	override fun onResume()
	{
		super.onResume()
		val window = dialog!!.window
		val fragmentActivity = activity
		if (fragmentActivity != null)
		{
			val p = AppUtils.getScreenSize(fragmentActivity)
			// The width is the screen width minus 64dp and the height is 60% of the screen height.
			// On a 1080x2400 screen where 64dp is 168px, that gives 912x1440, centred.
			val w = p.x - ViewUtils.dpToPx(64f)
			val h = (p.y * 0.60f).toInt()
			window!!.setLayout(w, h)
			window.setGravity(Gravity.CENTER)
		}
	}

	inner class ReportAdapter : ItemListAdapter()
	{
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder
		{
			val binding = ItemLabelIconBinding.inflate(layoutInflater)
			return ReportViewHolder(binding)
		}

		internal inner class ReportViewHolder(private val binding: ItemLabelIconBinding) :
			JsonViewHolder(binding.root), View.OnClickListener
		{
			// The label's layout defaults are captured once per holder, so a recycled row can undo
			// the gravity and size changes an answer row makes. textSize is in pixels, hence
			// COMPLEX_UNIT_PX when restoring.
			private val defaultGravity = binding.label.gravity
			private val defaultTextSize = binding.label.textSize

			override fun bind2(o: Any?)
			{
				bindItem(
					o as JsonObject
				)
			}

			init
			{
				binding.root.layoutParams =
					RecyclerView.LayoutParams(
						RecyclerView.LayoutParams.MATCH_PARENT,
						RecyclerView.LayoutParams.WRAP_CONTENT
					)
				itemView.setOnClickListener(this)
			}


			fun bindItem(item: JsonObject)
			{
				super.bind2(item)
				// An empty or missing answer selects the icon row, with the group name and image;
				// any answer text replaces the row with that text, centred at 20dip.
				val s = JsonUtils.getString(item, "act_quiz_report_answer", "")
				if (TextUtils.isEmpty(s))
				{
					binding.icon.visibility = View.VISIBLE
					binding.label.gravity = defaultGravity
					binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
					binding.icon
						.setRequestManager(((activity as BaseActivity).glide()))
						.setThumbnail(0.8f)
						.circleCrop().setDefaultImage(2131231392)
						.load(JsonUtils.getString(item, "img", ""))
					binding.label.text =
						JsonUtils.getString(item, "group_name", "")
				} else
				{
					binding.icon.visibility = View.GONE
					binding.label.text = s
					binding.label.gravity = Gravity.CENTER
					binding.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
				}
			}

			override fun onClick(v: View)
			{
				dismiss()
				// Passes the row's bound data to the callback as a string, after dismissing the
				// dialog.
				dialogCallback()?.onSelected(boundData.toString())
			}

		}
	}
}
