/*
 * Item content for the artist profile feed list, called with the item index p2. It fetches the
 * entry at that index from items and looks up the author's profile in usersByArtistNo by the
 * entry's artist_no. It draws both through FeedGridItem inside a Column. The callback given to
 * FeedGridItem opens the reply screen for that entry.
 */
package com.bratalia.pocketdols.profile

import A.o_2
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.google.gson.k_2
import com.bratalia.pocketdols.feed.ActFeedReply
import e1.s_2
import app.feed.sheet.FeedGridItem
import app.feed.sheet.JsonItemViewModel
import p3.a_2
import app.layout.JsonUtils

// 피드 아이템
internal class FeedListItems(val items: a_2<*>, val activity: ActArtistProfileJC) :
    Function4<o_2, Int, Composer, Int, Unit> {
    /**
     * Only item.id is sent to ActFeedReply, under EXTRA_SEQ, with the profile activity as the
     * launch context.
     */
    private fun openReply(activity: ActArtistProfileJC, item: JsonItemViewModel, it: k_2) {
        val intent = Intent(activity, ActFeedReply::class.java)
        intent.putExtra("EXTRA_SEQ", item.id)
        activity.startActivity(intent)
    }
    @Composable
    override fun invoke(p1: o_2, p2: Int, p3: Composer, p4: Int) {
        p1.apply {
            run {
                // Folds whether p2 changed into bits 0x30, unless the caller already set them: an
                // unchanged index adds 0x10 and a changed one adds 0x20. For example, p4 = 0x80
                // with the same index gives 0x90, which passes the skip test below, while a new
                // index gives 0xA0, which fails it.
                if ((p4 and 0x30) == 0) p4 or (if (p3.changed(p2)) 0x20 else 0x10) else p4
            }.let { p22 ->
                if ((p22 and 0x91) == 0x90 && p3.skipping) {
                    p3.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            577510816,
                            p22,
                            -1,
                            "com.bratalia.pocketdols.profile.ActArtistProfileJC.FeedList.<anonymous>.<anonymous>.<anonymous> (ActArtistProfileJC.kt:782)"
                        )
                    }

                    // Throws if the value at p2 is null or is not a JsonItemViewModel.
                    val obj = items.f(p2)!! as JsonItemViewModel
                    Column {
                        val jsonObj = obj.jsonObj
                        // An entry without artist_no is looked up under key -1.
                        val artistProfile =
                            activity.usersByArtistNo[JsonUtils.getInt(
                                obj.jsonObj,
                                "artist_no",
                                -1
                            )]
                        FeedGridItem(
                            jsonObj,
                            artistProfile,
                            s_2.a.e("1:1"),
                            { it ->
                                openReply(activity, obj, it)
                            },
                            p3,
                            0,
                            0
                        )
                    }

                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
