/*
 * Binds a purpose header's label into a themed text view, with tappable links and list-indent
 * spans sized by the theme's secondary text size.
 */
package app.consent.ui

import android.text.method.LinkMovementMethod

internal class PurposeDescriptionViewHolder(
    private val binding: DualTextBinding,
    themeProvider: ThemeProvider,
) : ThemedViewHolder(binding, themeProvider) {

    fun bindDescription(data: PurposeDisplayHeader) {
        binding.root.apply {
            applyStyle(ConsentUiSlot.PREFERENCES_DESCRIPTION, themeProvider)
            // LinkMovementMethod makes link spans in the label respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = data.label
                .applyListIndentSpans(themeProvider.secondaryTextSize)
        }
        itemView.resetAccessibility()
    }

    companion object {

    }
}
