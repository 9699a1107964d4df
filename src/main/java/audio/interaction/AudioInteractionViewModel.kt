/*
 * start returns a flow of interaction states for the view to collect.
 */
package audio.interaction

import kotlinx.coroutines.flow.Flow

interface AudioInteractionViewModel {
    fun start(): Flow<AudioInteractionState>
}
