/*
 * Shows one JSON item as a row (keyword, formatted count, image, percent bar) with a number field
 * the user can step up or down by pressing and holding two buttons. bind stores the item and fills
 * the views. The two touch listeners change the number once on press, then keep changing it from a
 * coroutine until release. A click on the title parses the field and passes the item and number to
 * the callback, so bind must run before that click because item is lateinit.
 */
package app.counter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import app.binding.SearchBinding
import app.layout.JsonUtils
import app.ui.launchIo
import app.ui.recycler.ViewUtils.dpToPx
import app.ui.recycler.ViewUtils.formatNumber
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ClickableViewAccessibility")
class QuantityView(context: Context, attrs: AttributeSet? = null, private val callback: ((JsonObject, Int) -> Unit)? = null) : RelativeLayout(context, attrs) {
	
	var binding: SearchBinding
	lateinit var item: JsonObject
	/**
	 * Number of repeats in the current hold; reset on each press and used to choose the repeat
	 * delay.
	 */
	var count = 0
	
	/**
	 * Holds the running repeat coroutine so a new press or a release can cancel it.
	 */
	var job: Job? = null
	
	init {
		binding = SearchBinding.inflate(LayoutInflater.from(context), this, true)
		
		val progressBackground = GradientDrawable().apply {
			setColor(Color.parseColor("#EAEAEA"))
			cornerRadius = dpToPx(21f).toFloat()
		}
		
		val secondary = ColorDrawable(Color.TRANSPARENT)
		
		val progress = GradientDrawable().apply {
			setColor(getResources().getColor(R.color.primary, null))
			cornerRadius = dpToPx(21f).toFloat()
		}
		
		// ProgressBar sets this drawable's level, so the fill grows from the start edge in step
		// with progress; -1f leaves the height unscaled.
		val progressScale = ScaleDrawable(progress, Gravity.START, 1f, -1f)
		
		// ProgressBar looks up its layers by these ids, so the order and ids must match.
		val progressDrawable = LayerDrawable(arrayOf(progressBackground, secondary, progressScale)).apply {
			setId(0, android.R.id.background)  // Background
			setId(1, android.R.id.secondaryProgress)  // Secondary progress (transparent)
			setId(2, android.R.id.progress)  // Actual progress
		}
		
		binding.progress.progressDrawable = progressDrawable
		
		binding.searchIcon.setOnTouchListener { v, event ->
			handleIncrementTouch(v, event)
		}
		
		binding.clearButton.setOnTouchListener { v, event ->
			handleDecrementTouch(v, event)
		}
		
		binding.titleText.setOnClickListener { v ->
			handleSubmitClick(v)
		}
	}
	
	private fun handleIncrementTouch(v: View, event: MotionEvent): Boolean {
		handleRepeatTouch(event, true)
		// Returning true consumes ACTION_DOWN, which is needed for the later ACTION_UP to reach
		// this listener and stop the repeat.
		return true
	}
	
	private fun handleDecrementTouch(v: View, event: MotionEvent): Boolean {
		handleRepeatTouch(event, false)
		return true
	}
	
	private fun handleSubmitClick(v: View) {
		// This local shadows the field; an empty input sends 0.
		var count = 0
		if (binding.searchInput.text.toString().length > 0) {
			count = Integer.parseInt(binding.searchInput.text.toString())
		}
		callback?.let { it1 -> it1(item, count) }
	}
	
	private fun handleRepeatTouch(
		event: MotionEvent,
		increment: Boolean,
	) {
		// An empty field is treated as 0 so the parseInt calls below have a number to read.
		if (binding.searchInput.text.toString().length == 0) {
			binding.searchInput.setText("0")
		}
		// A decrement at zero or below returns before any action is handled, for press and release
		// alike.
		if (!increment && Integer.parseInt(binding.searchInput.text.toString()) <= 0) {
			return
		}
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				// Start the repeating process
				
				binding.searchInput.setText(if (increment) (Integer.parseInt(binding.searchInput.text.toString()) + 1).toString() else (Integer.parseInt(binding.searchInput.text.toString()) - 1).toString())
				count = 0
				job?.cancel()
				job = CoroutineScope(Dispatchers.Default).launch {
					// Increments repeat without limit; decrements stop once the value reaches 1,
					// e.g. a hold started at 5 goes 4, 3, 2, 1, while a single tap at 1 still
					// reaches 0.
					while (increment || (Integer.parseInt(binding.searchInput.text.toString()) > 1)) {
						// Condition to continue repeating
						count++
						val delayTime = when {
							// The first two repeats wait 300 ms, the next seven 100 ms, the next
							// twenty 50 ms, then 25 ms each, so a long hold speeds up.
							count < 3 -> 300L
							count < 10 -> 100L
							count < 30 -> 50L
							else -> 25L
						}
						delay(delayTime) // Delay between repeats
						// The text is changed on the main thread because the loop runs on
						// Dispatchers.Default.
						withContext(Dispatchers.Main) {
							binding.searchInput.setText(if (increment) (Integer.parseInt(binding.searchInput.text.toString()) + 1).toString() else (Integer.parseInt(binding.searchInput.text.toString()) - 1).toString())
						}
					}
				}
			}
			
			MotionEvent.ACTION_UP,
			MotionEvent.ACTION_CANCEL,
			MotionEvent.ACTION_POINTER_UP -> {
				// Stop the repeating process
				job?.cancel()
				job = null
			}
		}
	}
	
	fun bind(item: JsonObject, position: Int, accent: Boolean) {
		this.item = item
		
		// The first row gets its own background; later rows use the accent or plain one.
		if (position == 0) {
			binding.root.setBackgroundResource(R.drawable.ripple_top_rr)
		} else {
			if (accent) {
				binding.root.setBackgroundResource(R.drawable.ripple_accent_rr)
			} else {
				binding.root.setBackgroundResource(R.drawable.ripple_rr)
			}
		}
		
		// The shown rank is the position plus one.
		binding.countText.setText((position + 1).toString())
		
		binding.nameText.setText(JsonUtils.getString(item, "keyword", ""))
		
		binding.nameText.requestFocus()
		
		
		binding.subtitleText.setText(String.format(getResources().getString(R.string.count_result), formatNumber(JsonUtils.getInt(item, "cnt", 0))))
		
		
		binding.avatar.setRequestManager(BaseActivity.from(context).glide()).setThumbnail(.8f).setDefaultImage(R.drawable.ref_76).load(JsonUtils.getString(item, "img", ""))
		
		binding.progress.setProgress(JsonUtils.getInt(item, "percent", 0));
		
		
		// Animates the bar from 0 up to the item's percent over 700 ms, starting again from 0
		// after the setProgress above.
		ObjectAnimator.ofInt(binding.progress, "progress", 0, JsonUtils.getInt(item, "percent", 0)).apply {
			duration = 700 // Animation duration in milliseconds
			binding.progress.invalidate()
			start()
		}
	}
}
