package app.consent.ui

/**
 * ViewHolder for a text view
 */
internal class TitleViewHolder(private val binding: TitleTextBinding) :
    BaseItemViewHolder(binding) {

    fun bindTitle(titleItem: TitleItem) {
        binding.titleText.text = titleItem.text
    }
}
