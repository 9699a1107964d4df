package app.state

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * Runs [block] while the state machine is in a state of type [S]. Only changes of state type
 * restart it; leaving [S] cancels the running block and emits nothing until [S] is entered again.
 */
@OptIn(ExperimentalCoroutinesApi::class)
inline fun <reified S : AppState, T> PlayerCommands.restrictToAppState(
    crossinline block: suspend FlowCollector<T>.() -> Unit,
): Flow<T> =
    stateFlow
        .distinctUntilChangedBy { it::class }
        .flatMapLatest { state -> if (state is S) flow { block() } else emptyFlow() }
