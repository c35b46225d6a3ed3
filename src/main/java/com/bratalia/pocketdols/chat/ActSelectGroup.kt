/*
 * Lists groups loaded from the server so the user can pick one, then passes that pick on to
 * ActPurchaseArtist along with the product id and purchase JSON this screen received. onCreate
 * checks the product id, sets up a vertical list with 1dp dividers and starts loadGroups. The
 * callback's onBody replaces the list contents with the returned groups, minus those flagged
 * popic_yn. Tapping a row opens the next screen with request code 11000. When that screen returns
 * RESULT_OK, this one also returns RESULT_OK and closes, so the result reaches whoever opened it.
 */
package com.bratalia.pocketdols.chat

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.bratalia.pocket.lib.base.RVLinearManager
import android.widget.LinearLayout
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.support.ToolbarView
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import network.ApiCallback
import app.ui.recycler.BaseActivity
import app.binding.ActSelectGroupBinding
import app.binding.SelectGroupItemBinding

class ActSelectGroup : BaseActivity(), View.OnClickListener {
    lateinit var binding : ActSelectGroupBinding
    
    private var groupAdapter: GroupAdapter? = null
    /**
     * -1 means no id was given. onCreate closes the screen when the extra is missing or negative.
     */
    private var productIdNumber: Int = -1
    /**
     * Both purchase JSON strings are read in onCreate and forwarded unchanged when a row is
     * tapped.
     */
    private var selectPurchaseJson: String? = null
    private var allPurchaseJson: String? = null

    private fun loadGroups() {
        RetrofitClient.createApi(
            ApiConfig.GroupService::class.java
        ).searchGroups(
            LanguageBroadcastReceiver.getLanguage(),
            null, null
        ).enqueue(object : ApiCallback(this) {
            // Shows the response's msg field in a popup, or an empty string if the field is
            // absent.
            override fun onSuccess(obj: JsonObject) {
                val msg = JsonUtils.getString(obj, "msg", "")
                showMessagePopup(msg, "network_popup")
            }

            override fun onBody(obj: JsonObject) {
                val list: MutableList<JsonObject> = JsonUtils.getStringList(obj, "groups")

                // A group without the popic_yn flag counts as false and stays in the list.
                list.removeAll { json -> JsonUtils.getBoolean(json, "popic_yn", false) }

                // Clearing before adding makes each response a full replacement rather than an
                // append.
                groupAdapter!!.clearItems()
                groupAdapter!!.addItems(ArrayList(list))
                groupAdapter!!.notifyDataSetChanged()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 11000 is the code used when a row starts ActPurchaseArtist. -1 is the value of
        // Activity.RESULT_OK.
        if (requestCode == 11000) {
            if (resultCode == -1) {
                setResult(RESULT_OK)
                finish()
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActSelectGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.select_group)

        
        if( intent != null ) {
            productIdNumber = intent.getIntExtra("EXTRA_PRODUCT_ID_NUMBER", -1)
            if( productIdNumber < 0 ) {
                // The return skips the list setup and the network call.
                finish()
                return
            }

            selectPurchaseJson = intent.getStringExtra("EXTRA_SELECT_PURCHASE_JSON")
            allPurchaseJson = intent.getStringExtra("EXTRA_ALL_PURCHASE_JSON")
        }

        groupAdapter = GroupAdapter()
        binding.recycler.layoutManager = RVLinearManager(this, RecyclerView.VERTICAL, false)
        binding.recycler.adapter = groupAdapter

        // The divider is 1dp thick and light grey.
        val decor = DividerDecoration(ViewUtils.dpToPx(1f), LinearLayout.VERTICAL, Color.parseColor("#eeeeee"))
        binding.recycler.addItemDecoration(decor)

        loadGroups()

        // loadGroups only enqueues the request, so these views are hidden before any response
        // arrives.
        binding.emptyView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE

        val lp: ViewGroup.LayoutParams = binding.recycler.layoutParams
        val clp = lp as ConstraintLayout.LayoutParams
        // Reassigning layoutParams below is what makes the changed margin take effect.
        clp.bottomMargin = 0

        binding.recycler.layoutParams = clp
    }

    override fun onClick(v: View) {
    }


    inner class GroupAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // The row is inflated without a parent, so its root has no list layout params until
            // the holder's init sets them.
            val binding = SelectGroupItemBinding.inflate(this@ActSelectGroup.layoutInflater)
            return GroupViewHolder(binding, this)
        }

        inner class GroupViewHolder(private val binding: SelectGroupItemBinding, adapter:GroupAdapter)
            : JsonViewHolder(binding.root) , View.OnClickListener {

            init {
                // Rows fill the list's width and size their height to content.
                binding.root.layoutParams =  RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
                itemView.setOnClickListener(this)
            }

            override fun bind2(data: Any) {
                super.bind2(data)
                val item = data as JsonObject

                val imgUrl = JsonUtils.getString(item, "img_small", "")
                this@ActSelectGroup.glide()
                    .load(imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.profile_dumy_img)
                    .into(binding.groupImage)

                val groupName = JsonUtils.getString(item, "group_name", "")
                // Screen readers announce the group name for the whole row.
                this.itemView.contentDescription = groupName
                binding.groupName.text = groupName

                // Every row hides the badge and subtitle and shows the check mark, whatever the
                // group data holds.
                binding.badge.visibility = View.GONE
                binding.subtitle.visibility = View.GONE

                binding.checkMark.visibility = View.VISIBLE
            }

            override fun onClick(v: View) {
                // 아티스트 선택 화면으로 넘어간다...

                val intent = Intent(this@ActSelectGroup, ActPurchaseArtist::class.java)
                // The tapped row's group JSON is sent as text.
                intent.putExtra("EXTRA_JSON", this.boundData.toString())
                intent.putExtra("EXTRA_PRODUCT_ID_NUMBER", productIdNumber)

                if( !TextUtils.isEmpty(selectPurchaseJson) ) {
                    // 선택된 구매 정보가 있다면 함께 넘긴다
                    intent.putExtra("EXTRA_SELECT_PURCHASE_JSON", selectPurchaseJson)
                }

                // Unlike the selected purchase JSON, this extra is sent even when it is null or
                // empty.
                intent.putExtra("EXTRA_ALL_PURCHASE_JSON", allPurchaseJson)
                // onActivityResult handles the reply to this request code.
                startActivityForResult(intent, 11000)
            }
        }
    }
}
