/*
 * Copies the title and subtitle of a title item into the two text views of the header layout.
 */
package app.consent.ui

internal class BulkActionViewHolder(
    private val binding: HeaderTextBinding2
) : app.consent.ui.BindingViewHolder(binding) {

    internal fun bind(item: ListItem.Title) {
        binding.apply {
            titleView.text = item.title
            subtitleView.text = item.subtitle
        }
    }
}
