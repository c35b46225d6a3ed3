/*
 * Shows who the subscription page is for and opens the subscription screen for that group and
 * artist. selectArtist stores the numbers at once, then fetches the group's artist list to name
 * the artist, falling back to the default text. The button reads the stored numbers at click time,
 * so it passes whatever the last selectArtist set, or -1 for both when none ran.
 */
package com.bratalia.pocketdols.purchase.buy

import android.content.Intent
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.LayoutPurchaseSubBinding
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.JsonViewHolder
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import network.ApiCallback

/**
 * ActPurchase's subscription page: the artist it is for
 * ([selectArtist], the screen's EXTRA_GROUP_NO/EXTRA_ARTIST_NO, named from the group's `group_artist` list) or none
 * ([loadDefault]); its button opens the subscription screen, ActSubscribe, with them.
 */
class HolderSub(private val act: BaseActivity, private val binding: LayoutPurchaseSubBinding) : JsonViewHolder(binding.root) {
    /**
     * Stays -1, like artistNo, until selectArtist runs; loadDefault leaves both unchanged.
     */
    private var groupNo = -1
    private var artistNo = -1

    init {
        binding.subButton.setOnClickListener {
            act.startActivity(Intent(act, ActSubscribe::class.java).putExtra("EXTRA_GROUP_NO", groupNo).putExtra("EXTRA_ARTIST_NO", artistNo))
        }
    }

    fun selectArtist(groupNo: Int, artistNo: Int) {
        this.groupNo = groupNo
        this.artistNo = artistNo
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
            .setGroupArtist(LanguageBroadcastReceiver.getLanguage(), groupNo, null, null, null, null, "Y")
            .enqueue(object : ApiCallback(act) {
                override fun onBody(obj: JsonObject) {
                    // The -2 default keeps an entry without artist_no from matching an artistNo of
                    // -1.
                    val artist = JsonUtils.getStringList(obj, "artists").firstOrNull { JsonUtils.getInt(it, "artist_no", -2) == artistNo }
                    // No match shows the default text, but the stored group and artist numbers
                    // stay and still go to the subscription screen.
                    if (artist == null) loadDefault()
                    else binding.subText.text = act.getString(R.string.purchase_sub_for, JsonUtils.getString(artist, "artist_name", ""))
                }
            })
    }

    fun loadDefault() {
        binding.subText.setText(R.string.purchase_sub_default)
    }

    companion object
}
