/*
 * Binds a TextSettingsItem into the switch row layout, showing only its title, with a throttled
 * click running the item's action and a 5000 ms touch delay running its long-click action.
 */
package it

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import app.binding.SettingsItemWithSwitchBinding
import settings.SettingsItem
import app.ui.util.setThrottledClickListener

class DelayedClickViewHolder(private val binding: SettingsItemWithSwitchBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        check(item is SettingsItem.TextSettingsItem)
        with(binding) {
            titleTextView.text = item.title
        }
        rootView.setThrottledClickListener { item.action?.execute?.invoke() }
        rootView.setTouchDelay(5000L) { item.longClickAction?.execute?.invoke() }

        binding.switchCompat.isGone = true
        binding.iconImageView.isInvisible = true
    }
}
