package com.bratalia.pocketdols.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.ActChatAlbum
import com.bratalia.pocketdols.feed.ActFeedReply
import com.bratalia.pocketdols.feed.FeedQuery
import com.bratalia.pocketdols.login.LoginPresenter
import com.yalantis.ucrop.UCrop
import app.api.ApiConfig
import app.api.ApiFactory
import app.api.ApiProvider
import app.support.AttachInfo
import app.audio.AudioPlayer
import app.ui.recycler.BaseActivity
import app.binding.PagerHeaderBinding
import app.binding.PhotoBinding
import image.ImageLoader
import log.Logger
import app.media.VideoPlayerLayout
import app.feed.sheet.FeedItem
import network.ApiCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ui.CommonActivity
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import ui.getExtension
import ui.getFileExtension
import ui.hide
import ui.hideWithFade
import ui.isShowing
import ui.launchCoroutine
import ui.makeInvisible
import ui.prepareSharedElement
import ui.show
import ui.showWithFade
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import app.layout.MediaSaver
import util.UriUtils
import java.io.File
import java.util.TimeZone

class ActMediaViewer : BaseActivity() {

    lateinit var binding: PagerHeaderBinding

    companion object Viewer {
        /**
         * Items reach the new activity through this process-wide list instead of the Intent. Each
         * start call replaces its contents and onDestroy clears it, so it only ever holds the
         * items of the latest launch.
         */
        private val feedItems : ArrayList<JsonObject> = arrayListOf()
        val  mediaItems : ArrayList<JsonObject> get() = feedItems

        private fun setMediaItems(list: List<JsonObject>) {
            mediaItems.clear()
            mediaItems.addAll(list)
        }

        /** Opens the viewer in edit mode; the result is delivered through [launcher]. */
        fun startForEdit(
            act: BaseActivity,
            view: View?,
            targetObj: JsonObject,
            cropLimitSize: Int,
            launcher: ActivityResultLauncher<Intent>,
            getItemsCallback: () -> List<JsonObject>
        ) {
            var targetIndex = 0
            view?.prepareSharedElement()
            view?.transitionName = "image_view"
            val items = getItemsCallback()
            val list = ArrayList<JsonObject>()
            val targetUrl = JsonUtils.json_string(targetObj, "url", "")
            items.forEachIndexed { index, json ->
                list.add(json)
                // The target and the items use different defaults ("" and "-"), so an entry
                // without a url never matches a target without one. The last matching index wins,
                // and 0 is kept when nothing matches.
                if (targetUrl == JsonUtils.json_string(json, "url", "-")) targetIndex = index
            }
            val intent = Intent(act, ActMediaViewer::class.java)
            intent.putExtra("EXTRA_IMAGE_TYPE", "edit")
            setMediaItems(list)
            intent.putExtra("EXTRA_TARGET_INDEX", targetIndex)
            intent.putExtra("EXTRA_CROP_LIMIT_SIZE", cropLimitSize)
            if (view != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(act, view, ViewCompat.getTransitionName(view)!!)
                launcher.launch(intent, options)
            } else {
                intent.putExtra("EXTRA_IS_NOT_TRANSITION", true)
                launcher.launch(intent)
            }
            Logger.info("PDLOG startActivity start[" + act.localClassName + "], activity = " + intent.component?.className)
        }

        /** Opens the viewer for feed media; more feeds are loaded through [feedQuery] when given. */
        fun startForFeed(
            act: BaseActivity,
            view: View,
            feedQuery: FeedQuery?,
            targetObj: FeedItem,
            list: ArrayList<FeedItem>?,
            bottomNone: Boolean = false
        ) {
            view.prepareSharedElement()
            view.transitionName = "image_view"
            val intent = Intent(act, ActMediaViewer::class.java)
            intent.putExtra("EXTRA_IMAGE_TYPE", "feed")
            if (feedQuery != null) intent.putExtra("EXTRA_API_QUERY", feedQuery.getApiQuery())
            else intent.putExtra("EXTRA_LOAD_MORE_MEDIA", false)
            var feeds = list
            if (feeds == null) {
                feeds = ArrayList()
                feeds.add(targetObj)
            }
            val pair = AttachmentItem.flattenFeeds(targetObj, feeds)
            val targetIndex = pair.first
            setMediaItems(pair.second)
            intent.putExtra("EXTRA_TARGET_INDEX", targetIndex)
            intent.putExtra("EXTRA_BOTTOM_NONE", bottomNone)
            val activity = BaseActivity.getTransitionActivity(act)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view)!!)
            Logger.info("PDLOG startActivity start[" + act.localClassName + "], activity = " + intent.component?.className)
            act.startActivity(intent, options.toBundle())
        }

        /** Opens the viewer for a plain list of media. */
        fun startForList(
            act: BaseActivity,
            view: View? = null,
            targetObj: JsonObject,
            title: String? = null,
            activeDownload: Boolean = true,
            getItems: (() -> List<JsonObject>)? = null
        ) {
            view?.prepareSharedElement()
            view?.transitionName = "image_view"
            val intent = Intent(act, ActMediaViewer::class.java)
            intent.putExtra("EXTRA_IMAGE_TYPE", "list")
            intent.putExtra("EXTRA_BOTTOM_NONE", true)
            intent.putExtra("EXTRA_ACTIVE_DOWNLOAD", activeDownload)
            if (title != null) intent.putExtra("EXTRA_TITLE", title)
            if (getItems != null) {
                val list = getItems()
                intent.putExtra("EXTRA_TARGET_INDEX", list.indexOf(targetObj))
                setMediaItems(list)
            } else {
                setMediaItems(arrayListOf(targetObj))
            }
            if (view != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(act, view, ViewCompat.getTransitionName(view)!!)
                act.startActivity(intent, options.toBundle())
            } else {
                intent.putExtra("EXTRA_IS_NOT_TRANSITION", true)
                act.startActivity(intent)
            }
            Logger.info("PDLOG startActivity start[" + act.localClassName + "], activity = " + intent.component?.className)
        }

        /** Opens the viewer for the media of a secret room. */
        fun startForSecret(
            act: BaseActivity,
            view: View,
            roomNo: Int,
            targetObj: JsonObject,
            bottomNone: Boolean = false,
            userMap: HashMap<Int, JsonObject>? = null,
            getItemsCallback: () -> ArrayList<JsonObject>
        ) {
            view.prepareSharedElement()
            view.transitionName = "image_view"
            val list = getItemsCallback()
            val pair = AttachmentItem.flattenMessages(targetObj, list)
            val targetIndex = pair.first
            setMediaItems(pair.second)
            val intent = Intent(act, ActMediaViewer::class.java)
            intent.putExtra("EXTRA_IMAGE_TYPE", "secret")
            intent.putExtra("EXTRA_SECRET_ROOM_NO", roomNo)
            intent.putExtra("EXTRA_BOTTOM_NONE", bottomNone)
            intent.putExtra("EXTRA_TARGET_INDEX", targetIndex)
            if (userMap != null) {
                val users = JsonArray()
                // The map travels as a JSON array string; setupViewer rebuilds it keyed by mb_no.
                for ((_, user) in userMap) users.add(user)
                intent.putExtra("EXTRA_USER_DATA", users.toString())
            }
            val activity = BaseActivity.getTransitionActivity(act)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view)!!)
            Logger.info("PDLOG startActivity start[" + act.localClassName + "], activity = " + intent.component?.className)
            act.startActivity(intent, options.toBundle())
        }
    }

    private lateinit var mViewPagerAdapter : ViewerAdapter
    private var title: String?  = null
    private var cropMaxSize     = 0
    private var isNoMoreMedia   = false

    // ── Video player lifecycle (one PlayerView + ExoPlayer per Activity) ────────
    private lateinit var videoPlayerView: PlayerView
    private var exoPlayer: ExoPlayer?                = null
    private var currentVideoHolder: ViewerAdapter.ImageHolder?     = null
    private var videoUrl : String? = null

    // ── Audio playback ─────────────────────────────────────────────────────────
    private lateinit var player: AudioPlayer
    private var playAudioHolder: ViewerAdapter.AudioHolder?  = null   // holder of the currently-playing audio track
    private var playingAudioPosition = -1   // adapter position of the audio track last started

    private var imageType       = "feed"
    private var loadMoreEnabled = false
    private var activeDownload  = true

    // Feed query params — built lazily on first use
    private val feedQuery by lazy {
        // The attachment filter limits paging to images and videos.
        FeedQuery(this)
            .setApiQuery(intent.getStringExtra("EXTRA_API_QUERY"))
            .setAttachType("image,video")
    }
    // Items before the target index; inserted once the first page is bound
    private var loadedItems     = arrayListOf<AttachmentItem>()
    /**
     * Holds the seq of the last item whose next page is being requested; -1 means no request is
     * pending.
     */
    private var   currentFeedIndex = -1   // prevents duplicate calls while loading
    private var   userMap       = hashMapOf<Int, JsonObject>()
    private var seq = -1                 // Secret room sequence number

    // Item whose image is being cropped
    private var  lastDownloadItem: AttachmentItem? = null

    // ── Transition ────────────────────────────────────────────────────────────
    /** UCrop launcher — a successful crop replaces the item's url and sets the activity result. */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCropResult(result)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = PagerHeaderBinding.inflate( layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        // Set up one shared ExoPlayer + PlayerView for the lifetime of this Activity
        setupPlayer()

        // ── Read intent extras ──────────────────────────────────────────────────
        intent?.run {
            getStringExtra("EXTRA_IMAGE_TYPE")?.let { imageType = it }
            loadMoreEnabled = getBooleanExtra("EXTRA_LOAD_MORE_MEDIA", true)
            activeDownload = getBooleanExtra("EXTRA_ACTIVE_DOWNLOAD", true)
        }
        cropMaxSize = intent.getIntExtra("EXTRA_CROP_LIMIT_SIZE", 0)

        // setupViewer finishes the activity when there are no items. Returning here keeps the
        // uninitialized adapter from being used.
        if (!setupViewer()) return

        setupToolbar()

        // Page 0 holds the target item, because the items before it are held back in loadedItems.
        val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem)
            ?: run { finish(); return }

        // For non-audio items, load the thumbnail in the shared-element image view.
        // Audio items skip this — no visual transition is needed.
        if (!item.isAudio) {
            glide().load(Uri.parse(item.thumbnailUrl)).into(binding.animationImageView)
        }

        // ── Shared-element transition ──────────────────────────────────────────
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                binding.viewerViewPager.show()
                ObjectAnimator.ofFloat(binding.animationImageView, View.ALPHA, 1f, 0f)
                    .setDuration(500L).start()
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        })
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                binding.viewerViewPager.makeInvisible()
                binding.animationImageView.alpha = 1f
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        // Launched without a shared element, so the overlay thumbnail is hidden instead of being
        // left for a transition to fade.
        if (intent.getBooleanExtra("EXTRA_IS_NOT_TRANSITION", false))
            binding.animationImageView.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the items handed over through the companion list.
        feedItems.clear()
        stopAudioPlayback()
        exoPlayer?.release()
        exoPlayer = null
        detachVideoViewForPage()
        currentVideoHolder = null
    }
    override fun onPause() {
        super.onPause()
        exoPlayer?.takeIf { it.isPlaying }?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the player view sits in a page, that is, when a video was started and
        // not detached since.
        if (videoPlayerView.parent != null) exoPlayer?.play()
    }

    // ── Player setup ──────────────────────────────────────────────────────────────

    /** Creates and configures one [ExoPlayer] + [PlayerView] shared for the Activity. */
    private fun setupPlayer() {
        videoPlayerView = PlayerView(this)
        exoPlayer       = ExoPlayer.Builder(this).build()
        videoPlayerView.useController = false
        videoPlayerView.player        = exoPlayer
        // Videos loop until paused or replaced.
        exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer!!.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The view moves into the page only once the player is ready, so the thumbnail
                // stays visible while the video buffers.
                if (state == Player.STATE_READY) {
                    currentVideoHolder?.apply {
                        // Remove the player from its previous container
                        if (videoPlayerView.parent != null)
                            (videoPlayerView.parent as ViewGroup).removeView(videoPlayerView)
                        binding.videoContainer.addView(videoPlayerView)

                        // Hide the thumbnail, reveal the video
                        binding.viewScaleImg.makeInvisible()
                        videoPlayerView.requestFocus()
                        videoPlayerView.visibility = View.VISIBLE
                        videoPlayerView.alpha = 1f
                    }
                } else super.onPlaybackStateChanged(state)
            }
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    currentVideoHolder?.binding?.viewVideoPlayBtn?.setImageResource(R.drawable.ic_pause_circle)
                } else
                    currentVideoHolder?.binding?.viewVideoPlayBtn?.setImageResource(R.drawable.ic_play_circle)
            }
        })
        // Tap the video surface to toggle the controls overlay
        videoPlayerView.videoSurfaceView?.setOnClickListener {
            toggleControls(null)
        }
    }


    // ── Pagination trigger ──────────────────────────────────────
    private fun onPageNearEnd() {
        if (!loadMoreEnabled) return
        if (imageType == "feed") {
            val oldestSeq = mViewPagerAdapter.lastItem()!!.seq

            // Skip if the same page is already loading
            if (currentFeedIndex >= 0 && currentFeedIndex == oldestSeq) return
            currentFeedIndex = oldestSeq

            feedQuery.setListener(
                object : FeedQuery.FeedListener {
                    override fun onDone() {
                        currentFeedIndex = -1
                    }
                    override fun onFeedsLoaded(
                        success: Boolean,
                        userMap: HashMap<Int, JsonObject>,
                        feeds: ArrayList<FeedItem>
                    ) {
                        isNoMoreMedia = feeds.size == 0
                        currentFeedIndex = -1
                        if (isNoMoreMedia) return
                        // Append feed items to ViewPager
                        feeds.forEach { feedItem ->
                            mViewPagerAdapter.insertItem(-1, AttachmentItem("feed", feedItem.obj))
                        }
                    }
                }
            ).setLastNo(oldestSeq).load(false)

        }  else if (imageType == "secret") {
            val lastSeq = mViewPagerAdapter.lastItem()!!.seq
            // Pages of 30 messages, in descending order, continuing from the seq of the last item
            // shown.
            ApiProvider.create(ApiConfig.ChatService::class.java)
                .getMessageList(
                    LanguageBroadcastReceiver.currentLanguage(),
                    this.seq,
                    30,
                    lastSeq,
                    "desc",
                    null,
                    null,
                    null,
                    "Y"
                )
                .enqueue(object : ApiCallback(this@ActMediaViewer) {
                    override fun onError(obj: JsonObject) {
                        showMessage(JsonUtils.json_string(obj, "msg", ""), "network_popup")
                    }
                    override fun onBody(obj: JsonObject) {
                        if (!JsonUtils.hasValue(obj, "msgs")) {
                            isNoMoreMedia = true
                            return
                        }
                        val msgs = JsonUtils.getJsonObjectList(obj, "msgs")
                        isNoMoreMedia = msgs.size == 0
                        if (isNoMoreMedia) return
                        // Index member objects by mb_no for later lookup
                        for (jsonElement in JsonUtils.getJsonArray(obj, "users")) {
                            userMap[JsonUtils.json_int(jsonElement.asJsonObject, "mb_no", -1)] = jsonElement.asJsonObject
                        }
                        for (msg in msgs) {
                            // One message may hold several media, and each becomes its own page.
                            for (json in AttachmentItem.fetchMediaArray(msg))
                                mViewPagerAdapter.addItem(AttachmentItem("secret", json))
                        }
                        // One full refresh after all items are added, instead of one per item.
                        mViewPagerAdapter.notifyDataSetChanged()
                    }
                })
        }
    }

    // ── Audio playback  ───────────────────────────


    private fun pauseVideo( ) {
        exoPlayer?.pause()
        updatePlayButton(true)
    }

    /** Starts the track of [holder], or toggles playback when it is already loaded or another track plays. */
    private fun playAudio(holder: ViewerAdapter.AudioHolder) {
        if (holder.item == null) return
        this.playAudioHolder = holder
        if (!::player.isInitialized) this.player = AudioPlayer.getInstance(this).initialize()

        // A new track is loaded only when nothing is playing and the holder's position differs
        // from the last started one. Otherwise the call pauses or resumes the current track.
        if (!this.player.isPlaying() && this.playingAudioPosition != holder.position) {
            this.playingAudioPosition = holder.position
            holder.view.setPlayer(this.player)
            holder.view.setSource(Uri.parse((holder.item!! as AttachmentItem).audioUrl))
            this.player.play()
        } else
            this.player.toggle()
    }

    private fun stopAudioPlayback() {
        // playAudioHolder is set only in playAudio, just before player is initialized. This check
        // therefore also keeps the lateinit player from being read before then.
        if (playAudioHolder != null) {
            player.stop()
            playAudioHolder = null
        }
    }

    /** Plays the video of [item] inside [holder], moving the shared player view there. */
    fun playVideo(item: AttachmentItem, holder: ViewerAdapter.ImageHolder) {
        if (item.videoUrl.isEmpty() || !::videoPlayerView.isInitialized) return
        // The player view is already in this page, so nothing is reloaded.
        if (videoPlayerView.parent != null && holder.binding.videoContainer == videoPlayerView.parent) return

        // The previous page gets its thumbnail back. The player view stays hidden until the
        // STATE_READY listener moves it into the new page.
        currentVideoHolder?.binding?.viewScaleImg?.show()
        videoPlayerView.makeInvisible()
        currentVideoHolder = holder
        exoPlayer!!.trackSelectionParameters = exoPlayer!!.trackSelectionParameters.buildUpon().J().build()
        val url = item.videoUrl
        videoUrl = url
        exoPlayer?.setMediaItem(MediaItem.fromUri(url))
        // With playWhenReady set before prepare, playback starts by itself once buffered.
        exoPlayer?.playWhenReady = true
        exoPlayer?.prepare()
        updatePlayButton(false)
    }


    // ── Private helpers ───────────────────────────────────────────────────────────

    /** Detaches the shared [PlayerView] from whichever holder currently contains it. */
    private fun detachVideoViewForPage() {
        if (videoPlayerView.parent  != null) {
            currentVideoHolder?.binding?.viewScaleImg?.show()
            (videoPlayerView.parent as ViewGroup).removeView(videoPlayerView)
            videoPlayerView.makeInvisible()
        }
    }

    /**
     * Shows or hides the centre play/pause button. While a video plays it is only shown
     * when the controls overlay is visible.
     */
    private fun updatePlayButton(visible: Boolean) {
        if (visible) {
            // While a video plays, the button appears only together with the controls overlay;
            // when paused it is always shown.
            if (exoPlayer?.isPlaying == true) {
                if (binding.viewController.isShowing())
                    currentVideoHolder?.binding?.viewVideoPlayBtn?.showWithFade(true)
            } else
                currentVideoHolder?.binding?.viewVideoPlayBtn?.showWithFade(true)
        } else
            currentVideoHolder?.binding?.viewVideoPlayBtn?.hide()
    }

    /** Toggles the controls overlay; with [forceHide] true the overlay is always hidden. */
    private fun toggleControls(forceHide: Boolean?) {
        // null toggles the overlay and true always hides it. The play button follows the overlay
        // only while a video is playing.
        if (forceHide != true && !binding.viewController.isShowing()) {
            binding.viewController.showWithFade(true)
            val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem)
            if (item != null && item.isVideo && exoPlayer?.isPlaying == true) updatePlayButton(true)
            return
        }
        binding.viewController.hideWithFade(true)
        val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem)
        if (item != null && item.isVideo && exoPlayer?.isPlaying == true) updatePlayButton(false)
    }

    // ── Toolbar setup ─────────────────────────────────────────────────────────

    private fun setupToolbar() {
        when (imageType) {
            "feed" -> {
                // Hide the feed button when the caller asks for no bottom bar
                if (intent.getBooleanExtra("EXTRA_BOTTOM_NONE", false)) binding.viewScaleImgFeedBtn.hide()
                else {
                    binding.viewScaleImgFeedBtn.show()
                    binding.viewScaleImgFeedBtn.setOnClickListener { onReplyClick() }
                    binding.viewScaleImgFeedBtnTv.setText(R.string.talk_feed_comment)
                    binding.viewScaleImgFeedBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_talk, 0, 0, 0)
                }
                setupDownloadButton()
            }
            "secret" -> {
                title = intent.getStringExtra("EXTRA_TITLE")
                binding.tvTitle.text = title
                if (intent.getBooleanExtra("EXTRA_BOTTOM_NONE", false)) binding.viewScaleImgFeedBtn.hide()
                else {
                    binding.viewScaleImgFeedBtn.show()
                    binding.viewScaleImgFeedBtnTv.setText(R.string.talk_feed_title)
                    binding.viewScaleImgFeedBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_talk, 0, 0, 0)
                    binding.viewScaleImgFeedBtn.setOnClickListener { onFeedButtonClick() }
                }
                setupDownloadButton()
            }
            "edit" -> {
                // Hook crop for edit mode
                binding.viewScaleImgFeedBtn.show()
                binding.viewScaleImgFeedBtnTv.hide()
                binding.viewScaleImgCropBtn.show()
                // In edit mode the feed button starts the crop.
                binding.viewScaleImgFeedBtn.setOnClickListener { onCropClick() }
                // In edit mode the download button becomes a close button with no icon.
                binding.viewScaleImgDownloadBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.viewScaleImgDownloadBtn.setText(R.string.close)

                binding.viewScaleImgDownloadBtn.show()
                binding.viewScaleImgDownloadBtn.setOnClickListener { onFinishClick() }
            }
            "list" -> {
                title = intent.getStringExtra("EXTRA_TITLE")
                binding.tvTitle.text = title
                setupDownloadButton()
            }
        }

        binding.closeButton.setOnClickListener { onCloseClick() }
        // Hide controls after a short delay
        binding.viewController.postDelayed({ toggleControls(true) }, 1500L)

        // Tapping an image toggles controls (same behaviour as tapping the video surface)
        mViewPagerAdapter.setListener(object : ItemActionListener<AttachmentItem> {
            override fun onItemClick(v: View, position: Int, item: AttachmentItem) {
                toggleControls(null)
            }
        })
    }


    // ── Button handlers ───────────────────────────────────────────────────────

    private fun onReplyClick() {
        val intent = Intent(this, ActFeedReply::class.java)
        val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem)
        val no = JsonUtils.json_int(item?.obj, "no", -1)
        // Feed items without a "no" open nothing.
        if (no < 0) return
        intent.putExtra("EXTRA_SEQ", no)
        startActivity(intent)
    }

    private fun onFeedButtonClick() =
        startActivity(Intent(this, ActChatAlbum::class.java).putExtra("EXTRA_SEQ", seq))

    // Launches UCrop for the currently-visible image.
    private fun onCropClick() {
        val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem) ?: return
        startCrop(item)
    }
    private fun onFinishClick() = finish()
    private fun onCloseClick() = finish()


    // ── UCrop ─────────────────────────────────────────────────────────────────
    /** Launches UCrop on the image at [AttachmentItem.displayUrl]. */

    private fun startCrop(item: AttachmentItem) {
        // Remembers which item receives the cropped result.
        lastDownloadItem = item
        val strUri = item.displayUrl
        val file = File(strUri)
        // The limit is 30 × 1024 × 1024 = 31,457,280 bytes. File.length() returns 0 for a path
        // that is not an existing file, so only local paths are held to it.
        if (file.length() > 30 * 1024 * 1024) {
            showMessageKey(R.string.invalid_image, "invalid_image")
            return
        }
        val source = Uri.parse(strUri)
        val srcUri = AttachInfo.compressIfLarge(this, source)

        val path = srcUri.path!!
        val destUri = Uri.fromFile(AttachInfo.createCacheFile(path.getFileExtension()))

        val options = UCrop.of(srcUri, destUri).apply {
            // 0, the default of EXTRA_CROP_LIMIT_SIZE, means no cap. For example, 1080 limits both
            // sides to 1080 px.
            if (cropMaxSize > 0) withMaxResultSize(cropMaxSize, cropMaxSize)
        }
        cropLauncher.launch(options.getIntent(this))
    }

    private fun onCropResult(result: ActivityResult) {
        Logger.debug("DEV0001_TEST_Result " + result.resultCode + " result.data[" + result.data + "] ")
        // -1 is Activity.RESULT_OK.
        if (result.resultCode == -1 && result.data != null && lastDownloadItem != null) {
            val output = UCrop.getOutput(result.data!!)
            // An output that cannot be decoded as a bitmap is rejected, and the item keeps its
            // url.
            if (CommonActivity.BitmapHelper.decode(UriUtils.getPath(CApp.getContext(), output.toString())) == null) {
                showMessageKey(R.string.crop_failed, "invalid_image")
                return
            }
            // The cropped file replaces the item's url in place, so both the page and the result
            // below see it.
            lastDownloadItem?.obj?.addProperty("url", output.toString())
            mViewPagerAdapter.notifyItemChanged(binding.viewerViewPager.currentItem)
            val resultIntent = Intent()
            val jsonArray = JsonArray()
            // The result lists every item in the adapter as JSON, in pager order.
            for (item in mViewPagerAdapter.items) jsonArray.add(item.obj)
            resultIntent.putExtra("EXTRA_RESULT_JSON_DATA", jsonArray.toString())
            setResult(-1, resultIntent)
        }
    }


    // ── Download ──────────────────────────────────────────────────────────────
    /** Shows the download button when downloads are enabled and the user is logged in. */
    private fun setupDownloadButton() {
        if (activeDownload && LoginPresenter.isLoggedIn(this)) {
            binding.viewScaleImgDownloadBtn.setOnClickListener { onDownloadClick() }
            binding.viewScaleImgDownloadBtn.show()

        } else binding.viewScaleImgDownloadBtn.hide()
    }

    private fun onDownloadClick() {
        // Login is checked again at click time, since it may have changed after the button was set
        // up.
        if (LoginPresenter.isLoggedIn(this)) downloadCurrent()
        else DialogHelper.show( this, R.string.login_required)
    }

    private fun downloadCurrent() {
        val filename = buildFileName()
        val media    = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem)

        // buildFileName returns "" for edit items, so they are never downloaded.
        if (TextUtils.isEmpty(filename) || media == null) return

        if (media.isVideo ) {
            // for videos
            val url = media.videoUrl
            showLoading()
            ApiFactory.createService(ApiFactory.DownloadService::class.java)
                .download(url)
                .enqueue(object: Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // The response can arrive after the activity is gone; in that case nothing
                        // is saved or shown.
                        if (this@ActMediaViewer.isActivityDestroyed()) return
                        if (response.isSuccessful) {
                            // Videos are written to Movies/Pocketdols; images go to
                            // Pictures/Pocketdols below.
                            MediaSaver.with(this@ActMediaViewer)
                                .dir(Environment.DIRECTORY_MOVIES).subDir("Pocketdols").name(filename!!)
                                .writeBody(response.body()!!)

                            DialogHelper.show(this@ActMediaViewer, R.string.success)
                        }
                        this@ActMediaViewer.hideLoadingDialog()
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}  })

        }  else if (media.isAudio) {
            // -------  for audio
            showLoading()
            MediaSaver.with(this@ActMediaViewer)
                .download(media.attachUrl, "Pocketdols/$filename") { _, status ->
                    donwload_finish(status)
                }
        }  else {
            // Images are fetched as a bitmap through Glide and written from a coroutine. Returning
            // false lets Glide carry on with its normal handling.
            glide().asBitmap().load(media.attachUrl).listener(object: RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    return false
                }
                override fun onResourceReady( bitmap:Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean ): Boolean {
                    launchCoroutine {
                        MediaSaver.with(this@ActMediaViewer)
                            .dir(Environment.DIRECTORY_PICTURES).subDir("Pocketdols")
                            .name(filename!!)
                            .writeBitmap(bitmap)
                        DialogHelper.show(this@ActMediaViewer, R.string.success)
                    }
                    return false
                }
            }).submit()
        }
    }

    /* Reports the final state of an audio download: 8 means saved, 16 means failed. */
    private fun donwload_finish( status:Int) {
        launchCoroutine {
            if ( status == 8) {
                // Any other status leaves the loading dialog showing.
                DialogHelper.show( this@ActMediaViewer, R.string.success)
                hideLoadingDialog()
            } else if ( status == 16) {
                DialogHelper.show( this@ActMediaViewer, R.string.error_download_fail)
                hideLoadingDialog()
            }
        }
    }


    // Builds the download file name from the current item's metadata.
    private fun buildFileName(): String? {
        val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem) ?: return null
        // Worked example: a feed image with no 42 becomes
        // "pocketdols_feed_42_<yyyyMMddHHmmss>.jpg", with the time in the device's time zone.
        val date = DateFormats.format(System.currentTimeMillis(),
            "yyyyMMddHHmmss", TimeZone.getDefault().id)
        return when {
            item.isFeed -> {
                if ("image".equals(JsonUtils.json_string(item.obj, "attach_type" , "image"), true))
                    "pocketdols_feed_" + JsonUtils.json_int(item.obj, "no", -1)+"_"+date+".jpg"
                else
                    "pocketdols_feed_video_"+ JsonUtils.json_string(item.obj, "no", "")+"_"+ date+ "." +
                        JsonUtils.json_string(item.obj, "attach_video" , "").getExtension()
            }
            // Secret items are named by "type": image, video, and anything else is treated as
            // audio, which also carries the sender's nickname.
            item.isSecret -> {
                if  ("image".equals(JsonUtils.json_string(item.obj, "type", "image"), true))
                    "pocketdols_mail_"+ JsonUtils.json_string(item.obj, "aos_media_no", "")+"_"+date+".jpg"
                else if  ("video".equals(JsonUtils.json_string(item.obj, "type", "image"), true))
                    "pocketdols_mail_video_"+ JsonUtils.json_string(item.obj, "aos_media_no", "")+"_"+date+ "." +
                        JsonUtils.json_string(item.obj, "url", "").getExtension()
                else {
                    val iUser         = userMap[JsonUtils.json_int(item.obj, "mb_no", -1)]
                    val mediaUrl      = JsonUtils.json_string(item.obj, "url", "")
                    val nickname      = JsonUtils.json_string(iUser, "mb_nick", "")
                    val mediaNumber   = JsonUtils.json_string(item.obj, "aos_media_no", "")
                    val extension = mediaUrl.getExtension()
                    "pocketdols_mail_audio_"+ mediaNumber+"_"+nickname+"_"+date+"." + extension
                }
            }
            // List items use their "type" and, when set, the title, e.g. type image and title
            // Album give "pocketdols_image_Album_<time>.<ext>".
            item.isList -> {
                val mediaUrl = JsonUtils.json_string(item.obj, "url", "")
                val prefix = "pocketdols_" + JsonUtils.json_string(item.obj, "type", "")
                val extension = mediaUrl.getExtension()
                (if (!title.isNullOrEmpty()) prefix + "_" + title else prefix) + "_" + date + "." + extension
            }
            else -> ""
        }
    }


    // ── Viewer setup ─────────────────────────────────────────────────────────
    /** Called once on creation; validates the image type and fills the pager from [feedItems]. */
    private fun setupViewer(): Boolean {
        if ( feedItems.isEmpty()) {
            finish() ; return false
        }
        mViewPagerAdapter = ViewerAdapter()
        binding.viewerViewPager.adapter = mViewPagerAdapter
        // Keeps one page on each side bound, so neighbouring images are already loaded when swiped
        // to.
        binding.viewerViewPager.offscreenPageLimit = 1
        // Validate state
        if (imageType.isEmpty()) {
            finish()
            return false
        }

        // Build lookup maps from intent extras
        JsonUtils.parseJsonArray(intent.getStringExtra("EXTRA_USER_DATA")).forEach {
            userMap[JsonUtils.json_int( it, "mb_no", -1)] = it
        }

        // Items before the tapped position are inserted later; the rest go into the pager now
        val initial = intent.getIntExtra("EXTRA_TARGET_INDEX", 0)
        val loaded    = feedItems.subList(0, initial)
        val unloaded  = feedItems.subList(initial, feedItems.size)

        loaded.forEach {
            loadedItems.add(AttachmentItem(imageType, it))
        }

        unloaded.forEach {
            mViewPagerAdapter.addItem(AttachmentItem(imageType, it))
        }
        // For secret rooms, extract room number from first item
        if (feedItems.isNotEmpty()) {
            // Secret rooms take the room from the first item and fall back to EXTRA_SECRET_ROOM_NO
            // when it has no room_no.
            seq = JsonUtils.json_int(feedItems[0], "room_no", -1)
            if (seq < 0) seq = intent.getIntExtra("EXTRA_SECRET_ROOM_NO",-1)
        }
        mViewPagerAdapter.notifyDataSetChanged()

        if (imageType== "feed" || imageType== "secret" ) {
            if (initial == (mViewPagerAdapter.itemCount - 1) ) onPageNearEnd()
        }

        binding.viewerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled( position: Int, positionOffset: Float, positionOffsetPixels: Int ) {
            }
            override fun onPageSelected(position: Int) {
                // Load more when close to the end
                if (imageType == "feed" || imageType == "secret" )
                    // Worked example: with 10 items, selecting position 7, 8 or 9 requests the
                    // next page.
                    if (   position > (mViewPagerAdapter.itemCount- 4) ) onPageNearEnd()

                // Without a fixed title, show per-item info
                if (this@ActMediaViewer.title.isNullOrEmpty()) {
                    mViewPagerAdapter.getItem(position)?.let { item ->
                        when {
                           item.isFeed -> {
                               val regdate = JsonUtils.json_string(item.obj, "regdate", "")
                               if (TextUtils.isEmpty(regdate) == false) {
                                   // Shows the part of regdate before the first space, which is
                                   // the date of a "yyyy-MM-dd HH:mm:ss" value.
                                   binding.tvTitle.text = regdate.substring(0,  regdate.indexOf(" "))
                               }
                           }
                           item.isSecret -> {
                               val iuser = userMap[ JsonUtils.json_int(item.obj, "mb_no", -1)]
                               binding.tvTitle.text = JsonUtils.json_string(iuser, "mb_nick", "")
                           }
                           item.isEdit -> {
                               // In edit mode this button starts the crop, so it is offered for
                               // still images only.
                               if (!item.isVideo && !item.isAudio ) binding.viewScaleImgFeedBtn.show()
                               else                                 binding.viewScaleImgFeedBtn.hide()
                           }
                       }
                    }
                }
                // Stop audio when the page changes
                stopAudioPlayback()

                val item = mViewPagerAdapter.getItem(position)
                // A video page shows its play button; any other page takes the player view out of
                // the page it was in.
                if (item != null && item.isVideo )  currentVideoHolder?.binding?.viewVideoPlayBtn?.show()
                else                                detachVideoViewForPage()
            }
            override fun onPageScrollStateChanged(state: Int) {
                when(state) {
                    ViewPager2.SCROLL_STATE_IDLE -> { // Idle state
                        val item = mViewPagerAdapter.getItem(binding.viewerViewPager.currentItem)
                        if (item != null && item.isVideo) {
                            currentVideoHolder?.binding?.viewVideoPlayBtn?.setImageResource(R.drawable.ic_play_circle)
                        }
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> { // dragging state
                        // Dragging towards another page pauses the video.
                        pauseVideo()
                    }
                }
            }
        })
        return true
    }




    // ─────────────────────────────────────────────────────────────────────────────
    // Per-page view holders
    // ─────────────────────────────────────────────────────────────────────────────

    /**
     * ViewPager2 adapter displaying image slides and audio players.
     *
     * View-type 1 → [ImageHolder]  (plain image with optional video play icon)
     * View-type 2 → [AudioHolder]  (audio player card)
     */
    inner class ViewerAdapter :  ItemListAdapter<AttachmentItem>() {

        private val typeImage = 1
        private val typeAudio = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder =
            if (viewType == typeImage) {
                ImageHolder( PhotoBinding.inflate( LayoutInflater.from( parent.context )
                ))
            } else {
                AudioHolder( VideoPlayerLayout(this@ActMediaViewer) )
            }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            // Every non-audio item, video included, uses ImageHolder, and the video plays inside
            // it.
            return if (item != null  && !item.isAudio ) typeImage else typeAudio
        }

        // ── ImageHolder ───────────────────────────────────────────────────────────



        /**
         * Displays a single image slide, with a video-play button
         * when [AttachmentItem.isVideo] is true.
         */
        inner class ImageHolder(  val binding:PhotoBinding) :  JsonViewHolder( binding. root) {
            init {
                // ViewPager2 requires pages that fill it, hence MATCH_PARENT (-1) in both
                // directions.
                itemView.layoutParams = RecyclerView.LayoutParams( -1, -1)
                binding.viewScaleImg.setOnViewTapListener{ v, _, _ ->
                    this@ViewerAdapter.getListener()?.onItemClick(v, position, item!! as AttachmentItem)
                }
                binding.viewVideoPlayBtn.setOnClickListener {
                    val current = item as AttachmentItem?
                    if (current != null && current.isVideo) {
                        // The button pauses a playing video and otherwise starts this item's
                        // video.
                        if (exoPlayer!!.isPlaying) pauseVideo()
                        else playVideo(item!! as AttachmentItem, this)
                    }
                }
            }
            override fun bind(item: Any) = bindImage(item as AttachmentItem)

            fun bindImage (  item : AttachmentItem) {
                super.bind(item)
                binding.viewScaleImg.show()

                // Merge lazily-loaded items once, when the first item is rendered
                if (position == 0 && loadedItems.isNotEmpty()) {
                    launchCoroutine {
                        mViewPagerAdapter.insertItems(0, loadedItems)
                        loadedItems.clear()
                    }
                }

                // Load full-size image via Glide
                item.displayUrl.let { strUri ->
                    if (strUri.isNotEmpty()) {
                        val request = glide()
                            .load(Uri.parse(strUri))
                            .placeholder(AttachInfo.createLoadingDrawable(this@ActMediaViewer, 5f, 40f))
                        // Bypass the caches so cropped results aren't stale
                        if (strUri.contains("com.bratalia.pocketdols/cache/temp")) {
                            request.diskCacheStrategy(DiskCacheStrategy.b)
                            request.skipMemoryCache(true)
                        }
                        request.into(binding.viewScaleImg)
                    }
                }

                if (item.isVideo )  binding.viewVideoPlayBtn.show()
                else                binding.viewVideoPlayBtn.hide()

                // Show "n / total" counter for multi-image secret items
                if (imageType == "secret") {
                    // For example, aos_index 2 and aos_size 5 show "2/5"; single-media items hide
                    // the counter.
                    if (JsonUtils.json_int(item.obj, "aos_size", 0) > 1) {
                        binding.viewVideoIndex.show()
                        binding.viewVideoIndex.text  = "${JsonUtils.json_int(item.obj, "aos_index", 0)}"+"/"+"${JsonUtils.json_int(item.obj, "aos_size", 0)}"
                    } else
                        binding.viewVideoIndex.hide()
                } else
                    binding.viewVideoIndex.hide()
            }
        }

        // ── AudioHolder ───────────────────────────────────────────────────────────


        inner class AudioHolder( val view: VideoPlayerLayout) :  JsonViewHolder( view) {
            init {
                itemView.layoutParams = RecyclerView.LayoutParams(-1 ,-1)
                view.setBackground(
                    DrawableBuilder.builder().rectangle().gradient( GradientDrawable.Orientation.TL_BR,
                        Color.parseColor("#e0eaff"), Color.parseColor("#e0daff"), Color.parseColor("#e0daff")).build()
                )
                view.setPlayCallback{ playAudio(this) }
                view.setOnClickListener{ v ->
                    this@ViewerAdapter.getListener()?.onItemClick(v, position, item!! as AttachmentItem)
                }
            }

            override fun bind(item: Any)  = bindAudio(item as AttachmentItem)
            fun bindAudio( item: AttachmentItem) {
                super.bind(item)
                // Same one-time merge as in ImageHolder, for the case where the first page is
                // audio.
                if (position == 0 && loadedItems.isNotEmpty()) {
                    launchCoroutine {
                        mViewPagerAdapter.insertItems(0, loadedItems)
                        loadedItems.clear()
                    }
                }
                // A sender missing from userMap gives a null user for the profile image.
                val mUser       = userMap[ JsonUtils.json_int(item.obj, "mb_no", -1)]
                view.setImage(ImageLoader.getProfileImage(mUser))
                view.setDuration(JsonUtils.json_int(item.obj,"duration", 0))
                // regdate is read as UTC and shown as "yyyy.MM.dd HH:mm".
                DateFormats.parse(JsonUtils.json_string(item.obj, "regdate", ""),
                        "yyyy-MM-dd HH:mm:ss", "UTC")
                    .let { view.setDate(DateFormats.format(it, "yyyy.MM.dd HH:mm")) }
            }
        }
    }

}
