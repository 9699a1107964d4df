/*
 * Binds a footer entry to the holder's root view. It sets the accessibility label and the themed
 * filters, shows the label as text, and makes a click call the listener's onDismiss.
 */
package app.consent.ui

internal class ButtonViewHolder(private val binding: ButtonBinding, private val callbacks: PurposesAdapter.Listener, themeProvider: ThemeProvider) : ThemedViewHolder(binding, themeProvider) {

    fun bind(data: PurposeDisplayFooter) {
        with(binding.root) {
            applyAccessibilityLabel(data.label, data.label)
            applyThemeWithFilters(themeProvider.noneIconFormat)
            setOnClickListener {
                callbacks.onDismiss()
            }
            text = data.label
        }
    }

    companion object
}
