/*
 * Lays out photo card thumbnails in a five-column grid. It obtains its BaseActivity from the view
 * context, and construction fails if none is found. loadCards requests the cards for a room, and
 * CardCallback either replaces the adapter contents or appends to them. Tapping a card dispatches
 * "FunImageViewer" to the activity, passing the card's on-screen bounds and item data.
 */
package com.bratalia.pocketdols.contents

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedImageView
import com.bratalia.pocket.lib.base.RVBase
import com.bratalia.pocketdols.LanguageBroadcastReceiver

import app.layout.JsonUtils as JsonUtil
import app.ui.recycler.ViewUtils as DimenUtil

import app.ui.recycler.BaseActivity

import network.ApiCallback

import com.bratalia.pocketdols.group.album.FrmIdolAlbum

import app.api.RetrofitClient
import app.api.ApiConfig

import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder

class PhotoCardRV : RVBase {
    /**
     * Resolved once in initView with a non-null assertion; also used for image loading and click
     * dispatch.
     */
    lateinit var mAct              : BaseActivity
    var mLayoutManager    : GridLayoutManager? = null
    private var mAdapter          : CardAdapter?      = null
    /**
     * Holds the room of the most recent loadCards call.
     */
    private var mRoomNo           : Int?              = null
    var mFrmIdolAlbum     : FrmIdolAlbum?             = null
    var mGroupJson        : String?           = null


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        initView()
    }

    private fun initView() {
        mAct = BaseActivity.fromContext(context)!!

        // Five columns; onCreateViewHolder sizes each cell to width/5 to match.
        mLayoutManager = GridLayoutManager(context, 5)
        layoutManager = mLayoutManager
        clipToPadding = false
        setHasFixedSize(true)
        setPadding(0, 0, 0, 0)

        mAdapter = CardAdapter()
        adapter = mAdapter
    }


    /**
     * isAdditional false replaces the list when the response arrives; true appends to it. The
     * request sends the room number and the current language, with the three other arguments null.
     */
    fun loadCards(isAdditional:Boolean, roomNo:Int) {
        mRoomNo = roomNo
        val broadcaster = RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
        broadcaster.getMyCards(roomNo, null, null, null, LanguageBroadcastReceiver.getLanguage())
            .enqueue(CardCallback(isAdditional, this, mAct))
    }

    fun setAlbumData(frmIdolAlbum: FrmIdolAlbum?, groupJson: String?) {
        mFrmIdolAlbum = frmIdolAlbum
        mGroupJson = groupJson
    }

    inner class CardAdapter : ItemListAdapter(){

        /**
         * Each cell is an EnhancedImageView built in code: 6dp corners, center-crop and 2dp
         * padding on every side. Its size comes from this list's width at creation time; for
         * example, a width of 1000px gives 200px cells that are (200 × 1.55072463768).toInt() =
         * 310px tall.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val context = this@PhotoCardRV.context

            val thumbImage : EnhancedImageView = EnhancedImageView(context).apply {
                setRadius(DimenUtil.dpToPx(6.0f))
                scaleType = ImageView.ScaleType.CENTER_CROP
                val pad =  DimenUtil.dpToPx(2f)
                setPadding(pad, pad, pad, pad)
            }


            val VH = CardViewHolder(thumbImage, this)
            thumbImage.layoutParams = RecyclerView.LayoutParams(this@PhotoCardRV.width/5, (this@PhotoCardRV.width/5).toFloat().times(1.55072463768f).toInt())
            return VH
        }


        inner class CardViewHolder (itemView: View, mAdapter: CardAdapter)
            : JsonViewHolder(itemView), View.OnClickListener {

            /** The item bound to this card (JsonViewHolder keeps it untyped). */
            private fun getBoundItem() = boundData as JsonObject?



            init {
                itemView.setOnClickListener(this)
            }

            /**
             * Loads the item's "thumb" URL into the cell through the activity's glide, with a 0.8
             * thumbnail.
             */
            override fun bind2(data: Any?) {
                super.bind2(data)
                val item = data as JsonObject

                (itemView as EnhancedImageView).let { thumbnail ->
                    thumbnail.setRequestManager(mAct.glide())
                        .setThumbnail(0.8f)
                        .load(
                            JsonUtil.getString(item, "thumb", "")
                        )
                }
            }

            override fun onClick(v: View) {
                // The rect is filled with the card's visible bounds in screen coordinates before
                // being dispatched with the item's "img" URL and the item itself.
                Rect().run {
                    itemView.getGlobalVisibleRect(this)

                    // This writes into the same JsonObject the adapter holds, so the property
                    // stays on the item for later clicks.
                    getBoundItem()?.addProperty("zoom_type", 2)
                    mAct.dispatchAction(
                        "FunImageViewer"
                        , itemView
                        , JsonUtil.getString(getBoundItem(), "img", "")
                        , this
                        , getBoundItem())
                }
            }
        }

    }

    companion object


    internal class CardCallback(
        private val isAdditional: Boolean
        , private val rv: PhotoCardRV
        , context: Context) : ApiCallback(context as BaseActivity) {

        /**
         * When isAdditional is false, the adapter is cleared first. A non-empty "list" is then
         * inserted at -1 for additional loads, or added and fully refreshed otherwise. The empty
         * view is shown whenever the adapter ends up with zero items.
         */
        override fun onBody(obj: JsonObject) {
            if (!isAdditional) {
                rv.mAdapter?.clearItems()
            }

            var cards = JsonUtil.getStringList(obj, "list")

            if (cards.size > 0) {
                if (isAdditional) {
                    rv.mAdapter?.insertItems(-1, cards)
                } else {
                    rv.mAdapter?.addItems(cards)
                    rv.mAdapter?.notifyDataSetChanged()
                }
            }

            var adapter =  rv.mAdapter!!
            rv.setShowEmptyView(adapter.itemCount <= 0)
        }

        override fun onSuccess(obj: JsonObject) {
            // failures are ignored
        }
    }
}
