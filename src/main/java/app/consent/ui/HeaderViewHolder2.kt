/*
 * Holds a header text binding and fills its text view with the header item's text.
 */
package app.consent.ui

internal class HeaderViewHolder2(
    private val binding: HeaderTextBinding
) : AbstractBindingViewHolder(binding) {

    fun bind(header: ListItem2.AdditionalDataProcessingHeader) {
        binding.textView.text = header.text
    }
}
