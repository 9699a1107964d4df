package app.consent.ui

internal class BulkActionViewHolder(
    private val binding: BulkActionBinding
) : app.consent.ui.BindingViewHolder(binding) {

    /**
     * Only the title and subtitle are set, and no click handling is attached.
     */
    internal fun bind(item: ListItem.Title) {
        binding.apply {
            title.text = item.title
            subtitle.text = item.subtitle
        }
    }
}
