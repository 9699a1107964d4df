/*
 * Supplies Android's ViewModelProvider with this package's feature view models, each built around
 * the one ViewModelFactory passed in at construction. create compares the requested class against
 * a fixed table of classes, constructs the matching FeatureViewModel subclass with that shared
 * factory, and casts it back to the requested type. It keeps no cache, so reuse of an instance
 * comes from the ViewModelStore that calls it, not from here. A class outside the table fails with
 * an exception rather than yielding null.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.presentation.ViewModelFactory

class AppViewModelFactory(
    private val viewModelFactory: ViewModelFactory
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching uses Class equality, so a subclass of a listed view model does not match and
        // falls to the else branch. HistoryViewModel and HistoryViewModel2 are separate classes,
        // and each has its own branch. Typing the local as FeatureViewModel<*> gives all branches
        // a common type before the cast.
        val model: FeatureViewModel<*> = when (modelClass) {
            FavoriteViewModel::class.java -> FavoriteViewModel(viewModelFactory)
            ScanViewModel::class.java -> ScanViewModel(viewModelFactory)
            OrderViewModel::class.java -> OrderViewModel(viewModelFactory)
            ListViewModel::class.java -> ListViewModel(viewModelFactory)
            FormViewModel::class.java -> FormViewModel(viewModelFactory)
            FeedViewModel::class.java -> FeedViewModel(viewModelFactory)
            WizardViewModel::class.java -> WizardViewModel(viewModelFactory)
            SessionViewModel::class.java -> SessionViewModel(viewModelFactory)
            ShelfViewModel::class.java -> ShelfViewModel(viewModelFactory)
            QueueViewModel::class.java -> QueueViewModel(viewModelFactory)
            HistoryViewModel::class.java -> HistoryViewModel(viewModelFactory)
            HistoryViewModel2::class.java -> HistoryViewModel2(viewModelFactory)
            VideoViewModel::class.java -> VideoViewModel(viewModelFactory)
            SearchViewModel::class.java -> SearchViewModel(viewModelFactory)
            InputViewModel::class.java -> InputViewModel(viewModelFactory)
            PlayerViewModel::class.java -> PlayerViewModel(viewModelFactory)
            MediaViewModel::class.java -> MediaViewModel(viewModelFactory)
            LibraryViewModel::class.java -> LibraryViewModel(viewModelFactory)
            ToggleViewModel::class.java -> ToggleViewModel(viewModelFactory)
            PlayerViewModel2::class.java -> PlayerViewModel2(viewModelFactory)
            DownloadViewModel::class.java -> DownloadViewModel(viewModelFactory)
            NotificationsViewModel::class.java -> NotificationsViewModel(viewModelFactory)
            SubscriptionViewModel::class.java -> SubscriptionViewModel(viewModelFactory)
            ProfileViewModel::class.java -> ProfileViewModel(viewModelFactory)
            ChartViewModel::class.java -> ChartViewModel(viewModelFactory)
            AudioViewModel::class.java -> AudioViewModel(viewModelFactory)
            WatchlistViewModel::class.java -> WatchlistViewModel(viewModelFactory)
            ReminderViewModel::class.java -> ReminderViewModel(viewModelFactory)
            ShareViewModel::class.java -> ShareViewModel(viewModelFactory)
            FavoritesViewModel::class.java -> FavoritesViewModel(viewModelFactory)
            DetailViewModel::class.java -> DetailViewModel(viewModelFactory)
            ScheduleViewModel::class.java -> ScheduleViewModel(viewModelFactory)
            CatalogViewModel::class.java -> CatalogViewModel(viewModelFactory)
            ConnectionViewModel::class.java -> ConnectionViewModel(viewModelFactory)
            SettingsViewModel::class.java -> SettingsViewModel(viewModelFactory)
            ChannelViewModel::class.java -> ChannelViewModel(viewModelFactory)
            FilterViewModel::class.java -> FilterViewModel(viewModelFactory)
            else -> error("modelClass=${modelClass}")
        }
        // The cast succeeds only because each branch builds exactly the class it matched. An entry
        // whose constructed class differs from its key would throw ClassCastException here.
        return modelClass.cast(model) ?: error("Required value was null.")
    }

}
