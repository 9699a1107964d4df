package app.consent.ui

/**
 * ViewHolder displaying a description item.
 */
internal class DescriptionViewHolder(
    private val binding: AdapterSingleTextBinding
) : AbstractBindingViewHolder(binding) {

    /**
     * The binding root is the text view; only its text is set.
     */
    fun bindDescription(description: ListItem.Description) {
        binding.root.text = description.text
    }

}
