/*
 * Shows a description item's text in the holder's root view.
 */
package app.consent.ui

class TextItemViewHolder(
    private val binding: TextViewBinding2,
) : BindingViewHolder(binding) {

    fun bind(item: ListItem.Description) {
        binding.root.apply {
            text = item.text
        }
    }
}
