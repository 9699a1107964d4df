package app.debug.settings

import app.state.AppStateValue
import kotlinx.coroutines.flow.FlowCollector

// Runs the transform on this collector with the current app state; the result is discarded.
private suspend fun FlowCollector<Any>.restrictToAppStateContinuation(
    transform: suspend (Any, AppStateValue) -> Any,
    value: AppStateValue
) {
    transform(this, value)
}
