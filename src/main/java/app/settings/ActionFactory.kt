/*
 * Builds ActionButton objects for a setting from one ActionExecutor: a primary action that
 * dispatches the setting, and a secondary action that only AppVersion gets.
 */
package app.settings

import app.catalog.Setting
import app.catalog.SettingId
import ui.model.ActionButton

internal class ActionFactory(private val executor: ActionExecutor) {

    fun createSettingsAction(setting: Setting): ActionButton = SettingsAction(executor, setting)

    fun createAction(setting: Setting): ActionButton = when (setting.id) {
        SettingId.AppVersion -> {
            PushIdAction(executor)
        }

        else -> ActionDispatcher.noOp()
    }
}
