/*
 * Shows a swipeable, full-screen pager of photo cards and lets the user like the current card or
 * save its image to the gallery. A caller fills the shared static card list through launch and
 * passes the start index in the intent. The activity then splits that list: the target card and
 * those after it go into the adapter at once, and the earlier ones are inserted when the first
 * page is bound. Page changes copy the card's fields into Compose state that drives the header
 * bar, and a tap on a photo toggles that bar. A successful like marks data as changed, so the
 * result sent back on exit is RESULT_OK.
 */
package com.bratalia.pocketdols.event.photocard

import app.ui.recycler.ViewUtils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.views.compose.CText
import app.views.compose.CenterContent
import app.views.compose.dp2sp
import app.views.compose.clickableOnce
import app.binding.BannerBinding
import app.binding.ScreenPhotoBinding
import app.support.Attachment
import log.Logger
import app.dialog2.PhotoCardData
import network.ApiCallback
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.launchIo
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.MediaSaver
import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone

class ActCardViewer : BaseActivity() {
    companion object {
        /**
         * Process-wide list shared between launch and the started activity. launch replaces its
         * contents and initPager finishes the activity if it is empty, so launch must run before
         * the activity is created.
         */
        val cardList: ArrayList<JsonObject> = arrayListOf()

        /**
         * Finds the index of targetObj in items by card_no, stores items in cardList and starts
         * the viewer for a result. If several items share the card_no, the last one wins: card_no
         * values 5, 7, 7 with target 7 give index 2. With no match the index stays 0. A target
         * without card_no reads as -1, so it matches any item that also lacks card_no.
         */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>, targetObj: JsonObject, items: List<JsonObject>) {
            val intent = Intent(context, ActCardViewer::class.java)

            var targetIdx = 0
            items.forEachIndexed { i, obj ->
                if (JsonUtils.getInt(obj, "card_no", -1) == JsonUtils.getInt(targetObj, "card_no", -1)) {
                    targetIdx = i
                }
            }

            // This must run before the intent is launched, so the new activity reads these items
            // rather than a previous caller's list.
            replaceCards(items)

            intent.putExtra("EXTRA_TARGET_INDEX", targetIdx)
            launcher.launch(intent)
        }

