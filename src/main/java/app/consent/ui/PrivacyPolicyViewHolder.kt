/*
 * Holder that copies a PrivacyPolicy item's text into its text view; VendorDetailAdapter sets its
 * click, key and focus listeners.
 */
package app.consent.ui

internal class PrivacyPolicyViewHolder(private val binding: TextItemBinding) :
    BindingViewHolder(binding) {

    fun bind(privacyPolicy: VendorDetailItem.PrivacyPolicy) {
        binding.textView.text = privacyPolicy.text
    }
}
