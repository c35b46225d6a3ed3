package store

import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.WebBinding
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.JsonViewHolder
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.google.gson.JsonObject
import network.ApiCallback

/**
 * The terms row of a list: a web view showing the server's HTML content named by the item's
 * "term" (for example "inapp_caution_html").
 */
class TermHolder(val binding: WebBinding, private val act: BaseActivity) : JsonViewHolder(binding.root) {

    fun setTerm(term: JsonObject) {
        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .submitContent(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString(term, "term", ""))
            .enqueue(object : ApiCallback(act) {
                override fun onBody(obj: JsonObject) {
                    binding.webView.loadDataWithBaseURL(null, JsonUtils.getString(obj, "content", ""), "text/html", "utf-8", null)
                }
            })
    }
}
