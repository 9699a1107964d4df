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
     * secondText holds the title and firstText holds the description.
     */
    fun bindTitle(title: ListItem.Title) {
        val binding = twoTextBinding ?: return
        binding.secondText.text = title.title
        binding.firstText.text = title.subtitle
    }

    fun bindTitle(titleItem: ListItem3.TitleItem) {
        val binding = titleTextBinding ?: return
        binding.titleText.text = titleItem.text
    }
}
