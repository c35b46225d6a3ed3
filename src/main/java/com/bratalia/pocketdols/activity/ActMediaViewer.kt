/*
 * Shows a swipeable full-screen viewer of images, videos and audio clips in four modes ("feed",
 * "secret", "edit", "list"). The companion launchers put the item list into one static list, write
 * the mode, target index and flags as Intent extras, and then start the activity, so the list must
 * be filled before the start. In onCreate, setupViewer splits that list at the target index: the
 * target and everything after it go straight into the pager, and the earlier items are held back
 * until page 0 is first bound. Page callbacks load more pages in feed and secret modes, update the
 * title, stop audio and move the single shared ExoPlayer view between pages. In edit mode, UCrop
 * results replace item urls and are returned as a JSON array.
 */
package com.bratalia.pocketdols.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import app.api.RetrofitClient
import app.support.Attachment
import app.audio.AudioPlayer
import app.ui.recycler.BaseActivity
import app.binding.PagerHeaderBinding
import app.binding.PhotoBinding
import log.Logger
import app.media.VideoPlayerLayout
import app.feed.sheet.FeedItem
import network.ApiCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.layout.AppUtils
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import app.layout.MediaSaver
import java.io.File
import java.lang.ref.WeakReference
import java.util.TimeZone

/**
 * The mode is read from EXTRA_IMAGE_TYPE and defaults to "feed"; nearly every branch below
 * (toolbar, pagination, titles, file names) switches on it.
 */
class ActMediaViewer : BaseActivity() {

    /**
     * Inflated in onCreate before any other view work. Every view lookup in the activity goes
     * through it, so touching it earlier throws the lateinit exception.
     */
    lateinit var binding: PagerHeaderBinding

