package app.debug.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits only the value part of each (value, app state) pair from the upstream flow.
class RestrictedConfigurationFlow(private val upstream: Flow<Any>) : Flow<Any> {
    /**
     * Each collect starts a new upstream collection and wraps this collector.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(RestrictedFlowCollector(collector))
    }

    private class RestrictedFlowCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // Every upstream value must be a Pair; any other value throws ClassCastException.
            collector.emit((value as kotlin.Pair<Any, *>).first)
        }
    }
}
