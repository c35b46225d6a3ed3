/*
 * Builds a screen for sending a media report: the user enters a link, the server scrapes its title
 * and thumbnail, and the user picks an artist and a category before sending. Launch extras choose
 * the group and, optionally, an existing report to edit. A background thread fetches the report,
 * artists and categories through coroutines, then fills the two tag lists on the UI thread.
 * Sending adds a new report or updates the loaded one, posts a bus event, and either finishes the
 * screen or offers another report.
 */
package com.bratalia.pocketdols.contents.report

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import common.lib.base.RVLinearManager
import app.api.ApiConfig
import app.api.GroupArtistApi
import app.api.MediaCategoryApi
import app.api.RetrofitClient
import app.binding.DetailPageBinding
import app.bottomsheet.DialogCallback
import app.dialog.InputDialog
import app.layout.JsonUtils
import app.share.ShareGroupRepository
import app.sheet.StyledSheetFragment
import app.support.ToolbarView
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import event.EventAction
import event.SharedBus
import app.ui.recycler.BaseActivity
import network.ApiCallback
import log.Logger
import kotlin.concurrent.thread
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

class ActContentReport : BaseActivity(), View.OnClickListener {
    companion object {}

    lateinit var binding: DetailPageBinding

    /**
     * Read from EXTRA_GROUP_SEQ in onCreate; -1 means it was absent.
     */
    var groupSeq: Int = -1
        private set
    /**
     * Read from EXTRA_SEQ; a value of 0 or more makes loadData fetch an existing report to edit.
     */
    var contentSeq: Int = -1
        private set
    /**
     * Null means a new report. Non-null means the update API is used with this object's "no"
     * field.
     */
    var content: JsonObject? = null
    /**
     * Set only by a successful scrap in the URL dialog or from a loaded report's req_url, and sent
     * as the report link.
     */
    var reportUrl = ""

    /**
     * Reads the current tag selections and title, and calls either the add or the update endpoint
     * depending on whether content is loaded.
     */
    private fun sendReport() {
        // An unselected artist or one whose artist_no is empty sends null.
        val artistNo = artistAdapter.selectedItem?.let {
            val v = JsonUtils.getString(it, "artist_no", "")
            if (TextUtils.isEmpty(v)) null else v
        }
        // Unlike the artist, an empty full_cateno is sent as an empty string; only a missing
        // selection gives null.
        val cateNo = categoryAdapter.selectedItem?.let {
            JsonUtils.getString(it, "full_cateno", "")
        }

        val api = RetrofitClient.createApi(ApiConfig.MediaService::class.java)
        val suggest = if (content == null) api.addMediaReport(
            "1",
            reportUrl,
            binding.titleView.text.toString(),
            groupSeq.toString(),
            artistNo,
            cateNo)
        else api.updateMediaReport(
            JsonUtils.getInt(content, "no", -1),
            "1",
            reportUrl,
            binding.titleView.text.toString(),
            groupSeq.toString(),
            artistNo,
            cateNo)

        suggest.enqueue(object : ApiCallback(this@ActContentReport) {
            override fun onSuccess(obj: JsonObject) {
                val msg = JsonUtils.getString(obj, "msg", "")
                showMessage(msg, "network_popup")
            }

            override fun onBody(obj: JsonObject) {
                val items = JsonUtils.getStringList(obj, "list")
                // This local shadows the field, so the field is reached through
                // this@ActContentReport below.
                val content = if (items.size > 0) items[0] as JsonObject else null
                SharedBus.post(SharedBus.MyMedia(
                    if (this@ActContentReport.content == null) EventAction.ACTION_TYPE_ADD else EventAction.ACTION_TYPE_DATA_CHANGE, content))
                // An edit closes the screen at once, while a new report offers another report or a
                // jump to my contents.
                if (this@ActContentReport.content != null) finish() else showCompleteDialog()
            }
        })
    }

