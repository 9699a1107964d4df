/*
 * Binds a vendor disclaimer's title and description to the title and subtitle views.
 */
package app.consent.ui

internal class DisclaimerViewHolder(private val binding: HeaderTextBinding2) : BindingViewHolder(binding) {

    fun bind(disclaimer: VendorDetailItem.Disclaimer) {
        binding.titleView.text = disclaimer.title
        binding.subtitleView.text = disclaimer.description
    }
}
