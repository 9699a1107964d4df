package app.consent.ui

internal class SettingsViewHolder(private val binding: LinearLabelBinding): BindingViewHolder(binding) {
    /**
     * Binds only the settings item text into the single label.
     */
    fun bindSettings(settings: ListItem.Settings) {
        binding.text1.text = settings.text
    }
}
