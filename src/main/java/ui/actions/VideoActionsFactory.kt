/*
 * Builds the confirm/cancel prompt state for a video, taking its icon from confirmIconResId and
 * its description from title, unlike the program variant. The buttons call the listener's
 * onConfirm and onCancel only when they are executed.
 */
package ui.actions

import audio.interaction.AudioInteractionListener
import audio.interaction.AudioInteractionResources
import audio.interaction.AudioInteractionState
import ui.model.ActionButton

class VideoActionsFactory(private val resources: AudioInteractionResources,
                          private val executor: AudioInteractionListener) {
    fun createActions(): AudioInteractionState {
        return AudioInteractionState(imageId = resources.confirmIconResId,
                description = resources.title,
                confirmAction = ActionButton(description = resources.confirmText,
                        execute = { executor.onConfirm() }),
                cancelAction = ActionButton(description = resources.cancelText,
                        execute = { executor.onCancel() }))
    }
}
