/*
 * Shows a paged list of purchased voice items for the seq passed in the intent, lets the user
 * switch between newest-first and oldest-first order, and plays an item's audio when it is tapped.
 * The paging source factory reads seq and sortOrder each time it loads, so a sort change only
 * needs an invalidation to refetch from the first page. Taps go through setupPlayer, which binds
 * the player's callbacks to the tapped item. Those callbacks write state into selectedItem, and
 * the factory swaps selectedItem for the matching freshly loaded object so that updates keep
 * reaching the row on screen.
 */
package com.bratalia.pocketdols.aivoice

import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.paging.LoadState
import androidx.paging.PagingSource.LoadResult
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.api.ApiConfig
import app.api.RetrofitClient
import app.audio.AudioPlayer
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.layout.JsonUtils
import log.Logger
import app.ui.launchDefault
import app.views.compose.PagingViewModel
import app.views.compose.SelectorColors
import app.views.compose.CText
import app.views.compose.Loading
import app.views.compose.dp2sp
import app.views.compose.modalBottomSheet
import app.views.compose.topBar

class ActAiVoiceSecretJC : BaseActivity() {
    /**
     * Created only on the first tap in setupPlayer, so onPause and onResume check isInitialized
     * before using it.
     */
    private lateinit var audioPlayer: AudioPlayer

    /**
     * The item whose audio is loaded. The player callbacks write state through this field rather
     * than through the item they captured, and it is null when nothing is playing.
     */
    private var selectedItem: VoiceOrderItem? = null
    /**
     * Artist records keyed by artist_no, filled from every loaded page and never cleared. A later
     * record with the same number replaces the earlier one, and records without a number share the
     * key -1.
     */
    val artistsByNo = HashMap<Int, JsonObject>()

    /**
     * Sent to the server as the list filter. The value -1 means the extra was missing, and
     * onCreate closes the screen for any negative value.
     */
    var seq = -1
        private set
    /**
     * Held as Compose state so the sort label recomposes when it changes. The paging factory also
     * reads it on each load.
     */
    private var sortOrder by mutableStateOf("desc")

