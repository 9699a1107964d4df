/*
 * Turns a stream of bare signals into a stream of refreshed media items for one entity: each
 * signal triggers a fetch through the view model's preselection use case, and only non-null
 * results reach the downstream collector.
 */
package lorsarel.internal

import app.catalog.EntityId
import app.catalog.MediaItem2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** On every upstream signal, fetches the entity again and emits it when the fetch succeeds. */
internal class LikeUpdatesFlow(
    private val source: Flow<Unit>,
    private val viewModel: LorsaRelViewModelImpl,
    private val entity: EntityId
) : Flow<MediaItem2> {

    override suspend fun collect(collector: FlowCollector<MediaItem2>) {
        val filteredCollector = object : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                // The use case is looked up again on every signal rather than once per collection.
                val getPreselectionUseCase = LorsaRelViewModelImpl.getPreselectionUseCase(viewModel)
                val programEntity = getPreselectionUseCase.fetch(entity).getOrNull()

                if (programEntity != null) {
                    collector.emit(programEntity)
                }
            }
        }

        source.collect(filteredCollector)
    }
}
