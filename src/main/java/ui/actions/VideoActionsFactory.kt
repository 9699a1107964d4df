package ui.actions

import audio.interaction.AudioInteractionListener
import audio.interaction.AudioInteractionResources
import audio.interaction.AudioInteractionState
import ui.model.ActionButton

class VideoActionsFactory(private val resources: AudioInteractionResources,
                          private val executor: AudioInteractionListener) {
    fun createActions(): AudioInteractionState {
        // Unlike the program factory, this uses getConfirmIconResId for the icon and getTitle for
        // the content description. The button wiring is the same.
        return AudioInteractionState(confirmIcon = resources.getConfirmIconResId(),
                confirmContentDescription = resources.getTitle(),
                confirmButton = ActionButton(description = resources.getConfirmText(),
                        execute = { executor.onConfirm() }),
                cancelButton = ActionButton(description = resources.getCancelText(),
                        execute = { executor.onCancel() }))
    }
}
