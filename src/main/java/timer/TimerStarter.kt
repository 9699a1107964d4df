/*
 * Exposes timer selection as a flow of TimerState values.
 */
package timer

import kotlinx.coroutines.flow.Flow

interface TimerStarter {
    fun start(): Flow<TimerState>
}
