/*
 * Binds one feed card in a RecyclerView from a FeedItem and handles taps on it. bind2 fills in the
 * author, the level badge or group name, the text and translation, the attachment, the like and
 * comment counts, and then sets up AI voice. Later actions read the item back through
 * getBoundData(), so they act on whatever the holder shows at tap time. Taps go through onClick to
 * the like toggle, the reply screen, the options sheet or the photo listener. The options sheet
 * leads to write, delete, report or block, and network replies go to LikeCallback, RemoveCallback
 * and BlockCallback, which post changes on SharedBus.
 */
package com.bratalia.pocketdols.feed

import app.ui.recycler.ViewUtils

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.IdolCardBinding
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import event.EventAction
import event.SharedBus
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedItemBinder
import app.feed.sheet.FeedOptionsSheet
import app.feed.sheet.FeedTextHelper
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.PhotoCapture
import app.ui.recycler.JsonViewHolder
import app.share.ShareGroupRepository
import app.support.Attachment
import app.support.BadgeIconMapper
import app.support.ContentKind
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.activity.mypage.ActReport
import com.bratalia.pocketdols.aivoice.AiVoiceManager
import com.bratalia.pocketdols.aivoice.AiVoiceManager.VoiceState
import com.bratalia.pocketdols.login.LoginPresenter
import java.io.File

/**
 * Acts as its own View.OnClickListener, so one onClick serves the photo, like, option and reply
 * views. Which views get it depends on init and on the feedKind branch in bind2.
 */
