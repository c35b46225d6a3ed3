/*
 * Tracks whether any focus is still active. Each Focus interaction is added to the shared list,
 * and each Unfocus removes the Focus it ends.
 */
package focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class FocusInteractionCollector(
    private val list:MutableList<Interaction>,
    private val state:MutableState<Boolean>
):FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction)
    {
        emitInteraction(value)
    }

    suspend fun emitInteraction(interaction: Interaction)
    {
        when(interaction){
            is FocusInteraction.Focus -> {
                list.add(interaction)
            }
            is FocusInteraction.Unfocus -> {
                list.remove(interaction.focus)
            }
        }
        // Runs after every interaction, including other kinds, so the state always matches whether
        // the list is non-empty.
        state.value = list.isNotEmpty()
    }
}
