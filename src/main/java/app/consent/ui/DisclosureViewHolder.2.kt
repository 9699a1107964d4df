package app.consent.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DisclosureViewHolder(
    private val binding: PurposeItemBinding,
    private val themeProvider: ButtonStyleResolver
) : RecyclerView.ViewHolder(binding.rootView) {

    /**
     * The item's title goes into descriptionText and its description into titleText.
     */
    fun bind(item: DeviceStorageDisclosureItem) {
        with(binding.descriptionText) {
            styleText(themeProvider.primaryAltFormat)
            text = item.title
        }

        with(binding.titleText) {
            // A blank description hides the view with GONE so it takes no space. A recycled holder
            // gets visibility reset either way.
            if (item.description.isNotBlank()) {
                styleText(themeProvider.secondaryAltFormat)
                text = item.description
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // The detail indicator is tinted on every bind, so recycled rows pick up the current
        // contrast color.
        binding.disclosureItemDetailIndicator.setTintColor(themeProvider.contrastColor)
    }
}
