/*
 * Starting it returns a flow of screen states to collect.
 */
package consent.gate.state

import kotlinx.coroutines.flow.Flow

interface ConsentGateStateSource {
    fun start(): Flow<ConsentGateScreenState>
}
