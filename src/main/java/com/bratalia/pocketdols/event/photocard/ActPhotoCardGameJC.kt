package com.bratalia.pocketdols.event.photocard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.dialog2.flipCard
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.views.compose.topBar
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import network.ApiCallback
import retrofit2.Call

/**
 * Card draw of one photo card event, chosen by the "EXTRA_SEQ" extra (the event_no the detail
 * screen was opened with). A face-down card is shown; tapping it buys one card of the event and
 * turns it over to show the drawn photo, tapping the drawn card turns it face down again for the
 * next draw. The screen returns RESULT_OK once the event's cards are complete, which closes the
 * detail screen; otherwise the detail reloads its progress on resume.
 */
class ActPhotoCardGameJC : BaseActivity() {
    private var seq = -1

    /** The drawn card; its "android_file_path" holds the downloaded photo, or "error". */
    private val card: MutableState<JsonObject> = mutableStateOf(JsonObject())
    private val showBack: MutableState<Boolean> = mutableStateOf(false)

    /** Set while a purchase is under way, so a second tap cannot buy another card. */
    private var drawing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        seq = intent.getIntExtra("EXTRA_SEQ", -1)
        setContent {
            Scaffold(
                modifier = Modifier.systemBarsPadding(),
                topBar = {
                    topBar(
                        this@ActPhotoCardGameJC,
                        modifier = Modifier.height(54.dp),
                        title = getString(R.string.photo_card_get_card),
                        _bg = Color.White,
                        _color = Color.Black,
                    )
                },
                containerColor = Color.White,
            ) { innerPadding ->
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                ) {
                    // The card takes half of this box's width and all of its height, so its sides
                    // keep the 0.62 ratio of a photo card.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.24f),
                    ) {
                        flipCard(
                            isBack = showBack.value,
                            isSolid = false,
                            onRotate = { back -> onRotate(back) },
                            photoData = card.value,
                            backImageRes = R.drawable.photo_card_back,
                        )
                    }
                }
            }
        }
    }

    /** Turning the face-down card over draws a card; turning a drawn card back needs nothing. */
    private fun onRotate(back: Boolean) {
        if (back) {
            drawCard()
        } else {
            showBack.value = false
        }
    }

    private fun drawCard() {
        if (drawing) return
        drawing = true
        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            .buyPhotoCard(seq, LanguageBroadcastReceiver.getLanguage(), 1)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    drawing = false
                    this@ActPhotoCardGameJC.showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
                }

                override fun onFailure(call: Call<*>, t: Throwable) {
                    super.onFailure(call, t)
                    drawing = false
                }

                override fun onBody(obj: JsonObject) {
                    // One purchase of one card: the first card of the first purchase is shown.
                    val buys = JsonUtils.getStringList(obj, "buys")
                    val cards = if (buys.isEmpty()) arrayListOf() else JsonUtils.getStringList(buys.first(), "cards")
                    // cards_complete is read as the detail screen reads it from the events.
                    if (JsonUtils.getBoolean(obj, "cards_complete", false)) {
                        setResult(RESULT_OK, intent)
                    }
                    if (cards.isEmpty()) {
                        drawing = false
                        return
                    }
                    showCard(cards.first())
                }
            })
    }

    /**
     * The card's image is downloaded to a local file first, so it is shown at once when the card
     * turns over; a failed download shows the placeholder ("error").
     */
    private fun showCard(drawn: JsonObject) {
        val url = JsonUtils.getString(drawn, "img", "")
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    glide().downloadOnly().load(url).submit().get().absolutePath
                } catch (e: Exception) {
                    Logger.log(e)
                    "error"
                }
            }
            drawn.addProperty("android_file_path", path)
            card.value = drawn
            showBack.value = true
            drawing = false
        }
    }
}
