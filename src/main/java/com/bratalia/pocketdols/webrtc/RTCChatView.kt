/*
 * A chat panel for the call screens that shows messages in a list and sends typed text through a
 * SocketHelper. setSocket must be called before the first send, because onSendClick emits through
 * the lateinit mSocketHelper. Both sent messages and loaded history are inserted at position 0,
 * and the list then scrolls to position 0, so the newest item sits first. Each row shows the
 * sender image, nickname and text from its JSON, and tapping a row opens the row's url through
 * ActDeepLink.
 */
package com.bratalia.pocketdols.webrtc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.RtcChatItemBinding
import app.binding.RtcChatViewBinding
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import app.support.SocketHelper
import app.ui.recycler.BaseActivity
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.login.LoginPresenter.UserSession

import org.json.JSONObject

class RTCChatView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    lateinit var mSocketHelper: SocketHelper
    lateinit var mListAdapter: MessageAdapter
    /**
     * Taken from the view's context in setupViews; rows use it for glide and deep links, and the
     * back button uses it for goBack.
     */
    lateinit var mAct: BaseActivity

    //base recyclerview
    val mLinearManager: LinearLayoutManager by lazy {
        LinearLayoutManager(getContext())
    }

    var binding: RtcChatViewBinding

    init {
        // The third argument attaches the layout to this view, and setupViews reads the binding
        // right after.
        binding = RtcChatViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        // Set before the adapter exists, because bindItem and onClick both use mAct.
        mAct = BaseActivity.from(context)

        with(binding) {
            rtcChatList.layoutManager = mLinearManager
            mListAdapter = MessageAdapter()
            rtcChatList.adapter = mListAdapter
            // Adds a 10 dp gap between rows of the vertical list.
            rtcChatList.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(10f), LinearLayout.VERTICAL, 0))

            rtcChatBack.setOnClickListener { v: View -> onBackClick(v) }

            rtcChatSend.setOnClickListener { v: View -> onSendClick(v) }

            rtcChatEdit.setOnEditorActionListener { v, action, event -> onEditorAction(v, action, event) }
        }
    }

    private fun onEditorAction(v: TextView?, action: Int, event: KeyEvent?): Boolean {
        // Only the IME send action is consumed: with text it reuses the send button's click path,
        // and with empty text it still returns true, so the key does nothing.
        when(action) {
            EditorInfo.IME_ACTION_SEND-> {
                binding.rtcChatEdit.text?.let { if (it.isNotEmpty()) binding.rtcChatSend.performClick() }
            }

            else -> return false
        }
        return true
    }

    inner class MessageAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // Inflated without a parent, so the holder sets RecyclerView layout params itself to
            // fill the width and wrap the height.
            val binding = RtcChatItemBinding.inflate(LayoutInflater.from(this@RTCChatView.context))
            return MessageHolder(binding)
        }

        inner class MessageHolder(private val binding: RtcChatItemBinding) :
            JsonViewHolder(binding.root), View.OnClickListener {

            init {
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )

                with(binding) {
                    messageText.setTextColor(Color.WHITE)
                }
                itemView.setOnClickListener(this)
            }

            override fun bind2(data: Any?) {
                // Rows expect a Gson JsonObject; any other data type throws ClassCastException
                // here.
                bindItem(data as JsonObject)
            }

            fun bindItem(data: JsonObject) {
                super.bind2(data)
                with(binding) {
                    mAct.glide().load(JsonUtils.getString(data, "img", "")).circleCrop().placeholder(R.drawable.svg_profile_placeholder)
                            .into(profileImage)

                    nickText.text = JsonUtils.getString(data, "mb_nick", "")
                    messageText.text = JsonUtils.getString(data, "msg", "")
                }
            }

            override fun onClick(v: View) {
                // Reads back the item passed to the base bind2 in bindItem.
                val data = boundData as JsonObject
                ActDeepLink.open(mAct, Uri.parse(JsonUtils.getString(data, "url", "")), null)
            }
        }
    }

    /**
     * With null data the header is left unchanged.
     */
    fun setup(data: JsonObject?) {
        data?.apply {
            // Fades the header from translucent black at the top to fully transparent at the
            // bottom.
            binding.rtcChatTop.background = DrawableBuilder().setGradient(GradientDrawable.Orientation.TOP_BOTTOM, Color.parseColor("#44000000"), Color.parseColor("#00000000")).build()

            val strImg = JsonUtils.getString(this, "img", "")
            binding.rtcChatImage.setRequestManager(mAct.glide()).setDefaultImage(R.drawable.bg_sc).setThumbnail(0.8f).load(strImg)

            binding.rtcChatTitle.text = JsonUtils.getString(this, "title", "")

            // The info area is hidden every time setup receives data.
            ViewUtils.hideView(binding.rtcChatInfo)
        }
    }

    private fun onBackClick(v: View) {
        mAct.goBack()
    }

    private fun onSendClick(v: View) {
        val strMsg = binding.rtcChatEdit.text
        // Empty input sends nothing and keeps the field as it is.
        if (strMsg?.isEmpty() == true) return

        // The server receives only the text, while the local copy below adds the sender details.
        val data = JSONObject().put("msg", strMsg.toString())
        mSocketHelper.emit("cmdSendingMsg", data)

        binding.rtcChatEdit.setText("")

        // The local echo uses the same keys the rows read, plus userType: 2 for artist-main
        // accounts and 1 for everyone else.
        val msgItem = JsonObject().also {
            it.addProperty("mb_no", UserSession.getUserNo())
            it.addProperty("mb_nick", UserSession.getNickname())
            if(UserSession.isArtistMain()){
                it.addProperty("userType", 2)
            }else {
                it.addProperty("userType", 1)
            }

            it.addProperty("img", UserSession.getUserString(context, "img", ""))
            it.addProperty("msg", strMsg.toString())

        }

        // Inserted at the top to match loadMessages, and the scroll keeps it in view.
        mListAdapter.insertItem(0, msgItem)
        binding.rtcChatList.scrollToPosition(0)
    }

    fun clearMessages() {
        mListAdapter.clearItems()
        // Redraws the whole list after the items are cleared.
        mListAdapter.notifyDataSetChanged()
    }

    /** On the call screens the header's back button closes the screen; elsewhere it is hidden. */
    fun setCallMode(callMode: Boolean) {
        if (callMode) ViewUtils.showWithFade(binding.rtcChatBack, false) else ViewUtils.hideView(binding.rtcChatBack, false)
    }

    fun setInputVisible(isVisible: Boolean) {
        binding.actLiveChatEtLayout.let {
            if (isVisible) ViewUtils.showWithFade(it) else ViewUtils.hideView(it)
        }
    }

    fun loadMessages(results: JsonArray?) {
        // Posted to the view's queue, so the adapter changes on the UI thread after pending work.
        post {
            results?.let {
                // Each item is inserted at position 0, which reverses the array: [a, b, c] shows
                // as c, b, a, with the last element on top.
                for (i in 0 until it.size()) {
                    val result = it.get(i).asJsonObject
                    mListAdapter.insertItem(0, result)
                }
            }
            // Runs even when results is null, which just scrolls back to the top.
            binding.rtcChatList.scrollToPosition(0)
        }
    }

    fun setSocket(socket: SocketHelper) {
        mSocketHelper = socket
    }

}
