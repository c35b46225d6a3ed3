/*
 * Renders one answer row of a quiz moment: an edit field, a numbered badge and a result icon, each
 * styled by AnswerState. bind stores the row's number, mode and answer data, sizes the widgets for
 * chat or full mode, works out the display state from the answer's flags and the session, and then
 * hands that state to setOptionButton. setOptionButton recolors the field and swaps the badge for
 * the icon. User actions reach the host through OnQuizListener, once a listener has been set:
 * typing, the field gaining focus, and badge clicks. An ADD row turns into an INPUT row the first
 * time its field gains focus.
 */
package com.bratalia.pocketdols.chat

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import databinding.MomentQuizAnswerBinding
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils

class MomentQuizAnswerView(context: Context) : ConstraintLayout(context) {
    /**
     * Callbacks to the host. Each one passes this row, so a single listener can serve several
     * rows.
     */
    interface OnQuizListener {
        fun onAnswerFocused(view: MomentQuizAnswerView)
        fun onAnswerTextChanged(view: MomentQuizAnswerView, text: CharSequence)
        fun onAnswerClicked(view: MomentQuizAnswerView)
    }
    enum class AnswerState {
        INPUT, SELECT, WRONG, ADD, VIEW
    }

    var binding: MomentQuizAnswerBinding

    /**
     * The current display state. bind and setOptionButton write it, and the focus handler reads it
     * to catch the first focus of an ADD row.
     */
    var type: AnswerState? = null
        private set

    /**
     * The answer JSON last passed to bind, or null for a row with no saved answer.
     */
    var answerObj: JsonObject? = null
        private set

    private var quizListener: OnQuizListener? = null
    /**
     * The position shown on the badge and filled into the INPUT hint.
     */
    private var optionNumber = 0
    private var chatMode: Boolean = false

    init {
        binding = MomentQuizAnswerBinding.inflate(LayoutInflater.from(context), this, true)
        setupListeners()
    }

    fun setOnQuizListener(listener: OnQuizListener?) {
        quizListener = listener
    }

    protected fun setupListeners() {
        binding.vMomentQuizAnswerEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The badge is marked selected while the field holds any text, and the mark is
                // cleared when the field is emptied.
                binding.vMomentQuizAnswerCnt.isSelected = !TextUtils.isEmpty(s)
                quizListener?.onAnswerTextChanged(this@MomentQuizAnswerView, s)
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // 포커스가 갔을때 (뒤에 글자수를 추가함)
        binding.vMomentQuizAnswerEt.setOnFocusChangeListener { v, hasFocus ->
            if(type == AnswerState.ADD && hasFocus) {
                // The state switches before the listener is notified, so the listener already sees
                // INPUT through type. The current text is sent so the host can react as if the
                // user had typed it.
                setOptionButton(AnswerState.INPUT)
                quizListener?.onAnswerTextChanged(this, binding.vMomentQuizAnswerEt.text ?: "")
            }
            if(hasFocus) {
                quizListener?.onAnswerFocused(this)
            }
        }

        // 글자수 버튼
        binding.vMomentQuizAnswerCnt.setOnClickListener {
            onOptionButtonClick(it)
        }
    }
    /**
     * Both the listener set in setupListeners and the one bind sets in full mode use this; it only
     * forwards the click to the host.
     */
    private fun onOptionButtonClick(v: View) {
        quizListener?.onAnswerClicked(this)
    }
    fun bind(n: Int, chatMode:Boolean, type: AnswerState?, answer: JsonObject?, quizMoment: JsonObject?) {
        this.optionNumber = n
        this.chatMode = chatMode
        this.type = type
        this.answerObj = answer
        // Starts as the caller's state and is replaced below only when a saved answer and the
        // session decide otherwise.
        var answerType = type

        if(chatMode) {
            // Chat mode shows a compact, read-only row: the field cannot take focus and the badge
            // loses its click handler.
            binding.vMomentQuizAnswerEt.isFocusable = false
            binding.vMomentQuizAnswerEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
            binding.vMomentQuizAnswerEt.setPadding(ViewUtils.dpToPx(11f), 0, ViewUtils.dpToPx(22f), 0)
            binding.vMomentQuizAnswerCnt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
            ViewUtils.setSize(binding.vMomentQuizAnswerEt, 0, ViewUtils.dpToPx(21f))
            ViewUtils.setSize(binding.vMomentQuizAnswerCnt, ViewUtils.dpToPx(12f), ViewUtils.dpToPx(12f))
            ViewUtils.setSize(binding.vMomentQuizAnswerIcon, ViewUtils.dpToPx(12f), ViewUtils.dpToPx(12f))
            var params = binding.vMomentQuizAnswerCnt.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = ViewUtils.dpToPx(5f)
            binding.vMomentQuizAnswerCnt.layoutParams = params
            binding.vMomentQuizAnswerCnt.setOnClickListener(null)

        }
        else {
            binding.vMomentQuizAnswerEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.vMomentQuizAnswerEt.setPadding(ViewUtils.dpToPx(20f), 0, ViewUtils.dpToPx(36f), 0)
            binding.vMomentQuizAnswerCnt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            ViewUtils.setSize(binding.vMomentQuizAnswerEt, 0, ViewUtils.dpToPx(40f))
            ViewUtils.setSize(binding.vMomentQuizAnswerCnt, ViewUtils.dpToPx(24f), ViewUtils.dpToPx(24f))
            ViewUtils.setSize(binding.vMomentQuizAnswerIcon, ViewUtils.dpToPx(24f), ViewUtils.dpToPx(24f))
            var params = binding.vMomentQuizAnswerCnt.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = ViewUtils.dpToPx(9f)
            binding.vMomentQuizAnswerCnt.layoutParams = params
            // The click handler is set again here so that a row last bound in chat mode, which
            // cleared it, responds to clicks again.
            binding.vMomentQuizAnswerCnt.setOnClickListener {
                onOptionButtonClick(it)
            }
        }

        if(answer != null) {
            // A saved answer is only displayed, never edited.
            binding.vMomentQuizAnswerEt.isFocusable = false
            binding.vMomentQuizAnswerEt.setText(JsonUtils.getString(answer, "answer", ""))
            if(!chatMode) {
                val my_selected = JsonUtils.getYesNoBoolean(answer, "my_select_yn", false)
                val is_answer = JsonUtils.getYesNoBoolean(answer, "correct_yn", false)
                // For a level-5 session the selection count is shown and the correct option is
                // revealed: correct_yn Y gives SELECT, anything else gives VIEW.
                if(LoginPresenter.UserSession.isLevel5(context)) {
                    binding.selCountView.text = JsonUtils.getString(answer, "some_sel_cnt", "0")
                    answerType = if (is_answer) AnswerState.SELECT else AnswerState.VIEW
                    binding.vMomentQuizAnswerCnt.setOnClickListener(null)
                } else  if(JsonUtils.getYesNoBoolean(quizMoment, "my_join_yn", false)) {
                    binding.vMomentQuizAnswerCnt.setOnClickListener(null)
                    if (my_selected) {
                        answerType = if (my_selected == is_answer) AnswerState.SELECT else AnswerState.WRONG
                    }
                } else if(JsonUtils.getYesNoBoolean(quizMoment, "join_end_yn", false)) {
                        answerType =  if (is_answer) AnswerState.SELECT else AnswerState.VIEW
                        binding.vMomentQuizAnswerCnt.setOnClickListener(null)
                }
            }
        }
        else {
            // Without a saved answer, the row is editable only outside chat mode.
            binding.vMomentQuizAnswerEt.isFocusable = !chatMode
        }
        setOptionButton(answerType)
    }

