package app.calrerio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.views.compose.ColorPalette
import app.views.compose.dropShadow

/**
 * 아티스트 홈 목록의 각 항목을 그리는 클래스 모음
 */
class CalreRioFragment {

    /**
     * Draws one list row with two cards side by side. As a Function3 it can be passed wherever an
     * item lambda taking LazyItemScope, Composer and Int is expected. Both cards use weight(1f)
     * and ratio 1.4086957, so a card 160dp wide is about 113.6dp tall.
     */
    class PairCardsLarge(
        private val calreRioFragment: CalreRioFragment,
        ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            // p3 is passed on unchanged and becomes the i that drawItem checks for skipping.
            drawItem(p1, p2, p3)
        }

        /**
         * Skips only when i has bit 0x10 set, bit 0x01 clear, and the composer is skipping. Any
         * other value of i redraws the row.
         */
        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            // 변경이 없으면 그리기를 건너뜀
            if ((i and 0x11) == 0x10 && m.skipping){
                // Keeps what was composed last time for this group instead of calling the show
                // functions again.
                m.skipToGroupEnd()
            }else{
                // The trace check is repeated before traceEventEnd, so start and end stay paired
                // only if nothing in between returns early or throws.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -754694396,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:324)",
                    )
                }
                // 한 줄에 카드 2개
                Row(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            end = 20.dp,
                        )
                    // left,top,right,bottom
                    ,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                    ,
                    content = {
                        calreRioFragment.showSecretMailInfo(
                            // 왼쪽 와이드 카드 - weight로 50% 차지
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1.4086957f)
                                .dropShadow(
                                    RoundedCornerShape(20.dp),
                                    Color(0x16000000),
                                    blur = 10.dp
                                )
                                .background(
                                    color = ColorPalette.onSecondary,
                                    RoundedCornerShape(20.dp)
                                )
                                .padding(15.dp),
                            m = m,
                            i = 0,
                        )

                        Spacer(Modifier.height(10.dp), m = m, i = 6)

                        calreRioFragment.showSubUserInfo(
                            // 오른쪽 카드 - weight로 50% 차지
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1.4086957f)
                                .dropShadow(
                                    RoundedCornerShape(20.dp),
                                    Color(0x16000000),
                                    blur = 10.dp
                                )
                                .background(
                                    color = ColorPalette.onSecondary,
                                    RoundedCornerShape(20.dp)
                                )
                                .padding(15.dp),
                            m = m,
                            i = 0,
                        )
                    }

                    ,
                    m = m,
                    i = 0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    /**
     * Same layout as PairCardsLarge, but it shows the month cards and uses ratio 0.675, so each
     * card is taller than it is wide.
     */
    class PairCardsSmall(
        private val calreRioFragment: CalreRioFragment,
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            drawItem(p1, p2, p3)
        }

        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            // Same skip rule as PairCardsLarge: bit 0x10 set, bit 0x01 clear, and the composer
            // skipping.
            if ((i and 0x11) == 0x10 && m.skipping){
                m.skipToGroupEnd()
            }else{
                if (isTraceInProgress()) {
                    traceEventStart(
                        755327429,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:342)",
                    )
                }
                // The 20dp start and end padding comes off first, and the two weight(1f) cards
                // split the rest equally. Both use the same ratio, so they come out the same
                // height. A card 160dp wide is about 237dp tall at 0.675.
                Row(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            end = 20.dp,
                        )
                    // left,top,right,bottom
                    ,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                    ,
                    content = {

                        calreRioFragment.showSecretMailMonth(
                            // 왼쪽 카드 - weight로 50% 차지
                            modifier = Modifier.weight(1f)
                                .aspectRatio(0.675f)
                                .dropShadow(
                                    RoundedCornerShape(20.dp),
                                    Color(0x16000000),
                                    blur = 10.dp
                                )
                                .background(
                                    color = ColorPalette.onSecondary,
                                    RoundedCornerShape(20.dp)
                                )
                                .padding(15.dp),
                            m = m,
                            i = 0,
                        )

                        Spacer(Modifier.height(10.dp), m = m, i = 6)

                        calreRioFragment.showSubUserMonth(
                            // 오른쪽 카드 - weight로 50% 차지
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(0.675f)
                                .dropShadow(
                                    RoundedCornerShape(20.dp),
                                    Color(0x16000000),
                                    blur = 10.dp
                                )
                                .background(
                                    color = ColorPalette.onSecondary,
                                    RoundedCornerShape(20.dp)
                                )
                                .padding(15.dp),
                            m = m,
                            i = 0,
                        )
                    }

                    ,
                    m = m,
                    i = 0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    /**
     * A single full-width card for showCountryChart.
     */
    class WideBannerCard(
        private val calreRioFragment: CalreRioFragment,
    ) : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {

        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            drawItem(p1, p2, p3)
        }

        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            if ((i and 0x11) == 0x10 && m.skipping){
                m.skipToGroupEnd()
            }else{
                if (isTraceInProgress()) {
                    traceEventStart(
                        -2029618042,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:360)",
                    )
                }
                // Modifier order matters here. The outer padding comes first, so fillMaxWidth and
                // aspectRatio measure the width left after 40dp of side padding. The shadow and
                // background come next, so they cover only the card. The last padding(15.dp)
                // insets the content without shrinking the background. For example, a 400dp row
                // gives a 360dp card, and 360 / 1.9142857 is about 188dp tall, plus the 10dp top
                // padding.
                calreRioFragment.showCountryChart(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            end = 20.dp,
                        )
                        .fillMaxWidth()
                    // left,top,right,bottom
                        .aspectRatio(1.9142857f)
                        .dropShadow(RoundedCornerShape(20.dp), Color(0x16000000), blur = 10.dp)
                        .background(
                            color = ColorPalette.onSecondary,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(15.dp),
                    m = m,
                    i = 0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    /**
     * A single full-width card for showBestFeed.
     */
    class TallBannerCard(
        private val calreRioFragment: CalreRioFragment,
    ) : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {

        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            drawItem(p1, p2, p3)
        }

        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            if ((i and 0x11) == 0x10 && m.skipping){
                m.skipToGroupEnd()
            }else{
                if (isTraceInProgress()) {
                    traceEventStart(
                        -519596217,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:370)",
                    )
                }
                // Only the size is set here, with no shadow, background or inner padding, unlike
                // the other cards in this file. At 2.887931, a 360dp wide card is about 124.7dp
                // tall.
                calreRioFragment.showBestFeed(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            end = 20.dp,
                        )
                        .fillMaxWidth()
                    // left,top,right,bottom
                        .aspectRatio(2.887931f),
                    m = m,
                    i = 0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    /**
     * Hands the whole item to showLiveUI; there is no padding or size set at this level.
     */
    class SectionContentFirst(
        private val calreRioFragment: CalreRioFragment,
    ) : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {

        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            drawItem(p1, p2, p3)
        }

        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            if ((i and 0x11) == 0x10 && m.skipping){
                m.skipToGroupEnd()
            }else{
                if (isTraceInProgress()) {
                    traceEventStart(
                        990425608,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:377)",
                    )
                }
                // The child gets 0 for i instead of this item's i. Every show call in this file
                // does the same.
                calreRioFragment.showLiveUI(m = m, i = 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

        /**
         * Hands the whole item to showVoteList; there is no padding or size set at this level.
         */
        class SectionContentSecond(
        private val calreRioFragment: CalreRioFragment,
    ) : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {

        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            drawItem(p1, p2, p3)
        }

        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            if ((i and 0x11) == 0x10 && m.skipping){
                m.skipToGroupEnd()
            }else{
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1794519863,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:381)",
                    )
                }
                // Positional arguments: m is the composer, and 0 is the i passed on.
                calreRioFragment.showVoteList(m,0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    /**
     * Hands the whole item to showConcert; there is no padding or size set at this level.
     */
    class SectionContentThird (
        private val calreRioFragment: CalreRioFragment,
    ) : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {

        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            drawItem(p1, p2, p3)
        }

        fun drawItem(
            LazyItemScope: LazyItemScope,
            m: Composer, i: Int) {
            if ((i and 0x11) == 0x10 && m.skipping){
                m.skipToGroupEnd()
            }else{
                if (isTraceInProgress()) {
                    traceEventStart(
                        -284498038,
                        i,
                        -1,
                        "com.example.fanapp.main.home.FrmCalreRioJC.Main.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FrmCalreRioJC.kt:385)",
                    )
                }
                // Positional arguments: m is the composer, and 0 is the i passed on.
                calreRioFragment.showConcert(m, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

}
