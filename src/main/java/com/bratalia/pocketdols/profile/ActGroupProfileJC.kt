package com.bratalia.pocketdols.profile

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import ui.CoilImage
import ui.ImageState
import ui.PagerIndicator
import ui.StyledText
import ui.dpToSp
import app.layout.JsonUtils

/**
 * 그룹 프로필 액티비티
 */
class ActGroupProfileJC : BaseActivityJC<ActGroupProfileBinding>(ActGroupProfileBinding::inflate) {

    override fun initialize() {
    }

    override fun onCreateJC(savedInstanceState: Bundle?) {
        initialize()

        binding.cvProfileGroupMatch.setContent {
            Column(Modifier.fillMaxSize()) {
                ImageUI()
                ArtistInfoUI()
                NoticeUI()
            }
        }
    }

    override fun setListeners() {
        // Tapping the news header opens the group notice screen.
        binding.clNewsHeader.setOnclickListener1 {
            startActivity(Intent(this, ActGroupNoticeJC::class.java))
        }

    }

    /* 아티스트 UI */
    @Composable
    fun ArtistInfoUI() {
        val art = JsonUtils.getStringList(groupInfo, "artist_list")
        val context = LocalContext.current
        LazyRow {
            items(art) { artist ->
                Column(
                    modifier = Modifier.clickable {
                        // If an artist has no "artist_mb_no", -1 is sent as EXTRA_SEQ.
                        startActivity(Intent(this@ActGroupProfileJC, ActArtistProfileJC::class.java)
                            .putExtra("EXTRA_SEQ", JsonUtils.getInt(artist, "artist_mb_no", -1)))
                    },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CoilImage(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .size(60.dp),
                        imageRequest = ImageRequest.Builder(context)
                            .data(JsonUtils.getString(artist, "img", ""))
                            .crossfade(true)
                            .placeholder(R.drawable.simple_loading_spinner)
                            .build(),
                        contentDescription = "",
                        contentScale = ContentScale.Crop
                    )
                    // The name is held to the 60dp width of the image above it and to a single
                    // line, so long names end in an ellipsis.
                    StyledText(
                        text = JsonUtils.getString(artist, "artist_name", ""),
                        modifier = Modifier
                            .width(60.dp)
                            .padding(top = 12.dp),
                        color = Color.White,
                        fontSize = dpToSp(12),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        minFontSize = dpToSp(6)
                    )
                }
            }
        }
    }

    @Composable
    fun ImageUI() {
        val images = JsonUtils.getStringList(groupInfo, "detail_imgs")
        // The page count is read through a lambda from the list built in this composition. An
        // empty "detail_imgs" gives zero pages, so `images[page]` is never reached.
        val pagerState = rememberPagerState(pageCount = { images.size })
        ConstraintLayout {
            val (pagerRef, gradientRef, indicatorRef) = createRefs()
            // The pager's height follows from its width through the 1.23 aspect ratio. A
            // 360dp-wide screen gives about 293dp. That height also sets the height of the whole
            // ConstraintLayout.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .constrainAs(pagerRef) {
                        top.linkTo(parent.top)
                    }
                    .fillMaxWidth()
                    .aspectRatio(1.23f)
            ) { page ->
                CoilImage(
                    modifier = Modifier.fillMaxSize(),
                    imageRequest = ImageRequest.Builder(LocalContext.current)
                        .data(JsonUtils.getString(images[page], "thumb", ""))
                        .placeholder(R.drawable.img_artist_profile)
                        .build(),
                    contentDescription = "",
                    onState = { state ->
                        // 이미지 로딩 완료 후에만 미디어 뷰어로 이동
                        if (state == ImageState.SUCCESS) {
                            val detailImgs = JsonUtils.getStringList(groupInfo, "detail_imgs")
                            ActMediaViewer.launch(
                                activity = this@ActGroupProfileJC,
                                view = binding.cvProfileGroupMatch,
                                item = images[page],
                                imagesSupplier = { detailImgs }
                            )
                        }
                    },
                    contentScale = ContentScale.Crop
                )
            }
            // 이미지 하단 그라데이션
            Box(
                modifier = Modifier
                    .background(Brush.verticalGradient(listOf(Color(0), Color(0x66000000))))
                    .constrainAs(gradientRef) {
                        // The gradient spans the pager's full width and sits on its bottom edge.
                        // Its height is half of the layout, which is sized by the pager alone.
                        start.linkTo(pagerRef.start)
                        end.linkTo(pagerRef.end)
                        bottom.linkTo(pagerRef.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.percent(0.5f)
                    }
            ) {}
            // The indicator is declared after the gradient, so it draws on top of it. It sits 14dp
            // above the pager's bottom and is centred by linking both start and end.
            PagerIndicator(
                pagerState = pagerState,
                modifier = Modifier.constrainAs(indicatorRef) {
                    bottom.linkTo(pagerRef.bottom, margin = 14.dp)
                    start.linkTo(pagerRef.start)
                    end.linkTo(pagerRef.end)
                },
                inactiveColor = Color(0x52FFFFFF),
                activeColor = colorResource(2131100432)
            )
        }
    }

    /* 그룹 예정 미리보기 */
    @Composable
    fun NoticeUI() {
        // `remember` reads "notices" from groupInfo only once for this composition, so later
        // changes to groupInfo are not picked up here. The mutable state list lets changes to the
        // list itself trigger recomposition.
        val notices = remember { JsonUtils.getStringList(groupInfo, "notices").toMutableStateList() }
        // The page count reads `notices.size` at call time, so it tracks additions to and removals
        // from the state list.
        val pagerState = rememberPagerState(pageCount = { notices.size })
        // Each page is a fixed 300dp wide with 10dp between pages. On a screen wider than one
        // page, the next notice shows beside the current one.
        HorizontalPager(
            modifier = Modifier
                .height(120.dp)
                .padding(horizontal = 10.dp),
            pageSpacing = 10.dp,
            pageSize = PageSize.Fixed(300.dp),
            state = pagerState) {
            page ->
            noticeItemUi(notices[page])
        }
    }

    @Composable
    fun noticeItemUi(item: JsonObject) {
        // The fixed 104x100 box with the app background colour keeps every notice tile the same
        // size whatever image loads. `clipToBounds` stops the image from drawing outside the box.
        Box(
            modifier = Modifier
                .width(104.dp)
                .height(100.dp)
                .background(Color(0xFF191919)), // 앱배경
            contentAlignment = Alignment.TopCenter
        ) {
            CoilImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clipToBounds(),
                imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(JsonUtils.getString(item, "icon", ""))
                    .crossfade(true)
                    .placeholder(R.drawable.simple_loading_spinner)
                    .build(),
                contentDescription = "",
            )
        }
    }

}
