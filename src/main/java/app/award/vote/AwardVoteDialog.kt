/*
 * Shows a confirm dialog where the user picks how many votes to give one item, then hands that
 * count and the item to voteListener. The chained setters store the position, guide text, item and
 * available count both in fields and in the arguments bundle. onCreateView reads them back from
 * the arguments, inflates the content, looks up the views and then calls bindViews. bindViews
 * fills the labels and image and installs the count controls: a text watcher that clamps typed
 * input, and plus/minus buttons that keep repeating while held. onClick on the confirm button
 * passes a positive count to the listener and dismisses the dialog.
 */
package app.award.vote

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.dialog.ConfirmDialog
import app.layout.JsonUtils
import app.ui.launchIo
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import app.ui.recycler.ViewUtils
import log.Logger
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedEditText
import com.kds.just.enhancedview.view.EnhancedTextView
import common.lib.views.FirstLineDotTextList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AwardVoteDialog : ConfirmDialog(), View.OnClickListener {
    /**
     * Called only from onClick, with the chosen count and the item, and only when the count is
     * above zero and the item is non-null.
     */
    var voteListener: ((Int, JsonObject) -> Unit)? = null
    private var item: JsonObject? = null
    private lateinit var dlgAwardsVoteNameTv: EnhancedTextView
    private lateinit var dlgAwardsVoteNumTv: EnhancedTextView
    private lateinit var dlgAwardsVoteImg: AppCompatImageView
    private lateinit var voteCntMinus: AppCompatImageView
    private lateinit var voteCntPlus: AppCompatImageView
    private lateinit var voteCntEt: EnhancedEditText
    private lateinit var voteGuide: FirstLineDotTextList
    private lateinit var dlgAwardsVoteMaxNumTv: EnhancedTextView
    private var repeatJob: Job? = null
    var pressCount = 0
    private var position = 1
    private var guide = ""
    /**
     * -1 means no cap, because the text watcher clamps only when this is zero or more. The max
     * label is shown only when it is above zero, and a value of 0 starts the field at "0" instead
     * of "1".
     */
    private var availableCnt: Int = -1
    /**
     * Each setter writes the value to its field and to the arguments bundle, so onCreateView can
     * restore it from the bundle when the fragment is recreated.
     */
    fun availableCnt(availableCnt: Int): AwardVoteDialog {
        this.availableCnt = availableCnt
        argumentsBundle().putInt("availableCnt", availableCnt)
        return this
    }

    fun guide(guide: String): AwardVoteDialog {
        guide.also { this.guide = it }
        argumentsBundle().putString("guide", guide)
        return this
    }

    fun item(item: JsonObject?): AwardVoteDialog {
        this.item = item
        argumentsBundle().putString("mItem", this.item.toString())
        return this
    }

    fun position(position: Int): AwardVoteDialog {
        this.position = position
        argumentsBundle().putInt("position", position)
        return this
    }

    fun bindViews() {
        dlgAwardsVoteNameTv.text = JsonUtils.getString(item, "keyword", "")
        val umanager = (activity as BaseActivity).getOrCreateRequestManager()
        val request = umanager.load(JsonUtils.getString(item, "img", ""))
        request.into(dlgAwardsVoteImg)
        // position is zero-based but shown one-based, so position 0 displays "1".
        dlgAwardsVoteNumTv.text = (position + 1).toString()
        voteGuide.setSpacing(ViewUtils.dpToPx(1f))
        voteGuide.setDotText(
            guide,
            requireActivity().getColor(2131100432),
            Color.parseColor("#6D6D6D"),
            10f
        )
        if (availableCnt > 0) dlgAwardsVoteMaxNumTv.text =
            String.format(getString(2132018135), ViewUtils.formatNumber(availableCnt))
        // Both touch listeners return true to consume every event, which lets adjustCount see the
        // matching ACTION_UP that stops the repeat job.
        voteCntPlus.setOnTouchListener { v: View, event: MotionEvent ->
            adjustCount(event, true)
            true
        }
        voteCntMinus.setOnTouchListener { v: View, event: MotionEvent ->
            adjustCount(event, false)
            true
        }
        if (availableCnt == 0) {
            voteCntEt.setText("0")
        } else voteCntEt.setText("1")

        voteCntEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (null != s && s.isNotEmpty()) {
                    if (TextUtils.isDigitsOnly(s)) {
                        var max = false
                        var value: Int
                        // Ten or more digits could overflow toInt, so such input becomes
                        // 100000000. For example, "1234567890" becomes 100000000, and then 500 if
                        // availableCnt is 500.
                        if(s.length > 9){
                            value = 100000000
                            max = true
                        } else {
                            value = s.toString().toInt()
                        }
                        // A non-negative available count caps what can be entered
                        if (availableCnt >= 0 && availableCnt < value) {
                            value = availableCnt
                            max = true
                        }
                        // Text is rewritten only when it was clamped. The setText call fires this
                        // watcher again, but the new value is within limits, so max stays false
                        // and the recursion stops. The selection is then moved to the end of the
                        // text.
                        if (max) {
                            voteCntEt.setText(value.toString())
                            voteCntEt.setSelection(voteCntEt.length())
                        }
                        ViewUtils.autoSizeText(voteCntEt, ViewUtils.dpToPx(10f), ViewUtils.dpToPx(18f))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun adjustCount(event: MotionEvent, isPlus: Boolean) {
        // Empty text is treated as 0 so the toInt calls below don't throw.
        if (voteCntEt.text.toString().isEmpty()) voteCntEt.setText("0")
        // Minus does nothing once the count is 0, while plus always acts.
        if (isPlus || voteCntEt.text.toString().toInt() > 0) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    var count = if (isPlus) voteCntEt.text.toString().toInt() + 1
                    else voteCntEt.text.toString().toInt() - 1
                    // The count never drops below 1, so pressing minus at 1 leaves it at 1.
                    if (count < 1) count = 1
                    voteCntEt.setText(count.toString())
                    // Resetting pressCount restarts the acceleration, and any earlier repeat job
                    // is cancelled so only one keeps running.
                    pressCount = 0
                    repeatJob?.cancel()
                    // Keeps changing the count while held, faster the longer it is held
                    repeatJob = CoroutineScope(Dispatchers.Default).launch {
                        // The minus loop ends once the value reaches 1, while the plus loop runs
                        // until it is cancelled on release.
                        while (isPlus || voteCntEt.text.toString().toInt() > 1) {
                            pressCount++
                            val delayTime = when {
                                pressCount < 3 -> 300L
                                pressCount < 10 -> 100L
                                pressCount < 30 -> 50L
                                else -> 25L
                            }
                            delay(delayTime)
                            // Each step posts its text update to the main dispatcher, and that
                            // update reapplies the floor of 1.
                            launch(Dispatchers.Main) {
                                var realCount = if (isPlus) voteCntEt.text.toString().toInt() + 1
                                else voteCntEt.text.toString().toInt() - 1
                                if (realCount < 1) realCount = 1
                                voteCntEt.setText(realCount.toString())
                            }
                        }
                    }
                }
                // Releasing the button, a cancelled gesture or a second pointer lifting stops the
                // repeating.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                    repeatJob?.cancel()
                    repeatJob = null
                }
            }
        }
    }

    public override fun onClick(v: View) {
        // Clicks on binding.textView3 submit the count, and every other click falls through to
        // ConfirmDialog's handling.
        if (v === binding.textView3) {
            val count = if (voteCntEt.text.toString().isNotEmpty()) voteCntEt.text.toString().toInt() else 0
            // An empty or zero count is ignored and the dialog stays open.
            if (count <= 0) return
            item?.let { voteListener?.invoke(count, it) }
            dismiss()
        } else super.onClick(v)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Values in the arguments take priority, and the fields set by the setters are only the
        // defaults.
        position = requireArguments().getInt("position", position)
        guide = requireArguments().getString("guide", guide)
        availableCnt = requireArguments().getInt("availableCnt", availableCnt)
        item = JsonUtils.parseJsonObject(requireArguments().getString("mItem", item.toString()))
        Logger.log("DEV3393_TEST_mItem = $item")
        // The base view and binding must exist before inflateContent and binding.textView are
        // used.
        val out = super.onCreateView(inflater, container, savedInstanceState)
        val content = inflateContent(2131624103)
        val title = binding.textView
        title.isClickable = true
        dlgAwardsVoteNameTv = content.requireViewById<EnhancedTextView>(R.id.name_tv)
        dlgAwardsVoteNumTv = content.requireViewById<EnhancedTextView>(R.id.num_tv)
        dlgAwardsVoteImg = content.requireViewById<AppCompatImageView>(R.id.img_iv)
        voteCntMinus = content.requireViewById<AppCompatImageView>(R.id.minus_btn)
        voteCntPlus = content.requireViewById<AppCompatImageView>(R.id.plus_btn)
        voteCntEt = content.requireViewById<EnhancedEditText>(R.id.count_et)
        voteGuide = content.requireViewById<FirstLineDotTextList>(R.id.guide_list)
        dlgAwardsVoteMaxNumTv = content.requireViewById<EnhancedTextView>(R.id.max_num_tv)
        isCancelable = true
        // The dialog can still be cancelled with the back button but not by touching outside it.
        dialog!!.setCanceledOnTouchOutside(false)
        // Must run after every lateinit view above is assigned, or reading them throws
        // UninitializedPropertyAccessException.
        bindViews()
        return out
    }
}
