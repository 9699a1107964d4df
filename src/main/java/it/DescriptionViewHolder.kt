/*
 * Binds an IconSettingsItem into the switch row layout with its title, icon and an optional
 * description, and hides the switch. check throws IllegalStateException if the adapter passes
 * another item type, and a throttled click runs the item's action.
 */
package it

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.SettingsItemWithSwitchBinding
import settings.SettingsItem
import app.ui.util.setThrottledClickListener

class DescriptionViewHolder(private val binding: SettingsItemWithSwitchBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        check(item is SettingsItem.IconSettingsItem)
        with(binding) {
            titleTextView.text = item.title
            descriptionTextView.text = item.description
            descriptionTextView.isVisible = item.description != null
            iconImageView.setImageResource(item.icon)
        }
        rootView.setThrottledClickListener { item.action?.execute?.invoke() }
        binding.switchCompat.isGone = true
    }
}
