package app.consent.ui

internal class TitleViewHolder(private val binding: TwoTextBinding) : BaseViewHolder(binding) {

    /**
     * text2 holds the title and text1 holds the description.
     */
    fun bindTitle(title: Item.Title) {
        binding.text2.text = title.title
        binding.text1.text = title.description
    }
}
