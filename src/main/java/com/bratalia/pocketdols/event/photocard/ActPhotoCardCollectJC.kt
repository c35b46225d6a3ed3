/*
 * Shows the user's photo cards as a row of groups over a three-column grid of the selected group's
 * cards. onCreate builds the Compose UI and then calls loadGroups. The groups reply resets the
 * selection to the first group and calls loadCards, which asks for that group's cards by its
 * group_no. The groups and cards holders, the selected index and the loaded flag are shared
 * between the network callbacks and the composition, which reads them to draw. A viewer result of
 * RESULT_OK refetches only the cards; the groups are loaded once.
 */
package com.bratalia.pocketdols.event.photocard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.api.ApiConfig
import app.api.RetrofitClient
import app.dialog2.PhotoCardData
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.FilterButton
import app.views.compose.click
import app.views.compose.dp2sp
import app.views.compose.topBar
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import network.ApiCallback
import ui.ListHolder

/**
 * The user's photo card collection, opened (after the login check) from the main and detail
 * screens: a row of the groups the user holds cards of, and the cards of the selected group. Tapping
 * a card opens the group's cards in the card viewer.
 */
class ActPhotoCardCollectJC : BaseActivity() {
    /**
     * Group objects from the groups reply, addressed by the selected index. Each one is read for
     * "group_name" to label its button and for "group_no" to request its cards.
     */
    private val groups: ListHolder<JsonObject> = ListHolder()
    /**
     * Cards of the selected group only, replaced as a whole on each cards reply.
     */
    private val cards: ListHolder<PhotoCardData> = ListHolder()
    /**
     * An index into groups.items, not a group_no. It can point past the end when the list is
     * empty, and loadCards handles that through getOrNull.
     */
    private val selected = mutableIntStateOf(0)

    /** Set once the first cards reply arrives, so the empty message does not flash before it. */
    private val loaded: MutableState<Boolean> = mutableStateOf(false)

    /** The viewer returns RESULT_OK after a like changed, and the cards are reloaded. */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Refetches the cards of the group selected now, which keeps its place in the row.
            loadCards()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Both lists are read through rememberItems, so the composition works from the holders
            // rather than from the callbacks directly.
            val groupItems = groups.rememberItems()
            val cardItems = cards.rememberItems()
            val context = LocalContext.current
            Scaffold(
                modifier = Modifier.systemBarsPadding(),
                topBar = {
                    topBar(
                        this@ActPhotoCardCollectJC,
                        modifier = Modifier.height(54.dp),
                        title = getString(R.string.photo_my_card),
                        _bg = Color.White,
                        _color = Color.Black,
                    )
                },
                containerColor = Color.White,
            ) { innerPadding ->
                Column(modifier = Modifier.padding(innerPadding)) {
                    // The value FilterButton passes to its callback goes to selectGroup, which
                    // treats it as an index into groups.
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)) {
                        itemsIndexed(groupItems) { index, group ->
                            FilterButton(
                                index,
                                JsonUtils.getString(group, "group_name", ""),
                                selected.intValue == index,
                            ) { selectGroup(it) }
                        }
                    }
                    // Before the first cards reply, loaded is false, so an empty grid shows
                    // nothing. After an empty reply, this message appears above the grid.
                    if (loaded.value && cardItems.isEmpty()) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(148.dp)
                        ) {
                            CText(
                                text = stringResource(R.string.photo_card_collection_empty),
                                color = Color(0xFFA9A9A9),
                                fontSize = 14.dp2sp(),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Three fixed columns with 9 dp gaps. Each cell's height follows from the
                    // image's 0.62 width-to-height ratio.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                        verticalArrangement = Arrangement.spacedBy(9.dp),
                    ) {
                        // Tapping a cell hands its card to openCard, which also passes along every
                        // card loaded at that moment.
                        items(cardItems) { card ->
                            // Cards the user has not bought show the blurred thumbnail.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(card.thumbnailUrl)
                                    .crossfade(true)
                                    .placeholder(R.drawable.concert_group_placeholder)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier
                                    .aspectRatio(0.62f)
                                    .clip(RoundedCornerShape(10.dp))
                                    .click { openCard(card) },
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                }
            }
        }
        // The first frame is drawn with empty lists. Data arrives only through the groups reply
        // and the cards reply that follows it.
        loadGroups()
    }

    private fun openCard(card: PhotoCardData) {
        // The viewer gets the tapped card's JSON and the JSON of all cards currently in the grid,
        // in grid order. Its result returns through resultLauncher.
        ActCardViewer.launch(this, resultLauncher, card.json, cards.items.map { it.json })
    }

    private fun selectGroup(index: Int) {
        // Tapping the group that is already selected does not start a new request.
        if (index == selected.intValue) return
        selected.intValue = index
        // Neither loaded nor cards is cleared here, so the previous group's cards stay on screen
        // until the new reply arrives.
        loadCards()
    }

    /** The first group is selected after each load of the groups. */
    private fun loadGroups() {
        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            .getMyGroups(LanguageBroadcastReceiver.getLanguage())
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    this@ActPhotoCardCollectJC.showPopup(JsonUtils.getString(obj, "msg", ""), "event_popup")
                }

                override fun onBody(obj: JsonObject) {
                    groups.setList(JsonUtils.getStringList(obj, "list"))
                    // This always goes back to the first group. If the list is empty, index 0 has
                    // no group, and loadCards then empties the cards.
                    selected.intValue = 0
                    loadCards()
                }
            })
    }

    /** With no group there is nothing to ask for: the card list is emptied. */
    private fun loadCards() {
        // This is null when no group exists at the selected index, for example when the groups
        // reply had an empty list.
        val group = groups.items.getOrNull(selected.intValue)
        if (group == null) {
            cards.setList(emptyList())
            // Set here too, so an empty group list shows the empty message instead of a blank
            // screen.
            loaded.value = true
            return
        }
        // Captured for the reply check below. A group without "group_no" is requested with -1.
        val groupNo = JsonUtils.getInt(group, "group_no", -1)
        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            .getMyCards(groupNo, null, null, null, LanguageBroadcastReceiver.getLanguage())
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    this@ActPhotoCardCollectJC.showPopup(JsonUtils.getString(obj, "msg", ""), "event_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // Guards against a stale reply. Suppose the user taps group A and then group B
                    // before A's reply arrives: A's group_no no longer matches the current group,
                    // so its cards are dropped and B's reply fills the grid.
                    val current = groups.items.getOrNull(selected.intValue)
                    // The comparison uses group_no rather than the index, because the same index
                    // could name another group after the groups list is replaced.
                    if (current == null || JsonUtils.getInt(current, "group_no", -1) != groupNo) return
                    cards.setList(JsonUtils.getStringList(obj, "list").map { PhotoCardData(it) })
                    // Once loaded is true it never goes back to false.
                    loaded.value = true
                }
            })
    }
}
