package app.test

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The Compose content ActFunctionTest sets in its compose view (declared nowhere in the project;
 * written from that call as the plainest screen): one text naming it.
 */
object ComposeTestScreen {
    @Composable
    fun ScreenContent() {
        Text("ComposeTestScreen")
    }
}
