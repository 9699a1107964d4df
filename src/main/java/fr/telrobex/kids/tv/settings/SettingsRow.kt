/*
 * A settings section is a ListRow whose adapter is filled with its items when the row is built.
 * Equality uses only the title and items, not the adapter, so a diff sees two separately built
 * rows with the same content as equal. SettingsRowPresenter draws these rows without shadows.
 */
package fr.telrobex.kids.tv.settings

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import fr.telrobex.kids.presentation.features.settings.SettingsListItem

/** A section of the TV settings: its title and its entries, in [adapter]. */
class SettingsRow(
    val title: String,
    val items: List<SettingsListItem>,
    adapter: ArrayObjectAdapter,
) : ListRow(HeaderItem(title), adapter.apply { setItems(items, null) }) {

    override fun equals(other: Any?): Boolean = other is SettingsRow && other.title == title && other.items == items

    // Combines the same two fields that equals compares, so equal rows always hash alike.
    override fun hashCode(): Int = title.hashCode() * 31 + items.hashCode()
}

/** The rows of the TV settings: flat, without the cards' shadow. */
class SettingsRowPresenter : ListRowPresenter() {
    init {
        shadowEnabled = false
    }
}
