/*
 * Runs a timed quiz round for one event. The user joins with a free entry or by spending points,
 * answers each question within 30 seconds, and then sees either a completion summary or a failed
 * state with a restart option. A round starts through showRestartPopup, joinEvent, startTaking and
 * advanceQuestion, which shows each question and restarts the countdown. Tapping an answer calls
 * submitAnswer, and the server reply either moves to the next question, finishes through
 * showResult or marks the round FAILED. One ConstraintSet, cloned when a round starts, is edited
 * and re-applied to switch between the question layouts, with or without an image, and the result
 * layout.
 */
package com.bratalia.pocketdols.event.quiz

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.transition.TransitionManager
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ActQuizBinding
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.layout.DateFormats
import app.layout.JsonUtils
import app.support.ToolbarView
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.login.LoginPresenter
import kotlinx.coroutines.launch
import network.ApiCallback
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R

class ActQuiz : BaseActivity(), View.OnClickListener {
    /**
     * INIT lasts until the first join, TAKING means answer taps are accepted, and SUCCESSED or
     * FAILED end the round until a restart.
     */
    enum class QuizState {
        INIT, TAKING, SUCCESSED, FAILED
    }

    lateinit var binding: ActQuizBinding
    /**
     * Parsed from EXTRA_JSON. It carries use_point, free_join_cnt, event_join_cnt and
     * reward_point, and joinEvent updates event_join_cnt locally.
     */
    private var joinInfo: JsonObject? = null
    /**
     * Stays null until a join succeeds, then holds the round's event_ticket_no, event_detail list
     * and event_reward_yn flag.
     */
    private var eventData: JsonObject? = null
    private var quizzes: ArrayList<JsonObject>? = null
    /**
     * Index into quizzes of the question on screen. startTaking sets it to -1 so the first
     * advanceQuestion lands on 0.
     */
    private var quizIndex = 0
    private var countDownTimer: CountDownTimer? = null
    private var eventSeq = -1
    /**
     * Blocks a second submit while an answer request is still in flight.
     */
    private var answerPending = false
    private var constraintSet = ConstraintSet()
    var state: QuizState =
        QuizState.INIT
    /**
     * Answer views that are reused across questions. The list only grows, up to the largest answer
     * count seen.
     */
    private var answerViews =
        ArrayList<QuizAnswer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarView.FACTORY.create(this)
            .setTitleRes(R.string.quiz_title)
            .apply {
                title.setTextColor(-0x1)
                icon.setImageResource(R.drawable.icon_back_white)
                icon.rotation = 0F
            }

        // eventSeq stays -1 and joinInfo stays null when the extras are absent.
        if (intent != null) {
            eventSeq =
                intent.getIntExtra("EXTRA_SEQ", -1)
            joinInfo = JsonUtils.parseJsonObject(intent.getStringExtra("EXTRA_JSON"))
        }

