/*
 * Shows an additional data processing item by setting its text on the root view.
 */
package app.consent.ui

internal class LabelViewHolder(private val binding: LabelBinding) : AbstractBindingViewHolder(binding) {
    fun bind(item: ListItem2.AdditionalDataProcessingItem) {
        binding.root.text = item.text
    }
}
