/*
 * Builds menu entry view holders by inflating one of two layouts; both kinds share one
 * MenuEntryViewHolder type and differ only in layout.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.telrobex.kids.tv.R
import fr.telrobex.kids.tv.menu.MenuEntryViewHolder

/** Inflates the side menu's entries: top entries (profile area) and middle entries (screens). */
object MenuEntryViewHolderFactory {

    fun createTop(parent: ViewGroup): MenuEntryViewHolder = create(parent, R.layout.tv_menu_entry_top)

    fun createMiddle(parent: ViewGroup): MenuEntryViewHolder = create(parent, R.layout.tv_menu_entry_middle)

    /**
     * Inflating with attachToRoot false uses the parent only for layout params; the view is not
     * added to it here.
     */
    private fun create(parent: ViewGroup, layout: Int): MenuEntryViewHolder =
        MenuEntryViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
}
