package app.calrerio

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.videochat.ActVideoChatPlayer
import app.layout.JsonUtils
import app.views.compose.ColorPalette
import app.views.compose.coilImageView
import app.views.compose.iconText
import app.views.compose.styledText
import app.views.compose.textSize
import app.views.compose.throttledClickable
import kotlinx.coroutines.flow.FlowCollector

object CalreRioFragment {

    class CalreRioHeaderItem(
        private val fragment: FrmCalreRioJC
    ) {
        @Composable
        operator fun invoke(
            scope: LazyItemScope
        ) {
            fragment.showArtistProfile(
                modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
            )
        }
    }

    class CalreRioTabItem(
        private val fragment: FrmCalreRioJC
    ) {
        @Composable
        operator fun invoke(
            scope: LazyItemScope
        ) {
            fragment.showChartDate(
                modifier = Modifier.padding(top = 15.dp).height(46.dp).fillMaxWidth().padding(horizontal = 20.dp)
            )
        }
    }

    /**
     * Draws one live entry as a page. Both the text column and the thumbnail open the player for
     * that entry's channel.
     */
    class CalreRioPageContent(
        private val liveList: List<com.google.gson.JsonObject>,
        private val fragment: FrmCalreRioJC
    ) {
        @Composable
        operator fun invoke(
            boxScope: BoxScope,
            targetState: Int
        ) {
            val maskedTarget = targetState
            // targetState must be a valid index into liveList, or this throws.
            val live = liveList[maskedTarget]

            val jsonUtils = JsonUtils
            val artistObj = jsonUtils.getJsonObject(live, "creator")
            // A missing participate_type counts as 1 (solo). Any value other than 1 or 2 shows the
            // member label.
            val participateType = jsonUtils.getInt(live, "participate_type", 1)

            val categoryName = when (participateType) {
                1 -> stringResource(R.string.category_solo)
                2 -> stringResource(R.string.category_group)
                else -> stringResource(R.string.category_member)
            }

            val titleImg = jsonUtils.getJsonObject(live, "title_img")
            val img = jsonUtils.getString(titleImg, "thumb", "")
            // An empty title thumbnail falls back to the creator's image.
            val thumbImage = if (img.isEmpty()) jsonUtils.getString(artistObj, "img", "") else img
            // A missing group_no looks up -1 in the cache.
            val groupName = fragment.cache.get(jsonUtils.getInt(artistObj, "group_no", -1)).let { groupObj ->
                jsonUtils.getString(groupObj, "group_name", "")
            }


            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = alpha
                    }
                    .padding(15.dp)
            ) {
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight().padding(top = 30.dp)
                            .throttledClickable {
                                // A missing channel_name is sent as an empty string.
                                val intent = Intent(fragment.requireActivity(), ActVideoChatPlayer::class.java)
                                    .putExtra("EXTRA_CHANNEL_NAME", jsonUtils.getString(live, "channel_name", ""))
                                fragment.startActivity(intent)
                            },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // profile
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // artistName / group Name
                        val memberCount = jsonUtils.getStringList(live, "with_member").size
                        // With no with_member entries, only the artist name is shown. Otherwise
                        // the name and the member count are filled into room_name_format.
                        val artistName = if(memberCount == 0 ) jsonUtils.getString(artistObj, "artist_name", "")
                        else String.format(
                            fragment.getString(R.string.room_name_format),
                            jsonUtils.getString(artistObj, "artist_name", ""),
                            memberCount
                        )

                        styledText(
                            artistName,
                            color = ColorPalette.gray,
                            textSize = textSize(16)
                        )

                        styledText(
                            " / $groupName",
                            color = ColorPalette.gray,
                            textSize = textSize(10)
                        )

                    }

