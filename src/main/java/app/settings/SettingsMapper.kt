/*
 * Turns a grouped settings catalog into the settings screen state. map walks each section and its
 * settings and sends each setting through mapToItem, which picks one builder per SettingId; it
 * then wraps the result, with the age and version name, in a LoadedState. Builders read current
 * values from the injected use cases at call time, so each map call reflects fresh toggle states,
 * consumption and highlight. Every item takes its id from the SettingId ordinal and its tap action
 * from the shared ActionFactory. formatHms renders the seven-day consumption seconds used as the
 * dashboard title.
 */
package app.settings

import app.catalog.AppVersion
import app.catalog.Setting
import app.catalog.SettingId
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import domain.usecases.HighlightDashboardUseCase
import domain.usecases.InstallationCheckUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.download.CanDownloadOnMobileDataUseCase
import settings.SettingsItem
import settings.SettingsItem.ChangeAgeSettingsItem
import settings.SettingsItem.DashboardSettingsItem
import settings.SettingsItem.IconSettingsItem
import settings.SettingsItem.SectionItem
import settings.SettingsItem.TextSettingsItem
import settings.SettingsItem.ToggleSettingsItem
import settings.SettingsResources
import settings.SettingsState
import settings.SettingsState.LoadedState

/**
 * age is fixed when the mapper is built, so both the ChangeAge item and LoadedState show that
 * value until a new mapper is created.
 */
