package app.views.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Hides the sheet, then reports the chosen index once the sheet is no longer visible.
@OptIn(ExperimentalMaterial3Api::class)
internal class LaunchThenCallback(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val action: () -> Unit,
    private val callback: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    /**
     * The completion handler runs even when hiding is cancelled or throws; it checks visibility
     * itself before calling action and callback.
     */
    fun launch() {
        scope.launch {
            LaunchSuspendLambda(sheetState).invoke(this)
        }.invokeOnCompletion(LaunchCompletionCallback(sheetState, action, callback, index))
    }

    override fun invoke() {
        launch()
    }
}
