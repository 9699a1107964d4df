/*
 * Builds the popin's state from fixed resources and a listener; each button calls the listener's
 * confirm or cancel only when it is clicked.
 */
package ui.actions

import audio.interaction.AudioInteractionListener
import audio.interaction.AudioInteractionResources
import audio.interaction.AudioInteractionState
import ui.model.ActionButton

/**
 * Popin shown when a video is asked for while audio plays: the pause icon and the video
 * description, or the cast icon when the video would go to the cast device.
 */
class PlaylistActions(private val resources: AudioInteractionResources,
                      private val executor: AudioInteractionListener) {
    fun createActions(isCastConnected: Boolean): AudioInteractionState {
        // Only the icon depends on the cast: connected takes the confirm icon, and otherwise the
        // cancel icon is used. The description is always the cancel one.
        return AudioInteractionState(
                imageId = if (isCastConnected) resources.confirmIconResId else resources.cancelIconResId,
                description = resources.cancelContentDescription,
                confirmAction = ActionButton(description = resources.confirmText,
                        execute = { executor.onConfirm() }),
                cancelAction = ActionButton(description = resources.cancelText,
                        execute = { executor.onCancel() }))
    }
}