internal class SettingsMapper(
    private val settingsResources: SettingsResources,
    private val computeUserCanChangeAgeUseCase: IsInstallationCompleteUseCase,
    private val fetchCanPlaySoundUseCase: InstallationCheckUseCase,
    private val canDownloadOnMobileDataUseCase: CanDownloadOnMobileDataUseCase,
    private val fetchLastSevenDaysConsumptionUseCase: FetchLastSevenDaysConsumptionUseCase,
    private val highlightDashboardUseCase: HighlightDashboardUseCase,
    private val appVersion: AppVersion,
    private val age: Int,
    private val settingsActionBuilder: ActionFactory
) {

    /**
     * The toggle is on exactly when isInstallationComplete returns false, the inverse of the
     * enabled flag on the ChangeAge item.
     */
    private fun createAgeSecurityItem(setting: Setting): ToggleSettingsItem =
        ToggleSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            description = setting.description,
            icon = settingsResources.descriptionResId(),
            activated = !computeUserCanChangeAgeUseCase.isInstallationComplete(),
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    /**
     * The title appends name and code joined by an underscore: title "Version" with name 2.1 and
     * code 40 gives "Version 2.1_40". Among these builders, only this item also gets a long-click
     * action, from createAction.
     */
    private fun createAppVersionItem(setting: Setting): TextSettingsItem =
        TextSettingsItem(
            id = setting.id.ordinal,
            title = "${setting.title} ${appVersion.name}_${appVersion.code}",
            action = settingsActionBuilder.createSettingsAction(setting),
            longClickAction = settingsActionBuilder.createAction(setting)
        )

    private fun createLinkItem(setting: Setting): TextSettingsItem =
        TextSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    private fun createCanPlaySoundItem(setting: Setting): ToggleSettingsItem {
        // The check is read once and drives both the toggle state and which of two resources
        // becomes the icon, so the two cannot disagree.
        val canPlaySound = fetchCanPlaySoundUseCase.isInstalled()
        return ToggleSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            description = setting.description,
            activated = canPlaySound,
            icon = if (canPlaySound) settingsResources.iconResId() else settingsResources.titleResId(),
            action = settingsActionBuilder.createSettingsAction(setting)
        )
    }

    /**
     * Enabled only when the installation is complete; age is the constructor value passed through
     * mapToItem.
     */
    private fun createChangeAgeItem(setting: Setting, age: Int): ChangeAgeSettingsItem =
        ChangeAgeSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            description = setting.description,
            age = age,
            enabled = computeUserCanChangeAgeUseCase.isInstallationComplete(),
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    private fun createConsentManagementItem(setting: Setting): TextSettingsItem =
        TextSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    /**
     * Suspends for both the consumption total and the highlight flag. The title is the formatted
     * seven-day total: 3725 seconds gives "1h 2min", and a total that formats to an empty string
     * shows "-".
     */
    private suspend fun createDashboardSettingsItem(setting: Setting): DashboardSettingsItem =
        DashboardSettingsItem(
            id = setting.id.ordinal,
            title = formatHms(
                seconds = fetchLastSevenDaysConsumptionUseCase.run(),
                defaultString = "-"
            ),
            description = setting.description,
            highlight = highlightDashboardUseCase.run(),
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    private fun createDebugItem(setting: Setting): TextSettingsItem =
        TextSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    /**
     * activated mirrors the mobile-data download permission, which is read again on each map call.
     */
    private suspend fun createDownloadItem(setting: Setting): ToggleSettingsItem =
        ToggleSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            description = setting.description,
            icon = settingsResources.summaryResId(),
            activated = canDownloadOnMobileDataUseCase.run(),
            action = settingsActionBuilder.createSettingsAction(setting),
        )

    private fun createLegalInformationItem(setting: Setting): TextSettingsItem =
        TextSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    private fun createLicenseItem(setting: Setting): TextSettingsItem =
        TextSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    private fun createSectionItem(setting: Setting): SectionItem =
        SectionItem(
            id = setting.id.ordinal,
            title = setting.title,
        )

    private fun createTimerItem(setting: Setting): IconSettingsItem =
        IconSettingsItem(
            id = setting.id.ordinal,
            title = setting.title,
            description = setting.description,
            icon = settingsResources.labelResId(),
            action = settingsActionBuilder.createSettingsAction(setting)
        )

    /**
     * The when has no else branch, so adding a SettingId value stops compilation until it gets a
     * builder here. CGU, LegalNotice and Privacy share one plain text builder. Item ids come from
     * ordinals, so reordering SettingId changes every id.
     */
    private suspend fun mapToItem(setting: Setting): SettingsItem =
        when (setting.id) {
            SettingId.Section -> createSectionItem(setting)
            SettingId.AgeSecurity -> createAgeSecurityItem(setting)
            SettingId.CanPlaySound -> createCanPlaySoundItem(setting)
            SettingId.Timer -> createTimerItem(setting)
            SettingId.CGU,
            SettingId.LegalNotice,
            SettingId.Privacy -> createLinkItem(setting)
            SettingId.License -> createLicenseItem(setting)
            SettingId.Debug -> createDebugItem(setting)
            SettingId.LegalInformation -> createLegalInformationItem(setting)
            SettingId.AppVersion -> createAppVersionItem(setting)
            SettingId.ChangeAge -> createChangeAgeItem(setting, age)
            SettingId.Dashboard -> createDashboardSettingsItem(setting)
            SettingId.DownloadMode -> createDownloadItem(setting)
            SettingId.ConsentManagement -> createConsentManagementItem(setting)
        }

    /**
     * Sections are mapped in the input map's iteration order, and toMap keeps that order, so the
     * screen follows the catalog order. Settings are built one after another because mapToItem may
     * suspend. If two sections produce equal SectionItem keys, the later one replaces the earlier.
     * An empty input gives a LoadedState with no sections.
     */
    suspend fun map(settingsSection: Map<Setting, List<Setting>>): SettingsState =
        settingsSection
            .map { (section, groupSettings) ->
                createSectionItem(section) to groupSettings.map { setting ->
                    mapToItem(setting)
                }
            }
            .toMap()
            .let { settings: Map<SectionItem, List<SettingsItem>> ->
                LoadedState(settings, age, appVersion.name)
            }
}

/**
 * Same rule as app.utils.formatHms (VideoLabels), which is not in the build yet: hours and minutes,
 * only minutes under an hour, only seconds under a minute; 0 gives defaultString.
 */
private fun formatHms(seconds: Int, defaultString: String = ""): String {
    // Zero yields an empty string, so a missing part drops out: 3600 gives "1h ", which trim
    // reduces to "1h".
    fun valueWithUnit(value: Int, unit: String) = if (value == 0) "" else "$value$unit"
    // Leftover seconds are dropped once the value reaches 60: 125 gives "2min", and 3659 gives
    // "1h" because its minute part is 60 % 60 = 0.
    val text = when (seconds) {
        in 0..59 -> valueWithUnit(seconds % 60, "s")
        in 60..3599 -> valueWithUnit((seconds / 60) % 60, "min")
        else -> "${valueWithUnit(seconds / 3600, "h")} ${valueWithUnit((seconds / 60) % 60, "min")}".trim()
    }
    // An empty result, for example from 0 seconds, falls back to defaultString.
    return text.ifEmpty { defaultString }
}
