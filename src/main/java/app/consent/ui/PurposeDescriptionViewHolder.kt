package app.consent.ui

import android.text.method.LinkMovementMethod

internal class PurposeDescriptionViewHolder(
    private val binding: DualTextBinding,
    themeProvider: ButtonStyleResolver,
) : ThemedViewHolder(binding, themeProvider) {

    fun bindDescription(data: PurposeHeaderItem) {
        binding.root.apply {
            applyTextViewStyle(
                slot = ConsentUiSlot.PREFERENCES_DESCRIPTION,
                type = themeProvider,
            )
            // Without LinkMovementMethod, links in the label render but do not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = data.getLabel()
                .applyListIndentSpans(themeProvider.getSecondaryTextSize())
        }
        // Reset after the text is set, so accessibility reflects the final content.
        itemView.resetAccessibility()
    }

    companion object {

    }
}
