/*
 * Turns the app's current interaction state into a popup state and acts on the user's choice.
 * start reads the current state, maps it once to buttons through ActionsFactoryProvider, and keeps
 * emitting until the state machine leaves the interaction states. The view model passes itself as
 * the listener, so the buttons call back into onConfirm and onCancel. Every open, confirm and
 * cancel sends a tracking event named by getInteractionName before any state command runs.
 */
package audio.interaction

import app.state.AppState
import app.state.PlayerCommands
import app.state.SecondaryState
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import cast.CastState
import cast.Caster
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AudioPopinInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import ui.actions.ActionsFactoryProvider

internal class AudioInteractionViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val audioInteractionMapperFactory: ActionsFactoryProvider,
    private val caster: Caster?,
    coroutineScope: CoroutineScope,
    private val eventTracker: TrackingEventSender
) : AudioInteractionViewModel, AudioInteractionListener {

    private val coroutineHelper = JobLauncher(coroutineScope)

    /**
     * The when covers the three interaction subclasses with no else. Only the video case reads the
     * cast state, so its buttons can differ while casting.
     */
    private fun mapInteraction(audioInteraction: AppState.Interaction): AudioInteractionState =
        when (audioInteraction) {
            is AppState.Interaction.VideoInteraction ->
                audioInteractionMapperFactory
                    .createPlaylistActions(this)
                    .createActions(isCastConnected())
            is AppState.Interaction.AgeChangeInteraction ->
                audioInteractionMapperFactory
                    .createProgramActions(this)
                    .createActions()
            is AppState.Interaction.CastStopInteraction ->
                audioInteractionMapperFactory
                    .createVideoActions(this)
                    .createActions()
        }

    /**
     * Example: a VideoInteraction gives "audio_to_cast" while the caster reports Connected. It
     * gives "audio_to_video" when the caster is null or in any other state.
     */
    private fun getInteractionName(interaction: AppState.Interaction): String {
        val interactionName = when (interaction) {
            is AppState.Interaction.AgeChangeInteraction -> "audio_to_choix_age"
            is AppState.Interaction.CastStopInteraction -> "cast_to_audio"
            is AppState.Interaction.VideoInteraction -> {
                if (isCastConnected()) {
                    "audio_to_cast"
                } else {
                    "audio_to_video"
                }
            }
        }
        return interactionName
    }

    override fun onCancel() {

        // This throws ClassCastException if the machine has already left an interaction state, and
        // then nothing is tracked or released.
        val state = appStateMachine.state as AppState.Interaction
        eventTracker.trackEvent(
            AudioPopinInteraction.CancelPopin(getInteractionName(state))
        )
        appStateMachine.release()
    }

    override fun onConfirm() {

        // The event is sent before any command runs, so its name comes from the interaction read
        // here.
        val state = appStateMachine.state as AppState.Interaction
        eventTracker.trackEvent(
            AudioPopinInteraction.ConfirmPopin(getInteractionName(state))
        )

        when (val state = appStateMachine.state) {
            is AppState.Interaction.VideoInteraction -> {
                appStateMachine.setFullscreen(false)
                // replay is called only while casting, before the player restarts with the
                // interaction's input.
                if (isCastConnected()) appStateMachine.replay()
                appStateMachine.startPlayer(state.playerInput, true)
            }
            is AppState.Interaction.AgeChangeInteraction -> {
                appStateMachine.setFullscreen(false)
                appStateMachine.replay()
                appStateMachine.startChangingAge(true)
            }
            is AppState.Interaction.CastStopInteraction -> {
                // Release runs first, then casting stops, which does nothing when there is no
                // caster. The audio is then restored from the data captured in state.
                appStateMachine.release()
                caster?.stopCasting()
                appStateMachine.setAudio(state.data)
            }
            else -> Unit
        }
    }

    override fun start(): Flow<AudioInteractionState> {
        // Both branches cast the current state. A non-interaction state makes the cast throw, and
        // getOrDefault below turns that into an empty flow, so the view gets nothing.
        return runCatching {
            // The initial state comes from whichever state hierarchy the interaction type belongs to
            if (AppState.Interaction::class.java.superclass.isAssignableFrom(SecondaryState::class.java)) {
                appStateMachine.state as AppState.Interaction
            } else {
                appStateMachine.state as AppState.Interaction
            }
        }.mapCatching { initialState ->
            flow<AudioInteractionState> {
                // The mapped state is emitted only once. Later combined values reuse it, and the
                // open event is tracked only after this first emission.
                emit(mapInteraction(initialState))
                eventTracker.trackEvent(
                    AudioPopinInteraction.OpenPopin(getInteractionName(initialState))
                )
            }.combine(
                if (AppState.Interaction::class.java.superclass.isAssignableFrom(SecondaryState::class.java)) {
                    // Only changes of state class pass here. New data within the same interaction
                    // subclass does not re-emit, and moving to another interaction subclass keeps
                    // the first mapped state.
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                } else {
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                }
            ) { audioInteractionState, appState -> audioInteractionState to appState }
                // Stops once the machine leaves the audio interaction state
                .takeWhile { (_, appState) -> appState is AppState.Interaction }
                .map { (audioInteractionState, _) -> audioInteractionState }
        }.getOrDefault(emptyFlow())
    }

    /**
     * This is false when the caster or its state is null, and true only for CastState.Connected.
     */
    private fun isCastConnected() = caster?.castState?.value == CastState.Connected
}