        binding.actQuizHeader.background = null
        binding.actQuizBtn.setOnClickListener(this)
        binding.actQuizMyRank.setOnClickListener(this)
        binding.actQuizRequestPocket.setOnClickListener(this)
        binding.actQuizRestart.setOnClickListener(this)
        binding.actQuizReport.setOnClickListener(this)
        // The block charges only when the user is logged in and no round has been joined yet.
        // Confirming opens showRestartPopup(true), so cancelling that popup also closes the
        // screen, and cancelling here closes it directly.
        binding.actQuizPocket.bind(this, true) {
            if (LoginPresenter.UserSession.isLoggedIn(this) && eventData == null) {
                val usePoint = JsonUtils.getInt(joinInfo, "use_point", 0)
                binding.actQuizPocket.usePoint(this,
                    usePoint,
                    object : DialogCallback() {
                        override fun onConfirm() {
                            runOnUiThread { showRestartPopup(true) }
                        }

                        override fun onCancel() {
                            finish()
                        }
                    })
            }
        }
        // Matches the 30-second countdown, where progress is set to the seconds remaining.
        binding.actQuizProgress.max = 30
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending countdown so its onFinish does not set state or open a popup after the
        // screen is gone.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun onClick(v: View) {
        // Answer taps count only while a round is running. Once it succeeds or fails, the same
        // taps match none of the branches below and are ignored.
        if (state === QuizState.TAKING) {
            for (item in answerViews) {
                // Compared by identity, because each QuizAnswer in answerViews is its own view.
                if (v === item) {
                    submitAnswer(item)
                    return
                }
            }
        }
        if (v === binding.actQuizBtn) {
            if (state === QuizState.SUCCESSED) {
                val intent = Intent(this@ActQuiz, ActQuizRank::class.java)
                intent.putExtra("EXTRA_SEQ", eventSeq)
                startActivity(intent)
            } else {
                showRestartPopup(false)
            }
        } else if (v === binding.actQuizRestart) {
            showRestartPopup(false)
        } else if (v === binding.actQuizMyRank) {
            // Does nothing when joinInfo is null. Inside run, toString() is joinInfo's JSON text,
            // passed on as EXTRA_JSON.
            joinInfo?.run {
                val intent = Intent(this@ActQuiz, ActQuizRank::class.java)
                intent.putExtra(
                    "EXTRA_SEQ",
                    eventSeq
                )
                intent.putExtra("EXTRA_IS_ME_RANK",
                    true)
                intent.putExtra("EXTRA_JSON",
                    toString())
                startActivity(intent)
            }
        } else if (v === binding.actQuizReport) {
            startActivity(Intent(this@ActQuiz, ActQuizReport::class.java))
        }
    }

    private fun submitAnswer(answerView: QuizAnswer) {
        // Rapid double taps send only one request. The flag is cleared in onSuccess, in onBody,
        // and in shouldRetry once retryCount reaches 3.
        if (answerPending) return
        answerPending = true
        // The timer is stopped while the answer is checked, so a slow reply cannot trigger the
        // timeout. A correct, non-final answer gets a fresh 30 seconds from advanceQuestion.
        countDownTimer?.run {
            cancel()
            countDownTimer = null
        }
        RetrofitClient.create(ApiConfig.QuizService::class.java)
            .submitAnswer(
                LanguageBroadcastReceiver.getLanguage(),
                JsonUtils.getInt(eventData, "event_ticket_no", -1),
                JsonUtils.getInt(answerView.question, "detail_no", -1),
                JsonUtils.getInt(answerView.answerInfo, "child_no", -1)
            )
            .enqueue(
                object : ApiCallback(this) {
                    override fun onSuccess(obj: JsonObject) {
                        answerPending = false
                        showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }

                    // Once the resends are used up, an answer can be tapped again.
                    override fun shouldRetry(retryCount: Int, t: Throwable): Boolean {
                        if (retryCount >= 3) answerPending = false
                        return false
                    }

                    override fun onBody(obj: JsonObject) {
                        answerPending = false
                        val correctYn =
                            JsonUtils.getBoolean(obj, "correct_yn", false)
                        // The tapped view marks itself right or wrong before the round either
                        // moves on or ends.
                        answerView.setCorrect(correctYn)
                        if (correctYn) {
                            // advanceQuestion returns true only when the question just answered
                            // was the last one, so the result screen follows only the final
                            // correct answer.
                            if (advanceQuestion()) {
                                showResult(obj)
                            }
                        } else {
                            // A wrong answer ends the round. The timer is already cancelled, and
                            // the buttons let the user restart or view their rank.
                            state = QuizState.FAILED
                            binding.actQuizBtn.visibility = View.VISIBLE
                            binding.actQuizMyRank.visibility = View.VISIBLE
                        }
                    }
                }
            )
    }

    private fun advanceQuestion(): Boolean {
        // Given 5 questions, quizIndex 3 moves to 4 and shows "5/5". At quizIndex 4, 5 > 5 is
        // false, so it returns true. With an empty list, the first call from startTaking returns
        // true, which is ignored, so no question or timer appears.
        return if (quizzes!!.size > quizIndex + 1) {
            quizIndex++
            binding.actQuizCount.text =
                (quizIndex + 1).toString() + "/" + quizzes!!.size
            showQuestion(quizzes!![quizIndex])
            startCountDown()
            false
        } else {
            true
        }
    }

    private fun showResult(result: JsonObject) {
        // Cancelled here too, because showResult is reached from the final answer's reply.
        countDownTimer?.run {
            cancel()
            countDownTimer = null
        }
        state =
            QuizState.SUCCESSED
        binding.actQuizCount.visibility = View.GONE
        binding.actQuizBtn.visibility = View.VISIBLE
        binding.actQuizBtn.setTextColor(Color.parseColor("#8D79F7"))
        binding.actQuizBtn.setBackgroundColors(-1, -1)
        binding.actQuizReport.visibility = View.VISIBLE
        binding.actQuizMyRank.visibility = View.VISIBLE
        binding.actQuizImg.setImageResource(R.drawable.svg_pocket_logo)
        // Links the image, question and answer area into one vertical chain that ends at the
        // parent's bottom, with the logo in the image slot. showQuestion sets these links back to
        // UNSET.
        constraintSet.setVisibility(
            R.id.actQuizImg,
            ConstraintSet.VISIBLE
        )
        constraintSet.setVerticalChainStyle(
            R.id.actQuizImg,
            2
        )
        constraintSet.connect(
            R.id.actQuizImg,
            ConstraintSet.BOTTOM,
            R.id.actQuizQ,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.actQuizQ,
            ConstraintSet.TOP,
            R.id.actQuizImg,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            R.id.actQuizQ,
            ConstraintSet.BOTTOM,
            R.id.actQuizAnswerLayout,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.actQuizAnswerLayout,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        // Starting the delayed transition before applyTo animates the views from their old
        // positions into the result layout.
        TransitionManager.beginDelayedTransition(binding.actQuizLayout)
        constraintSet.applyTo(binding.actQuizLayout)
        val message = String.format(
            getString(R.string.quiz_complete),
            quizzes!!.size
        )
        // time_taken is in seconds and is formatted as m:ss in UTC, so no zone offset shifts the
        // duration. For example, 75 becomes 75000 ms and shows as "1:15".
        val resultMsg = """
             $message
             ${DateFormats.instance.formatMillisInZone(JsonUtils.getInt(result, "time_taken", 0) * 1000L, "m:ss", "UTC")}
             """.trimIndent()
        binding.actQuizQ.text = resultMsg
        for (item in answerViews) {
            item.reset()
            item.visibility = View.GONE
        }
        binding.actQuizBtn.setText(R.string.quiz_rank_show)
        // The flag defaults to true when missing, so the request-reward button appears only when
        // the server sends false. Its label shows joinInfo's reward_point.
        if (!JsonUtils.getBoolean(
                eventData,
                "event_reward_yn",
                true
            )
        ) {
            binding.actQuizPocket.refresh(this)
            binding.actQuizRequestPocket.visibility = View.VISIBLE
            binding.actQuizRequestPocket.text = String.format(
                getString(R.string.quiz_request_pocket),
                JsonUtils.getInt(joinInfo, "reward_point", 0)
            )
        } else {
            binding.actQuizRequestPocket.visibility = View.GONE
        }
        binding.actQuizRestart.visibility = View.VISIBLE
    }

    private fun startCountDown() {
        // Ticks once per second for 30 seconds. The onFinish branch is the timeout path.
        countDownTimer = object : CountDownTimer(30000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.actQuizTime.visibility = View.VISIBLE
                // At 22400 ms left, remainSecond is 22 and elapsedSecond is 8, so the label shows
                // "0:08" and the bar shows 22 of 30.
                val remainSecond = millisUntilFinished / 1000
                // The label counts elapsed seconds up, the bar counts remaining seconds down
                val elapsedSecond = (30 - remainSecond).toInt()
                binding.actQuizTime.text = "0:" + (if (elapsedSecond < 10) "0" else "") + elapsedSecond
                binding.actQuizProgress.progress = remainSecond.toInt()
            }

            override fun onFinish() {
                countDownTimer = null
                state =
                    QuizState.FAILED
                // state is still set to FAILED even when the screen is already destroyed, but no
                // views are touched.
                if (isActivityDestroyed()) return
                binding.actQuizBtn.visibility = View.VISIBLE
                binding.actQuizMyRank.visibility = View.VISIBLE
                // withResumed holds the popup until the activity is resumed, so a timeout while in
                // the background shows the dialog on return instead of committing a fragment while
                // stopped.
                lifecycleScope.launch { withResumed {
                    val popup = ImageDialog()
                        .setMessage(getString(R.string.quiz_timeout_msg))
                        .setTitle(getString(R.string.quiz_title))
                        .setConfirmText(getString(R.string.quiz_restart))
                        .setCancelText(getString(R.string.quiz_out))
                        .setCancelable2(false)
                    popup.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            showRestartPopup(false)
                        }

                        override fun onCancel() {
                            finish()
                        }
                    })
                    popup.show(
                        supportFragmentManager,
                        "timeout_popup"
                    )
                } }
            }
        }
        countDownTimer!!.start()
    }

    private fun showRestartPopup(finishWhenCancel: Boolean) {
        // Missing counters count as 0. Entry is free when there is no cost or the join count is
        // still below the free allowance. For example, with free 3 and joined 1 the round starts
        // directly, and with free 1, joined 1 and cost 10 the paid popup appears.
        val freeJoinCount = JsonUtils.getInt(joinInfo, "free_join_cnt", 0)
        val eventJoinCount = JsonUtils.getInt(joinInfo, "event_join_cnt", 0)
        val usePoint = JsonUtils.getInt(joinInfo, "use_point", 0)
        if (usePoint <= 0 || eventJoinCount < freeJoinCount) {
            joinEvent()
        } else {
            val popup = ImageDialog()
                .setMessage(
                    String.format(
                        getString(R.string.quiz_restart_msg),
                        usePoint
                    )
                )
                .setTitle(getString(R.string.quiz_title))
                .setConfirmText(getString(R.string.start))
                .setCancelText(getString(R.string.cancel))
                .setCancelable2(false)
            popup.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    // The round starts only when usePoint returns true. Otherwise the popup just
                    // closes and the current state stays.
                    if (binding.actQuizPocket.usePoint(this@ActQuiz, usePoint, null)) {
                        joinEvent()
                    }
                }

                override fun onCancel() {
                    // When opened from the entry charge in onCreate, declining leaves the screen,
                    // while restarts from the buttons or the timeout keep it open.
                    if (finishWhenCancel) {
                        finish()
                    }
                }
            })
            popup.show(supportFragmentManager, "restart_popup")
        }
    }

    private fun joinEvent() {
        // INVISIBLE rather than GONE, so the hidden buttons keep their space while the join
        // request runs.
        binding.actQuizBtn.visibility = View.INVISIBLE
        binding.actQuizMyRank.visibility = View.INVISIBLE
        showLoading()
        RetrofitClient.create(ApiConfig.QuizService::class.java)
            .joinEvent(
                LanguageBroadcastReceiver.getLanguage(),
                eventSeq
            )
            .enqueue(
                object : ApiCallback(this) {
                    override fun onSuccess(obj: JsonObject) {
                        showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }

                    override fun onBody(obj: JsonObject) {
                        // The local count is bumped so the next showRestartPopup sees this join
                        // when checking the free allowance.
                        val currentJoinCount = JsonUtils.getInt(joinInfo, "event_join_cnt", 0)
                        joinInfo?.addProperty("event_join_cnt",
                            currentJoinCount + 1)
                        eventData = obj
                        startTaking()
                    }
                }
            )
    }

    private fun startTaking() {
        state =
            QuizState.TAKING
        binding.actQuizCount.visibility = View.VISIBLE
        binding.actQuizRequestPocket.visibility = View.GONE
        binding.actQuizRestart.visibility = View.GONE
        binding.actQuizReport.visibility = View.GONE
        // Captures the layout as it is now, including the result layout from an earlier round.
        // showQuestion then rewrites the links it depends on.
        constraintSet.clone(binding.actQuizLayout)
        quizzes = JsonUtils.getStringList(eventData, "event_detail")
        quizIndex = -1
        binding.actQuizPocket.refresh(this)
        advanceQuestion()
    }

    /**
     * The question lays itself out from the shared constraintSet, so startTaking must have cloned
     * it first.
     */
    private fun showQuestion(question: JsonObject) {
        val imageUrl = JsonUtils.getString(question, "img", "")
        // With an image, the question sits under the image and the answers under the question.
        if (!TextUtils.isEmpty(imageUrl)) {
            glide().load(Uri.parse(imageUrl)).into(binding.actQuizImg)
            constraintSet.setVisibility(
                R.id.actQuizImg,
                ConstraintSet.VISIBLE
            )
            constraintSet.connect(
                R.id.actQuizQ,
                ConstraintSet.TOP,
                R.id.actQuizImg,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.actQuizQ,
                ConstraintSet.BOTTOM,
                ConstraintSet.UNSET,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.actQuizAnswerLayout,
                ConstraintSet.TOP,
                R.id.actQuizQ,
                ConstraintSet.BOTTOM
            )
        } else {
            // Without an image, the image stays INVISIBLE rather than GONE. The question is pinned
            // to the image's top and bottom, taking its slot, and the answers go below that slot.
            constraintSet.setVisibility(
                R.id.actQuizImg,
                ConstraintSet.INVISIBLE
            )
            constraintSet.connect(
                R.id.actQuizQ,
                ConstraintSet.TOP,
                R.id.actQuizImg,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                R.id.actQuizQ,
                ConstraintSet.BOTTOM,
                R.id.actQuizImg,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.actQuizAnswerLayout,
                ConstraintSet.TOP,
                R.id.actQuizImg,
                ConstraintSet.BOTTOM
            )
        }
        // These calls reset the chain style and the image-bottom and answer-bottom links that
        // showResult adds, so a new round starts without the result layout's chain.
        constraintSet.setVerticalChainStyle(
            R.id.actQuizImg,
            -1
        )
        constraintSet.connect(
            R.id.actQuizImg,
            ConstraintSet.BOTTOM,
            ConstraintSet.UNSET,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.actQuizAnswerLayout,
            ConstraintSet.BOTTOM,
            ConstraintSet.UNSET,
            ConstraintSet.BOTTOM
        )
        TransitionManager.beginDelayedTransition(binding.actQuizLayout)
        constraintSet.applyTo(binding.actQuizLayout)
        binding.actQuizQ.text = JsonUtils.getString(question, "question", "")
        val answers = JsonUtils.getStringList(question, "childs")
        // Views left over from a question with more answers stay hidden, and reset clears any
        // right or wrong mark from the last question.
        for (item in answerViews) {
            item.reset()
            item.visibility = View.GONE
        }

        for ((i, item) in answers.withIndex()) {
            val answerItem: QuizAnswer
            // Reuses the view at the same index when there is one. Otherwise a new view is
            // created, given 4dp top and bottom margins, added to the answer layout and routed to
            // onClick.
            if (answerViews.size > i) {
                answerItem = answerViews[i]
            } else {
                answerItem = QuizAnswer(this)
                answerViews.add(answerItem)
                binding.actQuizAnswerLayout.addView(answerItem)
                (answerItem.layoutParams as LinearLayout.LayoutParams).apply {
                    bottomMargin = ViewUtils.dpToPx(4f)
                    topMargin = ViewUtils.dpToPx(4f)
                    answerItem.layoutParams = this
                }

                answerItem.setOnClickListener(this)
            }
            answerItem.visibility = View.VISIBLE
            // The view keeps both the question and its answer, which submitAnswer reads for
            // detail_no and child_no.
            answerItem.bind(question, item)
        }
    }

    companion object
}
