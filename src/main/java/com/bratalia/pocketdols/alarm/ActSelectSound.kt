/*
 * Shows alarm sounds as a paged carousel of cards loaded from the shop service, lets the user play
 * a preview of each and tick one, and on back returns the ticked product's JSON as the activity
 * result. selectedSeq is the shared selection: the card checkboxes write it, bindItem reads it to
 * tick the matching card, and handleBackPressed uses it to find the item to return. player and
 * progressTimer are shared by playPreview, stopPreview and startProgressTimer, and a page change
 * or onDestroy always goes through stopPreview. previewSize is computed once from the pager height
 * and then sizes both the cards and the page transformer's offsets.
 */
package com.bratalia.pocketdols.alarm

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.ItemCardBinding
import app.binding.ScreenGalleryBinding
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import network.ApiCallback
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.support.ToolbarView
import app.layout.DateFormats
import app.layout.JsonUtils
import java.util.Timer
import java.util.TimerTask

/*
    알람 사운드 선택 화면
 */
class ActSelectSound : BaseActivity(), View.OnClickListener {
    /**
     * shop_product_no of the ticked sound, or -1 when none is ticked.
     */
    private var selectedSeq = -1
    lateinit var binding: ScreenGalleryBinding
    private var productAdapter: ProductAdapter? = null
    private var player: MediaPlayer? = null
    private var topBar: ToolbarView? = null
    private var progressTimer: Timer? = null
    /**
     * Card size in pixels, set on the first ensurePreviewSize call and reused afterwards, so later
     * changes to the pager height do not resize the cards.
     */
    private var previewSize: Point? = null
    /**
     * Side pages shrink to minScale and the centred page grows to maxScale; the transformer
     * interpolates across their difference of 0.08.
     */
    private val minScale = 0.92f
    private val maxScale = 1.0f
    /**
     * Card height divided by card width: a pager 1200 px tall gives cards 1200 / 1.49 = 805 px
     * wide.
     */
    private val aspectRatio = 1.49f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenGalleryBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        viewInset(binding.root)

        topBar = ToolbarView.FACTORY.create(this).setTitleRes(R.string.ui_select_alarm_sound)
        topBar?.title?.setTextColor(Color.WHITE)
        topBar?.icon?.setOnClickListener(this)

        intent?.run {
            selectedSeq = getIntExtra("EXTRA_SEQ", -1)
        }

