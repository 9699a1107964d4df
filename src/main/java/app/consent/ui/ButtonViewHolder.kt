package app.consent.ui

class ButtonViewHolder(private val binding: ButtonBinding, private val callbacks: Listener, themeProvider: ButtonStyleResolver) : ThemedViewHolder(binding, themeProvider) {

    fun bind(data: PurposeFooterItem) {
        with(binding.root) {
            // The same label serves as visible text and accessibility text.
            applyAccessibilityLabel(data.label, data.label)
            applyThemeWithFilters(themeProvider.getNoneIconFormat())
            // A tap always dismisses, whatever the label says.
            setOnClickListener {
                callbacks.onDismiss()
            }
            text = data.label
        }
    }

    companion object
}
