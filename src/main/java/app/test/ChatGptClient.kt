package app.test

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The chat-completion client of the translation screen (ActTextTrans): one prompt goes as the one
 * user message of a chat-completion request, and the first choice's text comes back on the main
 * thread, null when the call fails. The service's address is the setting pocketdols.chat.url
 * (the code names no host for it); without it the request goes nowhere and the reply is null.
 */
class ChatGptClient(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** A client of its own: the app server's headers don't go to this service. */
    private val http = OkHttpClient()

    fun requestChat(model: String, prompt: String, callback: (String?) -> Unit) {
        val base = System.getProperty("pocketdols.chat.url")
        if (base.isNullOrEmpty()) {
            Logger.log("ChatGptClient: no chat-completion service set (pocketdols.chat.url)")
            callback(null)
            return
        }
        val message = JsonObject()
        message.addProperty("role", "user")
        message.addProperty("content", prompt)
        val messages = JsonArray()
        messages.add(message)
        val body = JsonObject()
        body.addProperty("model", model)
        body.add("messages", messages)
        val request = Request.Builder()
            .url(base.trimEnd('/') + "/v1/chat/completions")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        http.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.exception(e)
                mainHandler.post { callback(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.use {
                    runCatching {
                        JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonArray("choices")[0]
                            .asJsonObject.getAsJsonObject("message").get("content").asString
                    }.getOrNull()
                }
                mainHandler.post { callback(text) }
            }
        })
    }
}
