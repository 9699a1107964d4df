/*
 * Enumerates identifiers a Setting can carry; reordering constants changes their ordinal values.
 */
package app.catalog

enum class SettingId {
    Section,
    AgeSecurity,
    Timer,
    AppVersion,
    ChangeAge,
    CanPlaySound,
    Dashboard,
    DownloadMode,
    CGU,
    LegalNotice,
    Privacy,
    ConsentManagement,
    License,
    Debug,
    LegalInformation,
}
