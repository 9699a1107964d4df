/*
 * Binds a description list item by writing its text into the root view of a single-text layout.
 */
package app.consent.ui

/**
 * ViewHolder displaying a description item.
 */
internal class DescriptionViewHolder3(
    private val binding: SingleTextBinding
) : AbstractBindingViewHolder(binding) {

    fun bindDescription(description: ListItem2.Description) {
        binding.root.text = description.text
    }

}
