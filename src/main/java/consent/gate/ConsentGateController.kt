/*
 * Starting returns a flow of view states, while submitAnswer takes the raw answer text.
 */
package consent.gate

import kotlinx.coroutines.flow.Flow

interface ConsentGateController {
    fun start(): Flow<ConsentGateViewState>
    fun submitAnswer(raw: String)
}
