package app.consent.ui

import androidx.viewbinding.ViewBinding

/**
 * Title row: a two-text title with its description, or a single title text.
 */
internal class TitleViewHolder private constructor(
    binding: ViewBinding,
    private val twoTextBinding: TwoTextBinding?,
    private val titleTextBinding: TitleTextBinding?,
) : BaseViewHolder(binding) {

    constructor(binding: TwoTextBinding) : this(binding, binding, null)

    constructor(binding: TitleTextBinding) : this(binding, null, binding)

    /**
     * text2 holds the title and text1 holds the description.
     */
    fun bindTitle(title: Item.Title) {
        val binding = twoTextBinding ?: return
        binding.text2.text = title.title
        binding.text1.text = title.description
    }

    fun bindTitle(titleItem: TitleItem) {
        val binding = titleTextBinding ?: return
        binding.titleText.text = titleItem.text
    }
}