    companion object {
        /**
         * Hands the items from a launcher to the new activity instead of sending them as Intent
         * extras. There is one list per process, so each launcher call replaces what a previous
         * viewer put there, and the list does not survive process death.
         */
        private val feedItems : ArrayList<JsonObject> = arrayListOf()
        /**
         * Returns the same list object, not a copy, so any change made through mediaItems is what
         * setupViewer reads.
         */
        val  mediaItems : ArrayList<JsonObject> get() = feedItems

        /** The view last named "image_view"; it gives the name up, so one view in the window holds it. */
        private var sharedView: WeakReference<View>? = null

        /**
         * Must run before the caller sets "image_view" on the new view; otherwise a view from an
         * earlier launch could still carry the same transition name. The WeakReference keeps the
         * companion from holding a finished screen's view in memory.
         */
        private fun View.prepareSharedElement() {
            sharedView?.get()?.takeIf { it !== this }?.transitionName = null
            sharedView = WeakReference(this)
        }

        /**
         * Clears and refills in place, so the mediaItems getter and feedItems always point to the
         * same list object.
         */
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
            // Stays 0 when no item's url matches the target, so the viewer then opens on the first
            // item.
            var targetIndex = 0
            view?.prepareSharedElement()
            view?.transitionName = "image_view"
            val items = getItemsCallback()
            val list = ArrayList<JsonObject>()
            // The target defaults to "" and items default to "-", so a target without a url never
            // matches an item without a url. When several items share the target's url, the loop
            // keeps overwriting, so the last match wins; for example, matches at 1 and 4 give 4.
            val targetUrl = JsonUtils.getString(targetObj, "url", "")
            items.forEachIndexed { index, json ->
                list.add(json)
                if (targetUrl == JsonUtils.getString(json, "url", "-")) targetIndex = index
            }
            val intent = Intent(act, ActMediaViewer::class.java)
            intent.putExtra("EXTRA_IMAGE_TYPE", "edit")
            // Filled before launch because setupViewer reads feedItems in onCreate and finishes at
            // once if it is empty.
            setMediaItems(list)
            intent.putExtra("EXTRA_TARGET_INDEX", targetIndex)
            intent.putExtra("EXTRA_CROP_LIMIT_SIZE", cropLimitSize)
            if (view != null) {
                // The `!!` holds because transitionName was set to "image_view" just above.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(act, view, ViewCompat.getTransitionName(view)!!)
                launcher.launch(intent, options)
            } else {
                // Without a shared-element transition, nothing would fade logoImage out, so
                // onCreate hides it when it sees this flag.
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
            // The query travels as JSON and is rebuilt lazily in the feedQuery property. Without a
            // query, load-more is switched off explicitly, because onCreate defaults
            // EXTRA_LOAD_MORE_MEDIA to true.
            if (feedQuery != null) intent.putExtra("EXTRA_API_QUERY", feedQuery.toJson())
            else intent.putExtra("EXTRA_LOAD_MORE_MEDIA", false)
            // With no list given, the viewer shows just the one tapped feed item.
            var feeds = list
            if (feeds == null) {
                feeds = ArrayList()
                feeds.add(targetObj)
            }
            // The helper returns a pair: the first value is cast to the start index and the second
            // to the JSON list stored for the activity.
            val pair = AttachmentItem.Companion.buildMediaListFromItems(targetObj, feeds)
            val targetIndex = pair.first as Int
            @Suppress("UNCHECKED_CAST") setMediaItems(pair.second as List<JsonObject>)
            intent.putExtra("EXTRA_TARGET_INDEX", targetIndex)
            // Read by setupToolbar to hide the reply button in feed mode.
            intent.putExtra("EXTRA_BOTTOM_NONE", bottomNone)
            val activity = act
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
            // setupToolbar reads this extra only in its feed and secret branches.
            intent.putExtra("EXTRA_BOTTOM_NONE", true)
            // When false, setupDownloadButton hides the download button in list mode.
            intent.putExtra("EXTRA_ACTIVE_DOWNLOAD", activeDownload)
            if (title != null) intent.putExtra("EXTRA_TITLE", title)
            if (getItems != null) {
                val list = getItems()
                // The index comes from equality against the returned list; when getItems is null
                // no index is written, and setupViewer's default of 0 points at the single target
                // item.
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
            // As in feed mode, the helper returns the start index first and the media list second.
            val pair = AttachmentItem.Companion.buildMediaList(targetObj, list)
            val targetIndex = pair.first as Int
            @Suppress("UNCHECKED_CAST") setMediaItems(pair.second as List<JsonObject>)
            val intent = Intent(act, ActMediaViewer::class.java)
            intent.putExtra("EXTRA_IMAGE_TYPE", "secret")
            // Used only when the first item has no room_no; see the fallback in setupViewer.
            intent.putExtra("EXTRA_SECRET_ROOM_NO", roomNo)
            intent.putExtra("EXTRA_BOTTOM_NONE", bottomNone)
            intent.putExtra("EXTRA_TARGET_INDEX", targetIndex)
            // The map keys are dropped; setupViewer rebuilds the map from each user's mb_no.
            if (userMap != null) {
                val users = JsonArray()
                for ((_, user) in userMap) users.add(user)
                intent.putExtra("EXTRA_USER_DATA", users.toString())
            }
            val activity = act
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view)!!)
            Logger.info("PDLOG startActivity start[" + act.localClassName + "], activity = " + intent.component?.className)
            act.startActivity(intent, options.toBundle())
        }
    }

    /**
     * Created in setupViewer. Everything after the setupViewer call in onCreate depends on it,
     * which is why onCreate returns early when setupViewer fails.
     */
    private lateinit var mViewPagerAdapter : ViewerAdapter
    /**
     * A fixed title for secret and list modes. When it is null or empty, onPageSelected shows
     * per-item text (date or nickname) instead.
     */
    private var title: String?  = null
    /**
     * 0 means no limit; a positive value caps the UCrop output to a square of that size.
     */
    private var cropMaxSize     = 0
    /**
     * Written after each page load: true when a page came back empty or, in secret mode, without
     * "msgs".
     */
    private var isNoMoreMedia   = false

    // ── Video player lifecycle (one PlayerView + ExoPlayer per Activity) ────────
    private lateinit var videoPlayerView: PlayerView
    /**
     * The only ExoPlayer. It is released and nulled in onDestroy, and the `!!` uses elsewhere rely
     * on onDestroy not having run yet.
     */
    private var exoPlayer: ExoPlayer?                = null
    /**
     * The page holder whose frame should receive the player view when the media reaches READY; it
     * also decides which page's thumbnail and play icon are changed.
     */
    private var currentVideoHolder: ViewerAdapter.ImageHolder?     = null
    /**
     * Url of the video most recently prepared.
     */
    private var videoUrl : String? = null

    // ── Audio playback ─────────────────────────────────────────────────────────
    private lateinit var player: AudioPlayer
    private var playAudioHolder: ViewerAdapter.AudioHolder?  = null   // holder of the currently-playing audio track
    private var playingAudioPosition = -1   // adapter position of the audio track last started

    /**
     * Stays "feed" when the extra is missing.
     */
    private var imageType       = "feed"
    private var loadMoreEnabled = false
    private var activeDownload  = true

    // Feed query params — built lazily on first use
    private val feedQuery by lazy {
        FeedQuery(this)
            .fromJson(intent.getStringExtra("EXTRA_API_QUERY"))
            .setAttachType("image,video")
    }
    // Items before the target index; inserted once the first page is bound
    private var loadedItems     = arrayListOf<AttachmentItem>()
    /**
     * Holds the messageNo used as the cursor of the feed request in flight; -1 means no request is
     * pending.
     */
    private var   currentFeedIndex = -1   // prevents duplicate calls while loading
    /**
     * Maps mb_no to user JSON. It is filled from EXTRA_USER_DATA and from each secret page, and
     * read for titles, audio avatars and audio file names.
     */
    private var   userMap       = hashMapOf<Int, JsonObject>()
    /**
     * Taken from the first item's room_no in setupViewer, or from EXTRA_SECRET_ROOM_NO when that
     * is missing.
     */
    private var seq = -1                 // Secret room sequence number

    // Item whose image is being cropped
    private var  lastDownloadItem: AttachmentItem? = null

    // ── Transition ────────────────────────────────────────────────────────────
    /** UCrop launcher — a successful crop replaces the item's url and sets the activity result. */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCropResult(result)
    }

    /**
     * setupPlayer runs before setupViewer because onDestroy calls detachVideoViewForPage, which
     * reads the lateinit videoPlayerView, even when setupViewer has finished the activity early.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = PagerHeaderBinding.inflate( layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        // Set up one shared ExoPlayer + PlayerView for the lifetime of this Activity
        setupPlayer()

        // ── Read intent extras ──────────────────────────────────────────────────
        intent?.run {
            // Missing extras keep the defaults: mode "feed", load-more on, downloads on.
            getStringExtra("EXTRA_IMAGE_TYPE")?.let { imageType = it }
            loadMoreEnabled = getBooleanExtra("EXTRA_LOAD_MORE_MEDIA", true)
            activeDownload = getBooleanExtra("EXTRA_ACTIVE_DOWNLOAD", true)
        }
        // 0 when the caller passed no limit, which startCrop treats as no size cap.
        cropMaxSize = intent.getIntExtra("EXTRA_CROP_LIMIT_SIZE", 0)

        // setupViewer has already called finish() when it returns false, so the toolbar is never
        // set up in that case.
        if (!setupViewer()) return

        setupToolbar()

        // setupViewer put the target item at pager position 0, so this is the tapped item. An
        // empty pager finishes the activity.
        val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?)
            ?: run { finish(); return }

        // For non-audio items, load the thumbnail in the shared-element image view.
        // Audio items skip this — no visual transition is needed.
        if (!item.isAudio) {
            // logoImage shows the thumbnail during the shared-element animation while the pager is
            // hidden.
            glide().load(Uri.parse(item.thumbnail)).into(binding.logoImage)
        }

        // ── Shared-element transition ──────────────────────────────────────────
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            // At the end of the transition the pager fades in and the thumbnail fades out over 500
            // ms, handing the image over to the real page.
            override fun onTransitionEnd(transition: Transition) {
                ViewUtils.showWithFade(binding.viewPager)
                ObjectAnimator.ofFloat(binding.logoImage, View.ALPHA, 1f, 0f)
                    .setDuration(500L).start()
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        })
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            // At the start, the pager is hidden and the thumbnail made fully opaque, so only the
            // animated thumbnail is seen during the transition.
            override fun onTransitionStart(transition: Transition) {
                ViewUtils.makeInvisible(binding.viewPager)
                binding.logoImage.alpha = 1f
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        // Launches with no transition hide the thumbnail, since no transition end will fade it
        // out.
        if (intent.getBooleanExtra("EXTRA_IS_NOT_TRANSITION", false))
            ViewUtils.hideView(binding.logoImage)
    }

    /**
     * The order matters: detachVideoViewForPage must run while currentVideoHolder is still set so
     * that holder's thumbnail is shown again.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The static list is kept across a configuration change, so the recreated viewer can
        // rebuild the same pages; on a real finish it is emptied.
        if (!isChangingConfigurations) feedItems.clear()
        stopAudioPlayback()
        exoPlayer?.release()
        exoPlayer = null
        detachVideoViewForPage()
        currentVideoHolder = null
    }
    override fun onPause() {
        super.onPause()
        // Only an active video is paused.
        exoPlayer?.takeIf { it.isPlaying }?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when the player view is attached to a page, which is true only
        // after a video reached READY.
        if (videoPlayerView.parent != null) exoPlayer?.play()
    }

    // ── Player setup ──────────────────────────────────────────────────────────────

    /** Creates and configures one [ExoPlayer] + [PlayerView] shared for the Activity. */
    private fun setupPlayer() {
        // useController is false, so the standard controls are never shown; play and pause go
        // through the page's imageView and the header overlay.
        videoPlayerView = PlayerView(this)
        exoPlayer       = ExoPlayer.Builder(this).build()
        videoPlayerView.useController = false
        videoPlayerView.player        = exoPlayer
        // REPEAT_MODE_ONE loops the current video until another is prepared.
        exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer!!.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The view is moved into the page only at READY, so the thumbnail stays on screen
                // until the video can show frames. READY can fire again after buffering; the view
                // is then removed and added to the same frame.
                if (state == Player.STATE_READY) {
                    // Inside this apply block, `binding` resolves to the holder's PhotoBinding,
                    // not the activity's PagerHeaderBinding, so the frame and photoView are those
                    // of the video's page.
                    currentVideoHolder?.apply {
                        // Remove the player from its previous container
                        if (videoPlayerView.parent != null)
                            (videoPlayerView.parent as ViewGroup).removeView(videoPlayerView)
                        binding.frameLayout.addView(videoPlayerView)

                        // Hide the thumbnail, reveal the video
                        ViewUtils.makeInvisible(binding.photoView)
                        videoPlayerView.requestFocus()
                        videoPlayerView.visibility = View.VISIBLE
                        videoPlayerView.alpha = 1f
                    }
                } else super.onPlaybackStateChanged(state)
            }
            // Keeps the centre icon in step with real playback, including pauses from onPause or
            // dragging.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    currentVideoHolder?.binding?.imageView?.setImageResource(R.drawable.ic_pause_circle)
                } else
                    currentVideoHolder?.binding?.imageView?.setImageResource(R.drawable.ic_play_circle)
            }
        })
        // Tap the video surface to toggle the controls overlay
        videoPlayerView.videoSurfaceView?.setOnClickListener {
            // Passing null makes toggleControls flip the header instead of forcing it hidden.
            toggleControls(null)
        }
    }


    // ── Pagination trigger ──────────────────────────────────────
    private fun onPageNearEnd() {
        // Off when the caller passed no feed query or set EXTRA_LOAD_MORE_MEDIA to false.
        if (!loadMoreEnabled) return
        if (imageType == "feed") {
            // The last pager item's messageNo is sent as the paging cursor through setPNo.
            val oldestSeq = (mViewPagerAdapter.lastItem as AttachmentItem).messageNo

            // Skip if the same page is already loading
            if (currentFeedIndex >= 0 && currentFeedIndex == oldestSeq) return
            currentFeedIndex = oldestSeq

            feedQuery.setListener(
                object : FeedQuery.FeedListener {
                    override fun onDone() {
                        // Clears the cursor even when onFeedsLoaded is not reached, so a later
                        // trigger can retry.
                        currentFeedIndex = -1
                    }
                    override fun onFeedsLoaded(
                        success: Boolean,
                        userMap: HashMap<*, *>,
                        feeds: ArrayList<*>
                    ) {
                        // An empty page marks the end and appends nothing.
                        isNoMoreMedia = feeds.size == 0
                        currentFeedIndex = -1
                        if (isNoMoreMedia) return
                        // Append feed items to ViewPager
                        feeds.forEach { feedItem ->
                            mViewPagerAdapter.insertItem(-1, AttachmentItem("feed", (feedItem as FeedItem).objPayload))
                        }
                    }
                }
            ).setPNo(oldestSeq).loadFeeds(false)

        }  else if (imageType == "secret") {
            // Captured before the request so onBody can check that no other page was appended in
            // the meantime.
            val lastSeq = (mViewPagerAdapter.lastItem as AttachmentItem).messageNo
            RetrofitClient.create(ApiConfig.ChatService::class.java)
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
                    override fun onSuccess(obj: JsonObject) {
                        // Shows the server's "msg" text as a network popup.
                        showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }
                    override fun onBody(obj: JsonObject) {
                        // A page that was already appended by an earlier identical request is skipped.
                        if ((mViewPagerAdapter.lastItem as AttachmentItem).messageNo != lastSeq) return
                        if (!JsonUtils.hasValue(obj, "msgs")) {
                            // A response without "msgs" is treated as the end of the media.
                            isNoMoreMedia = true
                            return
                        }
                        // Each message string can yield several attachments through
                        // getAttachmentList, so one message may add several pages.
                        val msgs = JsonUtils.getStringList(obj, "msgs")
                        isNoMoreMedia = msgs.size == 0
                        if (isNoMoreMedia) return
                        // Index member objects by mb_no for later lookup
                        for (jsonElement in JsonUtils.getJsonArray(obj, "users")) {
                            // Users missing mb_no are stored under -1.
                            userMap[JsonUtils.getInt(jsonElement.asJsonObject, "mb_no", -1)] = jsonElement.asJsonObject
                        }
                        for (msg in msgs) {
                            for (json in AttachmentItem.Companion.getAttachmentList(msg))
                                mViewPagerAdapter.addItem(AttachmentItem("secret", json as JsonObject))
                        }
                        // The pager is refreshed once after all new pages have been added.
                        mViewPagerAdapter.notifyDataSetChanged()
                    }
                })
        }
    }

    // ── Audio playback  ───────────────────────────


    private fun pauseVideo( ) {
        // Pausing also shows the centre button again, with the rules of updatePlayButton.
        exoPlayer?.pause()
        updatePlayButton(true)
    }

    /** Starts the track of [holder], or toggles playback when it is already loaded or another track plays. */
    private fun playAudio(holder: ViewerAdapter.AudioHolder) {
        // A holder with no bound item has no url to play.
        if (holder.boundData == null) return
        this.playAudioHolder = holder
        // The shared AudioPlayer is fetched and initialised on the first audio tap only;
        // stopAudioPlayback relies on this, since playAudioHolder is set in the same call.
        if (!::player.isInitialized) this.player = AudioPlayer.getInstance(this).initPlayer()

        // A new track starts only when nothing is playing and the position differs from the last
        // started one. For example, after pausing track 2, tapping 2 again toggles it back on;
        // tapping track 3 while 2 plays also goes to toggle, which pauses the player.
        if (!this.player.isPlaying() && this.playingAudioPosition != holder.position) {
            this.playingAudioPosition = holder.position
            holder.view.setPlayer(this.player)
            holder.view.play(Uri.parse((holder.boundData as AttachmentItem).attachUrlOrEmpty))
            this.player.play()
        } else
            this.player.toggle()
    }

    private fun stopAudioPlayback() {
        // A null holder means playAudio never ran, and so the lateinit player may not be
        // initialised.
        if (playAudioHolder != null) {
            player.stop()
            playAudioHolder = null
        }
    }

    /** Plays the video of [item] inside [holder], moving the shared player view there. */
    fun playVideo(item: AttachmentItem, holder: ViewerAdapter.ImageHolder) {
        // Items without a video url and calls made before setupPlayer do nothing.
        if (item.videoUrl.isEmpty() || !::videoPlayerView.isInitialized) return
        // The player view is already in this page, so playback resumes without reloading.
        if (videoPlayerView.parent != null && holder.binding.frameLayout == videoPlayerView.parent) {
            exoPlayer?.play()
            updatePlayButton(false)
            return
        }

        // The previous video page gets its thumbnail back before the holder reference moves.
        currentVideoHolder?.binding?.photoView?.let { ViewUtils.showWithFade(it) }
        // The player view stays invisible until the READY listener moves it into the new page's
        // frame.
        ViewUtils.makeInvisible(videoPlayerView)
        currentVideoHolder = holder
        // Clears any video size limits on track selection before the new media is loaded.
        exoPlayer!!.trackSelectionParameters = exoPlayer!!.trackSelectionParameters.buildUpon().clearVideoSizeConstraints().build()
        val url = item.videoUrl
        videoUrl = url
        // With playWhenReady set before prepare, playback begins on its own once buffered, which
        // also triggers the READY listener that attaches the view.
        exoPlayer?.setMediaItem(MediaItem.fromUri(url))
        exoPlayer?.playWhenReady = true
        exoPlayer?.prepare()
        // The centre button is hidden while the video starts.
        updatePlayButton(false)
    }


    // ── Private helpers ───────────────────────────────────────────────────────────

    /** Detaches the shared [PlayerView] from whichever holder currently contains it. */
    private fun detachVideoViewForPage() {
        // When the view is not attached to any page, nothing changes.
        if (videoPlayerView.parent  != null) {
            currentVideoHolder?.binding?.photoView?.let { ViewUtils.showWithFade(it) }
            (videoPlayerView.parent as ViewGroup).removeView(videoPlayerView)
            ViewUtils.makeInvisible(videoPlayerView)
        }
    }

    /**
     * Shows or hides the centre play/pause button. While a video plays it is only shown
     * when the controls overlay is visible.
     */
    private fun updatePlayButton(visible: Boolean) {
        // When asked to show the button while a video plays, it appears only if the header is
        // visible; when nothing plays it always appears, and false always hides it.
        if (visible) {
            if (exoPlayer?.isPlaying == true) {
                if (ViewUtils.isVisible(binding.headerLayout))
                    currentVideoHolder?.binding?.imageView?.let { ViewUtils.showWithFade(it, true) }
            } else
                currentVideoHolder?.binding?.imageView?.let { ViewUtils.showWithFade(it, true) }
        } else
            currentVideoHolder?.binding?.imageView?.let { ViewUtils.hideView(it) }
    }

    /** Toggles the controls overlay; with [forceHide] true the overlay is always hidden. */
    private fun toggleControls(forceHide: Boolean?) {
        // forceHide true always takes the hide path; for example, the delayed call in setupToolbar
        // hides the header even if it is already hidden. A null value toggles.
        if (forceHide != true && !ViewUtils.isVisible(binding.headerLayout)) {
            ViewUtils.showWithFade(binding.headerLayout, true)
            val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?)
            // The play button follows the header only while a video is actually playing.
            if (item != null && item.isVideo && exoPlayer?.isPlaying == true) updatePlayButton(true)
            return
        }
        ViewUtils.hideView(binding.headerLayout, true)
        val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?)
        if (item != null && item.isVideo && exoPlayer?.isPlaying == true) updatePlayButton(false)
    }

    // ── Toolbar setup ─────────────────────────────────────────────────────────

    private fun setupToolbar() {
        // Each mode sets up its own bottom button and download or close control; the close button
        // and tap handling below are shared.
        when (imageType) {
            "feed" -> {
                // Hide the feed button when the caller asks for no bottom bar
                if (intent.getBooleanExtra("EXTRA_BOTTOM_NONE", false)) ViewUtils.hideView(binding.frameContainer)
                else {
                    ViewUtils.showWithFade(binding.frameContainer)
                    // Opens replies for the current page's feed item.
                    binding.frameContainer.setOnClickListener { onReplyClick() }
                    binding.subtitleText.setText(R.string.talk_feed_comment)
                    binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_talk, 0, 0, 0)
                }
                // Feed, secret and list modes offer downloads; edit mode uses counterText as a
                // close button instead.
                setupDownloadButton()
            }
            "secret" -> {
                // The title comes only from EXTRA_TITLE, which startForSecret does not set.
                title = intent.getStringExtra("EXTRA_TITLE")
                binding.titleText.text = title
                if (intent.getBooleanExtra("EXTRA_BOTTOM_NONE", false)) ViewUtils.hideView(binding.frameContainer)
                else {
                    ViewUtils.showWithFade(binding.frameContainer)
                    binding.subtitleText.setText(R.string.talk_feed_title)
                    binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_talk, 0, 0, 0)
                    // Opens the album of room seq.
                    binding.frameContainer.setOnClickListener { onFeedButtonClick() }
                }
                setupDownloadButton()
            }
            "edit" -> {
                // Hook crop for edit mode
                ViewUtils.showWithFade(binding.frameContainer)
                // In edit mode the bottom frame acts as the crop button, and onPageSelected shows
                // it only for image pages.
                ViewUtils.hideView(binding.subtitleText)
                ViewUtils.showWithFade(binding.menuImage)
                binding.frameContainer.setOnClickListener { onCropClick() }
                binding.counterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.counterText.setText(R.string.close)

                ViewUtils.showWithFade(binding.counterText)
                // In this mode counterText closes the viewer instead of downloading.
                binding.counterText.setOnClickListener { onFinishClick() }
            }
            "list" -> {
                // The title, when given, also goes into list-mode file names.
                title = intent.getStringExtra("EXTRA_TITLE")
                binding.titleText.text = title
                setupDownloadButton()
            }
        }

        binding.closeImage.setOnClickListener { onCloseClick() }
        // Hide controls after a short delay
        binding.headerLayout.postDelayed({ toggleControls(true) }, 1500L)

        // Tapping an image toggles controls (same behaviour as tapping the video surface)
        mViewPagerAdapter.setListener(object : ItemActionListener {
            override fun onItemAction(v: View, position: Int, item: Any?) {
                // Image and audio page taps reach this listener and toggle the header.
                toggleControls(null)
            }
        })
    }


    // ── Button handlers ───────────────────────────────────────────────────────

    private fun onReplyClick() {
        val intent = Intent(this, ActFeedReply::class.java)
        val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?)
        // Items without "no" give -1, and nothing is opened.
        val no = JsonUtils.getInt(item?.obj, "no", -1)
        if (no < 0) return
        intent.putExtra("EXTRA_SEQ", no)
        startActivity(intent)
    }

    /**
     * seq is the room number set in setupViewer; this handler is only attached in secret mode.
     */
    private fun onFeedButtonClick() =
        startActivity(Intent(this, ActChatAlbum::class.java).putExtra("EXTRA_SEQ", seq))

    // Launches UCrop for the currently-visible image.
    private fun onCropClick() {
        // With no current item, nothing is cropped.
        val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?) ?: return
        startCrop(item)
    }
    private fun onFinishClick() = finish()
    private fun onCloseClick() = finish()


    // ── UCrop ─────────────────────────────────────────────────────────────────
    /** Launches UCrop on the image at [AttachmentItem.displayUrl]. */

    private fun startCrop(item: AttachmentItem) {
        // Remembered so onCropResult knows which item to update.
        lastDownloadItem = item
        val strUri = item.displayUrl
        // File.length() returns 0 for anything that is not an existing local file, so the size
        // limit only applies to local paths.
        val file = File(strUri)
        // The limit is 30 × 1024 × 1024 = 31,457,280 bytes.
        if (file.length() > 30 * 1024 * 1024) {
            showMessageRes(R.string.invalid_image, "invalid_image")
            return
        }
        val source = Uri.parse(strUri)
        val srcUri = Attachment.compressIfLarge(this, source)

        // The source path supplies the extension for the cache file that UCrop writes to.
        val path = srcUri.path!!
        val destUri = Uri.fromFile(Attachment.createCacheFile(ViewUtils.getExtension(path)))

        val options = UCrop.of(srcUri, destUri).apply {
            // For example, cropMaxSize 1080 limits the output to 1080×1080.
            if (cropMaxSize > 0) withMaxResultSize(cropMaxSize, cropMaxSize)
        }
        cropLauncher.launch(options.getIntent(this))
    }

    private fun onCropResult(result: ActivityResult) {
        Logger.debug("DEV0001_TEST_Result " + result.resultCode + " result.data[" + result.data + "] ")
        // -1 is Activity.RESULT_OK. Cancelled crops and missing data leave the item and the result
        // unchanged.
        if (result.resultCode == -1 && result.data != null && lastDownloadItem != null) {
            val output = UCrop.getOutput(result.data!!)
            // An output that cannot be decoded as a bitmap is rejected, and the item keeps its old
            // url.
            if (BitmapFactory.decodeFile(AppUtils.getRealPathFromUri(contentResolver, output!!)) == null) {
                showMessageRes(R.string.crop_failed, "invalid_image")
                return
            }
            lastDownloadItem?.obj?.addProperty("url", output.toString())
            // Rebinding the current page loads the new url; bindImage skips Glide's caches for
            // paths under the app's cache/temp folder.
            mViewPagerAdapter.notifyItemChanged(binding.viewPager.currentItem)
            val resultIntent = Intent()
            val jsonArray = JsonArray()
            // Every pager item is serialized, cropped or not. Each successful crop calls setResult
            // again, so the caller receives the latest full list.
            for (item in mViewPagerAdapter.items) jsonArray.add((item as AttachmentItem).obj)
            resultIntent.putExtra("EXTRA_RESULT_JSON_DATA", jsonArray.toString())
            setResult(-1, resultIntent)
        }
    }


    // ── Download ──────────────────────────────────────────────────────────────
    /** Shows the download button when downloads are enabled and the user is logged in. */
    private fun setupDownloadButton() {
        // The button is hidden when downloads are turned off or no user is logged in.
        if (activeDownload && LoginPresenter.UserSession.isLoggedIn(this)) {
            binding.counterText.setOnClickListener { onDownloadClick() }
            ViewUtils.showWithFade(binding.counterText)

        } else ViewUtils.hideView(binding.counterText)
    }

    private fun onDownloadClick() {
        // The session is checked again at tap time, since it can change after setup.
        if (LoginPresenter.UserSession.isLoggedIn(this)) downloadCurrent()
        else DialogHelper.instance.showToastResource(this, R.string.login_required)
    }

    private fun downloadCurrent() {
        // The name is built first; items of kinds buildFileName does not handle give "" and
        // nothing is downloaded.
        val filename = buildFileName()
        val media    = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?)

        if (TextUtils.isEmpty(filename) || media == null) return

        // Videos are streamed through the download service, audio goes through MediaSaver's
        // downloader, and anything else is saved as a Glide-decoded bitmap.
        if (media.isVideo ) {
            // for videos
            val url = media.videoUrl
            showLoading()
            ApiFactory.createService(ApiFactory.DownloadService::class.java)
                .download(url)
                .enqueue(object: Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // The response may arrive after the activity is gone, so all UI work is
                        // skipped then.
                        if (this@ActMediaViewer.isActivityDestroyed()) return
                        // A failed HTTP response only closes the loading dialog.
                        if (response.isSuccessful) {
                            MediaSaver.create(this@ActMediaViewer)
                                .setTargetDir(Environment.DIRECTORY_MOVIES).setTargetPath("Pocketdols").setTargetFileName(filename!!)
                                .saveBody(response.body()!!)

                            DialogHelper.instance.showToastResource(this@ActMediaViewer, R.string.success)
                        }
                        this@ActMediaViewer.hideLoadingDialog()
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        if (this@ActMediaViewer.isActivityDestroyed()) return
                        DialogHelper.instance.showToastResource(this@ActMediaViewer, R.string.error_download_fail)
                        this@ActMediaViewer.hideLoadingDialog()
                    }  })

        }  else if (media.isAudio) {
            // -------  for audio
            showLoading()
            // The file lands under Downloads/Pocketdols, and donwload_finish reports the final
            // status.
            MediaSaver.create(this@ActMediaViewer).setTargetDir(Environment.DIRECTORY_DOWNLOADS)
                .download(media.attachUrl, "Pocketdols/$filename") { _, status ->
                    donwload_finish(status)
                }
        }  else {
            // submit() runs the load without a view target. Returning false from both callbacks
            // lets Glide continue its usual handling.
            glide().asBitmap().load(media.attachUrl).listener(object: RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    return false
                }
                override fun onResourceReady( bitmap:Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean ): Boolean {
                    // Saving runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed before it finishes.
                    lifecycleScope.launch {
                        MediaSaver.create(this@ActMediaViewer)
                            .setTargetDir(Environment.DIRECTORY_PICTURES).setTargetPath("Pocketdols")
                            .setTargetFileName(filename!!)
                            .saveBitmap(bitmap)
                        DialogHelper.instance.showToastResource(this@ActMediaViewer, R.string.success)
                    }
                    return false
                }
            }).submit()
        }
    }

    /* Reports the final state of an audio download: 8 means saved, 16 means failed. */
    private fun donwload_finish( status:Int) {
        // lifecycleScope dispatches to the main thread, so the toast and dialog calls are made
        // there whatever thread the callback used. Any other status leaves the loading dialog
        // open.
        lifecycleScope.launch {
            if ( status == 8) {
                DialogHelper.instance.showToastResource(this@ActMediaViewer, R.string.success)
                hideLoadingDialog()
            } else if ( status == 16) {
                DialogHelper.instance.showToastResource(this@ActMediaViewer, R.string.error_download_fail)
                hideLoadingDialog()
            }
        }
    }


    // Builds the download file name from the current item's metadata.
    private fun buildFileName(): String? {
        // Returns null when the pager has no current item, which makes downloadCurrent return.
        val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?) ?: return null
        // A 14-digit local-time stamp, so repeated downloads of one item get distinct names.
        val date = DateFormats.instance.formatMillisInZone(System.currentTimeMillis(),
            "yyyyMMddHHmmss", TimeZone.getDefault().id)
        return when {
            item.isFeed -> {
                // A missing attach_type counts as an image. For example, image no 57 gives
                // "pocketdols_feed_57_<stamp>.jpg"; the image name reads "no" as an int (-1 when
                // missing) and the video name reads it as a string ("" when missing).
                if ("image".equals(JsonUtils.getString(item.obj, "attach_type" , "image"), true))
                    "pocketdols_feed_" + JsonUtils.getInt(item.obj, "no", -1)+"_"+date+".jpg"
                else
                    "pocketdols_feed_video_"+ JsonUtils.getString(item.obj, "no", "")+"_"+ date+ "." +
                        ViewUtils.getExtension(JsonUtils.getString(item.obj, "attach_video" , ""))
            }
            item.isSecret -> {
                // "image" and "video" are named by aos_media_no; any other type is treated as
                // audio and also gets the sender's nickname from userMap.
                if  ("image".equals(JsonUtils.getString(item.obj, "type", "image"), true))
                    "pocketdols_mail_"+ JsonUtils.getString(item.obj, "aos_media_no", "")+"_"+date+".jpg"
                else if  ("video".equals(JsonUtils.getString(item.obj, "type", "image"), true))
                    "pocketdols_mail_video_"+ JsonUtils.getString(item.obj, "aos_media_no", "")+"_"+date+ "." +
                        ViewUtils.getExtension(JsonUtils.getString(item.obj, "url", ""))
                else {
                    val iUser         = userMap[JsonUtils.getInt(item.obj, "mb_no", -1)]
                    val mediaUrl      = JsonUtils.getString(item.obj, "url", "")
                    val nickname      = JsonUtils.getString(iUser, "mb_nick", "")
                    val mediaNumber   = JsonUtils.getString(item.obj, "aos_media_no", "")
                    val extension = ViewUtils.getExtension(mediaUrl)
                    "pocketdols_mail_audio_"+ mediaNumber+"_"+nickname+"_"+date+"." + extension
                }
            }
            // For example, type "image" with title "Album" gives "pocketdols_image_Album_<stamp>."
            // plus the extension that getExtension returns for the url.
            item.isList -> {
                val mediaUrl = JsonUtils.getString(item.obj, "url", "")
                val prefix = "pocketdols_" + JsonUtils.getString(item.obj, "type", "")
                val extension = ViewUtils.getExtension(mediaUrl)
                (if (!title.isNullOrEmpty()) prefix + "_" + title else prefix) + "_" + date + "." + extension
            }
            else -> ""
        }
    }


    // ── Viewer setup ─────────────────────────────────────────────────────────
    /** Called once on creation; validates the image type and fills the pager from [feedItems]. */
    private fun setupViewer(): Boolean {
        // An empty static list, for example after the process was recreated, leaves nothing to
        // show, so the viewer closes.
        if ( feedItems.isEmpty()) {
            finish() ; return false
        }
        mViewPagerAdapter = ViewerAdapter()
        binding.viewPager.adapter = mViewPagerAdapter
        // Keeps one neighbour page bound on each side.
        binding.viewPager.offscreenPageLimit = 1
        // Validate state
        if (imageType.isEmpty()) {
            finish()
            return false
        }

        // Build lookup maps from intent extras
        JsonUtils.parseJsonArray(intent.getStringExtra("EXTRA_USER_DATA")).forEach {
            // Rebuilds the mb_no map that startForSecret flattened into a JSON array.
            userMap[JsonUtils.getInt( it.asJsonObject, "mb_no", -1)] = it.asJsonObject
        }

        // Items before the tapped position are inserted later; the rest go into the pager now
        val initial = intent.getIntExtra("EXTRA_TARGET_INDEX", 0)
        // For example, 5 items with index 2: items 0 and 1 wait in loadedItems, items 2 to 4 fill
        // pager positions 0 to 2, and the target shows first. Both are subList views of feedItems.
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
            // The room number comes from the first item and falls back to the extra when missing.
            seq = JsonUtils.getInt(feedItems[0], "room_no", -1)
            if (seq < 0) seq = intent.getIntExtra("EXTRA_SECRET_ROOM_NO",-1)
        }
        mViewPagerAdapter.notifyDataSetChanged()

        if (imageType== "feed" || imageType== "secret" ) {
            // This compares the target index with the pager size. For example, 5 items with index
            // 2 give a pager of 3 and 2 == 2, so more pages load at once; a single item with index
            // 0 also loads.
            if (initial == (mViewPagerAdapter.itemCount - 1) ) onPageNearEnd()
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled( position: Int, positionOffset: Float, positionOffsetPixels: Int ) {
            }
            override fun onPageSelected(position: Int) {
                // Load more when close to the end
                if (imageType == "feed" || imageType == "secret" )
                    // For example, with 10 pages, positions 7, 8 and 9 trigger a load; inserting
                    // loadedItems later shifts these positions.
                    if (   position > (mViewPagerAdapter.itemCount- 4) ) onPageNearEnd()

                // Without a fixed title, show per-item info
                if (this@ActMediaViewer.title.isNullOrEmpty()) {
                    (mViewPagerAdapter.getItem(position) as AttachmentItem?)?.let { item ->
                        when {
                           item.isFeed -> {
                               val regdate = JsonUtils.getString(item.obj, "regdate", "")
                               if (TextUtils.isEmpty(regdate) == false) {
                                   // Only the text before the first space is shown, so a "day
                                   // time" value shows just its day.
                                   binding.titleText.text = regdate.substring(0,  regdate.indexOf(" "))
                               }
                           }
                           item.isSecret -> {
                               val iuser = userMap[ JsonUtils.getInt(item.obj, "mb_no", -1)]
                               // Users missing from userMap give an empty title.
                               binding.titleText.text = JsonUtils.getString(iuser, "mb_nick", "")
                           }
                           item.isEdit -> {
                               // The crop button is shown only for image pages.
                               if (!item.isVideo && !item.isAudio ) ViewUtils.showWithFade(binding.frameContainer)
                               else                                 ViewUtils.hideView(binding.frameContainer)
                           }
                       }
                    }
                }
                // Stop audio when the page changes
                stopAudioPlayback()

                val item = (mViewPagerAdapter.getItem(position) as AttachmentItem?)
                // A video page shows the current video holder's play icon; any other page takes
                // the player view off its old page.
                if (item != null && item.isVideo )  currentVideoHolder?.binding?.imageView?.let { ViewUtils.showWithFade(it) }
                else                                detachVideoViewForPage()
            }
            override fun onPageScrollStateChanged(state: Int) {
                when(state) {
                    ViewPager2.SCROLL_STATE_IDLE -> { // Idle state
                        val item = (mViewPagerAdapter.getItem(binding.viewPager.currentItem) as AttachmentItem?)
                        if (item != null && item.isVideo) {
                            // This resets the icon of currentVideoHolder, which may belong to a
                            // different page than the current one.
                            currentVideoHolder?.binding?.imageView?.setImageResource(R.drawable.ic_play_circle)
                        }
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> { // dragging state
                        // Starting a swipe pauses any video.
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
    inner class ViewerAdapter :  ItemListAdapter() {

        /**
         * View-type ids returned by getItemViewType.
         */
        private val typeImage = 1
        private val typeAudio = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder =
            if (viewType == typeImage) {
                ImageHolder( PhotoBinding.inflate( LayoutInflater.from( parent.context )
                ))
            } else {
                // Audio pages are built in code from VideoPlayerLayout, not inflated.
                AudioHolder( VideoPlayerLayout(this@ActMediaViewer, null) )
            }

        override fun getItemViewType(position: Int): Int {
            // A null item falls back to the audio view type.
            val item = getItem(position) as AttachmentItem?
            return if (item != null  && !item.isAudio ) typeImage else typeAudio
        }

        // ── ImageHolder ───────────────────────────────────────────────────────────



        /**
         * Displays a single image slide, with a video-play button
         * when [AttachmentItem.isVideo] is true.
         */
        inner class ImageHolder(  val binding:PhotoBinding) :  JsonViewHolder( binding. root) {
            init {
                // ViewPager2 throws unless each page is MATCH_PARENT in both directions, which is
                // what -1 means here.
                itemView.layoutParams = RecyclerView.LayoutParams( -1, -1)
                // Photo taps go to the adapter listener, which toggles the controls.
                binding.photoView.setOnViewTapListener{ v, _, _ ->
                    this@ViewerAdapter.getListener()?.onItemAction(v, position, boundData)
                }
                // The centre icon toggles the video: it pauses when playing and otherwise calls
                // playVideo, which resumes if the view is already in this page.
                binding.imageView.setOnClickListener {
                    val current = boundData as AttachmentItem?
                    if (current != null && current.isVideo) {
                        if (exoPlayer!!.isPlaying) pauseVideo()
                        else playVideo(boundData as AttachmentItem, this)
                    }
                }
            }
            override fun bind(item: Any) = bindImage(item as AttachmentItem)

            fun bindImage (  item : AttachmentItem) {
                super.bind(item)
                // Re-shows photoView in case an earlier video on this recycled holder had hidden
                // it.
                ViewUtils.showWithFade(binding.photoView)

                // Merge lazily-loaded items once, when the first item is rendered
                if (position == 0 && loadedItems.isNotEmpty()) {
                    lifecycleScope.launch {
                        mViewPagerAdapter.insertItems(0, loadedItems)
                        loadedItems.clear()
                    }
                }

                // Load full-size image via Glide
                item.displayUrl.let { strUri ->
                    if (strUri.isNotEmpty()) {
                        // A loading drawable is shown until the full image arrives.
                        val request = glide()
                            .load(Uri.parse(strUri))
                            .placeholder(Attachment.createLoadingDrawable(this@ActMediaViewer, 5f, 40f))
                        // Bypass the caches so cropped results aren't stale
                        if (strUri.contains("com.bratalia.pocketdols/cache/temp")) {
                            request.diskCacheStrategy(DiskCacheStrategy.NONE)
                            request.skipMemoryCache(true)
                        }
                        request.into(binding.photoView)
                    }
                }

                // The centre play icon is shown only on video pages.
                if (item.isVideo )  ViewUtils.showWithFade(binding.imageView)
                else                ViewUtils.hideView(binding.imageView)

                // Show "n / total" counter for multi-image secret items
                if (imageType == "secret") {
                    // Only multi-part secret items get a caption; for example, aos_index 2 and
                    // aos_size 3 show "2/3".
                    if (JsonUtils.getInt(item.obj, "aos_size", 0) > 1) {
                        ViewUtils.showWithFade(binding.caption)
                        binding.caption.text  = "${JsonUtils.getInt(item.obj, "aos_index", 0)}"+"/"+"${JsonUtils.getInt(item.obj, "aos_size", 0)}"
                    } else
                        ViewUtils.hideView(binding.caption)
                } else
                    ViewUtils.hideView(binding.caption)
            }
        }

        // ── AudioHolder ───────────────────────────────────────────────────────────


        inner class AudioHolder( val view: VideoPlayerLayout) :  JsonViewHolder( view) {
            init {
                // Pages must fill the pager, as in ImageHolder.
                itemView.layoutParams = RecyclerView.LayoutParams(-1 ,-1)
                view.setBackground(
                    DrawableBuilder().setGradient( GradientDrawable.Orientation.TL_BR,
                        Color.parseColor("#e0eaff"), Color.parseColor("#e0daff"), Color.parseColor("#e0daff")).build()
                )
                // The layout's play control goes to playAudio, which starts or toggles this
                // holder's track.
                view.setPlayCallback{ playAudio(this) }
                view.setOnClickListener{ v ->
                    this@ViewerAdapter.getListener()?.onItemAction(v, position, boundData)
                }
            }

            override fun bind(item: Any)  = bindAudio(item as AttachmentItem)
            fun bindAudio( item: AttachmentItem) {
                super.bind(item)
                // Page 0 may be an audio page, so the same one-time insertion of held items
                // happens here.
                if (position == 0 && loadedItems.isNotEmpty()) {
                    lifecycleScope.launch {
                        mViewPagerAdapter.insertItems(0, loadedItems)
                        loadedItems.clear()
                    }
                }
                // The avatar comes from the sender's "img" in userMap; unknown senders give an
                // empty string.
                val mUser       = userMap[ JsonUtils.getInt(item.obj, "mb_no", -1)]
                view.setImage(JsonUtils.getString(mUser, "img", ""))
                view.setDuration(JsonUtils.getInt(item.obj,"duration", 0))
                // regdate is read as "yyyy-MM-dd HH:mm:ss" in UTC and shown as "yyyy.MM.dd HH:mm".
                DateFormats.instance.parseToMillis(JsonUtils.getString(item.obj, "regdate", ""),
                        "yyyy-MM-dd HH:mm:ss", "UTC")
                    .let { view.setDate(DateFormats.instance.formatMillis(it, "yyyy.MM.dd HH:mm")) }
            }
        }
    }

}
