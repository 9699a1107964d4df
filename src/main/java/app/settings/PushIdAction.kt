/*
 * An action button whose tap calls postPushId on the given executor.
 */
package app.settings

import ui.model.ActionButton

internal data class PushIdAction(private val executor: ActionExecutor) :
    ActionButton(execute = executor::postPushId)
