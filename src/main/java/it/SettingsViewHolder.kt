/*
 * Binds a DashboardSettingsItem into the dashboard row: the item's title goes into
 * timeConsumptionTextView, a fixed string resource fills the description, and highlight shows the
 * badge.
 */
package it

import android.view.View
import app.binding.SettingsItemDashboardBinding
import fr.telrobex.zouzous.R
import settings.SettingsItem
import app.ui.util.setThrottledClickListener

class SettingsViewHolder(private val binding: SettingsItemDashboardBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        check(item is SettingsItem.DashboardSettingsItem)
        with(binding) {
            timeConsumptionTextView.text = item.title
            descriptionTextView.text = rootView.context.getString(R.string.settings_dashboard_title)
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            badge.visibility = if (item.highlight) View.VISIBLE else View.INVISIBLE
        }
        rootView.setThrottledClickListener { item.action?.execute?.invoke() }
    }
}
