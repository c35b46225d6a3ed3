/*
 * Binds one mail-room row of a RecyclerView list from a JSON item, and handles taps on the row and
 * on its two swipe-revealed buttons. bind2 fills in the avatar, nickname, last message, date,
 * expiry styling and unread badge. It also sizes the swipe panel by whether the user is an artist
 * and whether the row is the CS room (type -100). onClick opens ActMailChat or ActCSChat, or sends
 * the buttons to the report, hide/unhide or block flows, each behind an ImageDialog confirmation
 * except unhiding. Network results are posted on SharedBus as remove, refresh or leave events
 * instead of changing the list here.
 */
package app.torveria

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig.ChatService
import app.api.ApiConfig.NotifyService
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.ProfileCardBinding3
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import event.EventAction
import event.SharedBus
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.PhotoCapture
import log.Logger
import app.support.Attachment
import app.support.ContentKind
import app.support.FeedbackSender
import app.ui.recycler.DiffJsonItem
import app.ui.recycler.DiffJsonViewHolder as JsonViewHolder
import app.ui.recycler.dpToPx
import app.ui.recycler.makeInvisible
import app.ui.recycler.runActResult
import app.ui.recycler.showWithFade
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.activity.mypage.ActCSChat
import com.bratalia.pocketdols.chat.ActMailChat
import com.bratalia.pocketdols.chat.ChatMentionHelper
import com.bratalia.pocketdols.login.LoginManager
import network.ApiCallback
import java.io.File

/**
 * The holder is its own click listener, so the row body and both swipe buttons share one onClick
 * that tells them apart by comparing the tapped view.
 */
