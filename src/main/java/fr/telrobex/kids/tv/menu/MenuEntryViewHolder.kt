/*
 * Wraps one inflated menu row. bind fills the icon, its content description and the label from an
 * entry, and wires the focus and click callbacks. select and unselect toggle the row's selected
 * state, and a skip flag can mute focus reports without rebinding the row.
 */
package fr.telrobex.kids.tv.menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * One entry of the side menu: a focusable row with an icon and a label (the label shows only
 * while the menu is expanded).
 */
class MenuEntryViewHolder(private val root: View) {

    private val icon: ImageView = root.findViewById(fr.telrobex.kids.tv.R.id.menuEntryIcon)
    private val label: TextView = root.findViewById(fr.telrobex.kids.tv.R.id.menuEntryLabel)
    private var skipFocusChange = false

    fun itemView(): View = root

    fun labelView(): View = label

    fun bind(entry: MenuView.MenuEntry, onFocusChanged: (Boolean) -> Unit, onClick: () -> Unit) {
        icon.setImageResource(entry.iconResId)
        icon.contentDescription = entry.label
        label.text = entry.label
        // The flag is read each time focus changes, not at bind time, so it can be set before or
        // after bind. Each bind replaces both listeners, so a reused row reports only for its
        // latest entry.
        root.setOnFocusChangeListener { _, hasFocus -> if (!skipFocusChange) onFocusChanged(hasFocus) }
        root.setOnClickListener { onClick() }
    }

    fun select() {
        root.isSelected = true
    }

    fun unselect() {
        root.isSelected = false
    }

    /** While set, focus changes of this entry are not reported (the menu stays as it is). */
    fun setSkipFocusChange(skip: Boolean) {
        skipFocusChange = skip
    }
}
