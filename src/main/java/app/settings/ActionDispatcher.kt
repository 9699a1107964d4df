/*
 * Turns a tapped setting into a call on ActionExecutor by matching its SettingId, and hands out
 * one shared do-nothing action. SettingsAction routes taps through dispatch, while ActionFactory
 * uses noOp for settings that get no secondary action.
 */
package app.settings

import app.catalog.Setting
import app.catalog.SettingId
import ui.model.ActionButton

internal object ActionDispatcher {

    /**
     * The when is an expression with no else branch, so every SettingId must have a case here or
     * the code will not compile; the trailing let {} discards the branch results so the function
     * returns Unit.
     */
    private fun dispatchSetting(
        executor: ActionExecutor,
        setting: Setting
    ) = when (setting.id) {
        // Section entries trigger no executor call.
        SettingId.Section -> Unit
        SettingId.LegalInformation -> executor.openLegalInformation()
        SettingId.Dashboard -> executor.openDashboard()
        SettingId.ChangeAge -> executor.openChangeAge()
        SettingId.License -> executor.openLicense()
        SettingId.ConsentManagement -> executor.openConsentManagement()
        SettingId.Timer -> executor.openTimer()
        SettingId.AgeSecurity -> executor.openAgeSecurity()
        SettingId.CGU -> executor.openLegalDocument(SettingId.CGU, setting.title, setting.url)
        SettingId.CanPlaySound -> executor.openCanPlaySound()
        SettingId.DownloadMode -> executor.openDownloadMode()
        SettingId.LegalNotice -> executor.openLegalDocument(
            SettingId.LegalNotice,
            setting.title,
            setting.url
        )

        SettingId.Privacy -> executor.openLegalDocument(
            SettingId.Privacy,
            setting.title,
            setting.url
        )

        // AppVersion and Debug share one branch, and both show the app version.
        SettingId.AppVersion,
        SettingId.Debug -> {
            executor.showAppVersion()
        }

    }.let {}

    fun dispatch(executor: ActionExecutor, setting: Setting) = dispatchSetting(executor, setting)
    fun noOp() = NO_OP
    /**
     * A single instance, returned by every noOp call.
     */
    private val NO_OP = ActionButton(execute = {})
}
