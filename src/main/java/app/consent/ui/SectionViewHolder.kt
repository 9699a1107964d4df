/*
 * Binds a section list item by writing its text into the label layout's root view.
 */
package app.consent.ui

/**Section viewholder*/
internal class SectionViewHolder(
    private val binding: LabelBinding
) : BaseItemViewHolder(binding) {

    fun bindSection(section: ListItem3.SectionItem) {
        binding.root.text = section.text
    }
}
