/*
 * Binds the preferences header: themed title and description views, each hidden when its text is
 * blank, and a tinted back button that invokes the given callback.
 */
package app.consent.ui

import androidx.core.view.isVisible

internal class HeaderViewHolder(themeProvider: ThemeProvider, private val binding: ButtonTitleBinding) :
    ThemedViewHolder(binding, themeProvider) {

    fun bind(header: ListItem5.Header, userInfoCallback: () -> Unit) {
        val subtitleView = binding.subtitleView
        subtitleView.forwardFocusEvents()
        subtitleView.applyStyle(ConsentUiSlot.PREFERENCES_TITLE, themeProvider)
        // The title goes into subtitleView and the description into titleView.
        subtitleView.text = header.title
        subtitleView.isVisible = !subtitleView.text.isNullOrBlank()

        val descriptionView = binding.titleView
        descriptionView.applyStyle(ConsentUiSlot.PREFERENCES_DESCRIPTION, themeProvider)
        descriptionView.text = header.text?.applyListIndentSpans(themeProvider.secondaryTextSize)
        descriptionView.isVisible = !descriptionView.text.isNullOrBlank()

        val backButton = binding.backButton
        backButton.applyAccessibility(header.userInfoButtonAccessibility)
        backButton.setTintColor(themeProvider.contrastColor)
        // Each bind replaces the previous click listener, so a recycled holder calls only the
        // latest callback.
        backButton.setOnClickListener { userInfoCallback() }
        itemView.resetAccessibility()
    }

}
