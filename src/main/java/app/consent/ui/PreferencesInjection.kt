package app.consent.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import consent.PurposeDetailViewModel
import io.didomi.sdk.Didomi

/**
 * The preferences view model, as the SDK's component provides it: one per activity, so the list
 * and the detail screens it opens share the selected purpose and the pending choices (the shared
 * [ConsentSelection.instance], as ComponentFactory.getDefaultConfig gives it) and the SDK's UiProvider.
 */
private fun Didomi.Components.preferencesModel(screen: Fragment, ui: UiProvider): PurposeDetailViewModel =
    ViewModelProvider(screen.requireActivity(), object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PurposeDetailViewModel(
            apiEvents, configuration, consent, apiConfig, events, translations,
            ConsentSelection.instance, userStatus, ui, vendors, logoProvider,
        ) as T
    })[PurposeDetailViewModel::class.java]

internal fun Didomi.Components.inject(screen: PurposeDetailFragment) {
    val ui = Didomi.getInstance().uiProvider ?: return
    screen.model = preferencesModel(screen, ui)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: CategoryDetailDialog) {
    val ui = Didomi.getInstance().uiProvider ?: return
    screen.model = preferencesModel(screen, ui)
    screen.themeProvider = ThemeProvider(configuration, resources)
}
