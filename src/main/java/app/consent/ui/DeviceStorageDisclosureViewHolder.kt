/*
 * Puts a device storage disclosure's text into the single text view of the bound layout.
 */
package app.consent.ui

internal class DeviceStorageDisclosureViewHolder(
    private val binding: LinearTextBinding,
) : BindingViewHolder(binding) {
    fun bindData(deviceStorageDisclosure: VendorDetailItem.DeviceStorageDisclosure) {
        binding.textView.text = deviceStorageDisclosure.text
    }
}
