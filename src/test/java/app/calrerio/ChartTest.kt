/*
 * Renders the home tab's day chart in a Robolectric activity and reads back the texts it shows.
 * show builds a ComponentActivity, sets the given composable, drains the main looper, then
 * collects the visible strings. day and lines build the two inputs Chart takes: the day objects
 * and a ChartDataSet of line series.
 */
package app.calrerio

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.analytics.LineChartData
import app.views.compose.CText
import app.views.compose.dp2sp
import com.bratalia.pocketdols.ScreenTexts
import com.google.gson.JsonObject
import dataset.ChartDataSet
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab's day chart (Chart over LineChart). */
@RunWith(RobolectricTestRunner::class)
class ChartTest {
    private fun show(content: @Composable () -> Unit): List<String> {
        val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        act.setContent { content() }
        // Idling once may leave work that the composition posted while running, so the looper is
        // drained repeatedly before the texts are read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle() }
        return ScreenTexts.of(act.window.decorView)
    }

    private fun day(date: String) = JsonObject().apply { addProperty("basic_date", date) }

    private fun lines(vararg values: List<Float>) =
        ChartDataSet(LineChartData(values.map { LineChartData.Line(LineChartData.Series(it)) }))

    @Test
    fun chartLabelsTheDaysAndShowsTheLastDaysBubble() {
        val days = listOf(day("20240105"), day("20240106"), day("20240107"))
        val texts = show {
            Chart(days, lines(listOf(1f, 3f, 2f)), listOf(Color.Red), Modifier.width(300.dp).height(200.dp)) { index ->
                CText("bubble $index", fontSize = 12.dp2sp())
            }
        }
        // The day labels are expected as day-of-month numbers without a leading zero. The failure
        // message prints every text that was found.
        assertTrue(texts.toString(), texts.containsAll(listOf("5", "6", "7")))
        // With three points, the bubble lambda is expected to receive index 2, the last point.
        assertTrue(texts.toString(), texts.contains("bubble 2"))
    }

    @Test
    fun linesOfUnequalLengthAreNotDrawn() {
        val days = listOf(day("20240105"), day("20240106"), day("20240107"))
        val texts = show {
            Chart(days, lines(listOf(1f, 3f, 2f), listOf(1f, 2f)), listOf(Color.Red, Color.Blue),
                Modifier.width(300.dp).height(200.dp)) { index ->
                CText("bubble $index", fontSize = 12.dp2sp())
            }
        }
        // A three-point series next to a two-point one is expected to make the chart draw nothing,
        // so no bubble text appears at any index.
        assertFalse(texts.toString(), texts.any { it.startsWith("bubble") })
    }
}
