/*
 * Shows an additional-data-processing vendor detail item by putting its text into the header view.
 */
package app.consent.ui

internal class AdditionalDataViewHolder2(private val binding: HeaderTextBinding) : BindingViewHolder(binding) {

    fun bindAdditionalData(item: VendorDetailItem.AdditionalDataProcessing) {
        with(binding) {
            textView.text = item.text
        }
    }
}
