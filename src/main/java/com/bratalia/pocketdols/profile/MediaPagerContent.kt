/*
 * Renders one pager page per entry of list. Tapping the page opens the entry in ActMediaViewer for
 * a result. The page shows the entry's thumbnail, and a close icon in the corner drops or flags
 * the entry in the host's image list.
 */
package com.bratalia.pocketdols.profile

import F0.k_2
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import b1.h_2
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import jobs.holder.c_2
import l4.i_2
import ui.coilImageView
import app.layout.JsonUtils

/** 미디어 페이저 내용 렌더링 */
class MediaPagerContent(
    private val activity: ActProfileEditJC,
    private val list: List<JsonObject>
) {
    @Composable
    fun drawMediaPage(pager: PagerScope, page: Int) {
        Box(
            modifier = s_2.f(Modifier, 0f, 1, null)
                .clickable {
                    // Passes the tapped entry, the code 2000, the host's photo picker launcher and
                    // a lambda returning this same list.
                    ActMediaViewer.startForResult(
                        activity,
                        null,
                        list[page],
                        2000,
                        ActProfileEditJC.getPhotoPickerLauncher(activity)
                    ) { list }
                },
            contentAlignment = c_2.a.n()
        ) {
            // A missing "thumb" key yields the default, not an exception.
            val thumb = Uri.parse(JsonUtils.getString(list[page], "thumb", ""))
            val request = i_2.a_2(LocalContext.current)
                .d(thumb)
                .g(R.drawable.notuser)
                .a()
            coilImageView(
                modifier = s_2.f(Modifier, 0f, 1, null),
                imageRequest = request,
                contentDescription = "",
                contentScale = k_2.a.a()
            )
            Image(
                painter = painterResource(R.drawable.ic_xmodal),
                contentDescription = "",
                modifier = p_2.m(
                    s_2.o(
                        Modifier.clickable {
                            // Reads the entry at tap time through the page index, so it targets
                            // whatever list holds at that position.
                            val obj = list[page]
                            // Entries of type "file" are removed from the host list outright. Any
                            // other type stays in the list and is marked for removal instead.
                            if (JsonUtils.getString(obj, "type", "") == "file") {
                                ActProfileEditJC.getImageList(activity).remove(obj)
                            } else {
                                obj.addProperty("remove", true)
                                // deepCopy runs after addProperty, so the copy passed to replace
                                // also carries "remove" = true, and obj itself is mutated as well.
                                val data = obj.deepCopy()
                                ActProfileEditJC.getImageList(activity).replace(obj, data)
                            }
                        },
                        h_2.j(32f)
                    ),
                    0f, h_2.j(16f), h_2.j(16f), 0f, 9, null
                ),
                alignment = c_2.a.e(),
                contentScale = k_2.a.e()
            )
        }
    }
}
