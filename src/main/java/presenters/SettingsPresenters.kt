/*
 * Leanback presenters for the TV settings list. One draws a non-focusable header row from a
 * SettingsHeader. ItemIdFactory supplies the entry presenter, which makes focusable cards from
 * SettingsListItem titles. The header row uses the same tv_header_row layout as the age choice's
 * header, but its subtitle is always blank.
 */
package presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import fr.telrobex.kids.presentation.features.settings.SettingsListItem
import fr.telrobex.kids.tv.R

/** The heading row of the TV settings (the profile's). */
data class SettingsHeader(val title: String) : Row()

/** Shows a [SettingsHeader] as a title; it takes no focus. */
class HeaderPresenter : RowPresenter() {

    /**
     * Without a header presenter and with the select effect off, Leanback draws no row header and
     * does not dim the row on selection.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tv_header_row, parent, false))

    override fun isUsingDefaultSelectEffect(): Boolean = false

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        vh.view.findViewById<TextView>(R.id.headerTitle).text = (item as SettingsHeader).title
        // The subtitle is blanked on every bind because the shared layout has a subtitle view that
        // this row does not use.
        vh.view.findViewById<TextView>(R.id.headerSubtitle).text = ""
    }
}

/** The presenters of the TV settings entries. */
object ItemIdFactory {
    /**
     * Each call returns a new presenter instance.
     */
    fun create(): Presenter = SettingsItemPresenter()
}

/** A settings entry: a focusable card with its label. */
private class SettingsItemPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tv_settings_item, parent, false))

    /**
     * An item of any other type shows an empty label instead of throwing.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as TextView).text = (item as? SettingsListItem)?.title.orEmpty()
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