    private val viewModel: PagingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SETTING LAYOUT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Users who are not level 5 get FLAG_SECURE, which keeps the window out of screenshots and
        // off non-secure displays.
        if (!LoginPresenter.UserSession.isLevel5(this)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        seq = intent.getIntExtra("EXTRA_SEQ", -1)
        // Finishing before setContent means no UI or paging load ever starts without a valid seq.
        if (seq < 0) {
            finish()
            return
        }

        setContent {
            Scaffold(
                topBar = {
                    topBar(
                        act = this@ActAiVoiceSecretJC,
                        title = resources.getString(R.string.doNotOpenTitle),
                    )
                },
                containerColor = Color.Transparent
            ) { innerPadding ->
                val itemList = viewModel.pagingFlow.collectAsLazyPagingItems()
                // The full-screen spinner shows only while a refresh is running, such as the first
                // load or a reload after a sort change. While further pages append, the list stays
                // visible.
                if (itemList.loadState.refresh == LoadState.Loading) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Loading() }
                } else {
                    Content(innerPadding, itemList)
                }
            }
        }

        // The factory must be registered before the invalidation on the next line, which starts
        // the first load.
        setupPagingSource()
        launchDefault { viewModel.invalidatePagingSource() }
    }

    override fun onPause() {
        super.onPause()

        // The player does not exist until the first tap, so it is checked here before use.
        if (::audioPlayer.isInitialized) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (::audioPlayer.isInitialized) {
            // This resumes only when the player reports it can play. Calling onReady afterwards
            // sets the selected item back to PLAYING, as it would be after a fresh start.
            if (audioPlayer.canPlay()) {
                audioPlayer.player.play()
                audioPlayer.onReady?.invoke()
            }
        }
    }

    /***********************************************************************************************
     * UI
     * *********************************************************************************************/
    @Composable
    fun Content(innerPadding: PaddingValues, itemList: LazyPagingItems<VoiceOrderItem>) {
        // Held in remember so the sheet stays open across recompositions until it is dismissed or
        // an option is chosen.
        var showMenu by remember { mutableStateOf(false) }
        val context = LocalContext.current

        Column(
            modifier = Modifier.padding(
                start = 24.dp,
                top = innerPadding.calculateTopPadding(),
                end = 24.dp,
                bottom = innerPadding.calculateBottomPadding()
            )
        ) {
            // 정렬 버튼
            Row(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = Color(0xFFC3C3C3),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(start = 8.dp, top = 3.dp, end = 8.dp, bottom = 3.dp)
                    .clickable { showMenu = true },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The label mirrors the options list below, with "desc" giving the latest text and
                // any other value giving the old text.
                val sort = if (sortOrder == "desc") {
                    "${context.getString(R.string.filter)} ${context.getString(R.string.latest)}"
                } else {
                    "${context.getString(R.string.filter)} ${context.getString(R.string.old)}"
                }

                Icon(
                    painter = painterResource(id = R.drawable.outline_arrow_drop_down_24),
                    contentDescription = "", modifier = Modifier.rotate(90f),
                    tint = Color(0xFF333333)
                )

                CText(
                    text = sort,
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xFF333333),
                    fontSize = 12.dp2sp(),
                )
            }

            // Each tap goes to setupPlayer. The list reads artistsByNo to match artists to rows.
            VoiceOrderList(
                type = AiVoiceManager.VoiceType.SECRETMAIL,
                itemList = itemList,
                artistsByNo = artistsByNo,
                onPlayItem = { setupPlayer(it) }
            )
        }

        if (showMenu) {
            // The index order matches the options list, so "desc" is 0 and "asc" is 1.
            // onSortSelected uses the inverse mapping.
            val selectedIndex = if (sortOrder != "desc") 1 else 0
            val options = arrayListOf(
                "${context.getString(R.string.filter)} ${context.getString(R.string.latest)}",
                "${context.getString(R.string.filter)} ${context.getString(R.string.old)}"
            )

            modalBottomSheet(
                colors = SelectorColors(selectedBackgroundColor = colorResource(id = 2131100432)),
                list = options,
                selectedIndex = selectedIndex,
                onDismiss = { showMenu = false },
                onSuccess = { index ->
                    onSortSelected(index)
                }
            )
        }
    }

    /***********************************************************************************************
     * FUNCTION
     * *********************************************************************************************/
    private fun setupPlayer(item: VoiceOrderItem): AudioPlayer {
        if (!::audioPlayer.isInitialized) {
            audioPlayer = AudioPlayer.getInstance(this).initPlayer()
        }

        // If the item has no file URL, the tap does nothing and the player is left as it was.
        val fileUrl = JsonUtils.getString(item.jsonObj, "ai_voice_file", "")
        if (fileUrl.isNotEmpty()) {
            // Switching to a different item stops the current audio and fires the previous item's
            // onEnded. That runs onPlayerStop, which resets the old item to PURCHASED and clears
            // selectedItem.
            if (item != selectedItem) {
                audioPlayer.player.stop()
                audioPlayer.onEnded?.invoke()
            }

            // If the player is idle, the tapped item starts. If it is still playing, which happens
            // on a second tap of the same item, the else branch stops it instead.
            if (!audioPlayer.isPlaying()) {
                selectedItem = item
                audioPlayer.setSource(Uri.parse(fileUrl))
                audioPlayer.play()

                // The duration defaults to 1.0 when missing, so the progress division never
                // divides by zero.
                val duration = JsonUtils.getFloat(item.jsonObj, "ai_voice_duration", 1.0f)
                item.progress = duration

                // The callbacks are rebound on every start so that they capture this item.
                audioPlayer.onReady = { onPlayerStart(item) }
                audioPlayer.onPause = { onPlayerPause(item) }
                audioPlayer.onEnded = { onPlayerStop(item) }
                audioPlayer.onProgress = { position, flag -> onPlayerProgress(item, position, flag) }
            } else {
                // onEnded runs first so the item's state resets. Clearing sourceUri before
                // stopping drops the loaded source.
                audioPlayer.onEnded?.invoke()
                audioPlayer.sourceUri = null
                audioPlayer.stop()
            }
        }
        return audioPlayer
    }

    private fun onPlayerStart(item: VoiceOrderItem) {
        // This writes to selectedItem, not to the item parameter, so after a reload the state
        // lands on the refreshed object.
        selectedItem?.orderType = AiVoiceManager.VoiceState.PLAYING

        Logger.log("QA1024_TEST_VOICE onStart [${item.itemNo}]")
    }

    private fun onPlayerPause(item: VoiceOrderItem) {
        selectedItem?.orderType = AiVoiceManager.VoiceState.PURCHASED

        Logger.log("QA1024_TEST_VOICE onPause [${item.itemNo}]")
    }

    private fun onPlayerStop(item: VoiceOrderItem) {
        selectedItem?.orderType = AiVoiceManager.VoiceState.PURCHASED
        selectedItem = null

        Logger.log("QA1024_TEST_VOICE onStop [${item.itemNo}]")
    }

    private fun onPlayerProgress(item: VoiceOrderItem, position: Long, backgroundColor: Boolean) {
        // The position is divided by 1000 and then by the stored duration. For example, a position
        // of 3000 with a duration of 12.0 gives 0.25.
        selectedItem?.progressState = ((position / 1000.0f) / item.progress)
    }

    private fun onSortSelected(index: Int) {
        // Any index except 1 falls back to "desc".
        sortOrder = if (index == 1) "asc" else "desc"
        // Marking the selected item lets the next load carry its progress and state over to the
        // reloaded object with the same itemNo.
        selectedItem?.isSelected = true

        // Invalidating rebuilds the source, so loading restarts from the first page with the new
        // sortOrder.
        viewModel.invalidatePagingSource()
    }

    private fun setupPagingSource() {
        viewModel.setPagingSourceFactory { params ->
            val key = if (params.key != null) params.key as Int else null
            val service = RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
            val lang = LanguageBroadcastReceiver.currentLanguage()

            // The factory reads seq and sortOrder at load time, so each invalidation uses their
            // current values. The key is null on the first page.
            val response = service.fetchPurchaseList(lang, "ai_secret", seq, null, params.loadSize, sortOrder, key)
                .apply { Logger.logTagged("purchase_list ai_secret", this) }

            val jsonObj = JsonUtils.parseJsonObject(response)

            val orderList = ArrayList<VoiceOrderItem>()
            // Each entry under "purchase" becomes one secret-mail order item. A missing list gives
            // an empty page.
            JsonUtils.getStringList(jsonObj, "purchase").forEach {
                orderList.add(VoiceOrderItem(VoiceOrderItem.OrderType.SECRET_MAIL_ORDER, it, false))
            }

            // If the selected item appears in the new page, it inherits the duration and state and
            // becomes selectedItem. Callbacks bound earlier then update the object the list now
            // shows.
            selectedItem?.let { si ->
                if (si.isSelected) {
                    val find = orderList.find { it.itemNo == si.itemNo }
                    if (find != null) {
                        find.progress = JsonUtils.getFloat(find.jsonObj, "ai_voice_duration", 1.0f)
                        find.orderType = si.orderType

                        selectedItem = find
                    }
                }
            }

            val artistList = JsonUtils.getStringList(jsonObj, "artists")
            for (artist in artistList) {
                // Artists accumulate across pages, so rows on later pages can still find artists
                // listed on earlier ones.
                artistsByNo[JsonUtils.getInt(artist, "artist_no", -1)] = artist
            }

            // The next page key is the itemNo of this page's last item (the cursor the server pages
            // on, as for the other purchase lists). An empty page gives null, which ends appending.
            val nextKey = if (orderList.size > 0) orderList.last().itemNo else null

            LoadResult.Page(
                data = orderList,
                prevKey = getPrevKey(params),
                nextKey = nextKey
            )
        }
    }
}
