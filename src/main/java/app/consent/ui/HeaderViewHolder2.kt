package app.consent.ui

/**
 * Holder for a header row in a list.
 */
internal class HeaderViewHolder2(
    private val binding: HeaderBinding
) : AbstractBindingViewHolder(binding) {

    /**
     * Shows the header's text.
     */
    fun bind(header: ListItem2.Header) {
        binding.headerText.text = header.text
    }
}