    /**
     * Opens the link dialog prefilled with the current reportUrl.
     */
    private fun showUrlInputDialog() {
        val dialog = InputDialog()
            .setUrl(reportUrl)
            .setConfirmText(getString(R.string.pocket_dol_send))
            .setCancelText(getString(R.string.pocket_dol_cancel)) as InputDialog

        dialog.setListener(object : InputDialog.InputListener {
            // Returning true closes the check before the scrap request answers, so title, cover
            // and reportUrl change later and only if the request succeeds.
            override fun validate(value: String?): Boolean {
                if (TextUtils.isEmpty(value)) return false

                val suggest = RetrofitClient.createApi(ApiConfig.MediaService::class.java).getScrapReport("1", value)
                suggest.enqueue(object : ApiCallback(this@ActContentReport) {
                    override fun onSuccess(obj: JsonObject) {
                        val msg = JsonUtils.getString(obj, "msg", "")
                        showMessage(msg, "network_popup")
                    }

                    override fun onBody(obj: JsonObject) {
                        // reportUrl takes the typed value only after the server accepts it, so a
                        // failed scrap keeps the previous link.
                        reportUrl = value!!
                        val scrapData = JsonUtils.getJsonObject(obj, "scrap_data")
                        binding.titleView.setText(JsonUtils.getString(scrapData, "title", ""))
                        ViewUtils.autoSizeText(binding.titleView, ViewUtils.dpToPx(10f), ViewUtils.dpToPx(16f))

                        binding.coverImageView.setRequestManager(glide()).setThumbnail(0.8F).setDefaultImage(R.drawable.manager_image_size).load(JsonUtils.getString(scrapData, "thumbnail_img", ""))
                    }
                })

                return true
            }
        })

        dialog.show(supportFragmentManager, "nick_edit_popup")
    }

    /**
     * Order matters: the binding must exist before the adapters are attached and before the load
     * thread can touch views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        if (intent != null) {
            groupSeq = intent.getIntExtra("EXTRA_GROUP_SEQ", -1)
            contentSeq = intent.getIntExtra("EXTRA_SEQ", -1)
        }
        // The screen needs a group or a report; with both extras missing it closes before building
        // any views.
        if (groupSeq < 0 && contentSeq < 0) {
            finish()
            return
        }
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.pocket_dol_content_report)

        binding.headerListView.setLayoutManager(RVLinearManager(this, RecyclerView.HORIZONTAL, false))
        binding.headerListView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(6f), 0))
        binding.headerListView.setAdapter(artistAdapter)

        binding.commentListView.setLayoutManager(RVLinearManager(this, RecyclerView.HORIZONTAL, false))
        binding.commentListView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(6f), 0))
        binding.commentListView.setAdapter(categoryAdapter)

        binding.descriptionView.setOnClickListener(this)
        binding.dateView.setOnClickListener(this)
        binding.titleView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counter and send state follow the whole title, not only the chars of this change
                val length = s?.length ?: 0
                // dateView acts as the send button; its selected state gates sendReport in
                // onClick.
                binding.dateView.setSelected(length > 0)
                if (binding.dateView.isSelected) binding.likeCountView.setTextColor(getColor(R.color.colorTeal))
                else binding.likeCountView.setTextColor(Color.BLACK)

                // Shows the count against 32, for example "5/32" for a five-character title; this
                // code does not itself enforce the limit.
                binding.viewCountView.text = "$length/32"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // loadDataAsync blocks, so it runs on a plain thread to keep the UI thread free.
        thread { loadDataAsync() }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.isVerticalScrollBarEnabled = true
        binding.webView.isHorizontalScrollBarEnabled = true
        // Fetches the report guide HTML in the current language and shows it in the WebView with
        // no base URL.
        val f = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .submitContent(LanguageBroadcastReceiver.getLanguage(), "media_report_guide_html")
        f.enqueue(object : ApiCallback(this@ActContentReport) {
            override fun onBody(obj: JsonObject) {
                binding.webView.loadDataWithBaseURL(
                    null,
                    JsonUtils.getString(obj, "content", ""),
                    "text/html",
                    "utf-8",
                    null)
            }
        })
    }

    /**
     * Fetches everything the form needs and then hands the results to the UI thread.
     */
    suspend fun loadData() {
        val awaitAll = coroutineScope {
            // The report request is awaited before the other two start, so editing adds one round
            // trip ahead of the parallel fetches.
            if (contentSeq >= 0) {
                val result = async {
                    val response = RetrofitClient.createApi(MediaCategoryApi::class.java).getMediaReport(contentSeq)
                    val obj = ApiCallback.logger.parseResponse(this@ActContentReport, response)
                    val items = JsonUtils.getStringList(obj, "list")
                    if (items.size > 0) items[0] as JsonObject else null
                }.await()
                // A null result leaves content unchanged, and the screen then behaves as a new
                // report.
                if (result != null) this@ActContentReport.content = result

                Logger.log("DEVTAG_TEST_loadData GetContentId ${this@ActContentReport.content}")
            }

            // Artists and categories load in parallel; awaitAll yields them in list order, index 0
            // for artists and 1 for categories.
            val artists = async {
                val api = RetrofitClient.createApi(GroupArtistApi::class.java)
                val response = api.getGroupArtist(
                    LanguageBroadcastReceiver.getLanguage(),
                    groupSeq, null, "Y")
                ApiCallback.logger.parseResponse(this@ActContentReport, response)
            }
            val categories = async {
                val api = RetrofitClient.createApi(MediaCategoryApi::class.java)
                val response = api.getMediaCategory(
                    LanguageBroadcastReceiver.getLanguage(),
                    "Y", null)
                ApiCallback.logger.parseResponse(this@ActContentReport, response)
            }
            Logger.log("DEVTAG_TEST_loadData artist $artists")
            Logger.log("DEVTAG_TEST_loadData category $categories")
            listOf(artists, categories)
        }.awaitAll()

        // The group object goes first in the artist list, so index 0 is the group whenever the
        // repository has it.
        val group = ShareGroupRepository.getGroup(groupSeq)
        // Adapter changes and view updates must run on the main thread, since this code runs on
        // the load thread.
        runOnUiThread {
            if (group != null) artistAdapter.addItem(group)
            artistAdapter.addItems(JsonUtils.getStringList(awaitAll[0], "artists"))
            categoryAdapter.addItems(JsonUtils.getStringList(awaitAll[1], "list"))
            applyContentData()
        }
    }

