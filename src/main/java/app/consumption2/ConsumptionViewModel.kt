/*
 * Contract for the consumption screen; start returns its stream of states.
 */
package app.consumption2

import kotlinx.coroutines.flow.Flow

interface ConsumptionViewModel {
    fun start(): Flow<ConsumptionState>
}
