/*
 * Row holders of the TV vendors list for its title and description items. Each one copies its
 * item's text into the bound view and keeps no state of its own.
 */
package app.consent.ui

/** The TV vendors list's title row: the binding's one title text. */
internal class TitleViewHolder3(private val binding: TitleTextBinding) : BaseItemViewHolder(binding) {
    fun bindTitle(title: ListItem3.TitleItem) {
        binding.titleText.text = title.text
    }
}

/** The TV vendors list's description row: the root is the text view. */
internal class DescriptionViewHolder2(private val binding: TextViewBinding3) : BaseItemViewHolder(binding) {
    fun bind(description: ListItem3.DescriptionItem) {
        binding.root.text = description.text
    }
}
