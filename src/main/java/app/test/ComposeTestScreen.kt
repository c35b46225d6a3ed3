package app.test

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The Compose content ActFunctionTest sets in its compose view, the plainest screen: one text
 * naming it.
 */
object ComposeTestScreen {
    @Composable
    fun ScreenContent() {
        Text("ComposeTestScreen")
    }
}
