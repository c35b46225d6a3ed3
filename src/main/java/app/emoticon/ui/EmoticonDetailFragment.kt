package app.emoticon.ui

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.NoticeItemBinding
import app.bottomsheet.ContentSheetDialog
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.event.EventAction
import event.SharedBus
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.ui.recycler.DisplayHelper
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.emoticon.EmoticonLoader
import com.bratalia.pocketdols.login.LoginManager
import com.bratalia.pocketdols.purchase.view.PocketPointView
import com.bratalia.pocketdols.purchase.view.loadPoint
import common.lib.base.RVGridManager
import network.ApiCallback

class EmoticonDetailFragment : ContentSheetDialog() {
    lateinit var binding: NoticeItemBinding
    private var json: String? = null

private var emoticonManager: EmoticonLoader? = null

private var itemJson: JsonObject? = null

private var pointView: PocketPointView? = null

var adapter2: EmoticonAdapter = EmoticonAdapter()
    private set

private fun showPurchaseDialog() {
    var msg = getString(R.string.shop_emotion_buy_confirm)
    // A missing price is formatted as 0 here, while the price label defaults to -1. Both of those
    // values show as "FREE".
    val intPrice = JsonUtils.getInt(parseItemJson(), "price", 0)
    msg = String.format(msg, intPrice)
    val dialog = ImageDialog()
        .setMessage(msg)
        .setConfirmText(getString(R.string.shop_emotion_buy))
        .setCancelText(getString(R.string.cancel))
        .setCancelable2(false)
    dialog
        .setCallback(object : DialogCallback {
            override fun onCancel() {
            }

            override fun onConfirm() {
                val service: ApiConfig.ShopService =
                    RetrofitClient.create(
                        ApiConfig.ShopService::class.java
                    )
                val emoticonNo =
                    JsonUtils.getInt(parseItemJson(), "emoticon_no", -1)
                val call = service.buyEmoticon(LanguageBroadcastReceiver.getLanguage(), emoticonNo)
                call.enqueue(object : ApiCallback(getActivity() as BaseActivity?) {
                    override fun onError(obj: JsonObject) {
                        val strMsg = JsonUtils.getString(obj, "msg", "")
                        (this@EmoticonDetailFragment.getActivity() as BaseActivity?)!!.showMessagePopup(strMsg, "network_popup")
                    }

                    override fun onSuccess(obj: JsonObject) {
                        // RESULT_OK, the listener and the bus event all come before dismiss, while
                        // the fragment is still attached to its activity.
                        this@EmoticonDetailFragment.getActivity()!!.setResult(Activity.RESULT_OK)
                        this@EmoticonDetailFragment.getListener()?.onConfirm()
                        SharedBus.post(
                            SharedBus.Attachment(
                                EventAction.ACTION_CHAT_EMOJ_BUY,
                                0
                            )
                        )
                        this@EmoticonDetailFragment.dismiss()
                    }
                })
            }
        })
    dialog.show(requireActivity().supportFragmentManager, "login_mail_popup")
}

private fun parseItemJson(): JsonObject? {
    // Parses at most once and caches the result. While json is null or empty this returns null on
    // every call, so each reader falls back to its own default (-1, 0, "" or false).
    if (itemJson == null && !TextUtils.isEmpty(json)) {
        itemJson = JsonUtils.parseJsonObject(json!!)
    }
    return itemJson
}

private fun loadDetail() {
    val service: ApiConfig.ShopService =
        RetrofitClient.create(
            ApiConfig.ShopService::class.java
        )
    val emoticonNo =
        JsonUtils.getInt(parseItemJson(), "emoticon_no", -1)
    val call = service.getEmoticonDetail(LanguageBroadcastReceiver.getLanguage(), emoticonNo, null)
    call.enqueue(object : ApiCallback(getActivity() as BaseActivity) {
        override fun onError(obj: JsonObject) {
            val strMsg = JsonUtils.getString(obj, "msg", "")
            (this@EmoticonDetailFragment.getActivity() as BaseActivity?)!!.showMessagePopup(strMsg, "network_popup")
        }

        override fun onSuccess(obj: JsonObject) {
            // Clearing before adding makes a repeated load replace the list, not append
            // duplicates.
            adapter2.clear()
            adapter2.addItems(JsonUtils.getJsonArray(obj, "details"))
            adapter2.notifyDataSetChanged()
        }
    })
}

fun withJson(json: String?): EmoticonDetailFragment {
    this.json = json
    // Stored in the arguments under "mJson" so onCreateView can read it back after the fragment is
    // recreated. The key must match the one read there.
    getArgumentBundle().putString("mJson", this.json)
    return this
}

override fun onClick(w: View) {
    if (w == binding.buyButton) {
        val buYn = JsonUtils.getYesNoBoolean(parseItemJson(), "buy_yn", false)
        // An already bought item (buy_yn true) makes the button do nothing.
        if (!buYn) {
            // The default of -1 fails the gate for every item whose level is 0 or more. For
            // example, with no stored exp_level and level 0, -1 >= 0 is false, so the level toast
            // is shown.
            val exp_level =
                LoginManager.getInt(CApp.Companion.app, "exp_level", -1)
            val level = JsonUtils.getInt(parseItemJson(), "level", 0)
            // The same level gate as in onCreateView is applied again here, so the click follows
            // the rule and not just the button label.
            if (exp_level >= level) {
                showPurchaseDialog()
            } else {
                val msg =
                    String.format(getString(R.string.msg_level_requires), level)
                DialogHelper.showToast(CApp.Companion.app, msg)
            }
        }
    } else {
        super.onClick(w)
    }
}

override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
): View? {
    // Prefers the bundled value and falls back to the field, which covers both a restored fragment
    // and a fresh one.
    json = getArgumentBundle().getString("mJson", json)
    binding = NoticeItemBinding.inflate(inflater)
    val lp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // A 20dp right margin spaces the point view inside rightContainer.
    lp.rightMargin = DisplayHelper.dpToPx(20f).toInt()
    pointView = PocketPointView(requireActivity())
    pointView!!.layoutParams = lp
    // The layout is attached to the panel's contentContainer, not returned. Without a panel
    // binding, binding.root and the point view are never added.
    if (getPanelBinding() != null) {
        getPanelBinding()!!.contentContainer.addView(binding.root)
        getPanelBinding()!!.titleImage.setImageResource(R.drawable.ic_emoticon_title)
        getPanelBinding()!!.rightContainer.addView(pointView)
    }
    emoticonManager = EmoticonLoader(
        requireActivity() as BaseActivity
    )
    val manager =
        (activity as BaseActivity?)!!.getRequestManager()
    manager
        .load(JsonUtils.getString(parseItemJson(), "thumb", ""))
        .f()
        .into(binding.thumbImage)
    binding.nameText.setText(
        JsonUtils.getString(
            parseItemJson(),
            "name",
            ""
        )
    )
    binding.commentText.setText(
        JsonUtils.getString(
            parseItemJson(),
            "comment",
            ""
        )
    )
    binding.buyButton.setOnClickListener(this)
    val b_yn = JsonUtils.getYesNoBoolean(parseItemJson(), "buy_yn", false)
    if (b_yn) {
        binding.priceText.visibility = View.INVISIBLE
        binding.buyButton.setText(2132017393)
        // The same grey is used for both the bought state and the locked state.
        binding.buyButton.setBackgroundColor(Color.parseColor("#999999"))
    } else {
        binding.priceText.visibility = View.VISIBLE
        val price = JsonUtils.getInt(parseItemJson(), "price", -1)
        // Any price of 0 or below, including the -1 default, is shown as "FREE".
        binding.priceText.text = if (price > 0) price.toString() else "FREE"
        val exp_level =
            LoginManager.getInt(CApp.Companion.app, "exp_level", -1)
        val level = JsonUtils.getInt(parseItemJson(), "level", 0)
        if (exp_level >= level) {
            binding.buyButton.setText(2132017391)
            binding.buyButton.setBackgroundResource(R.drawable.btn_color_primary)
        } else {
            binding.buyButton.text = String.format(getString(R.string.msg_level_requires), level)
            binding.buyButton.setBackgroundColor(Color.parseColor("#999999"))
        }
    }
    binding.recyclerView.layoutManager =
        RVGridManager(activity, 3)
    binding.recyclerView.setHasFixedSize(true)
    binding.recyclerView
        .addItemDecoration(
            GridSpacingDecoration(
                3, DisplayHelper.dpToPx(24f).toInt(),
                false
            )
        )
    setSheetAdapter(ContentSheetDialog.SheetAdapter())
    binding.recyclerView.setAdapter(getSheetAdapter())
    pointView!!.loadPoint(activity as BaseActivity)
    loadDetail()
    return null
}

