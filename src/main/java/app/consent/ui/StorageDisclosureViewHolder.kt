/*
 * Binds a device storage disclosure title row, setting its text and showing the divider only when
 * the item has one, otherwise removing it from layout.
 */
package app.consent.ui

import android.view.View

internal class StorageDisclosureViewHolder(
    private val binding: DividerRowBinding
) : BindingViewHolder(binding) {

    fun bindStorageDisclosure(deviceStorageDisclosureTitle: VendorDetailItem.DeviceStorageDisclosureTitle) {
        binding.divider.visibility = if (deviceStorageDisclosureTitle.hasDivider) View.VISIBLE else View.GONE
        binding.textLabel.text = deviceStorageDisclosureTitle.text
    }
}
