/*
 * Binds an additional-data-processing item's label into the root text view, styled by the theme,
 * with tappable links in the contrast color.
 */
package app.consent.ui

import android.text.method.LinkMovementMethod

internal class TextLinkViewHolder(
    private val binding: SingleTextBinding2,
    themeProvider: ThemeProvider,
) : ThemedViewHolder(binding, themeProvider) {
    fun bindLinkText(data: AdditionalDataProcessingItem) {
        binding.root.run {
            applyTheme(themeProvider.primaryAltFormat)
            text = data.label
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(themeProvider.contrastColor)
        }
        // The label is flattened to a plain string for accessibility, so its spans are dropped.
        itemView.applyAccessibilityLabel(data.label.toString())
    }

    companion object
}
