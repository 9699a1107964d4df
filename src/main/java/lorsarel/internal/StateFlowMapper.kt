/*
 * The second component is ignored whatever its type or nullness, so every upstream pair yields
 * exactly one VideosState emission, in upstream order, and collection ends when the source
 * completes.
 */
package lorsarel.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import videos.VideosState

/** Emits the first element of each upstream pair. */
internal class StateFlowMapper(
    private val source: Flow<Pair<VideosState, Any?>>
) : Flow<VideosState> {

    override suspend fun collect(collector: FlowCollector<VideosState>) {
        val filteredCollector = object : FlowCollector<Pair<VideosState, Any?>> {
            override suspend fun emit(value: Pair<VideosState, Any?>) {
                collector.emit(value.first)
            }
        }

        source.collect(filteredCollector)
    }
}