    /**
     * Applies the look of one state. type is updated first, and the background is cleared so that
     * a dotted ADD border or an earlier color does not remain. A null state leaves the field with
     * no background.
     */
    fun setOptionButton(buttonType: AnswerState?) {
        type = buttonType
        binding.vMomentQuizAnswerEt.background = null
        when (type) {
            AnswerState.INPUT -> {
                binding.vMomentQuizAnswerEt.setHint(R.string.retro_quiz_input_hint)
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"))
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
                // With optionNumber 3, the hint is the format string filled with 3 and the badge
                // reads 3.
                binding.vMomentQuizAnswerEt.setHint(String.format(resources.getString(R.string.retro_quiz_input_number_hint), optionNumber))
                binding.vMomentQuizAnswerEt.setHintTextColor(Color.parseColor("#E5E5E5"))
                binding.vMomentQuizAnswerEt.setTextColor(Color.BLACK)
                binding.selCountView.setTextColor(Color.BLACK)
                binding.vMomentQuizAnswerCnt.text = "" + optionNumber
                binding.vMomentQuizAnswerCnt.visibility = VISIBLE
                binding.vMomentQuizAnswerIcon.visibility = GONE
            }

            AnswerState.SELECT -> {
                binding.vMomentQuizAnswerEt.setTextColor(Color.WHITE)
                binding.selCountView.setTextColor(Color.WHITE)
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"))
                binding.vMomentQuizAnswerEt.setBackgroundColors(ViewUtils.getColorCompat(this, R.color.moment_correct_color), ViewUtils.getColorCompat(this, R.color.moment_correct_color))

                // SELECT and WRONG replace the number badge with a result icon.
                binding.vMomentQuizAnswerCnt.visibility = GONE
                binding.vMomentQuizAnswerIcon.visibility = VISIBLE
                binding.vMomentQuizAnswerIcon.setBackgroundResource(R.drawable.btn_quiz_correct_icon)
            }

            AnswerState.WRONG -> {
                binding.vMomentQuizAnswerEt.setTextColor(Color.WHITE)
                binding.selCountView.setTextColor(Color.WHITE)
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"))
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#FE5B00"), Color.parseColor("#FE5B00"))
                binding.vMomentQuizAnswerEt.setHint(R.string.retro_quiz_input_hint)

                binding.vMomentQuizAnswerCnt.visibility = GONE
                binding.vMomentQuizAnswerIcon.visibility = VISIBLE
                binding.vMomentQuizAnswerIcon.setBackgroundResource(R.drawable.btn_quiz_wrong_icon)

            }

            AnswerState.ADD -> {
                binding.vMomentQuizAnswerEt.setBackgroundResource(R.drawable.dotted_border)
                binding.vMomentQuizAnswerEt.setHint(R.string.retro_quiz_input_hint)
                binding.vMomentQuizAnswerEt.setHintTextColor(Color.parseColor("#E5E5E5"))

                // An ADD row shows neither the badge nor the icon, only the dotted border and the
                // hint.
                binding.vMomentQuizAnswerCnt.visibility = GONE
                binding.vMomentQuizAnswerIcon.visibility = GONE
                binding.vMomentQuizAnswerIcon.setBackgroundResource(R.drawable.btn_quiz_wrong_icon)

            }
            AnswerState.VIEW -> {
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"))
                binding.vMomentQuizAnswerEt.setBackgroundColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
                binding.vMomentQuizAnswerEt.setTextColor(Color.BLACK)
                binding.selCountView.setTextColor(Color.BLACK)

                // The badge's visibility is left as it was; only its number and the icon are
                // reset.
                binding.vMomentQuizAnswerCnt.text = "" + optionNumber
                binding.vMomentQuizAnswerIcon.visibility = GONE
            }
            else -> {

            }
    }
    }
}