                    // category
                    styledText(
                        categoryName,
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .background(ColorPalette.secondary, RoundedCornerShape(50))
                            .padding(horizontal = 7.dp, vertical = 5.dp),
                        color = ColorPalette.onSecondary,
                        textSize = textSize(10)
                    )

                }

                // title
                Box(modifier = Modifier.fillMaxHeight().aspectRatio(1.3541666f),
                    contentAlignment = Alignment.Center) {

                    // The same placeholder is shown while loading and on failure.
                    coilImageView(
                        model = ImageRequest.Builder(fragment.requireActivity())
                            .data(thumbImage)
                            .crossfade(true)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .build(),
                        modifier = Modifier.fillMaxHeight().clip(RoundedCornerShape(15.dp))
                            .throttledClickable {
                                // Same launch as the text column's click, so tapping either area
                                // opens the same channel.
                                val channelName = jsonUtils.getString(live, "channel_name", "")

                                val intent = Intent(fragment.requireActivity(), ActVideoChatPlayer::class.java).apply {
                                    putExtra("EXTRA_CHANNEL_NAME", channelName)
                                }
                                fragment.startActivity(intent)
                            },
                        contentDescription = "",
                        contentScale = ContentScale.Crop
                    )

                    // camera mode
                    Icon(
                        painterResource(
                            if( jsonUtils.getString(live, "camera_mode" , "") == "camera") R.drawable.video_camera_ic
                            else R.drawable.mic_ic
                        ),
                        contentDescription = "",
                        tint = ColorPalette.onSecondary,
                        modifier = Modifier
                            .padding(8.dp)
                            .size(16.dp)
                            .background(ColorPalette.iconBackground, RoundedCornerShape(50))
                            .padding(3.dp)
                            .align(Alignment.TopStart)
                    )

                    // viewer count
                    iconText(
                        Modifier
                            .padding(8.dp)
                            .background(ColorPalette.colorWithAlpha(0, 0.7f), RoundedCornerShape(50))
                            .padding(horizontal = 7.dp, vertical = 5.dp)
                            .align(Alignment.TopEnd),
                        R.drawable.user_ic,
                        ColorPalette.onSecondary,
                        2.dp,
                        DpSize(8.dp, 8.dp),
                        jsonUtils.getInt(live, "viewer_count", 0).toString(),
                        ColorPalette.onSecondary,
                        textSize(10)
                    )

                }

            }
        }

    }


    // Watches the list's scroll offset and updates the scroll direction states.
    @Composable
    fun CalreRioPageChangeHandler(
        liveListState: LazyListState,
        firstVisibleItem: MutableIntState,
        lastVisibleItem: MutableIntState,
        isForward: MutableState<Boolean>,
        isBeginning: MutableState<Boolean>
    ) {
        // Keyed on the list state, so collection restarts if a different LazyListState is passed.
        // It is cancelled when this leaves composition.
        LaunchedEffect(liveListState) {
            val collector = CalreRioStateCollector(
                liveListState,
                firstVisibleItem,
                lastVisibleItem,
                isForward,
                isBeginning
            )
            collector.collectState()
        }
    }

    /**
     * Keeps the scroll-direction flags in sync with the list. The handler passes isForward as
     * enabled and isBeginning as selected. lastIndex stores the previous scroll offset in pixels,
     * not an item index, and firstIndex stores the previous first visible item index.
     */
    class CalreRioStateCollector(
        private val listState: LazyListState,
        private val firstIndex: MutableIntState,
        private val lastIndex: MutableIntState,
        private val enabled: MutableState<Boolean>,
        private val selected: MutableState<Boolean>
    ) {

        suspend fun collectState() {
            // snapshotFlow emits only when the offset differs from the last emitted value. An
            // index change that lands on the same offset produces no update.
            snapshotFlow { listState.firstVisibleItemScrollOffset }
                .collect(ScrollStateCollector(listState, firstIndex, lastIndex, enabled, selected))
        }

        class ScrollStateCollector(
            private val listState: LazyListState,
            private val firstIndex: MutableIntState,
            private val lastIndex: MutableIntState,
            private val enabled: MutableState<Boolean>,
            private val selected: MutableState<Boolean>
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // value is the first visible item's scroll offset
                updateScrollState(value)
            }

            /**
             * Index 0 is the top of the list.
             */
            private val targetIndex = 0
            /**
             * Example: previous state is index 2, offset 40. At index 2, offset 60, enabled
             * becomes false. Moving up to index 1 sets it to true. At index 3, it becomes false.
             * At index 0 (with index 0 stored) and a growing offset, it stays unchanged, and a
             * shrinking offset sets it to true.
             */
            private suspend fun updateScrollState(newOffset: Int) {
                val currentFirstVisibleItem = listState.firstVisibleItemIndex
                // false while scrolling forward, true while scrolling back, unchanged otherwise
                enabled.value =
                    if (currentFirstVisibleItem == targetIndex || currentFirstVisibleItem  <= firstIndex.value) {
                        // Here the index is equal to the stored one, or the list is at item 0 with
                        // an index of 0 or less stored. Only the offset comparison decides the
                        // result.
                        if (currentFirstVisibleItem >= firstIndex.value) {
                            // Item 0 is excluded so that scrolling forward inside the first item
                            // never clears the flag.
                            if (currentFirstVisibleItem != targetIndex && newOffset > lastIndex.value) false
                            else if (newOffset >= lastIndex.value) enabled.value
                            else true
                        } else true
                    } else false


                // These are written only after the comparison above, so the next emission is
                // compared against this one. Writing them earlier would make every comparison see
                // equal values.
                firstIndex.value = currentFirstVisibleItem
                lastIndex.value = newOffset
                // True only while item 0 is the first visible item.
                selected.value = (currentFirstVisibleItem == targetIndex)
            }
        }
    }

}
