package it

import androidx.core.view.isVisible
import app.binding.SettingsItemAgeBinding
import settings.SettingsItem
import util.resolveColor
import util.setThrottledClickListener

class IconTextViewHolder(private val binding: SettingsItemAgeBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        // Fails with IllegalStateException if the adapter routes any other item type to this
        // holder.
        check(item is SettingsItem.ChangeAgeSettingsItem)
        val color = resolveTextColor(item.isEnabled)
        with(binding.titleTextView) {
            text = item.title
            setTextColor(color)
        }
        with(binding.descriptionTextView) {
            text = item.description
            // Description is optional; null hides it.
            isVisible = item.description != null
            setTextColor(color)
        }
        binding.ageIcon.setImageResource(iconFor(item.age, item.isEnabled))
        rootView.setThrottledClickListener { item.action?.seasonMetaData?.invoke() }
    }

    /**
     * colorFor returns a resource id, so it is resolved to a color value for setTextColor.
     */
    private fun resolveTextColor(isEnabled: Boolean): Int =
        rootView.context.resolveColor(colorFor(isEnabled))
}
