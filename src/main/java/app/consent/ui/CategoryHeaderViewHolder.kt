/*
 * Puts a category header section's text into the root view of its binding.
 */
package app.consent.ui

class CategoryHeaderViewHolder(private val binding: TextViewBinding) :
        AbstractBindingViewHolder(binding) {

    fun bindSection(section: ListItem2.CategoryHeaderSection) {
        binding.root.text = section.text
    }
}
