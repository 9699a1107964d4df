/*
 * A Leanback presenter that inflates one licence card per item and fills its two text views from a
 * LicenseItem.
 */
package presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import fr.telrobex.kids.tv.R
import licenses.LicenseItem

/** A licence card of the TV licences grid: the library's name over the licence's address. */
class LicensePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tv_license_card, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Items that are not a LicenseItem are skipped without touching the card.
        val license = item as? LicenseItem ?: return
        viewHolder.view.findViewById<TextView>(R.id.licenseTitle).text = license.title
        viewHolder.view.findViewById<TextView>(R.id.licenseUrl).text = license.url
    }

    /**
     * Unbinding clears nothing; the next bind overwrites both texts.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
