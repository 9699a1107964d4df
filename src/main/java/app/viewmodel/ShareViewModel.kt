package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import notifications.NotificationOpenHandler

class ShareViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<NotificationOpenHandler>(viewModelFactory = viewModelFactory) {

    /**
     * Bound to viewModelScope and cancelled when this ViewModel is cleared.
     */
    val share: NotificationOpenHandler = viewModelFactory.createViewModel(
        NotificationOpenHandler::class,
        viewModelScope
    )

    /**
     * Passes all three arguments through unchanged, nulls included; openNotification() decides
     * what a null means.
     */
    fun shareItem(title: String?, duration: String?, image: String?) {
        share.openNotification(title, duration, image)
    }
}
