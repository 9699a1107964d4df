/*
 * The menu entry ids are the one key shared by three paths: menuEntries builds the entries,
 * selectedEntry maps app states to them, and onEntryClicked maps them to router calls. A new entry
 * must be added to all three, or it shows but is never highlighted, or never navigates. States
 * other than the four listed highlight no entry.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import appstate.AppState
import coordinator.Router
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.settings.SettingsPage
import fr.telrobex.kids.tv.R
import fr.telrobex.kids.tv.menu.MenuView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The side menu's model: its entries, the entry of the screen shown, and where each entry leads.
 */
class AppViewModel(
    private val appState: AppState,
    private val router: Router,
) : ViewModel() {

    /**
     * Built on each call from the given context, so the labels follow that context's resources;
     * top holds search and settings, middle holds home and browse.
     */
    fun menuEntries(context: Context): MenuView.MenuEntries = MenuView.MenuEntries(
        top = listOf(
            MenuView.MenuEntry(R.id.menuEntrySearch, R.drawable.tv_menu_browse, context.getString(R.string.tv_menu_search)),
            MenuView.MenuEntry(R.id.menuEntrySettings, R.drawable.tv_menu_home, context.getString(R.string.tv_menu_settings)),
        ),
        middle = listOf(
            MenuView.MenuEntry(R.id.menuEntryHome, R.drawable.tv_menu_home, context.getString(R.string.tv_menu_home)),
            MenuView.MenuEntry(R.id.menuEntryBrowse, R.drawable.tv_menu_browse, context.getString(R.string.tv_menu_browse)),
        ),
    )

    /** The entry that matches the screen shown, as the app state moves. */
    fun selectedEntry(): Flow<Int?> = appState.observe().map { state ->
        when (state) {
            is AppViewState.Home -> R.id.menuEntryHome
            is AppViewState.Browse -> R.id.menuEntryBrowse
            is AppViewState.Search -> R.id.menuEntrySearch
            is AppViewState.Settings -> R.id.menuEntrySettings
            else -> null
        }
    }

    /**
     * An id not listed here is ignored, so a click on it does nothing.
     */
    fun onEntryClicked(id: Int) {
        when (id) {
            R.id.menuEntryHome -> router.openHome()
            R.id.menuEntryBrowse -> router.openBrowse()
            R.id.menuEntrySearch -> router.openSearch()
            R.id.menuEntrySettings -> router.openSettings(SettingsPage.Root)
        }
    }
}
