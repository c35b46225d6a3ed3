package calendar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.views.compose.CText
import app.views.compose.dp2sp
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/** A calendar month's header: the short names of the weekdays, in the given order, one column each. */
@Composable
fun DaysOfWeekTitle(modifier: Modifier, daysOfWeek: List<DayOfWeek>) {
    Row(modifier.fillMaxWidth()) {
        daysOfWeek.forEach { dayOfWeek ->
            CText(
                dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                modifier = Modifier.weight(1f),
                fontSize = 12.dp2sp(),
                textAlign = TextAlign.Center
            )
        }
    }
}