    /**
     * Any failed request throws out of loadData before runOnUiThread, so the lists stay empty and
     * applyContentData does not run; the error is only logged.
     */
    private fun loadDataAsync() {
        try {
            runBlocking { loadData() }
        } catch (e: Exception) {
            Logger.log("DEVTAG_TEST_loadData failed $e")
        }
    }

    /**
     * Fills the form from a loaded report, or picks defaults and asks for a link when there is
     * none.
     */
    private fun applyContentData() {
        if (content != null) {
            val content = content!!
            binding.coverImageView.setRequestManager(glide()).setThumbnail(0.8F).setDefaultImage(R.drawable.manager_image_size).load(JsonUtils.getString(content, "thumbnail_img", ""))
            binding.titleView.setText(JsonUtils.getString(content, "req_title", ""))
            ViewUtils.autoSizeText(binding.titleView, ViewUtils.dpToPx(10f), ViewUtils.dpToPx(16f))
            reportUrl = JsonUtils.getString(content, "req_url", "")

            val artistNo = JsonUtils.getInt(content, "artist_no", -2)
            // An artist_no of 0 or less, or missing (-2), selects the first item. A positive
            // number with no matching item leaves the artist unselected.
            if (artistNo > 0) {
                artistAdapter.getItems().firstOrNull { item ->
                    artistNo == JsonUtils.getInt(item as JsonObject, "artist_no", -1)
                }?.let { item ->
                    artistAdapter.selectedItem = item as JsonObject
                    binding.headerListView.scrollToPosition(artistAdapter.indexOfItem(item))
                }
            } else {
                // Index 0 is the group entry when the repository returned one.
                artistAdapter.selectedItem = artistAdapter.getItem(0) as JsonObject?
            }

            val categoryNo = JsonUtils.getInt(content, "req_category_no", -2)
            // Matches req_category_no against each item's full_cateno. With no match, or a value
            // of 0 or less, the category selection is left as it is.
            if (categoryNo > 0) {
                categoryAdapter.getItems().firstOrNull { item ->
                    categoryNo == JsonUtils.getInt(item as JsonObject, "full_cateno", -1)
                }?.let { item ->
                    categoryAdapter.selectedItem = item as JsonObject
                    binding.commentListView.scrollToPosition(categoryAdapter.indexOfItem(item))
                }
            }
        } else {
            // A new report starts with the first artist and first category selected and opens the
            // link dialog at once.
            artistAdapter.selectedItem = artistAdapter.getItem(0) as JsonObject?
            categoryAdapter.selectedItem = categoryAdapter.getItem(0) as JsonObject?
            showUrlInputDialog()
        }

        // A full rebind is needed because each tag reads its selected state from selectedItem only
        // when it is bound.
        artistAdapter.notifyDataSetChanged()
        categoryAdapter.notifyDataSetChanged()
    }

