/*
 * A play button that shows an icon but does nothing when pressed.
 */
package app.playback

import ui.model.ActionButton

internal data class NoOpPlayAction(
    override val drawableId: Int,
) : ActionButton(execute = {})
