package ui.actions

import audio.interaction.AudioInteractionListener
import audio.interaction.AudioInteractionResources
import audio.interaction.AudioInteractionState
import ui.model.ActionButton

class ProgramActionsFactory(private val resources: AudioInteractionResources,
                            private val executor: AudioInteractionListener) {
    /**
     * The button lambdas call the executor only when a button runs, not while this state is built.
     * The icon comes from getImageId.
     */
    fun createActions(): AudioInteractionState {
        return AudioInteractionState(confirmIcon = resources.getImageId(),
                confirmContentDescription = resources.getConfirmContentDescription(),
                confirmButton = ActionButton(description = resources.getConfirmText(),
                        execute = { executor.onConfirm() }),
                cancelButton = ActionButton(description = resources.getCancelText(),
                        execute = { executor.onCancel() }))
    }
}
