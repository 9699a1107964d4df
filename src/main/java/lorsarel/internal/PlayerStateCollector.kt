/*
 * Collects primary button hits and, for each one, maps the hit's button state through the view
 * model's mapper factory and passes the result to its event tracking.
 */
package lorsarel.internal

import kotlinx.coroutines.flow.FlowCollector
import videos.PrimaryButtonHit

internal class PlayerStateCollector(
    private val viewModel: LorsaRelViewModelImpl
) : FlowCollector<PrimaryButtonHit> {

    override suspend fun emit(value: PrimaryButtonHit) {
        applyPlayerState(value)
    }

    suspend fun applyPlayerState(hit: PrimaryButtonHit) {
        val mapper = LorsaRelViewModelImpl.getMapperFactory(viewModel).map(hit.hitPrimaryButtonState.toMapperInput())
        LorsaRelViewModelImpl.trackEventWithResult(viewModel, mapper)
    }
}
