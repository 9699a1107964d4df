/*
 * On tap, hands its setting to ActionDispatcher, which calls the matching executor method.
 */
package app.settings

import app.catalog.Setting
import ui.model.ActionButton

internal data class SettingsAction(private val executor: ActionExecutor, private val setting: Setting) :
    ActionButton(execute = {
        ActionDispatcher.dispatch(executor, setting)
    })
