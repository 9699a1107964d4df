/*
 * All wiring happens once in init. The entries come from the view model, clicks go back to it by
 * entry id, and the selected entry flows the other way, from the view model's flow onto the menu
 * view. Back presses inside the menu move focus to the fragment container. setSkipEnabled only
 * passes its flag through to the menu view.
 */
package fr.telrobex.kids.tv.menu

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import databinding.TvMainBinding
import viewmodel.AppViewModel

/**
 * Joins the side menu of the main layout to the menu's model: fills the entries, opens the
 * screen of a clicked entry, marks the entry of the screen shown, and hands the focus back to the
 * screen when the menu is left with back.
 */
class MenuController(
    private val binding: TvMainBinding,
    context: Context,
    private val appViewModel: AppViewModel,
) {
    /**
     * The selection is observed only when the context is a LifecycleOwner; otherwise the highlight
     * never follows the view model. A null id leaves the current highlight as it is.
     */
    init {
        binding.menu.setMenuEntries(appViewModel.menuEntries(context))
        // Opening, closing and entry focus are deliberately no-ops. Only clicks and back presses
        // have effects here.
        binding.menu.menuEntryListener = object : MenuView.MenuEntryListener {
            override fun onMenuOpened() = Unit

            override fun onEntryClicked(entry: MenuView.MenuEntry) {
                appViewModel.onEntryClicked(entry.id)
            }

            override fun onEntryFocused(entry: MenuView.MenuEntry) = Unit

            override fun onBackPressed() {
                binding.fragmentContainer.requestFocus()
            }

            override fun onMenuClosed() = Unit
        }
        (context as? LifecycleOwner)?.let { owner ->
            appViewModel.selectedEntry().asLiveData().observe(owner) { id -> id?.let(binding.menu::selectEntry) }
        }
    }

    /**
     * Forwarded as-is to the menu view's own skip flag, with no state kept in this controller.
     */
    fun setSkipEnabled(skip: Boolean) {
        binding.menu.setSkipFocusChange(skip)
    }
}
