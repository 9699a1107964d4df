/*
 * Builds the Setting entries of the main settings menu, each through an internal function that
 * forwards to a private builder fixing its SettingId, its title and, for most rows, a description.
 * Only sectionItem takes an argument, the section title; every other call builds the same fixed
 * entry anew.
 */
package app.settings2

import app.catalog.Setting
import app.catalog.SettingId

internal fun sectionItem(title: String): Setting = buildSectionItem(title)

internal fun changeAgeItem(): Setting = buildChangeAgeItem()

internal fun ageSecurityItem(): Setting = buildAgeSecurityItem()

internal fun dashboardItem(): Setting = buildDashboardItem()

internal fun timerItem(): Setting = buildTimerItem()

internal fun canPlaySoundItem(): Setting = buildCanPlaySoundItem()

internal fun downloadModeItem(): Setting = buildDownloadModeItem()

internal fun legalInformationItem(): Setting = buildLegalInformationItem()

internal fun appVersionItem(): Setting = buildAppVersionItem()

private fun buildSectionItem(title: String): Setting {
    return Setting(SettingId.Section, title = title)
}

private fun buildChangeAgeItem(): Setting {
    return Setting(SettingId.ChangeAge, title = "Age", description = "Changer l'âge")
}

private fun buildAgeSecurityItem(): Setting {
    return Setting(SettingId.AgeSecurity, title = "Verrouiller l'âge", description = "Bloquer le changement d'âge")
}

private fun buildDashboardItem(): Setting {
    // The dashboard row carries only its id and an empty title, with no description.
    return Setting(SettingId.Dashboard, title = "")
}

private fun buildTimerItem(): Setting {
    return Setting(SettingId.Timer, title = "Minuteur vidéo", description = "Gérer le temps de visionnage")
}

private fun buildCanPlaySoundItem(): Setting {
    return Setting(SettingId.CanPlaySound, title = "Effets sonores", description = "Autoriser les sons de l'app")
}

private fun buildDownloadModeItem(): Setting {
    return Setting(SettingId.DownloadMode, title = "Téléchargement en 3G/4G", description = "Utiliser les données cellulaires")
}

/**
 * Unlike the document entries of the legal menu, this row carries no URL.
 */
private fun buildLegalInformationItem(): Setting {
    return Setting(SettingId.LegalInformation, title = "Informations juridiques")
}

private fun buildAppVersionItem(): Setting {
    // The version row has a title only; no version string is set here.
    return Setting(SettingId.AppVersion, title = "Version")
}
