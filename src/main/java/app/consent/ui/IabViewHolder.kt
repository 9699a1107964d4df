/*
 * Holder that copies an Iab item's text into its single text view.
 */
package app.consent.ui

internal class IabViewHolder(private val binding: TextItemBinding) : BindingViewHolder(binding) {

    fun bind(iab: VendorDetailItem.Iab) {
        binding.textView.text = iab.text
    }
}
