/*
 * Completion handler for the sheet-hiding job that calls action, then callback with index.
 */
package app.views.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class LaunchCompletionCallback(
    private val sheetState: SheetState,
    private val action: () -> Unit,
    private val callback: (Int) -> Unit,
    private val index: Int,
) : (Throwable?) -> Unit {
    fun onComplete(cause: Throwable?) {
        // Only fires if the sheet ended hidden; cause is ignored, so cancellation alone doesn't
        // skip it.
        if (!sheetState.isVisible) {
            action()
            callback(index)
        }
    }

    override fun invoke(cause: Throwable?) {
        onComplete(cause)
    }
}