class FeedHolder(
    private val mAct: BaseActivity,
    val binding: IdolCardBinding,
) : JsonViewHolder(binding.root), View.OnClickListener {

    /**
     * Gets photo taps together with the bound item and its attachment. It is set through
     * setListener and may stay null, in which case photo taps do nothing.
     */
    private var listener: FeedItemBinder? = null
    /**
     * The payload's feedtype from the last bind2, empty when absent. It chooses the notice styling
     * and the form of the level badge.
     */
    private var feedType : String? = null
    /**
     * Parsed again on each bindAttachments call. It is null when the item has no attachment, and
     * then photo taps do nothing.
     */
    private var attachment: Attachment? = null

    /**
     * When true, bind2 shows the share group name in place of the author's level badge.
     */
    private var showGroupName: Boolean = false

    init {
        // Full width and content height, so each card spans the list.
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.photo.setOnClickListener(this)

        // The rounded corner is applied once the photo has a layout. This happens at once if the
        // photo is already laid out with no layout pending, otherwise on the next layout pass.
        binding.photo.let { photo ->
            val onLayout = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself first, so the radius is set once per holder even though
                    // layouts repeat.
                    v.removeOnLayoutChangeListener(this)
                    binding.photo.setRadius(ViewUtils.dpToPx(5f))
                }
            }
            if (photo.isLaidOut && !photo.isLayoutRequested) {
                onLayout.onLayoutChange(photo, 0, 0, 0, 0, 0, 0, 0, 0)
            } else {
                photo.addOnLayoutChangeListener(onLayout)
            }
        }

        // Builds a share deep link from the item bound at tap time; see onShareClick.
        binding.thirdImage.setOnClickListener { view -> onShareClick(this, view) }
    }

    /**
     * Created lazily by setupVoice and then reused for every item this holder binds.
     */
    private var voicePlayer: AiVoiceManager? = null

    /**
     * Returns this so it can be chained with setListener.
     */
    fun clearTopMargin() : FeedHolder {
        val param =  (binding.nameText.layoutParams as ConstraintLayout.LayoutParams)
        param.topMargin = 0
        binding.nameText.layoutParams = param

        return this
    }

    /**
     * Drops both images on recycle, so an old profile picture or photo is not shown before the
     * next bind loads new ones.
     */
    override fun onRecycled() {
        binding.profileImage.setImageDrawable(null)
        binding.photo.setImageDrawable(null)
    }

    /**
     * bind2 wires itemView, nameText and text10 to this listener only when feedKind is not 1, so
     * the reply branch is reached from those views only for those kinds.
     */
    override fun onClick(v: View) {

        if( v == binding.text6 ) {
            requestLikeToggle()
        } else if( v ==itemView || v == binding.nameText || v == binding.text10 ) {
            openReplyScreen()
        } else if( v == binding.image7 ) {
            showOptionMenu()
        } else if( v == binding.photo ) {
            // Forwarded only when both a listener and an attachment exist; otherwise the tap is
            // ignored.
            listener?.let { listener ->
                attachment?.let { attach ->
                    val feed = getBoundData() as FeedItem
                    listener.bindItem(v, feed, attach)
                }
            }
        }
    }

    /**
     * A reused manager is reset before the new item's voice state is checked by payload and
     * itemNo. The first result goes to onVoiceStateBound, and later state changes go to
     * onVoiceStateChanged.
     */
    private fun setupVoice() {
        voicePlayer?.reset()
        val player = voicePlayer ?: AiVoiceManager { state -> onVoiceStateChanged(this, state) }
        voicePlayer = player
        player.checkAiVoiceState(mAct, (getBoundData() as FeedItem).objPayload, AiVoiceManager.VoiceType.FEED, (getBoundData() as FeedItem).itemNo
        ) { state ->
            onVoiceStateBound(this@FeedHolder, state)
        }
    }

    fun updateVoiceProgress(feed: FeedItem?) {

        // Progress meant for another item is ignored, since after a rebind the itemNo no longer
        // matches. position becomes the bar maximum and progress is truncated: position 30 and
        // progress 12.7 give 12 of 30.
        if( feed == null || getBoundData() == null || feed.itemNo != (getBoundData() as FeedItem).itemNo )
            return

        binding.progressBar.max = feed.position
        binding.progressBar.progress = feed.progress.toInt()
    }

    fun updateVoiceState(state: VoiceState) {
        // Does nothing until setupVoice has created the manager.
        voicePlayer?.applyState(state, binding.image11, binding.progressBar, binding.progressBar2)
    }

    private fun showOptionMenu() {
        var feed = getBoundData() as FeedItem
        // The feed is the user's own when the payload's mb_no equals the session user. A missing
        // mb_no reads as -1 and counts as someone else's feed.
        val isMy = JsonUtils.getInt(feed.objPayload, "mb_no", -1) == LoginPresenter.UserSession.getUserSeq(CApp.getAppContext())

        val sheet = FeedOptionsSheet()
            .setMyFeed( isMy )
            .setFeedJson( getBoundData().toString() )
        // Action codes from the sheet: 1 opens the write screen, 2 asks to delete, 3 reports and 4
        // blocks. Report and block first pass through requireLogin, and any other code is ignored.
        sheet.setActionCallback { actionType ->
            when (actionType) {
                1 -> {
                    openWriteScreen()
                }

                2 -> {
                    showDeleteDialog()
                }

                3 -> {
                    LoginPresenter.UserSession.requireLogin(mAct, true, true, { report ->
                        reportFeed()
                    }, null)
                }

                4 -> {
                    LoginPresenter.UserSession.requireLogin(mAct, false, true, { confirmed ->
                        showRemoveDialog()
                    }, null)
                }
            }
        }
        sheet.show(mAct.supportFragmentManager, "DlgSlideUpFeedOption")
    }

    /**
     * The user JSON is added only when present, so for an item without a user object (shown as a
     * removed member in bind2) the reply screen gets only EXTRA_JSON.
     */
    private fun openReplyScreen() {
        val intent = Intent(mAct, ActFeedReply::class.java)
        intent.putExtra("EXTRA_JSON", (getBoundData() as FeedItem).objPayload.toString())
        if( (getBoundData() as FeedItem).userObj != null ) {
            intent.putExtra("EXTRA_FEED_USER_JSON", (getBoundData() as FeedItem).userObj.toString())
        }

        mAct.startActivity(intent)
    }

    /**
     * On confirm, asks the server to block the member in the payload's mb_no (-1 if missing).
     * BlockCallback is built at confirm time, so it keeps the payload bound at that moment.
     */
    private fun showRemoveDialog() {

        val dialog = ImageDialog()
            .setMessage(mAct.getString(R.string.msg_confirm_block))
            .setTitle(mAct.getString(R.string.str_block))
            .setCancelText(mAct.getString(android.R.string.cancel))
            .setConfirmText(mAct.getString(android.R.string.ok))
            .setCancelable2(false)
        dialog.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    ApiConfig.NoticeService::class.java
                        .let { RetrofitClient.createApi(it) }
                        .blockMember(
                            LanguageBroadcastReceiver.getLanguage(),
                            JsonUtils.getInt((getBoundData() as FeedItem).objPayload, "mb_no", -1)
                        )
                        .enqueue(BlockCallback(this@FeedHolder, mAct))
                }

                override fun onCancel() {}
            })
        dialog.show(mAct.supportFragmentManager, "remove_popup")
    }

    private fun openWriteScreen() {
        val intent = Intent(mAct, ActFeedWrite::class.java)
        intent.putExtra("EXTRA_JSON", (getBoundData() as FeedItem).objPayload.toString())
        mAct.startActivity(intent)
    }

    /**
     * On confirm, deletes the feed by the payload's no (-1 if missing). RemoveCallback captures
     * the payload at that moment for the removal event.
     */
    private fun showDeleteDialog() {
        val dialog = ImageDialog()
            .setMessage(mAct.getString(R.string.msg_confirm_delete))
            .setCancelText(mAct.getString(R.string.alert_cancel))
            .setConfirmText(mAct.getString(R.string.dlg_confirm))
            .setCancelable2(false)
        dialog.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    val no = JsonUtils.getInt((getBoundData() as FeedItem).objPayload, "no", -1)
                    ApiConfig.FeedService::class.java
                        .let { RetrofitClient.createApi(it) }
                        .deleteFeed(
                            LanguageBroadcastReceiver.getLanguage(),
                            no
                        )
                        .enqueue(RemoveCallback(this@FeedHolder, mAct))
                }

                override fun onCancel() {}
            })
        dialog.show(mAct.supportFragmentManager, "remove_popup")
    }

    /**
     * The toggle runs inside the requireLogin callback, which also supplies the flag passed on to
     * toggleLike.
     */
    private fun requestLikeToggle() {
        LoginPresenter.UserSession.requireLogin(mAct, false, true, { confirmed ->
            toggleLike(confirmed)
        }, null)
    }

    private fun reportFeed() {
        // Captures the whole card into the fixed temp file report.jpg, then opens the report
        // screen. If the file is null, a null path is passed on.
        PhotoCapture.instance.captureToFile(mAct, itemView, java.io.File(AppConfig.getTempDir(), "report.jpg")
        ) { file ->
            openReportScreen(file as java.io.File?)
        }
    }

    /**
     * super.bind2 runs first, and the helpers below read the item through getBoundData() rather
     * than data. Each view that varies between items is set again on every bind, because the
     * holder is reused.
     */
    override fun bind2(data : Any) {
        super.bind2(data)
        val item = data as FeedItem

         // Assigned before bindLevel, which reads it.
         feedType = JsonUtils.getString(item.objPayload, "feedtype", "")

        // Without a user object, a default picture and the removed-member message stand in for the
        // author.
        if( item.userObj != null) {
            binding.profileImage.setProfileImg( item.userObj )
            binding.subText.setText(JsonUtils.getString(item.userObj, "mb_nick", ""))
        } else {
            binding.profileImage.setImageResource( R.drawable.no_profile )
            binding.subText.setText( R.string.msg_remove_member )
        }

        // Group mode hides the level icon and text. The group name view appears only when the
        // repository gives a non-empty group_name for the payload's group_no.
        if (showGroupName) {
            val group = ShareGroupRepository.getGroup(
                JsonUtils.getInt(item.objPayload, "group_no", -1))
            val groupName = JsonUtils.getString(group, "group_name", "")
            ViewUtils.hideView(binding.iconImage)
            ViewUtils.hideView(binding.text1)
            if( groupName.isNotEmpty() ) {
                ViewUtils.showWithFade(binding.text2)
                binding.text2.text = groupName
            } else {
                ViewUtils.hideView(binding.text2)
            }
        } else {
            bindLevel()
        }


         // Types A and C get the notice icon and clickable web links. Any other type, including an
         // empty one, clears both, so a reused holder does not keep them.
         if ("A".equals(feedType, ignoreCase = true)) {

             ViewUtils.showWithFade(binding.image5)
             binding.image5.setImageResource(R.drawable.icon_notice)

             binding.nameText.autoLinkMask = Linkify.WEB_URLS
             binding.text10.autoLinkMask = Linkify.WEB_URLS
         } else if ("C".equals(feedType, ignoreCase = true)) {

             ViewUtils.showWithFade(binding.image5)
             binding.image5.setImageResource(R.drawable.icon_notice)

             binding.nameText.autoLinkMask = Linkify.WEB_URLS
             binding.text10.autoLinkMask = Linkify.WEB_URLS
         } else {

             ViewUtils.hideView(binding.image5)

             binding.nameText.autoLinkMask = 0
             binding.text10.autoLinkMask = 0
        }

        binding.text3.text = JsonUtils.getString(item.objPayload, "regdate_string", "")

        bindAttachments()

        binding.nameText.text = JsonUtils.getString(item.objPayload, "contents", "")

        val lang = JsonUtils.getString(item.objPayload, "lang", "")
        // The translation row shows only when the item has a lang that differs from the app
        // language and a non-empty localized text exists. An empty lang, the same language or a
        // missing translation hides text10, divider and image9.
        if( !TextUtils.isEmpty(lang) && lang != LanguageBroadcastReceiver.getLanguage()) {
            var text = FeedTextHelper.localizedText(item.objPayload)
            if( TextUtils.isEmpty(text)) {
                ViewUtils.hideView(binding.text10)
                ViewUtils.hideView(binding.divider)
                ViewUtils.hideView(binding.image9)
            } else {
                ViewUtils.showWithFade(binding.text10)
                ViewUtils.showWithFade(binding.divider)
                ViewUtils.showWithFade(binding.image9)

                binding.text10.text = text
            }
        } else {
            ViewUtils.hideView(binding.text10)
            ViewUtils.hideView(binding.divider)
            ViewUtils.hideView(binding.image9)
        }

        // Passes the payload's own values, so bindLikeState mainly rewrites good_yn as Y or N.
        bindLikeState(
            JsonUtils.getYesNoBoolean(item.objPayload, "good_yn", false),
            JsonUtils.getString(item.objPayload, "good", "")
        )

        binding.text8.text = JsonUtils.getString(item.objPayload, "comments", "")

        // Like and option taps are wired for every kind.
        binding.text6.setOnClickListener(this)
        binding.image7.setOnClickListener(this)

         // For feedKind 1, the option button shows only on other users' feeds. Every other kind
         // also opens replies from the card and its text, always shows the option button, and
         // hides image11 before the voice check below, which can show it again.
         when (item.feedKind) {
             1 -> {
                 if( JsonUtils.getInt(item.objPayload, "mb_no", -1) != LoginPresenter.UserSession.getUserSeq(CApp.getAppContext()) ) {
                     ViewUtils.showWithFade(binding.image7)
                 } else {
                     ViewUtils.hideView(binding.image7)
                 }
             }
             else -> {
                 itemView.setOnClickListener(this)
                 binding.nameText.setOnClickListener(this)
                 binding.text10.setOnClickListener(this)
                 ViewUtils.showWithFade(binding.image7)
                 ViewUtils.hideView(binding.image11)
             }
         }

         setupVoice()
    }

    /**
     * Returns this for chaining with clearTopMargin.
     */
    fun setListener(listener: FeedItemBinder?) : FeedHolder {
        this.listener = listener
        return this
    }

    /**
     * Takes effect from the next bind2.
     */
    fun setShowGroupName(show : Boolean) {
        this.showGroupName = show
    }

     private fun bindAttachments() {
         // The photo is cleared on every bind, before the attachment is checked, whether or not
         // one exists.
         attachment = Attachment.fromAttachJson((getBoundData() as FeedItem).objPayload)

         binding.photo.clear()

         attachment?.let { attach ->
            ViewUtils.showWithFade(binding.photo)
            if( attach.isType("video")) {
                ViewUtils.showWithFade(binding.secondImage)
            } else {
                ViewUtils.hideView(binding.secondImage)
            }

            // photo view width:height ratio
            val param = (binding.photo.layoutParams as ConstraintLayout.LayoutParams)
            // Landscape attachments keep their own ratio, so 1600x900 gives "1600:900". Portrait
            // and square ones, such as 900x1600, are shown as 1:1.
            if( attach.width > attach.height ) {
                param.dimensionRatio = "${attach.width}:${attach.height}"
                binding.photo.layoutParams = param
            } else {
                param.dimensionRatio = "1:1"
                binding.photo.layoutParams = param
            }

            attach.run {
                // 사진 attach 가 있는 경우 첨부화면에 보여줌
                val thumbnail = FeedQuery.getThumbnailUrl((getBoundData() as FeedItem).objPayload)
                // A thumbnail wins over the video placeholder. A video without one gets a
                // half-transparent gray placeholder plus firstImage, and a non-video without one
                // keeps only the cleared photo.
                if ( !TextUtils.isEmpty(thumbnail) ) {
                    binding.photo.alpha = 1f
                    binding.photo.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.photo.setRequestManager(BaseActivity.from(itemView.context).glide())
                        .setThumbnail(0.8F).setDefaultImage(R.drawable.no_image).load(thumbnail)
                    ViewUtils.hideView(binding.firstImage)
                } else if( attach.isType("video") ) {
                    binding.photo.alpha = 0.5f
                    binding.photo.setBackgroundColor(Color.parseColor("#c4c4c4"))
                    binding.photo.scaleType = ImageView.ScaleType.CENTER
                    ViewUtils.showWithFade(binding.firstImage)
                }
            }
        } ?: run {
            // With no attachment, both the photo and secondImage are hidden.
            ViewUtils.hideView(binding.secondImage)
            ViewUtils.hideView(binding.photo)
         }
     }

     private fun bindLevel() {
        (getBoundData() as FeedItem).userObj?.let {

            val level = JsonUtils.getInt(it, "exp_level", 0)
            // A negative level leaves text1 as it was.
            if( level >= 0 )
                binding.text1.text = "LV.$level"

            ViewUtils.showWithFade(binding.iconImage)

             // Type A swaps the level badge for a fixed 45x20 dp image and clears the LV text set
             // above. Type C and all other types use the badge for the level.
             if( feedType.equals("A", true)) {
                 binding.iconImage.setImageResource(R.drawable.level_img)
                 ViewUtils.setSize(binding.iconImage, ViewUtils.dpToPx(45f), ViewUtils.dpToPx(20f))
                 binding.text1.text = ""
             } else if( feedType.equals("C", true))
             {
                 binding.iconImage.setImageResource(
                     BadgeIconMapper.INSTANCE.iconFor(level)
                 )
                 binding.text1.minWidth = ViewUtils.dpToPx(24F)

                 binding.iconImage.setOnClickListener(this)
             } else
             {
                 binding.iconImage.setImageResource(
                     BadgeIconMapper.INSTANCE.iconFor(level)
                 )
                 ViewUtils.setSize(binding.iconImage, ViewUtils.dpToPx(24f), ViewUtils.dpToPx(24f))
                binding.text1.minWidth = ViewUtils.dpToPx(24F)

                binding.iconImage.setOnClickListener(this)
            }
        } ?: run {
            binding.iconImage.setImageResource(BadgeIconMapper.INSTANCE.iconFor(0))
            binding.text1.minWidth = ViewUtils.dpToPx(24F)
            binding.text1.text = ""
        }
    }

    /**
     * Writes the shown state back into the payload, as Y/N and the count string, so the next
     * toggleLike and LikeCallback start from it.
     */
    fun bindLikeState( like: Boolean, count: String) {
        binding.text6.isSelected = like
        binding.text6.text = count

        (getBoundData() as FeedItem).objPayload.addProperty("good_yn", if (like) "Y" else "N")
        (getBoundData() as FeedItem).objPayload.addProperty("good", count)
    }

    private fun toggleLike(confirmed: Boolean) {
        // Optimistic toggle: the selection flips first, then the count is the stored "good" plus 1
        // if now selected, minus 1 if the stored "good_yn" was liked. For example, 10 stored shows "11" after liking and
        // "9" after unliking; a missing "good" counts as 0. The payload itself is not changed
        // here.
        binding.text6.isSelected = !binding.text6.isSelected
        binding.text6.text = (JsonUtils.getInt(
            (getBoundData() as FeedItem).objPayload,
            "good",
            0
        ) + (if (binding.text6.isSelected) 1 else 0) - (if (JsonUtils.getYesNoBoolean(
            (getBoundData() as FeedItem).objPayload, "good_yn", false)) 1 else 0)).toString()
        // The confirmed flag from requireLogin becomes LikeCallback's first argument, which
        // decides whether the reply's counts are copied into the payload. The payload's no (-1 if
        // missing) names the feed.
        ApiConfig.FeedService::class.java
            .let { RetrofitClient.createApi(it) }
            .likeFeed(
                LanguageBroadcastReceiver.getLanguage(),
                JsonUtils.getInt(
                    (getBoundData() as FeedItem).objPayload,
                    "no",
                    -1
                )
            )
            .enqueue(LikeCallback(confirmed,
                this@FeedHolder,
                mAct
            ))
    }

    private fun openReportScreen(file: java.io.File?) {
        val intent = Intent(mAct, ActReport::class.java)
        intent.putExtra("EXTRA_FIX_TYPE", 4)
        intent.putExtra("EXTRA_CONTENT_TYPE", ContentKind.FEED.value)
        intent.putExtra(
            "EXTRA_TITLE",
            itemView.resources.getString(R.string.msg_report)
        )
        intent.putExtra(
            "EXTRA_HINT_MESSAGE",
            itemView.resources.getString(R.string.share_group_report_msg)
        )
        intent.putExtra("EXTRA_ATTACH_PATH", file?.path)
        intent.putExtra(
            "EXTRA_CONTENT_NO",
            JsonUtils.getInt((getBoundData() as FeedItem).objPayload, "no", 0)
        )
        mAct.startActivity(intent)
    }

    companion object {
        /**
         * INVALID hides image11 and stops. Otherwise the button shows the state, and only feedKind
         * 1 gets a tap handler. In NONE, a tap requests a voice, and when the reply carries voice
         * JSON it copies ai_voice_file and ai_voice_duration into the payload and posts a
         * data-change event. In PURCHASED or PLAYING a tap only logs FunAiVoicePlay, and other
         * states do nothing.
         */
        private fun onVoiceStateBound(
            holder: FeedHolder,
            state: VoiceState
        ) {
            if (state == VoiceState.INVALID) {
                ViewUtils.hideView(holder.binding.image11)
                return
            }

            ViewUtils.showWithFade(holder.binding.image11)
            holder.updateVoiceState(state)

            if ((holder.getBoundData() as FeedItem?)?.feedKind == 1) {
                holder.binding.image11.setOnClickListener { view ->
                    when (holder.voicePlayer?.state) {
                        VoiceState.NONE -> {
                            holder.voicePlayer?.requestAiVoice(
                                holder.mAct,
                                (holder.getBoundData() as FeedItem?)?.userObj,
                                JsonUtils.getInt((holder.getBoundData() as FeedItem?)?.objPayload, "ai_voice_pocket", 0),
                                AiVoiceManager.VoiceType.FEED,
                                (holder.getBoundData() as FeedItem).itemNo
                            ) { result, voiceJson ->
                                if (voiceJson != null) {
                                    (holder.getBoundData() as FeedItem?)?.objPayload?.addProperty(
                                        "ai_voice_file", JsonUtils.getString(
                                            voiceJson,
                                            "ai_voice_file",
                                            ""
                                        )
                                    )
                                    (holder.getBoundData() as FeedItem?)?.objPayload?.addProperty(
                                        "ai_voice_duration", JsonUtils.getString(
                                            voiceJson,
                                            "ai_voice_duration",
                                            ""
                                        )
                                    )
                                    SharedBus.post(
                                        SharedBus.Feed(
                                            EventAction.ACTION_TYPE_DATA_CHANGE,
                                            (holder.getBoundData() as FeedItem).objPayload
                                        )
                                    )
                                }
                            }
                        }

                        VoiceState.PURCHASED, VoiceState.PLAYING -> {
                            holder.mAct.logEvent("FunAiVoicePlay", holder.getBoundData())
                        }

                        else -> {}
                    }
                }
            }
        }

        /**
         * Forwards later state changes of the manager to the holder that created it, whatever item
         * that holder shows by then.
         */
        private fun onVoiceStateChanged(
            holder: FeedHolder,
            state: VoiceState
        ) {
            holder.updateVoiceState(state)
        }

        /**
         * Shares a feed deep link through the system chooser. Both group_no and no must be 0 or
         * more, so an item missing either one (read as -1) gets an error toast instead.
         */
        private fun onShareClick(
            holder: FeedHolder,
            v: View
        ) {

            val groupNo = JsonUtils.getInt((holder.getBoundData() as FeedItem).objPayload, "group_no", -1)
            val no = JsonUtils.getInt((holder.getBoundData() as FeedItem).objPayload, "no", -1)
            val url = if( no >= 0 && groupNo >= 0) {
                            ActDeepLink.createLink("feed", groupNo, no)
                                } else {
                                    null
                                }

            if (!TextUtils.isEmpty(url)) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, url)

                shareIntent.type = "text/plain"

                val intent = Intent.createChooser(shareIntent, null)
                holder.mAct.startActivity(intent)
            } else {
                DialogHelper.instance.showToastResource(holder.mAct, R.string.error_unexpected )
            }
        }
    }
}
