package app.consent.ui

import androidx.core.view.isVisible

class HeaderViewHolder(themeProvider: ThemeProvider, private val binding: ButtonTitleBinding) :
    ThemedViewHolder(themeProvider, binding) {

    fun bind(header: PreferencesListItem.HeaderItem, userInfoCallback: () -> Unit) {
        val subtitleView = binding.subtitleView
        subtitleView.forwardFocusEvents()
        applyTextStyle(subtitleView, ConsentUiSlot.PREFERENCES_TITLE, themeProvider)
        subtitleView.text = header.title
        // Hidden when blank so an empty title takes no space.
        subtitleView.isVisible = !subtitleView.text.isNullOrBlank()

        val descriptionView = binding.subtitleView
        applyTextStyle(descriptionView, ConsentUiSlot.PREFERENCES_DESCRIPTION, themeProvider)
        // The list indent spans are sized from the secondary text size.
        descriptionView.text = header.text?.applyListIndentSpans(themeProvider.secondaryTextSize)
        descriptionView.isVisible = !descriptionView.text.isNullOrBlank()

        val backButton = binding.backButton
        backButton.applyAccessibility(header.userInfoButtonAccessibility)
        backButton.setTintColor(themeProvider.contrastColor)
        // The callback runs on every tap; the holder keeps no state of its own.
        backButton.setOnClickListener { userInfoCallback() }
        itemView.resetAccessibility()
    }

}
