/*
 * Builds the confirm/cancel prompt state for a program, using the resources' image and content
 * description. Both buttons hold lambdas, so the listener is called only when a button runs, not
 * when the state is built.
 */
package ui.actions

import audio.interaction.AudioInteractionListener
import audio.interaction.AudioInteractionResources
import audio.interaction.AudioInteractionState
import ui.model.ActionButton

class ProgramActionsFactory(private val resources: AudioInteractionResources,
                            private val executor: AudioInteractionListener) {
    fun createActions(): AudioInteractionState {
        return AudioInteractionState(imageId = resources.imageId,
                description = resources.confirmContentDescription,
                confirmAction = ActionButton(description = resources.confirmText,
                        execute = { executor.onConfirm() }),
                cancelAction = ActionButton(description = resources.cancelText,
                        execute = { executor.onCancel() }))
    }
}
