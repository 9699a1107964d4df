/*
 * The menu is either hidden or visible, with a selected id and two lists of entries.
 */
package menu

sealed class MenuState {
    object Hidden : MenuState()
    
    data class Visible(
        val selectedId: Int,
        val primaries: List<MenuEntry>,
        val secondaries: List<MenuEntry>,
    ) : MenuState()
}
