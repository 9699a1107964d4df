/*
 * Lists the kinds of menu entry that a selection can report through MenuInteractions.
 */
package menu

enum class MenuEntryType {
    Home,
    Search,
    Settings,
    Downloads,
    Audios,
    ChangeAge
}
