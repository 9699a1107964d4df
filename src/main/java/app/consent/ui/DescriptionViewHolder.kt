/*
 * Shows a description item's text by setting it on the binding's root view.
 */
package app.consent.ui

internal class DescriptionViewHolder(
    private val binding: TextItemBinding2,
) : BaseViewHolder(binding) {

    fun bind(description: ListItem.Description) {
        binding.root.text = description.text
    }
}
