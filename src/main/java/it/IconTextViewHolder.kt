/*
 * Binds a ChangeAgeSettingsItem into the age row. The title and the optional description share one
 * text color, and the color and the age icon are both picked through ResourceMapper from the
 * item's enabled flag. A throttled click runs the item's action.
 */
package it

import androidx.core.view.isVisible
import app.binding.SettingsItemAgeBinding
import settings.SettingsItem
import app.ui.util.resolveColor
import app.ui.util.setThrottledClickListener

class IconTextViewHolder(private val binding: SettingsItemAgeBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        check(item is SettingsItem.ChangeAgeSettingsItem)
        val color = resolveTextColor(item.enabled)
        with(binding.titleTextView) {
            text = item.title
            setTextColor(color)
        }
        with(binding.descriptionTextView) {
            text = item.description
            isVisible = item.description != null
            setTextColor(color)
        }
        binding.ageIcon.setImageResource(iconFor(item.age, item.enabled))
        rootView.setThrottledClickListener { item.action?.execute?.invoke() }
    }

    /**
     * colorFor returns a resource id, and resolveColor turns it into a color value using the row's
     * context.
     */
    private fun resolveTextColor(isEnabled: Boolean): Int =
        rootView.context.resolveColor(colorFor(isEnabled))
}
