/*
 * Shows an essential-purpose vendor detail item in a row by copying its text into the binding's
 * text view.
 */
package app.consent.ui

internal class AdditionalDataViewHolder(private val binding: LinearTextBinding2) :
    BindingViewHolder(binding) {

    fun bind(additionalDataProcessing: VendorDetailItem.EssentialPurpose) {
        binding.text.text = additionalDataProcessing.text
    }
}
