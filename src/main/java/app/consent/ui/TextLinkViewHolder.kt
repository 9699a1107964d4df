package app.consent.ui

import android.text.method.LinkMovementMethod

class TextLinkViewHolder(
    private val binding: SingleTextBinding2,
    themeProvider: ButtonStyleResolver,
) : ThemedViewHolder(binding, themeProvider) {
    /**
     * LinkMovementMethod makes the links inside label tappable. The accessibility label uses the
     * plain string form of label.
     */
    fun bindLinkText(data: AdditionalDataProcessingItem) {
        binding.root.run {
            applyLinkStyle(themeProvider.primaryAltFormat)
            text = data.label
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(themeProvider.contrastColor)
        }
        itemView.applyAccessibilityLabel(data.label.toString())
    }

    companion object
}
