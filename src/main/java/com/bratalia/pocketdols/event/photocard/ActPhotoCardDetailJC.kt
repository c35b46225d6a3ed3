/*
 * Shows one photo card event's detail picture with a collect button, or a guide picture when the
 * screen is started without an "EXTRA_SEQ" extra. onResume fetches the event from the photo card
 * service and writes its image, title, completion and remaining-days flag into MutableState
 * fields, and Content reads them, so each write redraws the Compose tree. The collect button asks
 * for login and then opens ActPhotoCardGameJC with the same sequence. A RESULT_OK from that game
 * finishes this screen, and any other result leaves the next onResume to reload the progress. The
 * top bar's action icon opens the collection screen after login.
 */
package com.bratalia.pocketdols.event.photocard

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import app.views.compose.topBar
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject
import network.ApiCallback

class ActPhotoCardDetailJC : BaseActivity() {
    /**
     * A negative value, the default when the extra is absent, means guide mode: nothing is loaded
     * and the button is hidden.
     */
    private var seq = -1
    private val title: MutableState<String> = mutableStateOf("")

    private val showButton: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Starts true, so until the first load answers the button is grey, carries the "get cards"
     * caption, and ignores taps, because onCollectClick needs this flag to be false.
     */
    private val cardsComplete: MutableState<Boolean> = mutableStateOf(true)
    /**
     * True while "event_remain_day" is zero or more; for example 0 counts as active, while -1 or a
     * missing field counts as ended.
     */
    private val eventActive: MutableState<Boolean> = mutableStateOf(true)
    private val imageUrl: MutableState<String> = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        seq = intent.getIntExtra("EXTRA_SEQ", -1)
        // Compose content is set first. The guide-mode state writes below still recompose it,
        // because Content reads these values.
        setContent {
            Scaffold(
                modifier = Modifier.systemBarsPadding(),
                topBar = {
                    topBar(
                        this@ActPhotoCardDetailJC,
                        modifier = Modifier.height(54.dp),
                        title = title.value,
                        _bg = Color.White,
                        _color = Color.Black,
                        actions = {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(end = 10.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_close),
                                    contentDescription = "",
                                    modifier = Modifier.clickableOnce { onCollectionClick() },
                                    contentScale = ContentScale.None,
                                )
                            }
                        },
                    )
                },
                containerColor = Color.White,
            ) { innerPadding ->
                Content(innerPadding)
            }
        }
        // Without a sequence the screen shows the guide instead of an event
        if (seq < 0) {
            showButton.value = false
            // A missing key gives "", and Content then draws no picture, leaving only the top bar.
            imageUrl.value = JsonUtils.getString(AppConfig.getServices(), "photo_card_guide_img", "")
            title.value = getString(R.string.photo_card_guide_title)
        }
    }

    override fun onResume() {
        super.onResume()
        if (seq >= 0) {
            // Runs on every resume, including the return from the game, so the flags and caption
            // show draws made there.
            loadEventDetail()
        }
    }

    @Composable
    fun Content(innerPadding: PaddingValues) {
        val context = LocalContext.current
        val scrollState = rememberScrollState()
        Column {
            // The weight gives this scrolling column all the height the button leaves over, so the
            // button stays pinned at the bottom and only the picture scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        top = innerPadding.calculateTopPadding(),
                        bottom = innerPadding.calculateBottomPadding()
                    )
                    .verticalScroll(scrollState)
            ) {
                // An empty address skips AsyncImage entirely rather than showing a placeholder.
                if (imageUrl.value.isNotEmpty()) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(imageUrl.value)
                            .placeholder(R.drawable.placeholder)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }

            if (showButton.value) {
                // A fixed color when all cards are collected, otherwise the primary button color.
                val backgroundColor =
                    if (cardsComplete.value) Color(0xFFC4C4C4) else colorResource(R.color.bt_primary_e9477c)
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(backgroundColor, RoundedCornerShape(8.dp))
                        .clickableOnce { onCollectClick() },
                ) {
                    // Chosen by the same flag as the background color, so a grey button always
                    // carries the "get cards" caption.
                    val captionId =
                        if (cardsComplete.value) R.string.photo_card_get_cards else R.string.photo_card_get_card
                    CText(
                        text = stringResource(captionId),
                        color = Color.White,
                        fontSize = 16.dp2sp(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }

    private fun onCollectClick() {
        // Both checks are needed because the button stays visible for a completed event that has
        // ended; in that case, and for any completed event, a tap does nothing.
        if (!cardsComplete.value && eventActive.value) {
            // openGame runs only from the login callback passed here, so the game is never opened
            // without going through this check.
            LoginPresenter.UserSession.requireLogin(this, false, true, { openGame() }, null)
        }
    }

    private fun openGame() {
        val intent = Intent(this, ActPhotoCardGameJC::class.java).putExtra("EXTRA_SEQ", seq)
        // The result arrives through BaseActivity's runActResult callback; only resultCode is
        // used.
        runActResult(intent, null, null) { _, resultCode, _ ->
            onGameClosed(resultCode)
        }
    }

    /**
     * On RESULT_OK this screen closes. Any other result keeps it open, and onResume then reloads
     * the detail.
     */
    private fun onGameClosed(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            finish()
        }
    }

    private fun onCollectionClick() {
        LoginPresenter.UserSession.requireLogin(this, false, true, {
            startActivity(Intent(this, ActPhotoCardCollectJC::class.java))
        }, null)
    }

    private fun loadEventDetail() {
        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            .getPhotoCardEvents(LanguageBroadcastReceiver.getLanguage(), seq, null)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // The server's "msg" is shown in a popup tagged "event_popup", and the
                    // screen's state is left as it was.
                    this@ActPhotoCardDetailJC.showPopup(JsonUtils.getString(obj, "msg", ""), "event_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // An empty "list" changes nothing, so the values from the previous load, or
                    // the initial defaults, stay on screen.
                    val list = JsonUtils.getStringList(obj, "list")
                    if (list.isNotEmpty()) {
                        // Only the first event in the list is used, whatever else the response
                        // holds.
                        val item = list.first()
                        imageUrl.value = JsonUtils.getString(item, "img_detail", "")
                        // Falls back to "img" when "img_detail" is missing or empty. If both are
                        // empty, Content draws no image.
                        if (imageUrl.value.isEmpty()) {
                            imageUrl.value = JsonUtils.getString(item, "img", "")
                        }
                        val name = JsonUtils.getString(item, "group_name", "")
                        // The group name fills the string resource's placeholder; an empty
                        // "group_name" still gives the template text with nothing substituted.
                        title.value = String.format(getString(R.string.photo_card_detail_title), name)
                        cardsComplete.value = JsonUtils.getBoolean(item, "cards_complete", false)
                        // The remaining-days threshold decides whether a tap can open the game.
                        // For example, an incomplete event with 3 days left gives cardsComplete
                        // false and eventActive true, so the button shows in the primary color and
                        // opens the game.
                        eventActive.value = JsonUtils.getInt(item, "event_remain_day", -1) >= 0
                        // The button stays visible for a completed event even after it ends, but
                        // it is hidden when the event is neither complete nor active.
                        showButton.value = cardsComplete.value || eventActive.value
                    }
                }
            })
    }
}
