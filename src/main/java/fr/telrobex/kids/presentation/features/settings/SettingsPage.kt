package fr.telrobex.kids.presentation.features.settings

/** The pages reached from the TV settings (the pageId of AppViewState.Settings). */
enum class SettingsPage { Root, Licenses, DebugInfo, Configuration }
