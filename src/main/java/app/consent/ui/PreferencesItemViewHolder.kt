/*
 * Binds a preference category header to a row. The title label always goes into subtitleView. The
 * description goes into titleView only when it is non-blank; otherwise titleView is hidden.
 */
package app.consent.ui

import android.view.View

internal class PreferencesItemViewHolder(
    private val binding: HeaderTextBinding2,
    themeProvider: ThemeProvider
) : ThemedViewHolder(binding, themeProvider) {
    fun bind(data: PurposeDisplayCategoryHeader) = with(binding) {
        subtitleView.applyStyle(ConsentUiSlot.PREFERENCES_TITLE, themeProvider)
        subtitleView.text = data.titleLabel
        if (data.descriptionLabel.isNullOrBlank()) {
            titleView.visibility = View.GONE
        } else {
            titleView.applyStyle(ConsentUiSlot.PREFERENCES_DESCRIPTION, themeProvider)
            titleView.text = data.descriptionLabel
            titleView.visibility = View.VISIBLE
        }
        itemView.resetAccessibility()
    }
}
