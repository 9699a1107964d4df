/*
 * Binds a ToggleSettingsItem into the switch row and sets the switch's checked state from
 * activated. The item's action runs both on a throttled row click and on any switch change. The
 * spoken description joins the description with an on or off label.
 */
package it

import android.widget.CompoundButton
import androidx.core.view.isVisible
import app.binding.SettingsItemWithSwitchBinding
import fr.telrobex.zouzous.R
import settings.SettingsItem
import app.ui.util.setThrottledClickListener

class ToggleViewHolder(private val binding: SettingsItemWithSwitchBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        check(item is SettingsItem.ToggleSettingsItem)
        with(binding) {
            titleTextView.text = item.title
            descriptionTextView.text = item.description
            descriptionTextView.contentDescription = item.description + accessibilityLabel(item.activated)
            descriptionTextView.isVisible = item.description != null
            iconImageView.setImageResource(item.icon)
            // Clearing the listener first keeps the isChecked assignment below from firing the
            // previous item's listener on a recycled view.
            switchCompat.setOnCheckedChangeListener(null)
            switchCompat.isChecked = item.activated
        }
        rootView.setThrottledClickListener { item.action?.execute?.invoke() }
        binding.switchCompat.setOnCheckedChangeListener { button, _ ->
            onCheckedChanged(item, button)
        }
    }

    private fun onCheckedChanged(item: SettingsItem.ToggleSettingsItem, button: CompoundButton) {
        item.action?.execute?.invoke()
    }

    private fun accessibilityLabel(activated: Boolean): String =
        binding.root.resources.getString(
            if (activated) R.string.settings_toggle_accessibility_on else R.string.settings_toggle_accessibility_off
        )

    /**
     * Leaves the switch with no listener holding the last bound item once the row is released.
     */
    override fun unbind() {
        binding.switchCompat.setOnCheckedChangeListener(null)
    }
}
