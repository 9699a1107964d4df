package app.consent.ui

internal class DescriptionViewHolder(
    private val binding: TextItemBinding2,
) : BaseViewHolder(binding) {

    /**
     * Only the text is rebound; nothing else changes on reuse.
     */
    fun bind(description: Item.Description) {
        binding.root.text = description.text
    }
}
