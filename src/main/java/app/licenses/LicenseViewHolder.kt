/*
 * Fills a recycled license row with a title and description and makes a tap run that license's own
 * action.
 */
package app.licenses

import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleDescriptionBinding
import app.ui.util.setThrottledClickListener
import consent.gate.state.LicenseItem

class LicenseViewHolder(private val binding: TitleDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(license: LicenseItem) {
        binding.titleTextView.text = license.title
        binding.descriptionTextView.text = license.description

        // The listener is replaced on every bind, so a recycled row never runs a previous item's
        // action.
        itemView.setThrottledClickListener {
            license.action.execute.invoke()
        }
    }
}
