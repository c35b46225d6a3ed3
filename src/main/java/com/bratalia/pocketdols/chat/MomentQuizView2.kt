/*
 * Builds and displays a two-option quiz moment on top of MomentBaseView: a title field and two
 * option bars whose lengths show each option's share of the votes. While the quiz is being
 * written, getAnswerList and buildRequestParams turn the fields into request data, and the title's
 * text watcher toggles the submit state. When data arrives, setData resizes the views for chat or
 * full mode, picks the option to highlight, and calls bindOptionBar to fill each bar. Bars of a
 * quiz the user has not joined become click targets. A click sends the option's child_no to
 * joinMomentRoom and rebinds the view with the returned moment, using bar widths that setActBase
 * must already have computed.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import app.binding.FormBinding
import app.layout.AppUtils
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import network.ApiCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.ui.recycler.ViewUtils

/**
 * 퀴즈2: 보기1,2 두개 중에서 고르는 퀴즈임
 * 보기1,2 넣어서 만드는데 이 갯수는 변경이 안됨...
 * 보기를 삭제, 추가를 할 수 없음
 */
open class MomentQuizView2(context: Context) : MomentBaseView(context), View.OnClickListener {
    lateinit var binding : FormBinding
    /**
     * The option with the larger vote share. setData chooses it only for artists, and
     * bindOptionBar reads it for highlighting.
     */
    private var selectedOption: JsonObject? = null
    override fun initViews() {
        binding = FormBinding.inflate(LayoutInflater.from(context), this, true)
        binding.thirdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Submit is enabled while the title field has text.
                onSubmitStateChanged(!TextUtils.isEmpty(s))
            }
            override fun afterTextChanged(s: Editable) {}
        })
        binding.thirdInput.setOnTouchListener(mOnTouchListener)
        binding.firstInput.setOnTouchListener(mOnTouchListener)
        binding.secondInput.setOnTouchListener(mOnTouchListener)
    }

    override fun buildRequestParams(obj: HashMap<String, RequestBody>) {
        // Sent as text/plain form parts: the fixed type 2 and the current title.
        obj["moment_type"] = "2".toRequestBody("text/plain".toMediaTypeOrNull())
        obj["moment_title"] = binding.thirdInput.text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * This quiz always has two options, so nothing is removed here; only the text cursors are
     * hidden.
     */
    override fun removeEmptyOptions() {
        binding.thirdInput.isCursorVisible = false
        binding.firstInput.isCursorVisible = false
        binding.secondInput.isCursorVisible = false
    }

    /**
     * Always returns exactly two entries. An empty option field falls back to its hint text, so a
     * blank field is submitted as its hint.
     */
    override fun getAnswerList(): ArrayList<String> {
        var option1 = binding.firstInput.text.toString()
        if(TextUtils.isEmpty(option1)) {
            option1 = binding.firstInput.hint.toString()
        }
        var option2 = binding.secondInput.text.toString()
        if(TextUtils.isEmpty(option2)) {
            option2 = binding.secondInput.hint.toString()
        }
        val list = ArrayList<String>()
        list.add(option1)
        list.add(option2)

        return list
    }

    /**
     * mOptionList must be non-null here. For example, tran_title T with answers A and B gives T, a
     * newline, then A VS B. Entries past the second are ignored.
     */
    override fun getTranText() : String {
        // 번역용 텍스트 :
        // 제목 + \n + 보기1 +  VS + 보기2
        val sb = StringBuilder()
        sb.append(JsonUtils.getString(mMomentObj, "tran_title", ""))
        sb.append("\n")

        val n = mOptionList!!.size
        for (i in 0 until n) {
            val option = mOptionList!![i]
            // 보기1 과 보기2 를 연결함
            when(i) {
                0 -> sb.append(JsonUtils.getString(option, "tran_answer", ""))
                1 -> {sb.append(" VS ").append(JsonUtils.getString(option, "tran_answer", ""))}
                else -> break
            }
        }

        return sb.toString()
    }


    override fun onClick(v: View) {
        when {
            v === binding.firstIcon || v === binding.secondIcon -> {
                // Only the two bars are handled here. Each bar's tag is the option JsonObject that
                // bindOptionBar assigns before it attaches this listener.
                val apiInterface = RetrofitClient.createApi(ApiConfig.ChatService::class.java)
                val langCd = LanguageBroadcastReceiver.getLanguage()
                apiInterface.joinMomentRoom(langCd, JsonUtils.getInt(v.tag as JsonObject, "child_no", -1)).enqueue(object : ApiCallback(BaseActivity.fromContext(context)) {
                    override fun onSuccess(obj: JsonObject) {}
                    // Every failure is reported to ApiCallback as retryable.
                    override fun shouldRetry(n: Int, t: Throwable) = true
                    // setData and onLoaded receive the nested moment_info object, not the whole
                    // response.
                    override fun onBody(moment: JsonObject) {
                        val momentInfo = JsonUtils.getJsonObject(moment, "moment_info")
                        setData(momentInfo)
                        onLoaded(momentInfo)
                    }
                })
            }
        }
    }

    override fun setActBase(act: BaseActivity) {
        super.setActBase(act)
        // The usable bar width is the screen width minus 62dp on each side, plus 1dp. For example,
        // at 1080px and 3px per dp: 1080 - 372 + 3 = 711, which gives a maximum of 497 and a
        // minimum of 213 after truncation.
        barFullWidth = AppUtils.getScreenSize(act).x - ViewUtils.dpToPx(62f) * 2 + ViewUtils.dpToPx( 1f)
        barMaxWidth = (barFullWidth * 0.70f).toInt()
        barMinWidth = (barFullWidth * 0.30f).toInt()
    }

    override fun setData(data: JsonObject?) {
        super.setData(data)

        // 채팅 모드 여부에 따라 글자 크기와 여백을 바꿈
        if(mIsChatMode) {
            // Chat mode uses smaller text, a 38dp bar height and 32dp side margins; full mode
            // below uses 70dp and 62dp.
            binding.thirdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            binding.firstInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            binding.secondInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            binding.firstIcon.layoutParams.height = ViewUtils.dpToPx(38f)
            (binding.firstIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = ViewUtils.dpToPx(32f)
            (binding.secondIcon.layoutParams as ConstraintLayout.LayoutParams).marginEnd = ViewUtils.dpToPx(32f)
        }
        else {
            binding.thirdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            binding.firstInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            binding.secondInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            // mOptionList must be non-null here. With no options yet, both bars are drawn as plain
            // white placeholders with mirrored corner radii.
            if(mOptionList!!.size == 0) {
                binding.firstIcon.setImageDrawable(DrawableBuilder().setSolidColor(Color.WHITE).setCornerRadii(ViewUtils.dpToPx( 20f).toFloat(), 0f, ViewUtils.dpToPx(20f).toFloat(), 0f).build())
                binding.secondIcon.setImageDrawable(DrawableBuilder().setSolidColor(Color.WHITE).setCornerRadii(0f, ViewUtils.dpToPx(20f).toFloat(), 0f, ViewUtils.dpToPx(20f).toFloat()).build())
            }

            binding.firstIcon.layoutParams.height = ViewUtils.dpToPx(70f)
            (binding.firstIcon.layoutParams as ConstraintLayout.LayoutParams).marginStart = ViewUtils.dpToPx(62f)
            (binding.secondIcon.layoutParams as ConstraintLayout.LayoutParams).marginEnd = ViewUtils.dpToPx(62f)
        }


        if (data != null) {

            // A loaded moment is read-only.
            binding.thirdInput.isFocusable = false
            binding.firstInput.isFocusable = false
            binding.secondInput.isFocusable = false

            if(mIsArtist) {
                // 아티스트인 경우 어떤 퀴즈 항목의 선택 수가 더 큰지를 비교하여
                // 그 항목만 선택된 퀴즈로 표시함.
                if (mOptionList!!.size > 1) {
                    // Only runs when there are at least two options. Ties go to the first option,
                    // and a missing percent counts as -1.
                    selectedOption = if (JsonUtils.getInt(mOptionList!![0], "some_sel_percent", -1) >= JsonUtils.getInt(mOptionList!![1], "some_sel_percent", -1)) {
                        mOptionList!![0]
                    } else {
                        mOptionList!![1]
                    }
                }
            }

            //제목  표시
            binding.thirdInput.setText(JsonUtils.getString(mMomentObj, "title", ""))

            // 선택된 보기항목이 없으면 막대를 절반 폭으로 표시함.
            var showFullBar = true
            // showFullBar stays true only when no option has a positive percent. For example, with
            // both options at 0, each bar is drawn at half the full width.
            if (mOptionList != null) {
                for(option in mOptionList!!) {
                    if(JsonUtils.getInt(option, "some_sel_percent", 0) > 0) {
                        showFullBar = false
                        break
                    }
                }
            }

            // 최대 2개 보기. 보기 정보를 표시함
            if(mOptionList != null) {
                // bindOptionBar ignores any index past 1.
                for (i in mOptionList!!.indices) {
                    bindOptionBar(i, mOptionList!![i],showFullBar)
                }
            }
        }
    }

    // 한개 보기 structure 의 값을 bind 함
    private fun bindOptionBar(n: Int, option: JsonObject, showFullBar: Boolean) {
        // Fills bar n, which is 0 or 1, from one option: its color, corner radius, label, and
        // either its result width and percentage or its click handler.
        var targetBar: ImageView
        var targetLabel: TextView
        var targetWhole: EnhancedTextView
        // Bars are white, except outside chat mode, where the artist's leading option or the
        // option this user picked gets the highlight color.
        var color = Color.WHITE
        var hPadding: Int
        // hPadding is also used as the corner radius: 10dp in chat mode and 20dp otherwise.
        if(mIsChatMode) {
            hPadding = ViewUtils.dpToPx(10f)
        }
        else {
            if(mIsArtist && selectedOption === option) {
                color = Color.parseColor("#E5E5E5")
            }
            else if(JsonUtils.getYesNoBoolean(option, "my_select_yn", false)) {
                color = Color.parseColor("#E5E5E5")
            }
            hPadding = ViewUtils.dpToPx(20f)
        }

        when (n) {
            0 -> {
                targetBar = binding.firstIcon
                targetLabel = binding.firstInput
                targetWhole = binding.firstLabel
                targetBar.setImageDrawable(DrawableBuilder().setSolidColor(color).setCornerRadii(hPadding.toFloat(), 0f, hPadding.toFloat(), 0f).build())
            }
            1 -> {
                targetBar = binding.secondIcon
                targetLabel = binding.secondInput
                targetWhole = binding.secondLabel
                // The second bar's radii mirror those of the first.
                targetBar.setImageDrawable(DrawableBuilder().setSolidColor(color).setCornerRadii(0f, hPadding.toFloat(), 0f, hPadding.toFloat()).build())
            }
            else -> {
                // Any index past 1 returns before any view is touched.
                return
            }
        }

        targetLabel.setText(JsonUtils.getString(option, "answer", ""))

        if(mIsChatMode) {
            targetWhole.visibility = GONE
        }
        else {
            targetBar.tag = option // 퀴즈 선택시 인식을 위해...

            // 전체 수에서의 선택된 수의 백분율
            val percent = JsonUtils.getInt(option, "some_sel_percent", 0)

            // 참여 완료: (아티스트는 사전 결과 보기임)
            if(mIsArtist || JsonUtils.getYesNoBoolean(mMomentObj, "my_join_yn", true)) {
                // Results show for artists or when my_join_yn is Y; a missing my_join_yn key also
                // counts as joined.
                var w: Int

                // 비율에 따라 막대 길이를 정함 (barMinWidth ~ barMaxWidth)
                 if(showFullBar) {
                    w = (barFullWidth / 2f).toInt()
                }
                else {
                    // For example, with barFullWidth 711: 80 percent gives 568, which is clamped
                    // to 497; 20 percent gives 142, which is raised to 213; 50 percent gives 355
                    // and is kept.
                    w = (barFullWidth * (percent / 100f)).toInt()
                    if (w > barMaxWidth) {
                        w = barMaxWidth
                    }
                    else if (w < barMinWidth) {
                        w = barMinWidth
                    }
                }
                // requestLayout applies the width that was changed directly on the existing
                // params.
                targetBar.layoutParams.width = w
                targetBar.requestLayout()

                targetWhole.text = percent.toString() + "%"
                targetWhole.visibility = VISIBLE
            }
            // 아직 참여하지 않았음 : 클릭 표시하기...
            else {
                // A bar becomes clickable only while joining is open. A missing join_end_yn counts
                // as ended, so then no listener is attached.
                if(!JsonUtils.getYesNoBoolean(mMomentObj, "join_end_yn", true)) {
                    targetBar.setOnClickListener(this)
                }
                targetWhole.visibility = GONE
            }
        }
    }

    /**
     * These widths are shared by every instance and are written by the most recent setActBase
     * call. bindOptionBar reads them, so they are 0 until that call.
     */
    companion object {
        private var barMaxWidth = 0        // 70%
        private var barMinWidth = 0        // 30%
        private var barFullWidth = 0        // 100%
    }

}
