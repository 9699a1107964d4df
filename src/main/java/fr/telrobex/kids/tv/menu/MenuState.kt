/*
 * Immutable menu state: every change returns a copy, so callers must keep the returned value. It
 * starts collapsed, with NO_SELECTION (-1) as the selected id.
 */
package fr.telrobex.kids.tv.menu

/**
 * The side menu: collapsed (icons only) or expanded (icons and labels), and the entry of the
 * screen shown. While expanded, selecting an entry first collapses the menu.
 */
data class MenuState(
    private val expanded: Boolean,
    private val selected: Int,
) {
    fun isExpanded(): Boolean = expanded

    fun selectedId(): Int = selected

    fun shouldCollapseOnSelect(): Boolean = expanded

    fun expand(): MenuState = copy(expanded = true)

    fun collapse(): MenuState = copy(expanded = false)

    fun select(id: Int): MenuState = copy(selected = id)

    companion object {
        const val NO_SELECTION = -1

        fun initial(): MenuState = MenuState(expanded = false, selected = NO_SELECTION)
    }
}
