/*
 * Composable content shown when the profile feed has nothing to list: a full-width box 300 dp tall
 * holding one centered line of black text. The string is chosen again on every composition from
 * the current login, so a recomposition after a different member logs in can switch it.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginManager
import views.ComposeText
import views.dpToSp
import z.c_2

// 로그인한 회원이 아티스트 본인인지에 따라 다른 안내 문구를 표시
internal class FeedEmptyLabel(val activity: ActArtistProfileJC) :
    Function3<c_2, Composer, Int, Unit> {
    @Composable
    override fun invoke(p1: c_2, p2: Composer, p3: Int) {
        p1.apply {
            // The low flag bits say whether this call's inputs changed. When they mark them
            // unchanged and the composer allows skipping, the body is skipped and the previous
            // output is kept.
            if ((p3 and 0x11) == 0x10 && p2.skipping) {
                p2.skipToGroupEnd()
            } else {
                // Trace events are emitted only while a trace is recording. The end call below is
                // guarded the same way, so start and end stay paired.
                if (isTraceInProgress()) {
                    traceEventStart(
                        160517640,
                        p3,
                        -1,
                        "com.bratalia.pocketdols.profile.ActArtistProfileJC.FeedList.<anonymous>.<anonymous>.<anonymous> (ActArtistProfileJC.kt:798)"
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // When the logged-in member number equals artistMbNo, profile_be_first_write
                    // is shown; any other value, including a different member, gives
                    // profile_keep_watch.
                    val text =
                        if (LoginManager.getMbNo() == activity.artistMbNo) R.string.profile_be_first_write else R.string.profile_keep_watch
                    ComposeText(
                        text = stringResource(text),
                        color = Color.Black,
                        fontSize = 18.dpToSp(),
                        textAlign = TextAlign.Center
                    )
                }

                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
