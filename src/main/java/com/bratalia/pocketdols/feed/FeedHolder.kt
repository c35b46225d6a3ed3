package com.bratalia.pocketdols.feed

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
import app.recycler.dpToPx
import app.recycler.hideView
import app.recycler.setSize
import app.recycler.showWithFade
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

class FeedHolder(
    private val mAct: BaseActivity,
    val binding: IdolCardBinding,
) : JsonViewHolder<FeedItem>(binding.root), View.OnClickListener {

    private var listener: FeedItemBinder? = null
    private var feedType : String? = null
    private var attachment: AttachInfo? = null

    private var showGroupName: Boolean = false

    init {
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.feedHolderAttachs.setOnClickListener(this)

        binding.feedHolderAttachs.let { photo ->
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
                    // Removed before doing its work, so it runs once per holder rather than on
                    // every relayout of a recycled card.
                    v.removeOnLayoutChangeListener(this)
                    binding.feedHolderAttachs.setRadius(dpToPx(5f))
                }
            }
            // If the image is already laid out with no layout pending, no further layout change
            // may arrive, so the listener is called directly with zero bounds. Otherwise it waits
            // for the next layout.
            if (photo.isLaidOut && !photo.isLayoutRequested) {
                onLayout.onLayoutChange(photo, 0, 0, 0, 0, 0, 0, 0, 0)
            } else {
                photo.addOnLayoutChangeListener(onLayout)
            }
        }

        binding.feedHolderShareBtn.setOnClickListener { view -> onShareClick(this, view) }
    }

    private var voicePlayer: AiVoiceManager? = null

    fun clearTopMargin() : FeedHolder {
        val param =  (binding.nameText.layoutParams as ConstraintLayout.LayoutParams)
        param.t = 0
        binding.nameText.layoutParams = param

        return this
    }

    override fun onRecycled() {
        binding.profileImage.setImageDrawable(null)
        binding.feedHolderAttachs.setImageDrawable(null)
    }

    override fun onClick(v: View) {

        if( v == binding.feedHolderGoodTv ) {
            requestLikeToggle()
        } else if( v ==itemView || v == binding.nameText || v == binding.feedHolderTransTv ) {
            openReplyScreen()
        } else if( v == binding.feedHolderOptionBtn ) {
            showOptionMenu()
        } else if( v == binding.feedHolderAttachs ) {
            listener?.let { listener ->
                attachment?.let { attach ->
                    val feed = getBoundData() as FeedItem
                    listener.bindItem(v, feed, attach)
                }
            }
        }
    }

    private fun setupVoice() {
        // Holders are recycled, so the manager left from the previous item is reset before the new
        // item is checked. The manager is created once per holder and reused.
        voicePlayer?.reset()
        val player = voicePlayer ?: AiVoiceManager { state -> onVoiceStateChanged(this, state) }
        voicePlayer = player
        player.checkAiVoiceState(mAct, (getBoundData() as FeedItem).objPayload, AiVoiceManager.VoiceType.FEED, (getBoundData() as FeedItem).itemNo
        ) { state ->
            onVoiceStateBound(this@FeedHolder, state)
        }
    }

    fun updateVoiceProgress(feed: FeedItem?) {

        // Progress updates arrive for any feed, so only the one whose itemNo matches the bound
        // item may touch this card. This keeps a recycled holder from showing another item's
        // progress.
        if( feed == null || getBoundData() == null || feed.itemNo != (getBoundData() as FeedItem).itemNo )
            return

        binding.feedHolderVoiceProgress.max = feed.position
        binding.feedHolderVoiceProgress.progress = feed.progress.toInt()
    }

    fun updateVoiceState(state: VoiceState) {
        voicePlayer?.applyState(state, binding.feedHolderVoiceBtn, binding.feedHolderVoiceProgress, binding.feedHolderVoiceLoading)
    }

    private fun showOptionMenu() {
        var feed = getBoundData() as FeedItem
        // A missing mb_no reads as -1, so such a feed counts as the user's own only if getUserSeq
        // also returns -1.
        val isMy = JsonUtils.getInt(feed.objPayload, "mb_no", -1) == LoginPresenter.getUserSeq(CApp.getAppContext())

        val sheet = FeedOptionsSheet()
            .setMyFeed( isMy )
            .setFeedJson( getBoundData().toString() )
        // Sheet actions are 1 edit, 2 delete, 3 report and 4 block. Report and block first go
        // through requireLogin; the callback argument is ignored.
        sheet.setActionCallback { actionType ->
            when (actionType) {
                1 -> {
                    openWriteScreen()
                }

                2 -> {
                    showDeleteDialog()
                }

                3 -> {
                    LoginPresenter.requireLogin(mAct, true, callback = { report ->
                        reportFeed()
                    })
                }

                4 -> {
                    LoginPresenter.requireLogin(mAct, callback = { confirmed ->
                        showRemoveDialog()
                    })
                }
            }
        }
        sheet.show(mAct.supportFragmentManager, "DlgSlideUpFeedOption")
    }

    private fun openReplyScreen() {
        val intent = Intent(mAct, ActFeedReply::class.java)
        intent.putExtra("EXTRA_JSON", (getBoundData() as FeedItem).objPayload.toString())
        // The user extra is added only when userObj exists, so removed members' feeds open without
        // it.
        if( (getBoundData() as FeedItem).userObj != null ) {
            intent.putExtra("EXTRA_FEED_USER_JSON", (getBoundData() as FeedItem).userObj.toString())
        }

        mAct.startActivity(intent)
    }

    private fun showRemoveDialog() {

        val dialog = ImageDialog()
            .setMessage(mAct.getString(R.string.msg_confirm_block))
            .setTitle(mAct.getString(R.string.str_block))
            .setCancelText(mAct.getString(android.R.string.cancel))
            .setConfirmText(mAct.getString(android.R.string.ok))
            .setCancelable(false)
        dialog.setCallback(object : DialogCallback {
                override fun onConfirm() {
                    // Blocks the feed author's mb_no, or -1 if missing. BlockCallback reads the
                    // holder's bound item when the response arrives.
                    ApiConfig.NoticeService::class.java
                        .let { RetrofitClient.createApi(it) }
                        .blockMember(
                            LanguageBroadcastReceiver.currentLanguage(),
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

    private fun showDeleteDialog() {
        val dialog = ImageDialog()
            .setMessage(mAct.getString(R.string.msg_confirm_delete))
            .setCancelText(mAct.getString(R.string.alert_cancel))
            .setConfirmText(mAct.getString(R.string.dlg_confirm))
            .setCancelable(false)
        dialog.setCallback(object : DialogCallback {
                override fun onConfirm() {
                    // The feed number is read at confirm time, -1 if missing.
                    val no = JsonUtils.getInt((getBoundData() as FeedItem).objPayload, "no", -1)
                    ApiConfig.FeedService::class.java
                        .let { RetrofitClient.createApi(it) }
                        .deleteFeed(
                            LanguageBroadcastReceiver.currentLanguage(),
                            no
                        )
                        .enqueue(RemoveCallback(this@FeedHolder, mAct))
                }

                override fun onCancel() {}
            })
        dialog.show(mAct.supportFragmentManager, "remove_popup")
    }

    private fun requestLikeToggle() {
        // Runs only after the login check. The callback's flag is passed on, and LikeCallback
        // copies server values back only when it is true.
        LoginPresenter.requireLogin(mAct, callback = { confirmed ->
            toggleLike(confirmed)
        })
    }

    private fun reportFeed() {
        // Captures the card into the fixed temp file report.jpg, so each report overwrites the
        // previous capture.
        PhotoCapture.capture(mAct, itemView, java.io.File(AppConfig.getTempDir(), "report.jpg")
        ) { file ->
            openReportScreen(file)
        }
    }

    override fun bind2(item : FeedItem) {
        super.bind2(item)

         // A missing feedtype gives "", which falls to the default branch here and in bindLevel.
         feedType = JsonUtils.getString(item.objPayload, "feedtype", "")

        if( item.userObj != null) {
            binding.profileImage.setProfileImg( item.userObj )
            binding.feedHolderNickTv.setText(JsonUtils.getString(item.userObj, "mb_nick", ""))
        } else {
            binding.profileImage.setImageResource( R.drawable.no_profile )
            binding.feedHolderNickTv.setText( R.string.msg_remove_member )
        }

        // Group mode replaces the level badge and text. An empty group name hides the label.
        if (showGroupName) {
            val group = ShareGroupRepository.instance.getGroup(
                JsonUtils.getInt(item.objPayload, "group_no", -1))
            val groupName = JsonUtils.getString(group, "group_name", "")
            binding.feedHolderLevelImg.hideView()
            binding.feedHolderLevelTv.hideView()
            if( groupName.isNotEmpty() ) {
                binding.feedHolderGroupName.showWithFade()
                binding.feedHolderGroupName.text = groupName
            } else {
                binding.feedHolderGroupName.hideView()
            }
        } else {
            bindLevel()
        }


         // Types "A" and "C" (case-insensitive) show the notice icon and make web URLs clickable.
         // Every other type, including a missing one, clears autoLinkMask so reused views do not
         // keep links from the previous item.
         if ("A".equals(feedType, ignoreCase = true)) {

             binding.feedHolderArtistBtn.showWithFade()
             binding.feedHolderArtistBtn.setImageResource(R.drawable.icon_notice)

             binding.nameText.autoLinkMask = Linkify.WEB_URLS
             binding.feedHolderTransTv.autoLinkMask = Linkify.WEB_URLS
         } else if ("C".equals(feedType, ignoreCase = true)) {

             binding.feedHolderArtistBtn.showWithFade()
             binding.feedHolderArtistBtn.setImageResource(R.drawable.icon_notice)

             binding.nameText.autoLinkMask = Linkify.WEB_URLS
             binding.feedHolderTransTv.autoLinkMask = Linkify.WEB_URLS
         } else {

             binding.feedHolderArtistBtn.hideView()

             binding.nameText.autoLinkMask = 0
             binding.feedHolderTransTv.autoLinkMask = 0
        }

        binding.feedHolderDateTv.text = JsonUtils.getString(item.objPayload, "regdate_string", "")

        bindAttachments()

        binding.nameText.text = JsonUtils.getString(item.objPayload, "contents", "")

        val lang = JsonUtils.getString(item.objPayload, "lang", "")
        // A translation shows only when the post's lang is set and differs from the app language.
        // An empty localized text hides all three translation views.
        if( !TextUtils.isEmpty(lang) && lang != LanguageBroadcastReceiver.currentLanguage()) {
            var text = FeedTextHelper.localizedText(item.objPayload)
            if( TextUtils.isEmpty(text)) {
                binding.feedHolderTransTv.hideView()
                binding.feedHolderTransLine.hideView()
                binding.feedHolderTransIcon.hideView()
            } else {
                binding.feedHolderTransTv.showWithFade()
                binding.feedHolderTransLine.showWithFade()
                binding.feedHolderTransIcon.showWithFade()

                binding.feedHolderTransTv.text = text
            }
        } else {
            binding.feedHolderTransTv.hideView()
            binding.feedHolderTransLine.hideView()
            binding.feedHolderTransIcon.hideView()
        }

        bindLikeState(
            JsonUtils.getYesNoBoolean(item.objPayload, "good_yn", false),
            JsonUtils.getString(item.objPayload, "good", "")
        )

        binding.feedHolderReplyTv.text = JsonUtils.getString(item.objPayload, "comments", "")

        // Click listeners are set again on every bind, since the same views serve different items.
        binding.feedHolderGoodTv.setOnClickListener(this)
        binding.feedHolderOptionBtn.setOnClickListener(this)

         // For feedKind 1 the option button shows only on other members' posts. Other kinds open
         // the reply screen on a card or text tap and always show the option button.
         when (item.feedKind) {
             1 -> {
                 if( JsonUtils.getInt(item.objPayload, "mb_no", -1) != LoginPresenter.getUserSeq(CApp.getAppContext()) ) {
                     binding.feedHolderOptionBtn.showWithFade()
                 } else {
                     binding.feedHolderOptionBtn.hideView()
                 }
             }
             else -> {
                 itemView.setOnClickListener(this)
                 binding.nameText.setOnClickListener(this)
                 binding.feedHolderTransTv.setOnClickListener(this)
                 binding.feedHolderOptionBtn.showWithFade()
                 binding.feedHolderVoiceBtn.hideView()
             }
         }

         // Runs last because the voice check reads the bound objPayload and itemNo.
         setupVoice()
    }

    fun setListener(listener: FeedItemBinder?) : FeedHolder {
        this.listener = listener
        return this
    }

    fun setShowGroupName(show : Boolean) {
        this.showGroupName = show
    }

     private fun bindAttachments() {
         // Parsed again on every bind and kept for the attachment tap. When it is null, that tap
         // does nothing.
         attachment = AttachInfo.factory.fromAttachJson((getBoundData() as FeedItem).objPayload)

         binding.feedHolderAttachs.clear()

         attachment?.let { attach ->
            binding.feedHolderAttachs.showWithFade()
            if( attach.isType("video")) {
                binding.feedHolderAttachVideoIcon.showWithFade()
            } else {
                binding.feedHolderAttachVideoIcon.hideView()
            }

            // photo view width:height ratio
            val param = (binding.feedHolderAttachs.layoutParams as ConstraintLayout.LayoutParams)
            // Landscape attachments keep their own ratio, e.g. 1920x1080 gives "1920:1080".
            // Portrait and square ones use 1:1, so a tall image is cropped by CENTER_CROP instead
            // of stretching the card.
            if( attach.width > attach.height ) {
                param.dimensionRatio = "${attach.width}:${attach.height}"
                binding.feedHolderAttachs.layoutParams = param
            } else {
                param.dimensionRatio = "1:1"
                binding.feedHolderAttachs.layoutParams = param
            }

            attach.run {
                // 사진 attach 가 있는 경우 첨부화면에 보여줌
                val thumbnail = FeedQuery.getThumbnailUrl((getBoundData() as FeedItem).objPayload)
                // With a thumbnail the image is loaded cropped. A video without one gets a dimmed
                // gray placeholder plus the empty icon.
                if ( !TextUtils.isEmpty(thumbnail) ) {
                    // Alpha and scale type are set explicitly because the same view may have been
                    // dimmed and centered for a video without a thumbnail.
                    binding.feedHolderAttachs.alpha = 1f
                    binding.feedHolderAttachs.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.feedHolderAttachs.setRequestManager(BaseActivity.imageLoader(itemView.context).loadRequest())
                        .setThumbnail(0.8F).setDefaultImage(R.drawable.no_image).load(thumbnail)
                    binding.feedHolderAttachEmptyIcon.hideView()
                } else if( attach.isType("video") ) {
                    binding.feedHolderAttachs.alpha = 0.5f
                    binding.feedHolderAttachs.setBackgroundColor(Color.parseColor("#c4c4c4"))
                    binding.feedHolderAttachs.scaleType = ImageView.ScaleType.CENTER
                    binding.feedHolderAttachEmptyIcon.showWithFade()
                }
            }
        } ?: run {
            binding.feedHolderAttachVideoIcon.hideView()
            binding.feedHolderAttachs.hideView()
         }
     }

     private fun bindLevel() {
        (getBoundData() as FeedItem).userObj?.let {

            val level = JsonUtils.getInt(it, "exp_level", 0)
            // The level defaults to 0 when missing; a negative level skips the "LV." text.
            if( level >= 0 )
                binding.feedHolderLevelTv.text = "LV.$level"

            binding.feedHolderLevelImg.showWithFade()

             // Type A uses the fixed 45x20 dp level image with no text. C and the default use the
             // badge for the level, and only the default resizes it to 24x24 dp.
             if( feedType.equals("A", true)) {
                 binding.feedHolderLevelImg.setImageResource(R.drawable.level_img)
                 binding.feedHolderLevelImg.setSize(dpToPx(45f), dpToPx(20f))
                 binding.feedHolderLevelTv.text = ""
             } else if( feedType.equals("C", true))
             {
                 binding.feedHolderLevelImg.setImageResource(
                     BadgeIconMapper.iconFor(level)
                 )
                 binding.feedHolderLevelTv.minWidth = dpToPx(24F)

                 binding.feedHolderLevelImg.setOnClickListener(this)
             } else
             {
                 binding.feedHolderLevelImg.setImageResource(
                     BadgeIconMapper.iconFor(level)
                 )
                 binding.feedHolderLevelImg.setSize(dpToPx(24f), dpToPx(24f))
                binding.feedHolderLevelTv.minWidth = dpToPx(24F)

                binding.feedHolderLevelImg.setOnClickListener(this)
            }
        } ?: run {
            // Without a user object (removed member), the badge for level 0 is shown with empty
            // text.
            binding.feedHolderLevelImg.setImageResource(BadgeIconMapper.iconFor(0))
            binding.feedHolderLevelTv.minWidth = dpToPx(24F)
            binding.feedHolderLevelTv.text = ""
        }
    }

    /**
     * Besides updating the view, this writes the values back into objPayload, storing good_yn as
     * "Y" or "N". A later rebind of the same item then shows the same state.
     */
    private fun bindLikeState( like: Boolean, count: String) {
        binding.feedHolderGoodTv.isSelected = like
        binding.feedHolderGoodTv.text = count

        (getBoundData() as FeedItem).objPayload.addProperty("good_yn", if (like) "Y" else "N")
        (getBoundData() as FeedItem).objPayload.addProperty("good", count)
    }

    private fun toggleLike(confirmed: Boolean) {
        // Optimistic toggle: the selection flips first, then the count is the stored "good" plus 1
        // if now selected or minus 1 if not. For example, 10 stored shows "11" after liking and
        // "9" after unliking; a missing "good" counts as 0. The payload itself is not changed
        // here.
        binding.feedHolderGoodTv.isSelected = !binding.feedHolderGoodTv.isSelected
        binding.feedHolderGoodTv.text = (JsonUtils.getInt(
            (getBoundData() as FeedItem).objPayload,
            "good",
            0
        ) + if (!binding.feedHolderGoodTv.isSelected) -1 else 1).toString()
        ApiConfig.FeedService::class.java
            .let { RetrofitClient.createApi(it) }
            .likeFeed(
                LanguageBroadcastReceiver.currentLanguage(),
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
        // A missing "no" is sent as 0 here, unlike the -1 used elsewhere.
        intent.putExtra(
            "EXTRA_CONTENT_NO",
            JsonUtils.getInt((getBoundData() as FeedItem).objPayload, "no", 0)
        )
        mAct.startActivity(intent)
    }

    companion object {
        private fun onVoiceStateBound(
            holder: FeedHolder,
            state: VoiceState
        ) {
            // INVALID hides the button and returns before any click listener is set.
            if (state == VoiceState.INVALID) {
                holder.binding.feedHolderVoiceBtn.hideView()
                return
            }

            holder.binding.feedHolderVoiceBtn.showWithFade()
            holder.updateVoiceState(state)

            // Voice button taps are wired only for feedKind 1. NONE requests a voice; PURCHASED
            // and PLAYING only log an event.
            if ((holder.getBoundData() as FeedItem?)?.feedKind == 1) {
                holder.binding.feedHolderVoiceBtn.setOnClickListener { view ->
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
                                    // Copies the new file and duration into the payload and posts
                                    // DATA_CHANGE, so other lists holding the same feed can
                                    // refresh.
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

        private fun onVoiceStateChanged(
            holder: FeedHolder,
            state: VoiceState
        ) {
            holder.updateVoiceState(state)
        }

        private fun onShareClick(
            holder: FeedHolder,
            v: View
        ) {

            val groupNo = JsonUtils.getInt((holder.getBoundData() as FeedItem).objPayload, "group_no", -1)
            val no = JsonUtils.getInt((holder.getBoundData() as FeedItem).objPayload, "no", -1)
            // A link is built only when group_no and no are both non-negative. Missing keys read
            // as -1 and lead to the error message.
            val url = if( no >= 0 && groupNo >= 0) {
                            ActDeepLink.createLink("feed", groupNo, no)
                                } else {
                                    null
                                }

            // Also catches createLink returning an empty string.
            if (!TextUtils.isEmpty(url)) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, url)

                shareIntent.type = "text/plain"

                val intent = Intent.createChooser(shareIntent, null)
                holder.mAct.startActivity(intent)
            } else {
                DialogHelper.showMessage(holder.mAct, R.string.error_unexpected )
            }
        }
    }
}
