package app.consent.ui

class DeviceStorageDisclosureViewHolder(
    private val binding: LinearTextBinding,
) : BindingViewHolder(binding) {
    /**
     * Only the text is set here. Styling comes from the layout.
     */
    fun bindData(deviceStorageDisclosure: ListItem.DeviceStorageDisclosure) {
        binding.textView.text = deviceStorageDisclosure.text
    }
}
