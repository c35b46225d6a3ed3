/*
 * Keeps the group JSON objects in GroupCache as a list and as a map keyed by group_no, and fills
 * both lazily on first access. Loading reads the stored preference first and otherwise blocks on a
 * network call. saveGroups rewrites the list, the map and the preference together. getProductGroup
 * falls back to built-in JSON when the map lacks the entry. fetchBookmarks requests bookmarks
 * asynchronously and passes them to a callback.
 */
package app.share

import android.text.TextUtils
import app.api.ApiConfig
import app.api.MainGroupsApi
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.layout.JsonUtils
import log.Logger
import validation.ResponseChecker
import app.support.PrefStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import kotlinx.coroutines.runBlocking
import network.ApiCallback

object ShareGroupRepository {
    /**
     * Both sources end in saveGroups, so the list, the map and the stored preference stay in step.
     */
    private fun loadGroups() {
        val json = PrefStore.getString("SHARE_GROUPS_JSON", "")

        if (!TextUtils.isEmpty(json)) {
            val allGroupData = JsonUtils.parseStringList(json)

            saveGroups(allGroupData)
        } else {
            // runBlocking holds the caller's thread until the request returns or throws.
            val res = runBlocking {
                try {
                    val api = RetrofitClient.createApi(MainGroupsApi::class.java)
                    val language = LanguageBroadcastReceiver.currentLanguage()
                    api.getMainGroups(language)
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }

            val json = res.toString()

            val hosting = JsonUtils.parseJsonObject(json)
            // Only a response that passes ResponseChecker is saved. Otherwise the caches stay
            // empty, and the next getGroupList or getGroupMap call tries loading again.
            if (ResponseChecker.INSTANCE.isValid(hosting)) {
                val allGroupData = JsonUtils.getStringList(hosting, "groups")

                saveGroups(allGroupData)
            }
        }
    }

    /**
     * i is looked up as a group_no, not as a list position. Unknown numbers return null.
     */
    fun getGroup(i: Int): JsonObject? {
        return getGroupMap().get(i)
    }

    fun getGroupList(): ArrayList<JsonObject> {
        // An empty list counts as not loaded, so zero groups from the server cause a reload on
        // every call.
        if (GroupCache.getList().size == 0) {
            loadGroups()
        }

        return GroupCache.getList()
    }

    fun saveGroups(allGroups: ArrayList<JsonObject>) {
        GroupCache.setList(allGroups)
        // The map is cleared before refilling so groups absent from the new list don't remain from
        // earlier loads. Entries without group_no are keyed -1, and duplicate numbers keep the
        // last object.
        GroupCache.getMap().clear()

        for (group_data in allGroups) {
            // 그룹  맵 생성
            GroupCache.getMap().put(
                JsonUtils.getInt(group_data, "group_no", -1),
                group_data
            )
        }

        // loadGroups later parses this toString form back from the preference.
        val strD: String = allGroups.toString()
        PrefStore.putString(
            "SHARE_GROUPS_JSON",
            strD
        )
    }

    /**
     * The callback gets null from onSuccess and the "bookmark" string list from onBody.
     * ApiCallback decides which of the two runs.
     */
    fun fetchBookmarks(act: BaseActivity, groupNo: Int?, callback: (ArrayList<JsonObject>?) -> Unit) {
        RetrofitClient.createApi(ApiConfig.MainService::class.java)
            .postBookmark(LanguageBroadcastReceiver.getLanguage(), groupNo)
            .enqueue(object:ApiCallback(act){
                override fun onSuccess(obj: JsonObject) {
                    callback(null)
                }

                override fun onBody(obj: JsonObject) {
                    val bookmarksArray = JsonUtils.getStringList(
                        obj,
                        "bookmark"
                    )

                    callback(bookmarksArray)
                }
            })
    }

    fun getGroupMap(): HashMap<Int, JsonObject> {
        // This uses the same lazy load as getGroupList, but it checks the map rather than the
        // list, so either method can trigger loadGroups.
        if (GroupCache.getMap().size == 0) {
            loadGroups()
        }

        return GroupCache.getMap()
    }

    fun getProductGroup(): JsonObject {
        var result = getGroupMap().get(
            if (PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true) == true)
                25
            else
                25
        )

        // When group 25 is missing from the map, a fixed JSON object chosen by the
        // SHARE_IS_PRODUCT_SERVER flag (default true) is parsed and returned. It is not added to
        // the cache, so every such call parses it again.
        if (result == null) {
            val group = if (PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true) === true)
                "{\n" +
                        "\"group_no\": \"25\",\n" +
                        "\"company_no\": \"13\",\n" +
                        "\"img_main\": \"https://assets.example/app/group/8978da37d43fcad5aad6783c463912b1.jpg\",\n" +
                        "\"img_story\": \"https://assets.example/app/group/a0cc33a5c1afe79cbe875a433a61210f.jpg\",\n" +
                        "\"img_small\": \"https://assets.example/app/group/e80974c3477f40925b2db2bd6c7fb3a2.jpg\",\n" +
                        "\"img_small2\": \"https://assets.example/app/group/550fed6a567a470212db6cd421e893f5.jpg\",\n" +
                        "\"img_bg\": \"\",\n" +
                        "\"group_name\": \"스타허브\",\n" +
                        "\"geo_y\": \"\",\n" +
                        "\"geo_n\": \"\",\n" +
                        "\"new_feed_no\": \"2977825\",\n" +
                        "\"group_name_t1\": \"Starhub\",\n" +
                        "\"group_name_t2\": \"스타허브\"\n" +
                        "        }"
            else
                "{\n" +
                        "\"group_no\": \"25\",\n" +
                        "\"company_no\": \"13\",\n" +
                        "\"img_main\": \"https://assets-dev.example/app/group/1a6b3fc8a43d5fc64b7d336477b66e4f.png\",\n" +
                        "\"img_story\": \"https://assets.example/app/group/a0cc33a5c1afe79cbe875a433a61210f.jpg\",\n" +
                        "\"img_small\": \"https://assets-dev.example/app/group/aefebf76db1c89938aaac5b0bf6fc1e5.jpg\",\n" +
                        "\"img_small2\": \"https://assets-dev.example/app/group/5da52d84b2d68b0beda32a91664e9638.png\",\n" +
                        "\"img_bg\": \"\",\n" +
                        "\"group_name\": \"스타허브\",\n" +
                        "\"geo_y\": \"\",\n" +
                        "\"geo_n\": \"\",\n" +
                        "\"new_feed_no\": \"1846\",\n" +
                        "\"group_name_t1\": \"Starhub\",\n" +
                        "\"group_name_t2\": \"스타허브\"\n" +
                        "        }"
            result = Gson().fromJson<JsonObject?>(group, JsonObject::class.java)!!
        }

        return result
    }
}