    /**
     * Shown only after a new report succeeds. Its buttons close the screen, reset the form, or
     * open ActMyContent.
     */
    private fun showCompleteDialog() {
        val dialog = StyledSheetFragment()
            .setMessage(getString(R.string.pocket_dol_content_complete_msg))
            .setTitle(getString(R.string.pocket_dol_content_complete_msg_title))
            .setOption(getString(R.string.pocket_dol_report_goto_my_contents))
            .setConfirmText(getString(R.string.pocket_dol_report_re_report))
            .setCancelText(getString(R.string.timeline_share_ok)) as StyledSheetFragment

        dialog.setCallback(object : DialogCallback() {
            override fun onCancel() {
                finish()
            }

            override fun onConfirm() {
                // Clearing content makes the next send an add rather than an update.
                this@ActContentReport.content = null
                // An empty title also deselects the send button through the title watcher.
                binding.titleView.setText("")
                val selectedArtist = artistAdapter.getItem(0) as JsonObject?
                artistAdapter.selectedItem = selectedArtist
                val selectedCategory = categoryAdapter.getItem(0) as JsonObject?
                categoryAdapter.selectedItem = selectedCategory
                artistAdapter.notifyDataSetChanged()
                categoryAdapter.notifyDataSetChanged()
                binding.coverImageView.setImageDrawable(null)
            }

            // Finishes this screen before starting ActMyContent, so back does not return to the
            // report form.
            override fun onOption1() {
                finish()
                startActivity(Intent(this@ActContentReport, ActMyContent::class.java))
            }
        })

        dialog.show(supportFragmentManager, "creport_complete_title")
    }

    override fun onClick(v: View) {
        if (v == binding.descriptionView) {
            showUrlInputDialog()
            return
        }

        if (v == binding.dateView) {
            // Sending is ignored while the title is empty, because the watcher keeps dateView
            // deselected.
            if (binding.dateView.isSelected) sendReport()
            return
        }
    }

    /**
     * Both lists share one adapter class; the flag picks artist or category labels.
     */
    private val artistAdapter = ContentSelectAdapter(true)
    private val categoryAdapter = ContentSelectAdapter(false)


    /**
     * Keeps at most one selected item per list and marks each tag by comparing it with that item.
     */
    inner class ContentSelectAdapter(val isArtistMode: Boolean) : ItemListAdapter() {
        var selectedItem: JsonObject? = null

        @Synchronized
        fun select(tv: View, item: JsonObject) {
            // Tapping toggles the tag. Tapping A selects it; tapping B then selects B and rebinds
            // so A turns off; tapping B again clears the selection.
            val selected = !tv.isSelected
            if (selected) {
                val old = selectedItem
                selectedItem = item
                // With no earlier selection, no other tag can be lit, so no rebind is needed.
                if (old != null) {
                    notifyDataSetChanged()
                }
            } else {
                selectedItem = null
            }
            tv.isSelected = selected
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            return ContentSelectViewHolder(createTagView())
        }

        inner class ContentSelectViewHolder(tv: EnhancedTextView) : JsonViewHolder(tv), View.OnClickListener {
            val tagView: EnhancedTextView
                get() = itemView as EnhancedTextView

            init {
                tv.setOnClickListener(this)
                // Tags wrap their text so each one sizes to its label in the horizontal list.
                tv.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            override fun bind2(obj: Any?) {
                val item = obj as JsonObject
                bindItem(item)
            }

            fun bindItem(item: JsonObject) {
                super.bind2(item)
                if (isArtistMode) {
                    tagView.setText(JsonUtils.getString(item, "artist_name", ""))
                    // Items with an empty artist_name show group_name, so the group object added
                    // first in loadData can still have a label.
                    if (TextUtils.isEmpty(tagView.getText())) tagView.setText(
                        JsonUtils.getString(
                            item,
                            "group_name",
                            ""))
                } else {
                    tagView.setText(JsonUtils.getString(item, "cate_name", ""))
                }
                // Gson's JsonObject equality compares contents, so a tag lights up when its item
                // has the same fields as selectedItem.
                tagView.setSelected(selectedItem == item)
            }

            override fun onClick(v: View) {
                // Holder clicks come only after binding, and the cast assumes every item is a
                // JsonObject.
                select(v, getBoundData()!! as JsonObject)
            }
        }
    }

    /**
     * Builds the rounded tag chip used by both lists, with dp sizes converted to pixels. Each
     * colour setter takes two colours, with teal matching the send-button highlight.
     */
    fun createTagView(): EnhancedTextView {
        val tagView = EnhancedTextView(this)
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        tagView.setBackgroundColors(Color.WHITE, getColor(R.color.colorTeal))
        tagView.setRoundRadius(ViewUtils.dpToPx(6f))
        tagView.setStrokeWidth(ViewUtils.dpToPx(1f))
        tagView.setTextColors(Color.parseColor("#828282"), Color.WHITE)
        tagView.setStrokeColors(Color.parseColor("#C4C4C4"), getColor(R.color.colorTeal))
        tagView.setPadding(ViewUtils.dpToPx(10f), ViewUtils.dpToPx(4f), ViewUtils.dpToPx(10f), ViewUtils.dpToPx(4f))

        return tagView
    }
}