inner class EmoticonAdapter :
    ItemListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        return ItemViewHolder(ImageView(getActivity()))
    }

    inner class ItemViewHolder(itemView: View) :
        JsonViewHolder(itemView), View.OnClickListener {

        init {
            // applies to the fragment's root view, if there is one
            this@EmoticonDetailFragment.view?.layoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            itemView.setOnClickListener(this)
        }

        override fun bind(obj: Any) {
            bindItem(obj as JsonObject)
        }

        fun bindItem(item: JsonObject) {
            super.bind(item)
            val url: String = JsonUtils.getString(item, "thumb", "")
            (getActivity() as BaseActivity?)!!.getRequestManager()
                .load(Uri.parse(url))
                .into(itemView as ImageView)
        }

        override fun onClick(v: View) {
            // Only items whose type is "EA" (any case) react to a tap. A missing type defaults to
            // "EN" and is ignored.
            if ("EA".equals(
                    JsonUtils.getString(
                        getItem() as JsonObject?, "type", "EN"
                    ), ignoreCase = true
                )
            ) {
                // When the APNG is already loaded it is restarted in place. Otherwise it is loaded
                // from "url" through EmoticonLoader.
                if ((itemView as ImageView).drawable is APNGDrawable) {
                    ((itemView as ImageView).drawable as APNGDrawable).i()
                    ((itemView as ImageView).drawable as APNGDrawable).start()
                } else {
                    EmoticonLoader.showEmoticon(
                        (getActivity() as BaseActivity?)!!,
                        itemView as ImageView,
                        JsonUtils.getString(
                            getItem() as JsonObject?,
                            "url",
                            ""
                        )
                    )
                }
            }
        }
    }
}
}