        productAdapter = ProductAdapter()
        binding.pager.apply {
            adapter = productAdapter
            offscreenPageLimit = 5
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Changing page stops the previous sound's preview and updates the hint, e.g.
                    // position 2 of 7 items shows 3/7.
                    stopPreview()
                    binding.hintText.text = (position + 1).toString() + "/" + productAdapter!!.itemCount
                }
            })
            // The transformer needs the measured pager size, so it is installed again on every
            // layout that gives a non-zero height.
            addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (bottom - top > 0) {
                    updatePageTransformer()
                }
            }
        }

        binding.nextImage.setOnClickListener(this)

        loadProducts()


    }

    /**
     * Always consumes back and sets a result: RESULT_OK with the matching item's JSON under
     * EXTRA_JSON when a loaded product has shop_product_no equal to selectedSeq, otherwise
     * RESULT_CANCELED.
     */
    override fun handleBackPressed(): Boolean {
        if (selectedSeq < 0) {
            setResult(RESULT_CANCELED)
            return true
        } else {
            val count = productAdapter!!.itemCount
            for (i in 0 until count) {
                val item = productAdapter!!.getItem(i) as JsonObject
                val seq = JsonUtils.getInt(item, "shop_product_no", -1)
                if (selectedSeq == seq) {
                    val intent = Intent()
                    intent.putExtra("EXTRA_JSON", item.toString())
                    setResult(RESULT_OK, intent)
                    return true
                }
            }
        }
        setResult(RESULT_CANCELED)
        return true
    }

    override fun onClick(v: View) {
        if (v == binding.nextImage) {
            // The button toggles the preview for whichever page is currently shown.
            // With no sound loaded there is no page to preview.
            if (productAdapter!!.itemCount == 0) return
            // currentItem indexes the adapter directly, so the button previews the card currently
            // in view.
            val item = productAdapter!!.getItem(binding.pager.currentItem) as JsonObject
            if (player?.isPlaying == true) {
                stopPreview()
            } else {
                playPreview(JsonUtils.getString(item, "alarm_preview", ""))
            }
        } else if (v == topBar!!.icon) {
            goBack()
        }
    }


    inner class ProductAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): JsonViewHolder {
            return ProductViewHolder(ItemCardBinding.inflate(layoutInflater))
        }

        inner class ProductViewHolder(private val binding: ItemCardBinding) : JsonViewHolder(binding.root), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
            override fun onClick(v: View) {
            }

            fun bindItem(item: JsonObject) {
                super.bind2(item)

                glide()
                    .load(Uri.parse(JsonUtils.getString(item, "img_android", "")))
                    .into(binding.iconImage)

                // The listener is detached while isChecked is set, so rebinding does not fire
                // onCheckedChanged and overwrite selectedSeq.
                binding.checkBox.setOnCheckedChangeListener(null)

                binding.checkBox.isChecked =
                    selectedSeq == JsonUtils.getInt(item, "shop_product_no", -2)

                binding.checkBox.setOnCheckedChangeListener(this)

                binding.subtitleText.text = JsonUtils.getString(item, "group_name", "")+ " " + JsonUtils.getString(item, "artist_name", "")

                binding.titleText.text = JsonUtils.getString(item, "product_name", "")

            }

            init {
                // ViewPager2 pages must fill the pager, so the item root gets MATCH_PARENT in both
                // directions.
                var lp : RecyclerView.LayoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                binding.root.layoutParams = lp

                // The card inside each page is fixed to previewSize, and the space left around it
                // is the gap the page transformer works with.
                previewSize = ensurePreviewSize()
                val params = binding.cardView.layoutParams as ConstraintLayout.LayoutParams
                params.width = previewSize!!.x
                params.height = previewSize!!.y
                binding.cardView.layoutParams = params

                binding.checkBox.setOnCheckedChangeListener(this)
            }

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // Ticking a card makes it the selection and rebinds every page so the
                    // previously ticked card is unticked; unticking clears the selection.
                    selectedSeq = JsonUtils.getInt(boundData as JsonObject, "shop_product_no", -1)
                    notifyDataSetChanged()
                } else {
                    selectedSeq = -1
                }
            }

            override fun bind2(data: Any?) {
                bindItem(data as JsonObject)
            }

            override fun onPreBind() {
                binding.iconImage.setImageDrawable(null)
            }
        }
    }

    /**
     * Any preview that is still playing is stopped first; MediaPlayer.create returns null when the
     * URI cannot be opened, and then nothing is played.
     */
    private fun playPreview(url: String) {
        binding.nextImage.setImageResource(R.drawable.ic_play_pause_image)
        if (player != null) {
            if (player!!.isPlaying) {
                player!!.stop()
                player = null
            }
        }

        player = MediaPlayer.create(this, Uri.parse(url))
        if (player == null)
            return

        player?.setOnPreparedListener {
            startProgressTimer(it)
        }
        // On completion the progress UI and the icon are reset; the timer cancels itself on its
        // next tick because the player no longer reports playing.
        player?.setOnCompletionListener {
            binding.counterText.text = ""
            binding.progressBar.progress = 0
            binding.nextImage.setImageResource(R.drawable.ic_play_play_image)
        }
        player?.start()
    }

    private fun loadProducts() {
        (RetrofitClient.createApi(ApiConfig.ShopService::class.java) as ApiConfig.ShopService)
            .getProductAlarm(LanguageBroadcastReceiver.currentLanguage())
            .enqueue(object :
                ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // Items from the products array are appended, and the hint is reset to 1/N for
                    // the first page.
                    var list = JsonUtils.getStringList(obj, "products")
                    productAdapter!!.addItems(list)
                    productAdapter!!.notifyDataSetChanged()
                    binding.hintText.text = "1" + "/" + productAdapter!!.itemCount
                }
            })
    }

    /**
     * Resets the icon, stops a playing preview, cancels the progress timer and clears the progress
     * UI; it runs on a page change, from the toggle button and in onDestroy.
     */
    private fun stopPreview() {
        binding.nextImage.setImageResource(R.drawable.ic_play_play_image)
        if (player != null) {
            if (player!!.isPlaying) {
                player!!.stop()
                player = null
            }
        }
        if (progressTimer != null) {
            progressTimer!!.cancel()
            progressTimer = null
        }
        binding.progressBar.progress = 0
        binding.counterText.text = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPreview()
    }

    /**
     * The size is computed only on the first call, e.g. a pager height of 1200 gives Point(805,
     * 1200).
     */
    private fun ensurePreviewSize(): Point {
        if (previewSize == null) {
            val ph = binding.pager.height
            val pw = (ph / aspectRatio).toInt()
            previewSize = Point(pw, ph)
        }
        return previewSize!!
    }

    private fun updatePageTransformer() {
        val prev: Point = ensurePreviewSize()

        // Example with pager width 1080 and card width 805: the side gap is (1080 - 805) / 2 = 137
        // after integer division, the margin is 6.85 and the offset is 130.15, so each page step
        // shifts by 2 * 130.15 + 6.85 = 267.15 px.
        val mPageMargin: Float = (((binding.pager.width - prev.x) / 2) * 0.05).toFloat()
        val offset = (binding.pager.width - prev.x) / 2 - mPageMargin
        val scaleFactor: Float = maxScale - minScale
        // The negative translation per unit of position pulls the neighbouring pages in towards
        // the centre, so their edges show beside the current card.
        binding.pager.setPageTransformer { page, position ->
            val myOffset = position * -(2 * offset + mPageMargin)
            if (position < -1) {
                page.translationX = -myOffset
            } else if (position <= 1) {
                // Scale falls linearly from 1.0 at position 0 to 0.92 at ±1, e.g. position 0.5
                // gives 0.5 * 0.08 + 0.92 = 0.96; alpha takes the same value.
                val scaleFactor = Math.max(minScale, (1 - Math.abs(position)) * scaleFactor + minScale)
                val scale = Math.min(maxScale, scaleFactor)
                page.translationX = myOffset
                page.scaleX = scale
                page.scaleY = scale
                page.alpha = scale
            } else { // (1,+Infinity]
                // Pages more than one step to the right are fully transparent.
                page.alpha = 0f
                page.translationX = myOffset
            }
        }
    }

    /**
     * Replaces any running timer, sets the bar's maximum to the track duration and starts ticking
     * at once, every 200 ms.
     */
    private fun startProgressTimer(mp: MediaPlayer) {
        if (progressTimer != null) {
            progressTimer!!.cancel()
            progressTimer = null
        }

        val duration = mp.duration
        binding.progressBar.max = duration
        binding.counterText.text = "00:00"
        progressTimer = Timer()
        progressTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the view updates are posted to the UI
                // thread.
                runOnUiThread {
                    player?.let {
                        it.run {
                            if (it.isPlaying) {
                                binding.progressBar.progress = it.currentPosition
                                // The counter shows the time remaining: a duration of 30000 ms at
                                // position 12000 ms leaves 18000 ms, shown as 00:18.
                                binding.counterText.text =
                                    DateFormats.instance.formatMillis(
                                        (it.duration - it.currentPosition).toLong(),
                                        "mm:ss"
                                    )
                            } else {
                                // The ticks stop once playback stops or the player has been
                                // cleared.
                                progressTimer?.cancel()
                            }
                        }
                    } ?: run {
                        progressTimer?.cancel()
                    }
                }
            }
        }, 0, 200)
        // 200ms마다 현재 재생 시간을 얻어서 progressBar를 전진시켜 준다
    }

}
