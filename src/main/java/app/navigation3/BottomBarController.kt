package app.navigation3

import android.view.MenuItem
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

import menu.MenuEntry
import menu.MenuEntryType
import menu.MenuState
import app.ui.util.observeValues
import app.viewmodel.WatchlistViewModel

/**
 * Starts observing menu state as soon as it is constructed, tied to the activity's lifecycle.
 */
class BottomBarController(
    private val fragmentActivity: FragmentActivity,
    private val bottomBar: BottomNavigationView,
    menuViewModel: WatchlistViewModel,
) {

    /** Rebinds or updates menu entries in the bottom navigation view. */
    private fun bindMenuEntries(menuEntries: List<MenuEntry>) {
        // Items are only appended when the menu is shorter than the list, never removed. An item
        // that already exists at an index keeps its original title and icon.
        menuEntries.forEachIndexed { index, entry ->
            if (bottomBar.menu.size() <= index) {
                // Uses index as the order, so item position follows list position.
                val item = bottomBar.menu.add(0, entry.id, index, entry.action.text)
                item.setIcon(entry.drawableRes)
            }
            bottomBar.getOrCreateBadge(entry.id)
                .setVisible(entry.highlighted)
        }
    }

    /** Sets a selection listener to handle menu item selections. */
    private fun setItemSelectionListener(menuEntries: List<MenuEntry>) {
        bottomBar.setOnItemSelectedListener { item ->
            onMenuItemSelected(menuEntries, item)
        }
    }

    /** Handles the menu item selection event. */
    private fun onMenuItemSelected(menuEntries: List<MenuEntry>, item: MenuItem): Boolean {
        // first() throws when no entry has the selected id; runCatching makes that a no-op.
        // onClick runs outside runCatching, so its exceptions still propagate.
        runCatching { menuEntries.first { it.id == item.itemId } }
            .onSuccess { menuEntry -> menuEntry.action.execute.invoke() }
        // To avoid keeping the selected item, wait for forced update from upstream.
        return false
    }

    private fun render(state: MenuState) {
        when (state) {
            is MenuState.Visible -> renderVisibleMenu(state)
            MenuState.Hidden -> hideBar()
        }
    }

    /** Ensures the correct item in the bottom navigation bar is selected. */
    private fun syncSelectedItem(selectedItemId: Int?) {
        // A null id leaves the current selection as is. Skipping an unchanged id avoids a
        // redundant selection.
        if (selectedItemId != null && bottomBar.selectedItemId != selectedItemId) {
            bottomBar.selectedItemId = selectedItemId
        }
    }

    /** Updates the menu and listener in a single operation. */
    private fun switchMenu(menuEntries: List<MenuEntry>, update: () -> Unit) {
        // Setting selectedItemId programmatically fires the listener. The accept-all listener
        // keeps syncSelectedItem from running entry actions and lets that selection stick, since
        // the real listener returns false.
        clearSelectionListener()
        update()
        // The new listener captures this state's entries, so clicks resolve against the latest
        // list.
        setItemSelectionListener(menuEntries)
    }

    /** Replaces the selection listener with one that accepts every selection. */
    private fun clearSelectionListener() {
        bottomBar.setOnItemSelectedListener { true }
    }

    /** Renders a visible bottom navigation menu entries. */
    private fun renderVisibleMenu(state: MenuState.Visible) {
        switchMenu(state.primaries) {
            showBar()
            bindMenuEntries(state.primaries)
            syncSelectedItem(state.selectedId)
        }
    }

    /** Hides the bottom navigation bar. */
    private fun hideBar() {
        bottomBar.visibility = View.GONE
    }

    /** Shows the bottom navigation bar. */
    private fun showBar() {
        bottomBar.visibility = View.VISIBLE
    }

    /** Returns the view of the audios tab. */
    fun audiosTabView(): View = bottomBar.findViewById(MenuEntryType.Audios.ordinal)

    init {
        menuViewModel.observeState().observeValues(fragmentActivity, ::render)
    }
}
