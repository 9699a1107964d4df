/*
 * Keys that keep the tab row's three subcomposed slots separate.
 */
package ui.tabs

internal enum class TabSlot {
    Tabs,
    Divider,
    Indicator
}
