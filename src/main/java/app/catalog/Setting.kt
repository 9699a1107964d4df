/*
 * Pairs a SettingId with display text; description and url are optional.
 */
package app.catalog

data class Setting(
    val id: SettingId,
    val title: String,
    val description: String? = null,
    val url: String = "",
)
