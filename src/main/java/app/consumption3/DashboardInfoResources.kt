/*
 * Gives ConsumptionLabels its dashboard-info texts, read from string resources and one raw text
 * resource through the given Context once, when the object is built.
 */
package app.consumption3

import android.content.Context
import app.consumption2.ConsumptionLabels
import fr.telrobex.zouzous.R

class DashboardInfoResources(private val context: Context) : ConsumptionLabels {
    override val emptyMessage: String = context.getString(R.string.load_more)
    /**
     * The whole raw file is read into one string, and use closes the reader even if reading
     * throws.
     */
    override val unitLabel: String = context.resources.openRawResource(R.raw.dashboard_info).bufferedReader().use { it.readText() }
    override val title = context.getString(R.string.dashboard_info_title)
    override val subtitle = context.getString(R.string.dashboard_info_action)
}
