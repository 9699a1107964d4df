package app.consent.ui

import android.view.View

class PreferencesItemViewHolder(
    private val binding: HeaderTextBinding2,
    themeProvider: ThemeProvider
) : ThemedViewHolder(binding, themeProvider) {
    fun bind(data: PurposeDisplayCategoryHeader) = with(binding) {
        applyTextStyle(subtitleView, ConsentUiSlot.PREFERENCES_TITLE, themeProvider)
        subtitleView.text = data.title
        // Visibility is set in both branches because a recycled holder may have been hidden by an
        // earlier bind.
        if (data.description.isNullOrBlank()) {
            titleView.visibility = View.GONE
        } else {
            applyTextStyle(titleView, ConsentUiSlot.PREFERENCES_DESCRIPTION, themeProvider)
            titleView.text = data.description
            titleView.visibility = View.VISIBLE
        }
        resetAccessibility(itemView)
    }
}
