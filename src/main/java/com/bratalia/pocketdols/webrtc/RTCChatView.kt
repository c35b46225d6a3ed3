package com.bratalia.pocketdols.webrtc

import af.BaseRecyclerAdapter
import af.BaseViewHolder
import af.dp
import af.gone
import af.launchScoped
import af.visible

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
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.login.LoginManager

import common.lib.base.RVLinearManager

import jf.DrawableFactory
import jf.JsonUtils

import org.json.JSONObject

import vd.SocketHelper

import tc.BaseActivity

import xe.DividerDecoration

import yc.RtcChatItemBinding
import yc.RtcChatViewBinding

/**
 * setSocket must be called before the user can send, because mSocketHelper is lateinit and sending
 * reads it.
 */
class RTCChatView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    lateinit var mSocketHelper: SocketHelper
    lateinit var mListAdapter: MessageAdapter
    lateinit var mAct: BaseActivity

    //base recyclerview
    val mLinearManager: RVLinearManager by lazy {
        RVLinearManager(getContext())
    }

    var binding: RtcChatViewBinding

    init {
        binding = RtcChatViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        mAct = BaseActivity.from(context)

        with(binding) {
            rtcChatList.layoutManager = mLinearManager
            mListAdapter = MessageAdapter()
            rtcChatList.adapter = mListAdapter
            rtcChatList.h(DividerDecoration.Builder(context).defaults().color(0).size(10f.dp).build())

            rtcChatBack.setOnClickListener { v: View -> onBackClick(v) }

            rtcChatSend.setOnClickListener { v: View -> onSendClick(v) }

            rtcChatEdit.setOnEditorActionListener { v, action, event -> onEditorAction(v, action, event) }
        }
    }

    /**
     * Only the IME send action is consumed. Empty text is swallowed without sending, and other
     * actions return false for default handling.
     */
    private fun onEditorAction(v: TextView?, action: Int, event: KeyEvent?): Boolean {
        when(action) {
            EditorInfo.IME_ACTION_SEND-> {
                binding.rtcChatEdit.text?.let { if (it.isNotEmpty()) binding.rtcChatSend.performClick() }
            }

            else -> return false
        }
        return true
    }

    inner class MessageAdapter : BaseRecyclerAdapter() {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Inflated without a parent, so the holder sets its own RecyclerView layout params.
            val binding = RtcChatItemBinding.inflate(LayoutInflater.from(this@RTCChatView.context))
            return MessageHolder(binding)
        }

        inner class MessageHolder(private val binding: RtcChatItemBinding) :
            BaseViewHolder(binding.root), View.OnClickListener {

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

            override fun bind(data: Any?) {
                // Items must be JsonObject; anything else throws ClassCastException.
                bindItem(data as JsonObject)
            }

            fun bindItem(data: JsonObject) {
                super.bind(data)
                with(binding) {
                    mAct.glide().load(JsonUtils.getString(data, "img", "")).e().k(R.drawable.svg_profile_placeholder)
                            .into(profileImage)

                    nickText.text = JsonUtils.getString(data, "mb_nick", "")
                    messageText.text = JsonUtils.getString(data, "msg", "")
                }
            }

            override fun onClick(v: View) {
                val data = boundItem() as JsonObject
                // A missing "url" opens an empty Uri.
                ActDeepLink.open(mAct, Uri.parse(JsonUtils.getString(data, "url", "")), null)
            }
        }
    }

    fun setup(data: JsonObject?) {
        // Null data leaves the header unchanged.
        data?.apply {
            // Top fade from translucent black to fully transparent.
            binding.rtcChatTop.background = DrawableFactory.getInstance().newBuilder().gradient(GradientDrawable.Orientation.TOP_BOTTOM, Color.parseColor("#44000000"), Color.parseColor("#00000000")).build()

            val strImg = JsonUtils.getString(this, "img", "")
            binding.rtcChatImage.setRequestManager(mAct.glide()).setDefaultImage(R.drawable.bg_sc).setThumbnail(0.8f).load(strImg)

            binding.rtcChatTitle.text = JsonUtils.getString(this, "title", "")

            binding.rtcChatInfo.gone()
        }
    }

    private fun onBackClick(v: View) {
        mAct.goBack()
    }

    private fun onSendClick(v: View) {
        val strMsg = binding.rtcChatEdit.text
        // Empty input sends nothing and keeps the field as is.
        if (strMsg?.isEmpty() == true) return

        val data = JSONObject().put("msg", strMsg.toString())
        mSocketHelper.emit("cmdSendingMsg", data)

        binding.rtcChatEdit.setText("")

        // The sent message is added locally right away, shaped like a received item: userType 2
        // for an artist, 1 otherwise.
        val msgItem = JsonObject().also {
            it.addProperty("mb_no", LoginManager.getMbNo())
            it.addProperty("mb_nick", LoginManager.getMbNick())
            if(LoginManager.isArtist(context)){
                it.addProperty("userType", 2)
            }else {
                it.addProperty("userType", 1)
            }

            it.addProperty("img", LoginManager.getPref(context, "img", ""))
            it.addProperty("msg", strMsg.toString())

        }

        // Index 0 is the newest message, so new items go to the top.
        mListAdapter.addItem(0, msgItem)
        binding.rtcChatList.r1(0)
    }

    fun clearMessages() {
        mListAdapter.clearItems()
        // clearItems alone does not refresh the list, so a full redraw follows.
        mListAdapter.notifyDataSetChanged()
    }

    fun setInputVisible(isVisible: Boolean) {
        binding.actLiveChatEtLayout.let {
            if (isVisible) it.visible() else it.gone()
        }
    }

    /**
     * Each element is inserted at index 0, so the array comes out reversed: [a, b, c] shows c, b,
     * a. A null array adds nothing.
     */
    fun loadMessages(results: JsonArray?) {
        launchScoped {
            results?.let {
                for (i in 0 until it.size()) {
                    val result = it.t(i).asJsonObject
                    mListAdapter.addItem(0, result)
                }
            }
            binding.rtcChatList.A1(0)
        }
    }

    fun setSocket(socket: SocketHelper) {
        mSocketHelper = socket
    }

}
