/*
 * Builds the floating button's click action, which sends an interaction event through the
 * executor.
 */
package app.videogroup

import ui.model.ActionButton
import lorsarel.internal.InteractionFactory

class VideoGroupActionBuilder(
    private val executor: VideoGroupExecutor,
    private val lorsaRelEventFactory: InteractionFactory,
) {
    /**
     * The event is created on every click, not when the action is built, and the label is left at
     * ActionButton's default.
     */
    fun createAction(): ActionButton {
        return ActionButton(
            execute = {
                executor.sendEvent(lorsaRelEventFactory.createFloatingButton())
            },
        )
    }
}
