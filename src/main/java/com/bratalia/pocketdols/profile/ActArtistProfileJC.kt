package com.bratalia.pocketdols.profile

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.DialogCallback
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.activity.ActMediaViewer
import event.SharedBus
import app.layout.JsonBuilder
import app.layout.JsonUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.views.compose.LoadState
import app.views.compose.TableData
import views.TableInfo
import views.coilImageView
import views.fixedSp
import views.text

class ActArtistProfileJC : ActScaffoldBase() {

    private var timeStamp: String = ""

    @Composable
    fun ImageUI(images: ArrayList<JsonObject>, modifier: Modifier = Modifier) {
        // The page count comes from images.size, so an empty list gives zero pages and
        // images[page] is never read.
        val pagerState = rememberPagerState { images.size }
        HorizontalPager(state = pagerState, modifier = modifier) { page ->
            val request = ImageRequest.Builder(LocalContext.current)
                .data(JsonUtils.getString(images[page], "thumb", ""))
                .placeholder(2131231310)
                .build()

            coilImageView(
                Modifier.fillMaxSize(),
                request,
                "",
                onStateChange = { state ->
                    if (state == LoadState.SUCCESS) {
                        // The whole list is handed over along with the tapped page's item.
                        ActMediaViewer.open(
                            this@ActArtistProfileJC,
                            null,
                            images[page],
                            listProvider = { images }
                        )
                    }
                },
                contentScale = ContentScale.Crop
            )
        }
    }

    @Composable
    fun ProfileUI(
        images: ArrayList<JsonObject>,
        name: String,
        thumbUrl: String,
        tableData: List<TableData>,
        websiteUrl: String,
        linkUrl: String
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (pager, shade, nameText, badge, thumb) = createRefs()

                ImageUI(
                    images,
                    Modifier.constrainAs(pager) {
                        top.linkTo(parent.top)
                    }
                )

                // lower half overlay of the pager
                Box(
                    modifier = Modifier.constrainAs(shade) {
                        start.linkTo(pager.start)
                        end.linkTo(pager.end)
                        bottom.linkTo(pager.bottom)
                        // fillToConstraints stretches the shade exactly between the pager's start
                        // and end links.
                        width = Dimension.fillToConstraints
                        // Dimension.percent is a fraction of the parent ConstraintLayout's height,
                        // so anything that changes the parent's height also changes the shade's
                        // height.
                        height = Dimension.percent(0.5f)
                    }
                )

                text(
                    name,
                    Modifier.constrainAs(nameText) {
                        // Linking both start and end centres the name horizontally, 14dp above the
                        // pager's bottom.
                        bottom.linkTo(pager.bottom, 14.dp)
                        start.linkTo(pager.start)
                        end.linkTo(pager.end)
                    }
                )

                Box(
                    modifier = Modifier.constrainAs(badge) {
                        // The badge is pinned 13dp in from the pager's end and 18dp down from its
                        // top.
                        end.linkTo(pager.end, 13.dp)
                        top.linkTo(pager.top, 18.dp)
                    }
                )

                // thumbnail overlaps the bottom edge of the pager
                coilImageView(
                    Modifier.constrainAs(thumb) {
                        start.linkTo(parent.start, 20.dp)
                        // The negative margin puts the thumbnail's top 38dp above the pager's
                        // bottom, so its upper part sits over the images.
                        top.linkTo(pager.bottom, (-38).dp)
                    },
                    thumbUrl,
                    "",
                    onStateChange = { state ->
                        if (state == LoadState.SUCCESS) {
                            // A single image is described as JSON with "url" and "type" keys, and
                            // no list is given.
                            ActMediaViewer.open(
                                this@ActArtistProfileJC,
                                null,
                                JsonBuilder()
                                    .addString("url", thumbUrl)
                                    .addString("type", "image")
                                    .getJson()
                            )
                        }
                    }
                )
            }

            TableInfo(tableData) { item, modifier ->
                when (item.type) {
                    0 -> {
                        text(item.text, modifier, Color.Black, fixedSp(14))
                    }
                    1 -> {
                        Row(modifier = modifier) {
                            // Each link appears only if its URL is non-empty; with both empty the
                            // row renders nothing.
                            if (websiteUrl.isNotEmpty()) {
                                text(
                                    stringResource(2132018091),
                                    Modifier.clickable { openWebsite(websiteUrl, this@ActArtistProfileJC) },
                                    fontSize = fixedSp(14),
                                    textDecoration = TextDecoration.Underline
                                )
                            }
                            if (linkUrl.isNotEmpty()) {
                                text(
                                    stringResource(2132017529),
                                    Modifier
                                        .padding(start = if (websiteUrl.isNotEmpty()) 8.dp else 0.dp)
                                        .clickable { openLink(linkUrl, this@ActArtistProfileJC) },
                                    fontSize = fixedSp(14),
                                    textDecoration = TextDecoration.Underline
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun scBusWork() {
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            SharedBus.register<SharedBus.Login>(eventFlow)
                .collect(object : FlowCollector<SharedBus.Login> {
                    override suspend fun emit(value: SharedBus.Login) {
                        // Each Login event overwrites timeStamp with the current epoch
                        // milliseconds as a string.
                        timeStamp = System.currentTimeMillis().toString()
                    }
                })
        }
    }

    private fun openWebsite(url: String, profile: ActArtistProfileJC) {
        // URLs that fail URLUtil.isValidUrl are dropped and no intent is sent.
        if (URLUtil.isValidUrl(url)) {
            ActDeepLink.open(profile, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    private fun openLink(url: String, profile: ActArtistProfileJC) {
        if (URLUtil.isValidUrl(url)) {
            ActDeepLink.open(profile, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun refresh() {
        lifecycleScope.launch {
            // The load is tied to lifecycleScope, so destroying the activity cancels it.
            viewModel.loadProfile()
        }
    }

    override fun bootStrap() {
        // Back press finishes the activity directly.
        setOnBackPressAction(object : DialogCallback() {
            override fun onAction() {
                finish()
            }
        })
        scBusWork()
    }
}