        private fun replaceCards(items: List<JsonObject>) {
            cardList.clear()
            cardList.addAll(items)
        }
    }

    lateinit var binding: BannerBinding

    private lateinit var mViewPagerAdapter: CardPagerAdapter
    /**
     * Set once a like request returns a body; it decides the result code when leaving.
     */
    var dataChanged = false
    /**
     * Compose state for the header bar; writing these from page selection or a like response
     * recomposes the bar.
     */
    private var liked: Boolean by mutableStateOf(false)
    private var owned: Boolean by mutableStateOf(false)
    private var artistInfo: String by mutableStateOf("")
    private var cardTitle: String by mutableStateOf("")

    /**
     * Cards before the start index, held back until the first page is bound and then inserted at
     * the front.
     */
    private var pendingCards = ArrayList<PhotoCardData>()
    /**
     * Filled from EXTRA_USER_DATA and keyed by mb_no. Entries without mb_no share key -1, and a
     * later entry with the same key overwrites an earlier one.
     */
    private var userDataByMbNo = HashMap<Int, JsonObject>()
    /**
     * Relative path under the public Pictures directory; saveCard appends the event name as a
     * subfolder.
     */
    val albumFolder = "Pocketdols/Photocard"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewInset(binding.root)

        // initPager has already called finish when the list was empty, so the UI is not built.
        if (!initPager()) return
        setupUI()

        // 현재 아이템이 없으면 화면 닫기
        mViewPagerAdapter.getCard(binding.viewPager.currentItem) ?: run {
            finish()
        }
    }

    override fun handleBackPressed(): Boolean {
        // RESULT_OK tells the caller that a like changed a card; otherwise it gets
        // RESULT_CANCELED.
        if (dataChanged) setResult(RESULT_OK)
        else setResult(RESULT_CANCELED)
        return true
    }

    private fun initPager(): Boolean {
        if (cardList.isEmpty()) {
            finish()
            return false
        }

        mViewPagerAdapter = CardPagerAdapter()
        binding.viewPager.adapter = mViewPagerAdapter
        // Keeps one page on each side laid out, so the neighbouring images start loading before a
        // swipe.
        binding.viewPager.offscreenPageLimit = 1

        // 사용자 데이터 파싱
        val userArray = JsonUtils.parseJsonArray(intent.getStringExtra("EXTRA_USER_DATA"))
        userArray.forEach { userDataByMbNo[JsonUtils.getInt(it.asJsonObject, "mb_no", -1)] = it.asJsonObject }

        // 초기 아이템 설정
        val targetIndex = intent.getIntExtra("EXTRA_TARGET_INDEX", 0)
        // Splits at the start index. With five cards and index 3, cards 0-2 become prevCards and
        // cards 3-4 become nextCards. The target then sits at adapter position 0, so the pager
        // opens on it without scrolling.
        val (prevCards, nextCards) = cardList.let {
            it.subList(0, targetIndex) to it.subList(targetIndex, it.size)
        }

        // 이전 아이템 캐시, 현재+이후 로드
        pendingCards.addAll(prevCards.map { PhotoCardData(it) })
        nextCards.forEach { mViewPagerAdapter.addItem(PhotoCardData(it)) }
        mViewPagerAdapter.notifyDataSetChanged()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Copies the selected card's group and artist name, title, and bought and liked flags
            // into the header state. artistInfo joins group and artist with a space, so a missing
            // group name leaves a leading space.
            override fun onPageSelected(position: Int) {
                mViewPagerAdapter.getCard(position)?.let { item ->
                    artistInfo = "${JsonUtils.getString(item.json, "group_name", "")} ${JsonUtils.getString(item.json, "artist_name", "")}"
                    cardTitle = JsonUtils.getString(item.json, "title", "")
                    owned = item.isBought
                    liked = item.isGood
                }
            }
        })

        return true
    }

    private fun setupUI() {
        // Hides the header 1.5 s after opening. Passing true hides it whatever its current
        // visibility.
        binding.composeView.postDelayed({
            toggleControls(true)
        }, 1500)

        // Photo taps from any page arrive here and flip the header's visibility.
        mViewPagerAdapter.listener = object : ItemActionListener {
            override fun onItemAction(view: View, position: Int, item: Any?) {
                toggleControls()
            }
        }

        binding.composeView.setContent {
            val context = LocalContext.current
            Column {
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .background(Color(0xFF757575))
                        .padding(end = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = { goBack() },
                        modifier = Modifier.width(54.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "",
                            tint = Color.White
                        )
                    }

                    CenterContent(modifier = Modifier.weight(1f)) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CText(
                                text = artistInfo,
                                color = Color.White,
                                fontSize = 14.dp2sp()
                            )
                            CText(
                                text = cardTitle,
                                color = Color.White,
                                fontSize = 10.dp2sp()
                            )
                        }
                    }

                    Row {
                        Image(
                            painter = painterResource(if (liked) R.drawable.bookmark_y else R.drawable.bookmark_w),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(start = 6.dp, end = 6.dp)
                                .clickableOnce {
                                    likeCard()
                                },
                            contentScale = ContentScale.Inside,
                            colorFilter = ColorFilter.tint(Color.White)
                        )

                        // The save icon appears only for a logged-in user who owns the current
                        // card; owned follows page selection.
                        if (LoginPresenter.UserSession.isLoggedIn(context) && owned) {
                            Image(
                                painter = painterResource(R.drawable.winged_shoe),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(start = 6.dp, end = 6.dp)
                                    .clickableOnce {
                                        // Login is checked again at tap time, because the session
                                        // may have ended after the icon was composed.
                                        if (LoginPresenter.UserSession.isLoggedIn(context)) {
                                            saveCard()
                                        } else {
                                            DialogHelper.instance.showToastResource(context, 2132017578)
                                        }
                                    },
                                contentScale = ContentScale.Inside
                            )
                        }
                    }
                }
            }
        }
    }

    // true면 숨기고, null이면 현재 표시 상태를 반전
    private fun toggleControls(hide: Boolean? = null) {
        // hide == true forces hiding. Otherwise the bar hides when visible and fades in when
        // hidden, so false acts the same as null.
        val shouldHide = hide == true || ViewUtils.isVisible(binding.composeView)
        if (shouldHide) {
            ViewUtils.hideView(binding.composeView, true)
        } else {
            ViewUtils.showWithFade(binding.composeView, true)
        }
    }

    private fun likeCard() {
        // Nothing is sent when no card is at the current position.
        val item = mViewPagerAdapter.getCard(binding.viewPager.currentItem) ?: return
        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            .likePhotoCard(item.cardNo, LanguageBroadcastReceiver.getLanguage())
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(result: JsonObject) {
                    showPopup(JsonUtils.getString(result, "msg", ""), "event_popup")
                }

                override fun onBody(body: JsonObject) {
                    // Writes the server's good_yn back into the card's JSON, so isGood reflects it
                    // on later page selection. A missing value defaults to N.
                    item.json.addProperty("good_yn", JsonUtils.getString(body, "good_yn", "N"))
                    // Identity check: if the user swiped to another card during the request, the
                    // header keeps showing that other card's own flag.
                    if (mViewPagerAdapter.getCard(binding.viewPager.currentItem) === item) liked = item.isGood
                    dataChanged = true
                }
            })
    }

    private fun saveCard() {
        val fileName = buildFileName()
        val currentItem = mViewPagerAdapter.getCard(binding.viewPager.currentItem)
        val eventName = JsonUtils.getString(currentItem?.json, "event_name", "")
        Logger.d("DEV0417_TEST_download $currentItem\n$albumFolder/$eventName/${buildFileName()}")

        // Saving needs a file name, a current card and a bought card; otherwise nothing happens.
        if (!TextUtils.isEmpty(fileName) && currentItem != null && currentItem.isBought) {
            // 이미지를 비트맵으로 받아 앨범에 저장
            glide()
                .asBitmap()
                .load(currentItem.imageUrl)
                .listener(object : RequestListener<Bitmap> {
                    // Returning false leaves failure handling to Glide, and no message is shown to
                    // the user.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {

                        // The bitmap is written off the main thread, and the completion toast is
                        // posted back to the UI thread.
                        launchIo {
                            MediaSaver.create(this@ActCardViewer)
                                .setTargetDir(Environment.DIRECTORY_PICTURES)
                                .setTargetPath("$albumFolder/${JsonUtils.getString(currentItem.json, "event_name", "")}")
                                .setTargetFileName(fileName!!)
                                .saveBitmap(resource)

                            runOnUiThread { DialogHelper.instance.showToastResource(this@ActCardViewer, R.string.img_download_complete) }
                        }
                        // Returning false lets Glide go on delivering the resource in its usual
                        // way.
                        return false
                    }
                })
                .submit()
        }
    }

    /**
     * Builds pocketdols_photocard_<event_no>_<artist_name>_<card_no>_<timestamp>.jpg from the
     * current card, with the timestamp in yyyyMMddHHmmss form in the device's default zone.
     * Missing fields give -1 or an empty string, for example
     * pocketdols_photocard_-1__-1_<timestamp>.jpg. Returns null when there is no current card.
     */
    private fun buildFileName(): String? {
        val item =
            mViewPagerAdapter.getCard(binding.viewPager.currentItem) ?: return null
        val timezoneId = TimeZone.getDefault().id
        val timestamp = DateFormats.instance.formatMillisInZone(
            System.currentTimeMillis(),
            "yyyyMMddHHmmss",
            timezoneId
        )

        return "pocketdols_photocard_${JsonUtils.getInt(item.json, "event_no", -1)}_" +
                "${JsonUtils.getString(item.json, "artist_name", "")}_" +
                "${JsonUtils.getInt(item.json, "card_no", -1)}_" +
                "$timestamp.jpg"
    }

    inner class CardPagerAdapter : ItemListAdapter() {
        /**
         * Casts the base adapter's item to PhotoCardData. A null item gives null, which callers
         * treat as no current card.
         */
        fun getCard(position: Int): PhotoCardData? = getItem(position) as PhotoCardData?

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // Inflated without a parent, so the holder sets MATCH_PARENT layout params itself;
            // ViewPager2 requires every page to fill the pager.
            val binding: ScreenPhotoBinding = ScreenPhotoBinding.inflate(LayoutInflater.from(parent.context))
            return CardViewHolder(binding)
        }

        inner class CardViewHolder(private val binding: ScreenPhotoBinding) : JsonViewHolder(binding.root) {
            init {
                binding.photoView.setOnViewTapListener { view, _, _ ->
                    onPhotoTapped(view)
                }
                val layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                itemView.layoutParams = layoutParams
            }

            private fun onPhotoTapped(view: View) {
                // Passes the bound data to the activity's listener, which only toggles the header.
                listener?.onItemAction(view, position, boundData!!)
            }

            override fun bind(data: Any?) {
                super.bind(data)
                val item = data as PhotoCardData
                ViewUtils.setSize(binding.photoView, null, null)

                // When the first page binds and earlier cards are waiting, they are inserted at
                // the front once. The post delays the insertion until after this bind, because
                // RecyclerView rejects adapter changes during layout. Clearing the list stops the
                // insertion from happening again.
                if (position == 0 && pendingCards.isNotEmpty()) {
                    binding.root.post {
                        mViewPagerAdapter.insertItems(0, pendingCards)
                        pendingCards.clear()
                    }
                }

                // A count above 1 shows as a label, so 3 gives "X 3"; a count of 0 or 1 hides the
                // label.
                if (JsonUtils.getInt(item.json, "duplicates_cnt", 0) > 1) {
                    ViewUtils.setSize(binding.tvComment, null, null)
                    binding.tvComment.text = "X ${JsonUtils.getInt(item.json, "duplicates_cnt", 0)}"
                } else {
                    ViewUtils.hideView(binding.tvComment)
                }


                val url = item.imageUrl
                if(url.isNotEmpty()) {
                    glide()
                        .load(Uri.parse(url))
                        .placeholder(Attachment.createLoadingDrawable(this@ActCardViewer, 5.0f, 40.0f))
                        .into(binding.photoView)
                } else {
                    // Clearing stops a recycled holder from showing the previous card's image.
                    glide().clear(binding.photoView)
                }

                // For bought cards photoLayout is hidden; other cards take the setSize branch.
                if (item.isBought) {
                    ViewUtils.hideView(binding.photoLayout)
                }
                else {
                    ViewUtils.setSize(binding.photoLayout, null, null)
                }
            }
        }
    }
}
