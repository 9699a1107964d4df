/*
 * Row holder that shows a Settings item's text in the binding's label.
 */
package app.consent.ui

internal class SettingsViewHolder(private val binding: LinearLabelBinding): BindingViewHolder(binding) {
    fun bindSettings(settings: VendorDetailItem.Settings) {
        binding.label.text = settings.text
    }
}
