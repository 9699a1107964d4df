/*
 * Shows a description item's text in the binding's root view.
 */
package app.consent.ui

class DescriptionViewHolder(private val binding: TextViewBinding) :
    BaseItemViewHolder(binding) {

    fun bind(description: DetailListItem.DescriptionItem) {
        binding.root.text = description.text
    }
}