class MailListHolder(
    private val activity: BaseActivity,
    private val binding: ProfileCardBinding3
) : JsonViewHolder<DiffJsonItem>(binding.root), View.OnClickListener {

    init {
        // Explicit list layout params give the row match-parent width and wrap-content height,
        // whatever parent it was inflated against.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // These are the only three views wired to onClick, and each one has its own branch there.
        binding.contentLayout.setOnClickListener(this)
        binding.fourthText.setOnClickListener(this)
        binding.thirdText.setOnClickListener(this)
    }

    override fun bind2(item: DiffJsonItem) {
        super.bind2(item)

        // The flag is cleared on every bind, so a recycled holder never keeps the value left by a
        // previous item.
        item.isFlagged = false

        // -100: CS 채팅방 항목
        if (item.type == -100) {
            // The CS row hides the tag icon with makeInvisible, and every other row fades it in
            // again, because a recycled view may have had it hidden.
            binding.mailTagIcon.makeInvisible()
        } else {
            binding.mailTagIcon.showWithFade()
        }

        // Non-artists on ordinary rooms get a 184dp panel holding both the report button
        // (fourthText) and thirdText. Everyone else gets 92dp with thirdText alone.
        // getSwipeFraction returns this width, so it also sets how far the row slides.
        if (!LoginManager.isArtist(activity) && item.type != -100) {
            // 스와이프 버튼 영역 확장
            (binding.linearContainer.layoutParams as FrameLayout.LayoutParams).also {
                it.width = dpToPx(184f)
                binding.linearContainer.layoutParams = it
            }
            binding.fourthText.visibility = View.VISIBLE

            // The label follows the same artist_hidden_yn flag that hideArtist reads, so it always
            // names the action the next tap will take.
            if (JsonUtils.getYesNoBoolean(item.obj, "artist_hidden_yn", false)) {
                binding.thirdText.setText(2132017665)
            } else {
                binding.thirdText.setText(2132017515)
            }
        } else {
            // Artists and the CS row lose the report button, and thirdText is forced visible with
            // a single fixed label.
            binding.fourthText.visibility = View.GONE
            binding.thirdText.visibility = View.VISIBLE
            binding.thirdText.setText(2132017408)

            // 스와이프 버튼 영역 변경
            (binding.linearContainer.layoutParams as FrameLayout.LayoutParams).also {
                it.width = dpToPx(92f)
                binding.linearContainer.layoutParams = it
            }
        }


        // Item id 0 is drawn as a fixed "All" entry with a local image. The same id adds
        // EXTRA_IS_ARTIST_ALL when the row is opened.
        if (item.getItemId() == 0) {
            binding.avatar.setImageResource(2131231359)
            binding.secondText.text = "All"
        } else {

            val profileImg = JsonUtils.getString(getUserJson(), "img", "")

            // The avatar tag holds the image string last loaded, and setProfileImg runs only when
            // the string changes or no tag exists. For example, a holder recycled from "a.png" to
            // "b.png" reloads, while a rebind with "a.png" again skips the load.
            if (binding.avatar.tag != null) {
                val oldProfileImg = binding.avatar.tag as String
                if (oldProfileImg != profileImg) {
                    binding.avatar.setTag(profileImg)
                    binding.avatar.setProfileImg(getUserJson())
                }
            } else {
                binding.avatar.setTag(profileImg)
                binding.avatar.setProfileImg(getUserJson())
            }

            // When mb_nick is missing or empty, a resource string is shown instead.
            var mb_nickname = JsonUtils.getString(getUserJson(), "mb_nick", "")

            if (TextUtils.isEmpty(mb_nickname)) {
                mb_nickname = activity.resources.getString(2132018106)
            }
            binding.secondText.text = mb_nickname
        }

        binding.mailLastTv.text = JsonUtils.getString(item.obj, "lastmsg", "")
        // decorateMarkers is given the TextView itself, so it must run after the last message text
        // is set.
        ChatMentionHelper.decorateMarkers(binding.mailLastTv)
        binding.footerText.text = JsonUtils.getString(item.obj, "lastdate", "")

        // Rooms with purchase_end_yn set get a grey background and a visible status label. Others
        // reset both, which matters because views are recycled.
        if (JsonUtils.getYesNoBoolean(item.obj, "purchase_end_yn", false)) {
            binding.contentLayout.setBackgroundColor(Color.parseColor("#EDEDED"))
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.setText(2132018066)
        } else {
            binding.contentLayout.setBackgroundColor(Color.parseColor("#ffffffff"))
            binding.statusText.visibility = View.GONE
        }

        // 미확인 메시지 카운트
        val unreadMsgCnt = JsonUtils.getInt(item.obj, "unread", -1)

        if (unreadMsgCnt > 0) {
            binding.nameText.visibility = View.VISIBLE
            binding.nameText.text = unreadMsgCnt.toString()
            binding.nameText.setBackgroundColors(
                Color.parseColor("#f64a4a"),
                Color.parseColor("#f64a4a")
            )
            binding.nameText.setPadding(0, 0, 0, 0)

        } else {
            binding.nameText.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View) {

        if (v == binding.contentLayout) {
            val item = getBoundData() as DiffJsonItem

            // Any type other than -100 opens the mail chat. The -100 CS row opens ActCSChat
            // instead.
            if (item.type != -100) {

                // Artists clear the unread count both in the item's JSON and on the badge, so a
                // rebind before any server refresh still shows no badge.
                if (LoginManager.isArtist(activity)) {
                    val item = getBoundData() as DiffJsonItem
                    item.obj.addProperty("unread", "0")

                    binding.nameText.setText(null)
                    binding.nameText.visibility = View.INVISIBLE
                }

                // The room JSON and the android_user JSON are passed as strings, built from the
                // currently bound item.
                val intent = Intent(activity, ActMailChat::class.java)
                intent.putExtra(
                    "EXTRA_JSON",
                    (getBoundData() as DiffJsonItem).obj.toString()
                )
                intent.putExtra(
                    "EXTRA_USER_JSON",
                    getUserJson().toString()
                )
                val item = getBoundData() as DiffJsonItem
                if (item.getItemId() == 0) {
                    intent.putExtra(
                        "EXTRA_IS_ARTIST_ALL",
                        true
                    )
                }
                // The result is handled in onMailChatResult, which may post a refresh for this
                // item.
                activity.runActResult(intent, "ActMailChat") { s, i, i1 ->
                    onMailChatResult(
                        s,
                        i,
                        i1
                    )
                }
            } else {
                val item = getBoundData() as DiffJsonItem
                // For the CS row, unread is always cleared locally, whether or not the user is an
                // artist.
                item.obj.addProperty("unread", "0")

                binding.nameText.setText(null)
                binding.nameText.visibility = View.INVISIBLE

                activity.runActResult(
                    Intent(activity, ActCSChat::class.java),
                    "ActMailChat"
                ) { s, i, i1 ->
                    onCsChatResult(
                        s,
                        i,
                        i1
                    )
                }
            }
        } else if (v == binding.fourthText) { //신고하기
            // Artists never see this button after bind2, and this return keeps the report flow
            // closed to them anyway.
            if (LoginManager.isArtist(activity)) return

            val message = String.format(
                activity.getString(2132017673),
                JsonUtils.getString(getUserJson(), "mb_nick", "")
            )
            ImageDialog()
                .setMessage(message)
                .setTitle(activity.getString(2132017672))
                .setConfirmText(activity.getString(2132017342))
                .setCancelText(activity.getString(2132017265))
                .setCancelable2(false)
                .also {
                    it.setListener(object : DialogCallback() {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            startReport()
                        }
                    })
                }
                .show(activity.supportFragmentManager, "report_popup")
        } else if (v == binding.thirdText) {
            // The row is slid back closed before any dialog or request starts.
            resetSwipe()

            val item = getBoundData() as DiffJsonItem

            // Only type 0 rooms offer hide or block. Which of the two depends on
            // LoginManager.canHideArtist.
            if (item.type == 0) {
                if (LoginManager.canHideArtist(activity)) {
                    // An already-hidden room is unhidden at once with no confirmation. Hiding a
                    // room asks first.
                    if (JsonUtils.getYesNoBoolean(
                            (getBoundData() as DiffJsonItem).obj, "artist_hidden_yn", false
                        )
                    ) {
                        hideArtist()
                    } else {
                        ImageDialog()
                            .setMessage(activity.getString(2132017667))
                            .setTitle(activity.getString(2132017666))
                            .setConfirmText(activity.getString(2132017342))
                            .setCancelText(activity.getString(2132017265))
                            .setCancelable2(false)
                            .also {
                                it.setListener(object : DialogCallback() {
                                    override fun onCancel() {
                                    }

                                    override fun onConfirm() {
                                        hideArtist()
                                    }
                                })
                            }
                            .show(activity.supportFragmentManager, "report_popup")
                    }
                } else {
                    ImageDialog()
                        .setMessage(activity.getString(2132017657))
                        .setTitle(activity.getString(2132017658))
                        .setConfirmText(activity.getString(2132017342))
                        .setCancelText(activity.getString(2132017265))
                        .setCancelable2(false)
                        .also {
                            it.setListener(object : DialogCallback() {
                                override fun onCancel() {
                                }

                                override fun onConfirm() {
                                    setRoomBlocked(true)
                                }

                            })
                        }
                        .show(activity.supportFragmentManager, "report_popup")
                }
            } else {
                // The CS row (-100) can only be blocked through setRoomBlocked(false). Any other
                // type does nothing here.
                val item = getBoundData() as DiffJsonItem
                if (item.type == -100) {
                    ImageDialog()
                        .setMessage(activity.getString(2132017657))
                        .setTitle(activity.getString(2132017658))
                        .setConfirmText(activity.getString(2132017342))
                        .setCancelText(activity.getString(2132017265))
                        .setCancelable2(false)
                        .also {
                            it.setListener(object : DialogCallback() {
                                override fun onCancel() {
                                }

                                override fun onConfirm() {
                                    setRoomBlocked(false)
                                }
                            })
                        }
                        .show(activity.supportFragmentManager, "report_popup")
                }
            }

        }
    }

    //아티스트 숨기기.
    private fun hideArtist() {
        // The item is captured before the request, so the remove event names the row that was
        // tapped even if this holder is rebound before the response.
        val tmp = getBoundData() as DiffJsonItem
        // The current flag is inverted for the request: hidden (true) sends "N", not hidden sends
        // "Y". A missing room_no is sent as -1.
        val hiddenYn = JsonUtils.getYesNoBoolean(
            tmp.obj,
            "artist_hidden_yn",
            false
        )


        val api: ChatService =
            RetrofitClient.createApi<ChatService>(ChatService::class.java)
        val call = api.setRoomHidden(
            LanguageBroadcastReceiver.getLanguage(),
            JsonUtils.getInt((getBoundData() as DiffJsonItem).obj, "room_no", -1),
            if (hiddenYn) "N" else "Y"
        )

        call.enqueue(object : ApiCallback(activity) {
            override fun onSuccess(obj: JsonObject) {
            }

            // Both hiding and unhiding post a remove event for the tapped row.
            override fun onBody(body: JsonObject) {
                SharedBus.post(
                    SharedBus.ItemEvent(
                        EventAction.ACTION_TYPE_REMOVE,
                        tmp.getItemId()
                    )
                )
            }
        })
    }

    /**
     * The safe cast lets this be called even when nothing is bound, and the android_user object is
     * looked up under that key.
     */
    private fun getUserJson(): JsonObject {
        return JsonUtils.getJsonObject(
            (this.getBoundData() as DiffJsonItem?)?.obj,
            "android_user"
        )
    }

    /**
     * Returns the swipe panel width in pixels (184dp or 92dp as set in bind2). Type 999 returns 0
     * here and null from getSwipeView, so those rows have no swipe.
     */
    override fun getSwipeFraction(): Float {
        return if ((this.getBoundData() as DiffJsonItem).type === 999) 0.0f else (binding.linearContainer.layoutParams as FrameLayout.LayoutParams).width.toFloat()
    }

    override fun getSwipeView(): View? {
        return if ((this.getBoundData() as DiffJsonItem).type === 999) null else binding.contentLayout
    }

    /**
     * A refresh is posted only for RESULT_OK with a non-empty EXTRA_JSON. The JSON content itself
     * is not read, only whether it is there.
     */
    private fun onMailChatResult(s: String?, i: Int, intent: Intent?) {
        if (i == RESULT_OK) {
            if (intent != null) {
                val json = intent.getStringExtra("EXTRA_JSON")
                if (!TextUtils.isEmpty(json)) {
                    SharedBus.post(
                        SharedBus.ItemEvent(
                            EventAction.ACTION_REFRESH,
                            (getBoundData() as DiffJsonItem).getItemId()
                        )
                    )
                }
            }
        }
    }

    /**
     * Same rule as onMailChatResult, applied to the result of the CS chat.
     */
    private fun onCsChatResult(s: String?, i: Int, intent: Intent?) {
        if (i == RESULT_OK) {
            if (intent != null) {
                val json = intent.getStringExtra("EXTRA_JSON")
                if (!TextUtils.isEmpty(json)) {
                    SharedBus.post(
                        SharedBus.ItemEvent(
                            EventAction.ACTION_REFRESH,
                            (getBoundData() as DiffJsonItem).getItemId()
                        )
                    )
                }
            }
        }
    }

    /**
     * true blocks the mail room by room_no through ChatService and posts a remove for this row.
     * false blocks the CS room through NotifyService and posts a leave action that names no item.
     */
    private fun setRoomBlocked(blockYn: Boolean) {
        if (blockYn) {
            val api = RetrofitClient.createApi(ChatService::class.java)
            // The item id is read before the call is queued, so the later remove event targets the
            // row that was tapped.
            val itemId = (getBoundData() as DiffJsonItem).getItemId()

            val call = api.blockRoom(
                roomNo = JsonUtils.getInt((getBoundData() as DiffJsonItem).obj, "room_no", -1)
            )
            call.enqueue(object : ApiCallback(activity) {
                override fun onSuccess(obj: JsonObject) {

                }

                override fun onBody(body: JsonObject) {
                    SharedBus.post(
                        SharedBus.ItemEvent(
                            EventAction.ACTION_TYPE_REMOVE,
                            itemId
                        )
                    )

                    // Both block paths show the same confirmation toast.
                    DialogHelper.showToast(CApp.getContext(), 2132017671)
                }
            })


        } else {

            val api = RetrofitClient.createApi(NotifyService::class.java)
            val call = api.blockCsRoom()
            call.enqueue(object : ApiCallback(activity) {
                override fun onSuccess(obj: JsonObject) {
                    activity.showPopup(
                        JsonUtils.getString(
                            obj,
                            "msg", ""
                        ), "network_popup"
                    )
                }

                override fun onBody(body: JsonObject) {
                    SharedBus.post(SharedBus.ActionEvent(EventAction.ACTION_TYPE_LEAVE))

                    DialogHelper.showToast(CApp.getContext(), 2132017671)
                }
            })


        }

    }

    private fun startReport() {
        resetSwipe()

        // The row's itemView is captured into report.jpg in the temp directory, and the report is
        // sent only from the capture callback.
        PhotoCapture.capture(activity, itemView, File(AppConfig.getTempDir(), "report.jpg")) { f ->
            this.sendReportMail(f)
        }
    }

    private fun sendReportMail(f: File?) {
        var attachment: Attachment? = null

        // If the capture yields no file, the report is still submitted, just without an
        // attachment.
        f?.path?.also {
            attachment = Attachment(Uri.fromFile(File(it)))
        }

        activity.onContentReady()

        Logger.debug("DEV01_TEST_REPORT MAILROOM")

        FeedbackSender()
        .also {
            it.setActivity(activity)
            it.setMessage("아티스트 시크릿메일 신고\n신고 내용을 알수 없다면 아티스트에게 CS 아티스트 채팅을 통해 아티스트에게 문의해주세요.")
            it.setAttachment(attachment)
            // The content kind, category 7 and the item id as content number are what tie this
            // report to the mail room.
            it.setContentType(ContentKind.SECRET_MAIL_ROOM.getValue())
            it.setCategory(7)
            it.setContentNo((getBoundData() as DiffJsonItem).getItemId())
            it.submit(ReportCallback(this, activity))
        }
    }

    private fun resetSwipe() {
        // Setting translation to 0 puts the content back in its closed position, and the itemView
        // tag is reset to false along with it.
        binding.contentLayout.setTranslationX(0.0f)
        itemView.setTag(false)
    }

    /**
     * This callback keeps a reference to the holder so it can reach the holder's private activity.
     * onSuccess shows the server's msg in a popup, and onBody shows a toast.
     */
    private class ReportCallback(
        private val holder: MailListHolder,
        activity: BaseActivity
    ) :
        ApiCallback(activity) {
        override fun onSuccess(obj: JsonObject) {
            holder.activity.showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
        }

        override fun onBody(obj: JsonObject) {
            DialogHelper.showToast(CApp.getContext(), 2132017982)
        }
    }
}
