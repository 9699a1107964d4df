/*
 * Copies a title section's text into the titleText view of its binding.
 */
package app.consent.ui

class TitleViewHolder2(private val binding: TitleTextBinding) :
        AbstractBindingViewHolder(binding) {

    fun bindTitle(title: ListItem2.TitleSection) {
        binding.titleText.text = title.text
    }
}
