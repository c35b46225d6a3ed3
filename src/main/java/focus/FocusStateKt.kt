/*
 * Exposes an InteractionSource's focus as Compose state. A remembered Boolean starts false, and a
 * collector fed from the source's interactions keeps it true while any Focus lacks its Unfocus.
 */
package focus

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.Interaction

@Composable
fun InteractionSource.collectIsFocusedAsState():State<Boolean>
{
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on the source, so a new source cancels this collection and starts one with a fresh
    // list.
    LaunchedEffect(this) {
        val interactions = mutableListOf<Interaction>()
        this@collectIsFocusedAsState.interactions.collect(FocusInteractionCollector(interactions,isFocused))
    }
    return isFocused
}
