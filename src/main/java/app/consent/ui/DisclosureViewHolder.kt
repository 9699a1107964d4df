package app.consent.ui

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Row of a device-storage disclosure. Built on a DisclosureBinding it adds nothing to
 * BaseViewHolder; built on a PurposeItemBinding with the theme it binds a disclosure item.
 */
class DisclosureViewHolder private constructor(
    binding: ViewBinding,
    private val itemBinding: DisclosureItemBinding?,
    private val themeProvider: ThemeProvider?,
) : BaseViewHolder(binding) {

    constructor(binding: DisclosureItemBinding) : this(binding, null, null)

    constructor(binding: DisclosureItemBinding, themeProvider: ThemeProvider) : this(binding, binding, themeProvider)

    /**
     * The item's title goes into descriptionText and its description into titleText.
     */
    fun bind(item: DeviceStorageDisclosureItem) {
        val binding = itemBinding ?: return
        val themeProvider = themeProvider ?: return
        with(binding.descriptionText) {
            applyTheme(themeProvider.primaryAltFormat)
            text = item.title
        }

        with(binding.titleText) {
            // A blank description hides the view with GONE so it takes no space. A recycled holder
            // gets visibility reset either way.
            if (item.description.isNotBlank()) {
                applyTheme(themeProvider.secondaryAltFormat)
                text = item.description
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // The detail indicator is tinted on every bind, so recycled rows pick up the current
        // contrast color.
        binding.icon.setTintColor(themeProvider.contrastColor)
    }
}
