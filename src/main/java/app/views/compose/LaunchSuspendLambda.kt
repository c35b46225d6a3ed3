/*
 * Suspending block that hides the sheet; the scope argument is unused.
 */
package app.views.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class LaunchSuspendLambda(
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the sheet animates closed.
        sheetState.hide()
    }
}
