/*
 * Row kinds of the settings list; their ordinals serve as RecyclerView view types.
 */
package app.settings2

enum class SettingsItemType {
    Section,
    SimpleItem,
    IconItem,
    SwitchItem,
    AgeItem,
    DashboardItem,
}
