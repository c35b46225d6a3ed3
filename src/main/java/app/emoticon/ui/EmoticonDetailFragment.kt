/*
 * Shows a bottom sheet for one emoticon pack, described by a JSON string, and lets the user buy
 * it. The string is stored by withJson in args and read back in onCreateView, and parseItemJson
 * parses it into a cached object that every field lookup uses. onCreateView fills the header, sets
 * the action button from buy_yn, price and the user's exp_level against the pack's level, then
 * calls loadDetail to fill a three-column grid. Tapping the button repeats the level check before
 * showPurchaseDialog. A purchase the server accepts sets RESULT_OK, notifies the dialog callback,
 * posts a bus event and dismisses the sheet.
 */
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
import event.EventAction
import event.SharedBus
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.view.PocketPointView
import common.lib.base.RVGridManager
import network.ApiCallback

/**
 * Calls args, binding(), setAdapter, callbackOf and super.onClick, none of which are declared in
 * this class.
 */
class EmoticonDetailFragment : ContentSheetDialog() {
    lateinit var binding: NoticeItemBinding
    /**
     * Raw pack JSON, which is null until withJson runs or onCreateView restores it from args.
     */
    private var json: String? = null

private var emoticonManager: EmoticonLoader? = null

/**
 * Cache for parseItemJson; while it is null, every JsonUtils lookup falls back to its default.
 */
private var itemJson: JsonObject? = null

private var pointView: PocketPointView? = null

/**
 * Created once per fragment; loadDetail replaces its contents rather than the adapter.
 */
var adapter2: EmoticonAdapter = EmoticonAdapter()
    private set

/**
 * Formats the price into the confirm text; for example, price 30 fills the format with 30, and a
 * missing price fills it with 0.
 */
private fun showPurchaseDialog() {
    var msg = getString(R.string.shop_emotion_buy_confirm)
    val intPrice = JsonUtils.getInt(parseItemJson(), "price", 0)
    msg = String.format(msg, intPrice)
    val dialog = ImageDialog()
        .setMessage(msg)
        .setConfirmText(getString(R.string.shop_emotion_buy))
        .setCancelText(getString(R.string.cancel))
        .setCancelable2(false)
    dialog
        .setCallback(object : DialogCallback() {
            override fun onCancel() {
            }

            override fun onConfirm() {
                val service: ApiConfig.ShopService =
                    RetrofitClient.create(
                        ApiConfig.ShopService::class.java
                    )
                // A missing emoticon_no becomes -1, and the request is still sent with that value.
                val emoticonNo =
                    JsonUtils.getInt(parseItemJson(), "emoticon_no", -1)
                val call = service.purchaseEmoticon(LanguageBroadcastReceiver.getLanguage(), emoticonNo)
                // In this callback, onSuccess shows the server's msg in a popup, while onBody
                // completes the purchase.
                call.enqueue(object : ApiCallback(getActivity() as BaseActivity?) {
                    override fun onSuccess(obj: JsonObject) {
                        val strMsg = JsonUtils.getString(obj, "msg", "")
                        (this@EmoticonDetailFragment.getActivity() as BaseActivity?)!!.showMessagePopup(strMsg, "network_popup")
                    }

                    // dismiss is called last, after the activity and the callback have been
                    // reached through this fragment.
                    override fun onBody(obj: JsonObject) {
                        this@EmoticonDetailFragment.getActivity()!!.setResult(Activity.RESULT_OK)
                        this@EmoticonDetailFragment.callbackOf()?.onConfirm()
                        // Posts ACTION_CHAT_EMOJ_BUY with 0 so SharedBus subscribers can react to
                        // the purchase.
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

/**
 * Parses only once: after itemJson is set, later withJson calls change json but not the cached
 * object. If json is null or empty, it returns null on every call.
 */
private fun parseItemJson(): JsonObject? {
    if (itemJson == null && !TextUtils.isEmpty(json)) {
        itemJson = JsonUtils.parseJsonObject(json!!)
    }
    return itemJson
}

/**
 * The list request sends null as its third argument and uses the same emoticon_no fallback of -1.
 */
private fun loadDetail() {
    val service: ApiConfig.ShopService =
        RetrofitClient.create(
            ApiConfig.ShopService::class.java
        )
    val emoticonNo =
        JsonUtils.getInt(parseItemJson(), "emoticon_no", -1)
    val call = service.getEmoticonDetail(LanguageBroadcastReceiver.getLanguage(), emoticonNo, null)
    call.enqueue(object : ApiCallback(getActivity() as BaseActivity) {
        override fun onSuccess(obj: JsonObject) {
            val strMsg = JsonUtils.getString(obj, "msg", "")
            (this@EmoticonDetailFragment.getActivity() as BaseActivity?)!!.showMessagePopup(strMsg, "network_popup")
        }

        override fun onBody(obj: JsonObject) {
            // Clears, adds and then redraws in full, so a second load replaces the grid instead of
            // appending to it.
            adapter2.clearItems()
            adapter2.addItems(JsonUtils.getStringList(obj, "details"))
            adapter2.notifyDataSetChanged()
        }
    })
}

// the shop dialog's names in skinshop.ShopRV (its `ShopPurchaseDialog`)
fun setJsonData(json: String?) = withJson(json)
fun setTitleText(title: String?) = withTitle(title)

/**
 * Writing to args as well as the field lets the value survive re-creation; returning this allows
 * chaining such as EmoticonDetailFragment().withJson(s).
 */
fun withJson(json: String?): EmoticonDetailFragment {
    this.json = json
    args.putString("mJson", this.json)
    return this
}

/**
 * The action button does nothing once the pack is owned, and other views go to the base handler.
 */
override fun onClick(w: View) {
    if (w == binding.actionView) {
        val buYn = JsonUtils.getYesNoBoolean(parseItemJson(), "buy_yn", false)
        if (!buYn) {
            // The defaults of -1 and 0 mean that a user with no stored exp_level fails against a
            // pack with no level, because -1 >= 0 is false.
            val exp_level =
                LoginPresenter.UserSession.getUserInt(CApp.instance, "exp_level", -1)
            val level = JsonUtils.getInt(parseItemJson(), "level", 0)
            if (exp_level >= level) {
                showPurchaseDialog()
            } else {
                // For example, exp_level 5 against level 7 shows the level-requirement toast
                // formatted with 7.
                val msg =
                    String.format(getString(R.string.msg_level_requires), level)
                DialogHelper.instance.showToastMessage(CApp.instance, msg)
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
    // Keeps the current field when args has no mJson key.
    json = args.getString("mJson", json)
    binding = NoticeItemBinding.inflate(inflater)
    val lp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // The 20dp right margin applies only to the point view added to the footer.
    lp.rightMargin = ViewUtils.dpToPx(20f)
    pointView = PocketPointView(requireActivity())
    pointView!!.layoutParams = lp
    // If binding() returns null, the content, icon and point view are not attached anywhere.
    if (binding() != null) {
        binding()!!.frameContainer.addView(binding.root)
        binding()!!.statusIcon.setImageResource(R.drawable.ic_emoticon_title)
        binding()!!.footerLayout.addView(pointView)
    }
    emoticonManager = EmoticonLoader(
        requireActivity() as BaseActivity
    )
    val manager =
        (activity as BaseActivity?)!!.getOrCreateRequestManager()
    manager
        .load(JsonUtils.getString(parseItemJson(), "thumb", ""))
        .circleCrop()
        .into(binding.imageView)
    binding.titleView.setText(
        JsonUtils.getString(
            parseItemJson(),
            "name",
            ""
        )
    )
    binding.descriptionView.setText(
        JsonUtils.getString(
            parseItemJson(),
            "comment",
            ""
        )
    )
    binding.actionView.setOnClickListener(this)
    // Repeats the checks in onClick, so the button's look matches what a tap will do.
    val b_yn = JsonUtils.getYesNoBoolean(parseItemJson(), "buy_yn", false)
    if (b_yn) {
        binding.subtitleView.visibility = View.INVISIBLE
        binding.actionView.setText(2132017393)
        binding.actionView.setBackgroundColor(Color.parseColor("#999999"))
    } else {
        binding.subtitleView.visibility = View.VISIBLE
        val price = JsonUtils.getInt(parseItemJson(), "price", -1)
        // A price of 0, or a missing price read as -1, shows "FREE"; a price of 150 shows "150".
        binding.subtitleView.text = if (price > 0) price.toString() else "FREE"
        val exp_level =
            LoginPresenter.UserSession.getUserInt(CApp.instance, "exp_level", -1)
        val level = JsonUtils.getInt(parseItemJson(), "level", 0)
        if (exp_level >= level) {
            binding.actionView.setText(2132017391)
            binding.actionView.setBackgroundResource(R.drawable.btn_color_primary)
        } else {
            binding.actionView.text = String.format(getString(R.string.msg_level_requires), level)
            binding.actionView.setBackgroundColor(Color.parseColor("#999999"))
        }
    }
    // Three columns with 24dp spacing, matching the span count passed to GridSpacingDecoration.
    binding.recyclerView.layoutManager =
        RVGridManager(activity, 3)
    binding.recyclerView.setHasFixedSize(true)
    binding.recyclerView
        .addItemDecoration(
            GridSpacingDecoration(
                3, ViewUtils.dpToPx(24f),
                false
            )
        )
    // The sheet's own adapter is a LineAdapter, while this fragment's grid uses adapter2.
    setAdapter(ContentSheetDialog.LineAdapter())
    binding.recyclerView.setAdapter(adapter2)
    pointView!!.bind(activity as BaseActivity, false, null)
    // Runs last, after the JSON has been parsed and the grid has its layout and adapter.
    loadDetail()
    return null
}

/**
 * Each cell is a bare ImageView created in code, not inflated from a layout.
 */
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

        /**
         * Casts every bound item to JsonObject before handing it to bindItem.
         */
        override fun bind2(obj: Any) {
            bindItem(obj as JsonObject)
        }

        fun bindItem(item: JsonObject) {
            // Calls super first so the item is stored and getBoundData can return it in onClick.
            super.bind2(item)
            // A missing thumb becomes an empty string, which is still parsed and loaded.
            val url: String = JsonUtils.getString(item, "thumb", "")
            (getActivity() as BaseActivity?)!!.getOrCreateRequestManager()
                .load(Uri.parse(url))
                .into(itemView as ImageView)
        }

        /**
         * Only items whose type is "EA", compared without case, react to a tap; a missing type
         * defaults to "EN" and is ignored.
         */
        override fun onClick(v: View) {
            if ("EA".equals(
                    JsonUtils.getString(
                        getBoundData() as JsonObject?, "type", "EN"
                    ), ignoreCase = true
                )
            ) {
                // An APNG that is already loaded restarts from its first frame; any other drawable
                // is replaced by loading the item's url through EmoticonLoader.showEmoticon.
                if ((itemView as ImageView).drawable is APNGDrawable) {
                    ((itemView as ImageView).drawable as APNGDrawable).reset()
                    ((itemView as ImageView).drawable as APNGDrawable).start()
                } else {
                    EmoticonLoader.showEmoticon(
                        (getActivity() as BaseActivity?)!!,
                        itemView as ImageView,
                        JsonUtils.getString(
                            getBoundData() as JsonObject?,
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
