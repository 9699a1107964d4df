/*
 * Defines the age choice's header as a Leanback row carrying a title and a subtitle, plus a
 * presenter that binds both into the tv_header_row layout. The header presenter and the select
 * effect are turned off, so Leanback adds no header of its own and does not dim the row.
 */
package rows

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import fr.telrobex.kids.tv.R

/** The texts above the TV age cards. */
data class HeaderRow(val title: String, val subtitle: String) : Row()

/** Shows a [HeaderRow]: its title over its subtitle; it takes no focus. */
class HeaderPresenter : RowPresenter() {

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tv_header_row, parent, false))

    override fun isUsingDefaultSelectEffect(): Boolean = false

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        // The cast throws if this presenter is given any other row type.
        val row = item as HeaderRow
        vh.view.findViewById<TextView>(R.id.headerTitle).text = row.title
        vh.view.findViewById<TextView>(R.id.headerSubtitle).text = row.subtitle
    }
}
