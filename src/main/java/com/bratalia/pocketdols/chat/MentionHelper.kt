package com.bratalia.pocketdols.chat

import androidx.compose.ui.graphics.Color
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject
import network.ApiCallback

/**
 * The artist mentions of a message the signed-in artist writes: "@" and the name of each artist of
 * their group, from the artists endpoint (the signed-in artist's own row gives the group).
 * parseMentions finds them in a text, ignoring case.
 */
class MentionHelper {
    val mentionNames = ArrayList<String>()

    /** An artist's mention in the text ("@ALL" has AppColors.allMentionColor). */
    val mentionColor = Color(0xFF8CD7FD)

    /** Where the mentions stand in a text, ordered by their start. */
    class Mentions(val matches: List<IntRange>)

    fun parseMentions(text: String): Mentions {
        val ranges = ArrayList<IntRange>()
        for (name in mentionNames) {
            ranges.addAll(Regex(Regex.escape(name), RegexOption.IGNORE_CASE).findAll(text).map { it.range })
        }
        return Mentions(ranges.sortedBy { it.first })
    }

    /** Loads the names; onLoaded runs once they are in (not when a request is refused). */
    fun load(act: BaseActivity, onLoaded: () -> Unit) {
        val api = RetrofitClient.createApi(ApiConfig.ArtistService::class.java)
        val lang = LanguageBroadcastReceiver.getLanguage()
        api.getArtists(lang, null, LoginPresenter.UserSession.getUserNo()).enqueue(object : ApiCallback(act) {
            override fun onBody(obj: JsonObject) {
                val me = JsonUtils.getStringList(obj, "artists").firstOrNull() ?: return
                val groupNo = JsonUtils.getInt(me, "group_no", -1)
                if (groupNo < 0) {
                    addNames(listOf(me))
                    onLoaded()
                    return
                }
                api.getArtists(lang, groupNo, null).enqueue(object : ApiCallback(act) {
                    override fun onBody(obj: JsonObject) {
                        addNames(JsonUtils.getStringList(obj, "artists"))
                        onLoaded()
                    }
                })
            }
        })
    }

    private fun addNames(artists: List<JsonObject>) {
        mentionNames.clear()
        for (artist in artists) {
            val name = JsonUtils.getString(artist, "artist_name", "")
            if (name.isNotEmpty()) mentionNames.add("@$name")
        }
    }
}
