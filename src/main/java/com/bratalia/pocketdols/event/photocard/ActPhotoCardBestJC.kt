/*
 * bestItems is shared state: loadBestCards fills it with setList, the grid reads it through
 * rememberItems, and openCard hands a copy to the viewer. The list is loaded once in onCreate and
 * again whenever the viewer returns RESULT_OK, and each load replaces the whole list.
 */
package com.bratalia.pocketdols.event.photocard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.api.ApiConfig
import app.api.RetrofitClient
import app.dialog2.BestCardItem
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.views.compose.topBar
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import network.ApiCallback
import ui.ListHolder

/**
 * The popular (best) cards, opened from the "popular cards" row of the photo card main screen:
 * the ranked cards in a two-column grid. Tapping a card opens it in the card viewer.
 */
class ActPhotoCardBestJC : BaseActivity() {
    /**
     * Holds each card's JSON in the server's order; only loadBestCards writes it.
     */
    private val bestItems: ListHolder<JsonObject> = ListHolder()

    /** The viewer returns RESULT_OK after a like changed, and the list is reloaded. */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // The whole list is fetched again rather than only the changed card being updated.
            loadBestCards()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The items are read through the holder inside setContent, so the grid draws what
            // setList last stored.
            val items = bestItems.rememberItems()
            Scaffold(
                modifier = Modifier.systemBarsPadding(),
                topBar = {
                    topBar(
                        this@ActPhotoCardBestJC,
                        modifier = Modifier.height(54.dp),
                        title = getString(R.string.s_home_popular_title),
                        _bg = Color.White,
                        _color = Color.Black,
                    )
                },
                containerColor = Color.White,
            ) { innerPadding ->
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.padding(innerPadding),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // index is the card's 0-based place in the list, so the first card gets 0.
                    itemsIndexed(items) { index, item ->
                        BestCardItem(index = index, item = item, onclick = { openCard(it) })
                    }
                }
            }
        }
        // The request is made after the content is set, so the grid shows the holder's current
        // items until the response arrives.
        loadBestCards()
    }

    private fun openCard(item: JsonObject) {
        // toList passes a separate list, so a reload while the viewer is open does not change the
        // list it was given.
        ActCardViewer.launch(this, resultLauncher, item, bestItems.items.toList())
    }

    /** The count and order are left to the server (the main screen's row asks for 8). */
    private fun loadBestCards() {
        // Only the language is sent, taken from LanguageBroadcastReceiver; both null arguments are
        // left for the server to decide.
        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            .getBestCards(LanguageBroadcastReceiver.getLanguage(), null, null)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // The response's msg goes to showPopup under the key as written; when msg is
                    // absent an empty string is passed.
                    this@ActPhotoCardBestJC.showPopup(JsonUtils.getString(obj, "msg", ""), "bast_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // The "list" array replaces the previous items in full.
                    bestItems.setList(JsonUtils.getStringList(obj, "list"))
                }
            })
    }
}
