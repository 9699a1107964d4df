/*
 * Builds the audio interaction view model from shared dependencies. The service graph's state
 * holder becomes both the state source and the command target, the resources are wrapped in an
 * ActionsFactoryProvider that builds the buttons, and the caster, which may be null, and the
 * tracker are passed through unchanged. Each call returns a new instance tied to the given scope.
 */
package audio.interaction

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import cast.Caster
import kotlinx.coroutines.CoroutineScope
import ui.actions.ActionsFactoryProvider

class AudioInteractionViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: AudioInteractionResources,
    private val caster: Caster?,
    private val eventTracker: TrackingEventSender
) {
    fun createViewModel(scope: CoroutineScope): AudioInteractionViewModel {
        val appStateMachine = useCaseFactory.stateHolder
        val audioInteractionMapperFactory = ActionsFactoryProvider(resources)
        return AudioInteractionViewModelImpl(
            appStateMachine,
            audioInteractionMapperFactory,
            caster,
            scope,
            eventTracker
        )
    }
}
